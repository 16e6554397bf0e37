/*
 * Builds the transaction id by joining three request fields with hyphens, and
 * EjemploTransformerService sends it to the biller as transaccion.
 */
package com.wu.billersplus.entities;

/**
 * Identificador de transaccion que imprimen los logs
 */
public class Transaccion {

	/**
	 * Une las tres partes; una parte nula se imprime como "null".
	 */
	public static String generarId(String idTransaccionFe, String fechaHoraFe, String idTerminal) {
		// For example, "7", "1200" and "T1" give "7-1200-T1".
		return idTransaccionFe + "-" + fechaHoraFe + "-" + idTerminal;
	}
}
