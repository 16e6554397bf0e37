/*
 * Unchecked exception that carries a numeric error code beside the message. Neither constructor
 * checks the code, so it may be null.
 */
package com.wu.billersplus.exceptions;

/**
 * Base de las excepciones de BillersPlus: un codigo de error (ver CodigoError) y un mensaje.
 */
public class BillersPlusException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, so the code is fixed at construction. The second constructor also keeps the wrapped
	 * cause.
	 */
	private final Integer code;

	public BillersPlusException(Integer code, String message) {
		super(message);
		this.code = code;
	}

	public BillersPlusException(Integer code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
