/*
 * Drives the portlet through PortalExample, which wires the real components to an in-memory
 * adhesion service and a single portlet session. The tests check the JSP chosen, the session
 * adhesion and its documents, upload status codes, configuration values and session error keys.
 */
package com.welvodor.upload.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvodor.tunnels.adhesion.model.Document;
import com.welvodor.tunnels.adhesion.model.DocumentTypes;
import com.welvodor.upload.documents.example.PortalExample;
import com.welvodor.upload.documents.model.DocumentModel;
import com.welvodor.upload.documents.util.UploadUtil;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceResponse;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;
import org.springframework.util.SerializationUtils;

public class UploadDocumentsTest {

	/**
	 * Must match a row of adhesions.csv that gives reference ADHESION, an open adhesion and a
	 * first beneficiary Léa.
	 */
	private static final String TOKEN = "7f3a9c2e";
	private static final String ADHESION = "ADH-1001";
	/**
	 * Built from ITE_ADH_ATTSECU, an underscore and the beneficiary's first name. The service
	 * splits it back into code and beneficiary, and UploadUtil keys the certificate by this same
	 * string.
	 */
	private static final String CERTIFICATE = "ITE_ADH_ATTSECU_Léa";

	private final PortalExample portal;

	public UploadDocumentsTest() throws Exception {
		portal = new PortalExample();
	}

	@Test
	public void viewKeepsTheAdhesionOfTheTokenInThePortletSession() throws Exception {
		portal.view(TOKEN);
		assertEquals("/jsp/view.jsp", portal.jspPath);
		assertEquals(ADHESION, portal.sessionAdhesion().getReference());
		assertEquals("Léa", portal.sessionAdhesion().getBeneficiaries().get(0).getFirstName());
		// serialize throws if anything reachable from the adhesion is not Serializable, so this
		// checks that the session copy can be serialized.
		SerializationUtils.serialize(portal.sessionAdhesion());
		assertTrue(portal.sessionAdhesion().isOpen());
		assertEquals("01 23 45 67 89", portal.configuration.helpPhoneNumberAdhesionOpen());

		portal.view("b81d0e54");
		assertFalse(portal.sessionAdhesion().isOpen());
	}

	@Test
	public void uploadAddsAPendingDocumentAndAReUploadRenamesIt() throws Exception {
		portal.view(TOKEN);
		// 5000 bytes is the smallest accepted size, since 4999 is refused below, and the
		// upper-case extension is accepted.
		MockResourceResponse response = portal.upload(CERTIFICATE, "card.PDF", new byte[5000]);
		assertEquals("200", PortalExample.status(response));
		// The é in the document type is UTF-8 percent-encoded in the URL of the included fragment.
		assertEquals("/jsp/common/generic-upload-content.jsp?display-mode=wait&document-type=ITE_ADH_ATTSECU_L%C3%A9a&images-path=/images",
				response.getIncludedUrl());
		DocumentModel document = portal.sessionAdhesion().getSupportingDocuments().get(CERTIFICATE);
		assertEquals("card.PDF", document.getName());
		assertEquals("EN_ATTENTE", document.getStatus());
		String reference = portal.adhesionService.getSupportingDocuments(ADHESION).iterator().next().getReference();
		assertEquals(reference, document.getReference());

		// A second upload of the same type updates the same DocumentModel object in place: it gets
		// the new name and keeps the first reference.
		portal.upload(CERTIFICATE, "card-2.png", new byte[6000]);
		assertEquals("card-2.png", document.getName());
		assertEquals(reference, document.getReference());
	}

	@Test
	public void configurationScreenShowsTheSavedSettingsOverTheDefaults() throws Exception {
		Hashtable<String, Object> settings = new Hashtable<>();
		settings.put("helpPhoneNumberAdhesionClose", "04 11 22 33 44");
		portal.saveSettings(settings);

		portal.configurationScreen();
		assertEquals("/jsp/configuration.jsp", portal.jspPath);
		assertEquals("04 11 22 33 44", portal.configuration.helpPhoneNumberAdhesionClose());
		portal.view(TOKEN);
		assertEquals("04 11 22 33 44", portal.configuration.helpPhoneNumberAdhesionClose());
	}

	@Test
	public void refusedUploadsGive406WithoutSendingAnything() throws Exception {
		portal.view(TOKEN);
		// The refused cases are a .gif file, 4999 bytes (one under the minimum), 10241000 bytes
		// (over the maximum) and an empty document type.
		for (String[] refused : new String[][] { { "PIECE_CCT", "scan.gif", "5000" }, { "PIECE_CCT", "scan.pdf", "4999" },
				{ "PIECE_CCT", "scan.pdf", "10241000" }, { "", "scan.pdf", "5000" } }) {
			MockResourceResponse response = portal.upload(refused[0], refused[1], new byte[Integer.parseInt(refused[2])]);
			assertEquals(Arrays.toString(refused), "406", PortalExample.status(response));
		}
		assertTrue(portal.adhesionService.getSupportingDocuments(ADHESION).isEmpty());
		// 10240999 bytes, one under the refused size, is still accepted.
		assertEquals("200", PortalExample.status(portal.upload("ITE_ADH_BSL_1", "payslip.jpeg", new byte[10240999])));
	}

	@Test
	public void failingSendGives500AndDeletesTheTemporaryFile() throws Exception {
		portal.view(TOKEN);
		// The in-memory service knows no such adhesion, so sending throws and the command answers
		// 500.
		portal.sessionAdhesion().setReference("ADH-UNKNOWN");
		MockResourceResponse response = portal.upload("PIECE_CCT", "scan.pdf", new byte[5000]);
		assertEquals("500", PortalExample.status(response));
		String path = response.getContentAsString().replace("Document has not been uploaded due to errors ", "");
		assertTrue(path, path.startsWith("/"));
		assertFalse(new File(path).exists());
		assertTrue(portal.sessionAdhesion().getSupportingDocuments().isEmpty());
	}

	@Test
	public void missingOrUnknownTokenLeavesNoAdhesion() throws Exception {
		// A missing token gives no adhesion and no error, while a token the service refuses also
		// adds the general error key.
		portal.view(null);
		assertNull(portal.sessionAdhesion());
		assertTrue(portal.errors.isEmpty());

		portal.view("unknown");
		assertNull(portal.sessionAdhesion());
		assertEquals("[upload-documents.general.error]", portal.errors.toString());
	}

	@Test
	public void salaryDocsChoiceFollowsTheSentSalaryDocuments() throws Exception {
		portal.view(TOKEN);
		// The value is 0 with nothing sent, 1 after a payslip, and -1 once a PIECE_CCT has been
		// sent too. Each check views again so the adhesion is reloaded from the sent documents.
		assertEquals(0, portal.sessionAdhesion().getSalaryDocsChoice());
		portal.upload("ITE_ADH_BSL_2", "payslip.pdf", new byte[5000]);
		portal.view(TOKEN);
		assertEquals(1, portal.sessionAdhesion().getSalaryDocsChoice());
		portal.upload("PIECE_CCT", "scan.pdf", new byte[5000]);
		portal.view(TOKEN);
		assertEquals(-1, portal.sessionAdhesion().getSalaryDocsChoice());
	}

	@Test
	public void mappingKeepsTheLatestDocumentPerCodeAndAddsTheBeneficiaryToTheCertificateAlone() {
		// Of the two PIECE_CCT documents, modified at 3 ms and 1 ms, only "latest" is kept. The
		// certificate is keyed by code plus beneficiary, while a beneficiary on a PIECE_CCT does
		// not change its key.
		Map<String, DocumentModel> documents = UploadUtil.map(Arrays.asList(document("latest", DocumentTypes.PIECE_CCT, null, 3),
				document("old", DocumentTypes.PIECE_CCT, "Léa", 1), document("certificate", DocumentTypes.ITE_ADH_ATTSECU, "Léa", 2)));
		assertEquals(2, documents.size());
		assertEquals("latest", documents.get("PIECE_CCT").getReference());
		assertEquals("Document illisible", documents.get(CERTIFICATE).getRefuseReason());
	}

	/**
	 * Only reference, code, beneficiary, refuse reason and modification date are set; the long is
	 * in epoch milliseconds and only orders the documents.
	 */
	private static Document document(String reference, DocumentTypes code, String beneficiary, long modificationTime) {
		return new Document(reference, null, code, beneficiary, null, null, null, Document.RefuseReasons.ILLISIBLE, null, new Date(modificationTime));
	}
}
