package com.welvodor.tunnels.adhesion.exception;

/**
 * Stand-in for the adhesion service module (README.md): raised when the adhesion service cannot answer.
 */
public class AdhesionServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public AdhesionServiceException(String message) {
		super(message);
	}

	public AdhesionServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
