/*
 * Registers UploadDocumentsPortletConfiguration with Liferay's configuration framework so that
 * ConfigurationProviderUtil can resolve it for each portlet instance.
 */
package com.welvodor.upload.documents.configuration.definition;

import com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration;
import com.liferay.portal.kernel.settings.definition.ConfigurationBeanDeclaration;

import org.osgi.service.component.annotations.Component;

@Component
public class UploadDocumentsPortletConfigurationBeanDeclaration implements ConfigurationBeanDeclaration {

	@Override
	public Class<?> getConfigurationBeanClass() {

		return UploadDocumentsPortletConfiguration.class;
	}
}
