/*
 * Carries a numeric error code and a message for connector failures, passing both, and an optional
 * cause, straight to the parent exception. The constants are ready-made Spanish messages that
 * callers pair with a code.
 */
package com.wu.billersplus.connector.exceptions;

import com.wu.billersplus.exceptions.BillersPlusException;

import javax.ejb.ApplicationException;

/**
 * As an EJB application exception, the container delivers it to the caller as thrown rather than
 * wrapping it. By default it does not mark the transaction for rollback.
 */
@ApplicationException
public class ConectorException extends BillersPlusException{
	
	private static final long serialVersionUID = 1L;
	public static final String ERROR_REGISTRO_CONECTOR = "Error en el servicio al registrar conector";
	public static final String ERROR_CODIGO_CONECTOR = "No existe valor para la property connector.code en el archivo de propiedades del conector";
	public static final String ERROR_CONTEXT_PATH_CONECTOR = "No existe valor para la property connector.contextpath en el archivo de propiedades del conector";
	public static final String ERROR_BILLER_NO_ASOCIADO = "No existe asociaci\u00f3n entre el biller y el conector";
	public static final String ERROR_SIN_RESPUESTA_SERVICIO_BILLER = "El servicio de billers no devolvi\u00f3 conector en la invocacion";
	
	
	public ConectorException(Integer code, String message){
		super(code, message);
	}
	
	public ConectorException(Integer code, String message, Throwable cause){
		super(code, message, cause);
	}
	
}
