package com.wu.billersplus.entities;

/**
 * Request de consulta de deuda
 */
public class ConsultaDeudaRequest extends BillersPlusRequest {
}
