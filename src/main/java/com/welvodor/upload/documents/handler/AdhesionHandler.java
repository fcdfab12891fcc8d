package com.welvodor.upload.documents.handler;

import com.welvodor.tunnels.adhesion.exception.AdhesionServiceException;
import com.welvodor.tunnels.adhesion.model.Adhesion;
import com.welvodor.tunnels.adhesion.model.Document;
import com.welvodor.tunnels.adhesion.model.DocumentTypes;
import com.welvodor.tunnels.adhesion.service.AdhesionService;
import com.welvodor.upload.documents.model.AdhesionModel;
import com.welvodor.upload.documents.util.UploadUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Collection;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.portlet.RenderRequest;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Not immediate: activated only when a consumer obtains this service.
 */
@Component(
		immediate= false,
		property = {
		},
		service= AdhesionHandler.class
		)		
public class AdhesionHandler
{
	@Reference
	private AdhesionService adhesionService;
	
	private static final Log LOGGER = LogFactoryUtil.getLog(AdhesionHandler.class);
	
	/**
	 * Get the adhesion matching the token HTTP parameter
	 * @param renderRequest
	 * @return the mapped adhesion, or null when missing or on service error
	 */
	public AdhesionModel getAdhesion(RenderRequest renderRequest) {

		// Stays null when the token is missing or when findAdhesionByToken or the first mapping
		// fails.
		AdhesionModel mappedAdhesion = null;

		// 1st: check if adhesion token parameter exists
		String adhesionHashToken = parseAdhesionToken(renderRequest);
		if (Validator.isNull(adhesionHashToken)) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Adhesion Token is null or empty");
			}
		} else {
			// 2nd: Invoke the Adhesion service to get the data
			try {
				Adhesion adhesion = adhesionService.findAdhesionByToken(adhesionHashToken);
				mappedAdhesion = UploadUtil.map(adhesion);
				// Open only while remaining days are strictly positive; 0 days means closed.
				mappedAdhesion.setOpen(adhesion.getRemainingDays() > 0L);

				// 3. Retrieve supporting documents
				Collection<Document> supportingDocuments = adhesionService.getSupportingDocuments(adhesion.getId());
				// Keys are document type names, as the checks in fixAdherentChoices expect.
				Map sdocs = UploadUtil.map(supportingDocuments);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Mapped supporting documents list:  " + sdocs);
				}
				mappedAdhesion.setSupportingDocuments(sdocs);

				// 4. Fix adherent choice about docs
				fixAdherentChoices(mappedAdhesion, sdocs);

			} catch (AdhesionServiceException e) {
				// If the failure comes from getSupportingDocuments, the adhesion already mapped is
				// still returned, without supporting documents.
				LOGGER.error(e);
				handleExceptions(e, renderRequest);
			}
		}

		return mappedAdhesion;

	}

	/**
	 * Give the possibility to disable the previous choice and define the last one
	 * depends on existing docs
	 * 
	 * @param adhesion          : the adhesion instance
	 * @param supportingDocuments : list of supporting docs
	 */
	private void fixAdherentChoices(AdhesionModel adhesion, Map supportingDocuments) {

		// PIECE_CCT takes precedence and gives -1. Otherwise any of the three ITE_ADH_BSL types
		// gives 1, and none of them gives 0.
		if (supportingDocuments.containsKey(DocumentTypes.PIECE_CCT.name())) {
			adhesion.setSalaryDocsChoice(-1);
		} else if (supportingDocuments.containsKey(DocumentTypes.ITE_ADH_BSL_1.name())
				|| supportingDocuments.containsKey(DocumentTypes.ITE_ADH_BSL_2.name())
				|| supportingDocuments.containsKey(DocumentTypes.ITE_ADH_BSL_3.name())) {
			adhesion.setSalaryDocsChoice(1);
		} else {
			adhesion.setSalaryDocsChoice(0);
		}
	}

	/**
	 * Retrieve the adhesion HTTP param and return it
	 * 
	 * @param request
	 * @return adhesion hash
	 */
	private String parseAdhesionToken(PortletRequest request) {
		// Read from the original servlet request because portlet request parameters are namespaced
		// and would not expose a plain "token" query parameter.
		return PortalUtil.getOriginalServletRequest(PortalUtil.getHttpServletRequest(request)).getParameter("token");
	}

	/**
	 * Small method for handling exception in one place
	 * 
	 * @param exception
	 *            the error raised by the adhesion service
	 */
	public void handleExceptions(Exception exception, PortletRequest request) {

		// Only the generic message key is recorded; the exception details go to the log.
		SessionErrors.add(PortalUtil.getHttpServletRequest(request), "upload-documents.general.error");
	}

}
