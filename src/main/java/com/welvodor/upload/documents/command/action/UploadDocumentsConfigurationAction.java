/*
 * Provides the configuration screen of the upload documents portlet. Before rendering, include
 * loads the settings of the portlet instance being configured and puts them on the request as the
 * "configuration" attribute. It then hands off to the default rendering, which shows the JSP named
 * by getJspPath.
 */
package com.welvodor.upload.documents.command.action;

import com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration;
import com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys;
import com.liferay.portal.kernel.module.configuration.ConfigurationProviderUtil;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.DefaultConfigurationAction;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.WebKeys;

import javax.portlet.PortletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.component.annotations.Component;

@Component(immediate = true, property = { "javax.portlet.name=" + UploadDocumentsPortletKeys.UploadDocuments },
		service = ConfigurationAction.class)
public class UploadDocumentsConfigurationAction extends DefaultConfigurationAction {

	@Override
	public void include(PortletConfig portletConfig, HttpServletRequest request, HttpServletResponse response) throws Exception {

		final ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);

		// The configuration screen is rendered on behalf of another portlet, so the
		// "portletResource" parameter names the instance whose settings are loaded, and the
		// current layout scopes the lookup to this page.
		UploadDocumentsPortletConfiguration portletInstanceConfiguration = ConfigurationProviderUtil
				.getPortletInstanceConfiguration(UploadDocumentsPortletConfiguration.class, themeDisplay.getLayout(),
						ParamUtil.getString(request, "portletResource"));

		// Must be set before super.include, because that call renders configuration.jsp, which
		// reads this attribute.
		request.setAttribute("configuration", portletInstanceConfiguration);
		super.include(portletConfig, request, response);
	}

	@Override
	public String getJspPath(HttpServletRequest request) {

		return "/jsp/configuration.jsp";
	}
}
