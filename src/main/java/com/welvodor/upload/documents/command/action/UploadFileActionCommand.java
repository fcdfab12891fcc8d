/*
 * Serves the "/upload-file" resource request of the upload documents portlet. It reads the
 * uploaded file and its document type, and rejects bad extensions, sizes or missing parameters
 * with a 406. Otherwise it sends the file through AdhesionService for the adhesion held in the
 * portlet session. On success it records the document in that session model and renders the
 * waiting-state upload fragment. On failure it answers 500. The temporary upload file is deleted
 * on every path that reaches a check or a send.
 */
package com.welvodor.upload.documents.command.action;

import com.welvodor.tunnels.adhesion.model.Document;
import com.welvodor.tunnels.adhesion.service.AdhesionService;
import com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys;
import com.welvodor.upload.documents.model.AdhesionModel;
import com.welvodor.upload.documents.model.DocumentModel;
import com.welvodor.upload.documents.util.PortletSessionUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.BaseMVCResourceCommand;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCResourceCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import javax.portlet.PortletRequestDispatcher;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * 
 * UploadFileActionCommand For upload file
 *
 */
@Component(
		immediate= true,
		property = {
				"javax.portlet.name=" + UploadDocumentsPortletKeys.UploadDocuments,
				"mvc.command.name=/upload-file"
		},
		service= MVCResourceCommand.class
		)
		
public class UploadFileActionCommand extends BaseMVCResourceCommand
{
	private static final Log LOGGER = LogFactoryUtil.getLog(UploadFileActionCommand.class);

	@Reference
	private AdhesionService adhesionService;

	@Override
	protected void doServeResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse) throws Exception {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("..::.. START UPLOAD ACTION ..::..");
		}

		// Get uploaded file params
		UploadPortletRequest uploadRequest = PortalUtil.getUploadPortletRequest(resourceRequest);
		// The null default makes a missing type fail the Validator.isNull check below.
		String documentType = ParamUtil.getString(uploadRequest, UploadDocumentsPortletKeys.DOCUMENT_TYPE, null);
		final File file = uploadRequest.getFile(UploadDocumentsPortletKeys.FILE_DATA);
		final String fileName = uploadRequest.getFileName(UploadDocumentsPortletKeys.FILE_DATA);
		final String extension = FilenameUtils.getExtension(fileName);
		// A missing file counts as size zero, which the minimum-size check then rejects.
		BigInteger fileSizeinOct = file == null ? BigInteger.ZERO : FileUtils.sizeOfAsBigInteger(file);
		// Compares without regard to case, so "Scan.PDF" matches the allowed "pdf".
		boolean match = Arrays.stream(UploadDocumentsPortletKeys.AUTHORIZED_EXTENSIONS).anyMatch(authorized -> authorized.equalsIgnoreCase(extension));
		// The limits use integer division. 4999 bytes gives 4999/5000 = 0, which is rejected,
		// while 5000 gives 1, which passes. At the top end, 10240999 bytes gives 10240 and passes,
		// while 10241000 gives 10241 and is rejected.
		if (!match || (fileSizeinOct.intValue() / 5000 < 1) || (fileSizeinOct.intValue() / 1000 > 10240) || Validator.isNull(documentType)
				|| Validator.isNull(fileName)) {
			resourceResponse.setProperty(ResourceResponse.HTTP_STATUS_CODE, Integer.toString(HttpServletResponse.SC_NOT_ACCEPTABLE));
			LOGGER.error("File size of type is not accepted");
			// Removes the temporary upload even when it is rejected.
			FileUtil.delete(file);
			return;
		}

		// Get adhesion from session
		AdhesionModel adhesionModel = (AdhesionModel) PortletSessionUtil.getAttribute(resourceRequest, UploadDocumentsPortletKeys.ADHESION);

		// Relies on an AdhesionModel stored earlier in the portlet session under the ADHESION key;
		// its reference identifies the adhesion the document belongs to.
		Document document = adhesionService.buildDocument(file, fileName, documentType);
		document.setAdhesionId(adhesionModel.getReference());
		String documentReference = null;
		try {
			// If the send throws, documentReference stays null, so the 500 branch below runs after
			// the error text has been written. The finally block deletes the temporary file
			// whether or not the send succeeded.
			documentReference = adhesionService.sendSupportingDocument(adhesionModel.getReference(), document);
		} catch (Exception serviceException) {
			LOGGER.error("Error while sending document", serviceException);
			resourceResponse.getWriter().write("Document has not been uploaded due to errors " + file.getPath());
		} finally {
			// Delete temp file
			FileUtil.delete(file);
		}

		if (!Validator.isNull(documentReference)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Document was successfully uploaded, reference=[" + documentReference + "]");
			}

			final ThemeDisplay themeDisplay = (ThemeDisplay) resourceRequest.getAttribute(WebKeys.THEME_DISPLAY);

			// Updates the session-held model so that later renders see the upload. A new type gets
			// an entry with status "EN_ATTENTE" and both dates set to now. An existing entry keeps
			// its reference and status, and only gets a new creation date and file name.
			if (adhesionModel.getSupportingDocuments().get(documentType) == null) {
				adhesionModel.getSupportingDocuments()
						.put(documentType, new DocumentModel(documentReference, fileName, "EN_ATTENTE", null, documentType, new Date(), new Date()));
			} else {
				adhesionModel.getSupportingDocuments().get(documentType).setCreationDate(new Date());
				adhesionModel.getSupportingDocuments().get(documentType).setName(fileName);
			}

			// The document type is URL-encoded because it goes into the query string. The theme
			// images path is passed so the fragment can locate its images.
			PortletRequestDispatcher dispatcher = resourceRequest.getPortletSession().getPortletContext()
					.getRequestDispatcher("/jsp/common/generic-upload-content.jsp?display-mode=wait&document-type="
							+ URLEncoder.encode(documentType, StandardCharsets.UTF_8.name()) + "&images-path="
							+ themeDisplay.getPathThemeImages());
			dispatcher.include(resourceRequest, resourceResponse);

		} else {
			// Reached when the send failed or returned an empty reference.
			resourceResponse.setProperty(ResourceResponse.HTTP_STATUS_CODE, Integer.toString(HttpServletResponse.SC_INTERNAL_SERVER_ERROR));
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("..::.. END UPLOAD ACTION ..::..");
		}
	}
}
