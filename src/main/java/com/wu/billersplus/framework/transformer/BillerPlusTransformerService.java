/*
 * Contract each connector implements to convert between connector types and the biller's format.
 * Request methods return Object because the matching ProxyService receives that value untyped, so
 * transformer and proxy must agree on its type. The example uses string maps, and the test
 * connector uses plain strings. Response methods combine the framework response with the proxy's
 * BillerResponseWrapper.
 */
package com.wu.billersplus.framework.transformer;

import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;

/**
 * Transforma los requests del conector en los que recibe el proxy del biller, y las respuestas del
 * biller en las del conector. Cada conector aporta su implementacion.
 */
public interface BillerPlusTransformerService {

	Object getDeudaRequest(ConsultaDeudaRequest request);

	Object getDirectaRequest(ConnectorRequest request);

	Object getReversaRequest(ConnectorRequest request);

	Object getConsultaEstadoRequest(ConnectorRequest request);

	/**
	 * Both implementations shown pass the framework response through unchanged and copy the raw
	 * response and traces.
	 */
	ConnectorResponse<ConsultaDeudaResponse> getResponseForConsultaDeuda(ConsultaDeudaResponse response,
			BillerResponseWrapper<?> billerResponse);

	ConnectorResponse<PagoResponse> getResponseForDirecta(PagoResponse response, BillerResponseWrapper<?> billerResponse);

	ConnectorResponse<PagoResponse> getResponseForReversa(PagoResponse response, BillerResponseWrapper<?> billerResponse);

	ConnectorResponse<PagoResponse> getResponseForConsultaEstado(PagoResponse response,
			BillerResponseWrapper<?> billerResponse);
}
