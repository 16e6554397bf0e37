/*
 * Declares the JAX-RS endpoints under the path conector, each a POST that takes and returns JSON.
 * The debt query takes its request directly. The three payment operations take a ConnectorRequest
 * wrapper and return a PagoResponse inside a ConnectorResponse. BillersPlusException is unchecked,
 * so the throws clauses only document it.
 */
package com.wu.billersplus.connector.sei;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.exceptions.BillersPlusException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Servicio publico del conector: conector/consulta, directa, reversa, consultaEstado y echo, con JSON
 * en ambos sentidos.
 */
@Path("conector")
@Produces({ MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_JSON })
public interface ConectorService {

	// The body is a ConsultaDeudaRequest itself, not a ConnectorRequest wrapper.
	@POST
	@Path("/consulta")
	ConnectorResponse<ConsultaDeudaResponse> consulta(ConsultaDeudaRequest request) throws BillersPlusException;

	@POST
	@Path("/directa")
	ConnectorResponse<PagoResponse> directa(ConnectorRequest request) throws BillersPlusException;

	@POST
	@Path("/reversa")
	ConnectorResponse<PagoResponse> reversa(ConnectorRequest request) throws BillersPlusException;

	@POST
	@Path("/consultaEstado")
	ConnectorResponse<PagoResponse> consultaEstado(ConnectorRequest request) throws BillersPlusException;

	// Returns only the numeric echo, with no typed response and no traces, unlike the other
	// operations.
	@POST
	@Path("/echo")
	Long echo(ConnectorEchoRequest connectorEchoRequest) throws BillersPlusException;
}
