package com.welvodor.tunnels.adhesion.service;

import com.welvodor.tunnels.adhesion.exception.AdhesionServiceException;
import com.welvodor.tunnels.adhesion.model.Adhesion;
import com.welvodor.tunnels.adhesion.model.Document;
import com.welvodor.tunnels.adhesion.model.DocumentTypes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the adhesion service module (README.md), in memory: the adhesions come from adhesions.csv, and the
 * documents sent for an adhesion are stored for it, pending. An unknown token or adhesion id is refused.
 */
public class InMemoryAdhesionService implements AdhesionService {

	private static final String BENEFICIARY_PREFIX = DocumentTypes.ITE_ADH_ATTSECU.name() + "_";

	private final Map<String, Adhesion> adhesionsByToken = new HashMap<>();
	private final Map<String, List<Document>> documentsByAdhesionId = new HashMap<>();

	public InMemoryAdhesionService() {
		Scanner lines = new Scanner(getClass().getResourceAsStream("/adhesions.csv"), "UTF-8");
		while (lines.hasNextLine()) {
			String[] fields = lines.nextLine().split(";", -1);
			if (fields.length == 7 && !fields[0].startsWith("#")) {
				List<Adhesion.Beneficiary> beneficiaries = new ArrayList<>();
				for (String beneficiary : fields[6].split(",")) {
					String[] names = beneficiary.split("/");
					if (names.length == 3) {
						beneficiaries.add(new Adhesion.Beneficiary(names[0], names[1], names[2]));
					}
				}
				adhesionsByToken.put(fields[0],
						new Adhesion(fields[1], fields[0], fields[2], fields[3], fields[4], Long.parseLong(fields[5]), beneficiaries));
				documentsByAdhesionId.put(fields[1], new ArrayList<>());
			}
		}
	}

	@Override
	public Adhesion findAdhesionByToken(String token) throws AdhesionServiceException {
		if (!adhesionsByToken.containsKey(token)) {
			throw new AdhesionServiceException("No adhesion for token " + token);
		}
		return adhesionsByToken.get(token);
	}

	@Override
	public synchronized Collection<Document> getSupportingDocuments(String adhesionId) throws AdhesionServiceException {
		return new ArrayList<>(documentsOf(adhesionId));
	}

	@Override
	public Document buildDocument(File file, String fileName, String documentType) throws AdhesionServiceException {
		boolean forBeneficiary = documentType.startsWith(BENEFICIARY_PREFIX);
		try {
			return new Document(null, null, forBeneficiary ? DocumentTypes.ITE_ADH_ATTSECU : DocumentTypes.valueOf(documentType),
					forBeneficiary ? documentType.substring(BENEFICIARY_PREFIX.length()) : null, fileName,
					Files.readAllBytes(file.toPath()), null, null, null, null);
		} catch (IOException e) {
			throw new AdhesionServiceException("Unable to read " + file, e);
		}
	}

	@Override
	public synchronized String sendSupportingDocument(String adhesionId, Document document) throws AdhesionServiceException {
		List<Document> documents = documentsOf(adhesionId);
		document.setReference(adhesionId + "-DOC-" + (documents.size() + 1));
		document.setStatus("EN_ATTENTE");
		document.setCreationDate(new Date());
		document.setModificationDate(document.getCreationDate());
		documents.add(document);
		return document.getReference();
	}

	private List<Document> documentsOf(String adhesionId) throws AdhesionServiceException {
		if (!documentsByAdhesionId.containsKey(adhesionId)) {
			throw new AdhesionServiceException("No adhesion " + adhesionId);
		}
		return documentsByAdhesionId.get(adhesionId);
	}
}
