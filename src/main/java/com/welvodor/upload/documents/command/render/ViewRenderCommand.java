/*
 * Renders the portlet's default view: it asks the AdhesionHandler for the adhesion matching this
 * render request, stores it in the portlet session, puts this portlet instance's configuration on
 * the request as the "configuration" attribute, and returns the view JSP. Later requests in the
 * same session work on that stored copy.
 */
package com.welvodor.upload.documents.command.render;

import com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration;
import com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys;
import com.welvodor.upload.documents.handler.AdhesionHandler;
import com.welvodor.upload.documents.model.AdhesionModel;
import com.welvodor.upload.documents.util.PortletSessionUtil;
import com.liferay.portal.kernel.module.configuration.ConfigurationException;
import com.liferay.portal.kernel.module.configuration.ConfigurationProviderUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCRenderCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Default view. The adhesion is kept in the portlet session, where the JSPs and UploadFileActionCommand read it.
 */
@Component(
		immediate = true,
		property = {
				"javax.portlet.name=" + UploadDocumentsPortletKeys.UploadDocuments,
				"mvc.command.name=/"
		},
		service = MVCRenderCommand.class
		)
public class ViewRenderCommand implements MVCRenderCommand
{
	// Set by the OSGi runtime through @Reference before render can run; on an instance built by
	// hand the field stays null and render throws NullPointerException.
	@Reference
	private AdhesionHandler adhesionHandler;

	@Override
	public String render(RenderRequest renderRequest, RenderResponse renderResponse) throws PortletException {

		AdhesionModel adhesionModel = adhesionHandler.getAdhesion(renderRequest);
		// This runs on every render, so each view reloads the adhesion from the handler and hands
		// the session a fresh copy.
		PortletSessionUtil.putAttribute(renderRequest, UploadDocumentsPortletKeys.ADHESION, adhesionModel);

		final ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
		try {
			// The layout and the portlet display id select this instance's saved settings, which
			// take precedence over the configuration interface's defaults.
			renderRequest.setAttribute("configuration", ConfigurationProviderUtil.getPortletInstanceConfiguration(
					UploadDocumentsPortletConfiguration.class, themeDisplay.getLayout(), themeDisplay.getPortletDisplay().getId()));
		} catch (ConfigurationException e) {
			throw new PortletException(e);
		}
		return "/jsp/view.jsp";
	}
}
