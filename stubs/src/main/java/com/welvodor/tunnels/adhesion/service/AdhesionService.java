package com.welvodor.tunnels.adhesion.service;

import com.welvodor.tunnels.adhesion.exception.AdhesionServiceException;
import com.welvodor.tunnels.adhesion.model.Adhesion;
import com.welvodor.tunnels.adhesion.model.Document;

import java.io.File;
import java.util.Collection;

/**
 * Stand-in for the adhesion service module (README.md): the service that the portlet calls.
 */
public interface AdhesionService {

	Adhesion findAdhesionByToken(String token) throws AdhesionServiceException;

	Collection<Document> getSupportingDocuments(String adhesionId) throws AdhesionServiceException;

	Document buildDocument(File file, String fileName, String documentType) throws AdhesionServiceException;

	String sendSupportingDocument(String adhesionId, Document document) throws AdhesionServiceException;
}
