/*
 * Declares the connector's operations. consulta maps a ConsultaDeudaRequest to a
 * ConsultaDeudaResponse, while directa, reversa and consultaEstado each take a ConnectorRequest
 * and return a PagoResponse-typed ConnectorResponse. Every operation may throw
 * BillersPlusException.
 */
package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.exceptions.BillersPlusException;

public interface BillerPlusFacade {

	public abstract ConnectorResponse<ConsultaDeudaResponse> consulta(
			ConsultaDeudaRequest consultaDeudaRequest)
			throws BillersPlusException;

	public abstract ConnectorResponse<PagoResponse> directa(
			ConnectorRequest connectorRequest) throws BillersPlusException;

	public abstract ConnectorResponse<PagoResponse> reversa(
			ConnectorRequest connectorRequest) throws BillersPlusException;

	public abstract ConnectorResponse<PagoResponse> consultaEstado(
			ConnectorRequest connectorRequest) throws BillersPlusException;

	/**
	 * Unlike the other operations, echo returns a bare Long rather than a ConnectorResponse
	 * wrapper.
	 */
	public abstract Long echo(ConnectorEchoRequest echoRequest)
			throws BillersPlusException;

}
