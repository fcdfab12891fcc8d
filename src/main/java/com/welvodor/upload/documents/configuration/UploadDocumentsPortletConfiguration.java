/*
 * Declares the per-instance settings of the upload documents portlet. They cover help phone
 * numbers, each with complementary text, for an adhesion that is open or closed, and a quote URL.
 */
package com.welvodor.upload.documents.configuration;

import aQute.bnd.annotation.metatype.Meta;

import com.liferay.portal.configuration.metatype.annotations.ExtendedObjectClassDefinition;

/**
 * PORTLET_INSTANCE scope gives each placed portlet its own values, which is why the configuration
 * action looks them up by layout and portletResource.
 */
@ExtendedObjectClassDefinition(category = "Portlet", scope = ExtendedObjectClassDefinition.Scope.PORTLET_INSTANCE)
@Meta.OCD(id = "com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration", name = "Upload Documents Portlet")
public interface UploadDocumentsPortletConfiguration {


	/**
	 * None of the attributes is required, and each has a default, so an instance that was never
	 * configured still returns these values.
	 */
	@Meta.AD(required = false, deflt = "01 23 45 67 89", description = "Please, fill the phone number for help when adhesion is open")
	String helpPhoneNumberAdhesionOpen();

	/**
	 * The default text embeds HTML span markup and escaped quotes.
	 */
	@Meta.AD(required = false, deflt = "(puis <span class=\"fontAsap--bold\">tapez 2</span> \"adhérent\")", description = "Please, fill additional information for phone number when adhesion is open")
	String helpPhoneNumberAdhesionOpenComplement();

	@Meta.AD(required = false, deflt = "01 98 76 54 32", description = "Please, fill the phone number for help when adhesion is close")
	String helpPhoneNumberAdhesionClose();

	@Meta.AD(required = false, deflt = "(Appel non surtaxé)", description = "Please, fill additional information for phone number when adhesion is close")
	String helpPhoneNumberAdhesionCloseComplement();
	
	@Meta.AD(required = false, deflt = "https://quotes.example/", description = "Please, fill the URL to contract")
	String urlDevis();
}
