/*
 * Serializable data holder for an adhesion: holder identity, creation and expiration dates,
 * string-keyed supporting documents, status flags and beneficiaries, with Lombok generating
 * accessors, equality, constructors and a builder.
 */
package com.welvodor.upload.documents.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AdhesionModel implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6781603558062860936L;
    private String reference;
    private String firstName;
    private String lastName;
    private String civility;
    private Date creationDate;
    private Date expirationDate;
    /**
     * Stored as text and not computed from the two dates in this class.
     */
    private String remainingDays;

    private Map<String, DocumentModel> supportingDocuments;

    private boolean open;

    private String token;

    private boolean valid;

    private boolean actif;

    private boolean seniority;

    private boolean useDifferentRibs;

    private int salaryDocsChoice;

    private List<Beneficiary> beneficiaries;

    /**
     * Must stay Serializable because the beneficiaries list is serialized with its AdhesionModel.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Beneficiary implements Serializable {
        private String firstName;
        private String lastName;
        private String memberStatus;
    }

}
