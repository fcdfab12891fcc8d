/*
 * Registers the Upload Documents portlet as an OSGi Portlet service. MVCPortlet dispatches to the
 * render and resource commands registered under the same javax.portlet.name, with /jsp/view.jsp as
 * the view template.
 */
package com.welvodor.upload.documents.portlet;

import com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;

import javax.portlet.Portlet;

import org.osgi.service.component.annotations.Component;

@Component(
		immediate = true,
		property = {
				"javax.portlet.display-name=Upload Documents",
				"javax.portlet.init-param.view-template=/jsp/view.jsp",
				"javax.portlet.name=" + UploadDocumentsPortletKeys.UploadDocuments,
				"javax.portlet.resource-bundle=content.Language"
		},
		service = Portlet.class
		)
public class UploadDocumentsPortlet extends MVCPortlet
{
}
