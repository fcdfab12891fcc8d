/*
 * A serializable supporting-document record held by the adhesion in the portlet session, which
 * UploadDocumentsTest serializes. Lombok generates its accessors, equality, toString and both
 * constructors.
 */
package com.welvodor.upload.documents.model;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * UploadUtil maps the adhesion service's Document to it by property name.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocumentModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String reference;
    private String name;
    private String status;
    private String refuseReason;
    private String code;
    private Date creationDate;
    private Date modificationDate;

}
