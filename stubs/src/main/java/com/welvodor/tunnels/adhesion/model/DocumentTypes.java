package com.welvodor.tunnels.adhesion.model;

/**
 * Stand-in for the adhesion service module (README.md): the supporting document types.
 */
public enum DocumentTypes {
	PIECE_CCT, ITE_ADH_BSL_1, ITE_ADH_BSL_2, ITE_ADH_BSL_3, ITE_ADH_ATTSECU
}
