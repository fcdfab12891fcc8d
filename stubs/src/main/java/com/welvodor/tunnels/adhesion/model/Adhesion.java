package com.welvodor.tunnels.adhesion.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Stand-in for the adhesion service module (README.md): a member's adhesion.
 */
@Data
@AllArgsConstructor
public class Adhesion {
	private String id;
	private String token;
	private String civility;
	private String firstName;
	private String lastName;
	private long remainingDays;
	private List<Beneficiary> beneficiaries;

	@Data
	@AllArgsConstructor
	public static class Beneficiary {
		private String firstName;
		private String lastName;
		private String memberStatus;
	}
}
