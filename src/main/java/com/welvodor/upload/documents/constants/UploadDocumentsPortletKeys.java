/*
 * Holds shared names: the portlet name, session and parameter keys, and the file extensions
 * accepted for upload.
 */
package com.welvodor.upload.documents.constants;

import java.util.stream.Stream;

/**
 * Constants for Portlet bean and controller
 *
 */
public interface UploadDocumentsPortletKeys
{
	String UploadDocuments = "uploaddocuments";
	
	String ADHESION = "adhesion";
	

	String DOCUMENTS_LIST = "documentList";
	

	String DOCUMENT_TYPE = "documentType";
	
	String FILE_DATA = "fileData";
	
	/**
	 * Lower-case; the upload command compares these to the file's extension regardless of case.
	 */
	String[] AUTHORIZED_EXTENSIONS = Stream.of("png","pdf","jpeg","jpg").toArray(String[]::new);
	

}
