/*
 * Fixed table of numeric error codes and descriptions. Code compares them through getCodigo, as
 * the example's timeout check does, and the tests assert exception codes against these values.
 */
package com.wu.billersplus.errors.entities;

/**
 * Codigos de error que el framework devuelve en las respuestas y excepciones
 */
public enum CodigoError {

	ERROR_DE_CONFIGURACION(1001, "Error en la configuracion del conector"),
	ERROR_CONECTOR(1002, "Error en el servicio de conectores"),
	ERROR_INICIALIZACION_CONECTOR(1003, "Error en la inicializacion del conector"),
	ERROR_BILLER_NO_MAPEADO(1004, "No existe un biller asociado al producto"),
	ERROR_CONNECTOR_NO_MAPEADO(1005, "No existe un conector asociado al biller"),
	ERROR_NO_EXISTE_PROXY(1006, "No existe un proxy para el producto"),
	ERROR_LLAMADA_BILLER(1007, "Error en la invocacion al biller"),
	ERROR_TIMEOUT(1008, "Timeout en la invocacion al biller"),
	/**
	 * Breaks the 1001 to 1008 sequence. Callers compare the numbers, so existing values must not
	 * change.
	 */
	ERROR_INDEFINIDO(1099, "Error indefinido");

	/**
	 * Boxed Integer, so compare codes with equals, not ==.
	 */
	private final Integer codigo;
	private final String descripcion;

	CodigoError(Integer codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
