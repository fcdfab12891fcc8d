package com.welvodor.tunnels.adhesion.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the adhesion service module (README.md): a supporting document of an adhesion.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Document {
	private String reference;
	private String adhesionId;
	private DocumentTypes code;
	private String benefeciary;
	private String name;
	private byte[] content;
	private String status;
	private RefuseReasons refuseReason;
	private Date creationDate;
	private Date modificationDate;

	public enum RefuseReasons {
		ILLISIBLE("Document illisible");

		private final String value;

		RefuseReasons(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}
	}
}
