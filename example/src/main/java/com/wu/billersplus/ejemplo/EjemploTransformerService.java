/*
 * Converts connector requests into the string maps that EjemploProxyService merges and echoes, and
 * converts proxy results into ConnectorResponse objects. The four request methods share pedido and
 * differ only in the operation name. The four response methods share respuesta, which places the
 * biller's raw response and both traces beside the framework response.
 */
package com.wu.billersplus.ejemplo;

import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.entities.BillersPlusRequest;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.entities.Transaccion;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;
import com.wu.billersplus.framework.transformer.BillerPlusTransformerService;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

/**
 * Pasa cada request al mapa que recibe EjemploProxyService, y cada respuesta a un ConnectorResponse
 */
@ApplicationScoped
@BillerPlusServiceBean
public class EjemploTransformerService implements BillerPlusTransformerService {

	@Override
	public Object getDeudaRequest(ConsultaDeudaRequest request) {
		// The debt query passes its request directly, because ConsultaDeudaRequest is a
		// BillersPlusRequest. The other operations unwrap the request from ConnectorRequest.
		return pedido("consulta", request);
	}

	@Override
	public Object getDirectaRequest(ConnectorRequest request) {
		// If the ConnectorRequest carries no BillersPlusRequest, pedido throws
		// NullPointerException.
		return pedido("directa", request.getBillersPlusRequest());
	}

	@Override
	public Object getReversaRequest(ConnectorRequest request) {
		return pedido("reversa", request.getBillersPlusRequest());
	}

	@Override
	public Object getConsultaEstadoRequest(ConnectorRequest request) {
		return pedido("consultaEstado", request.getBillersPlusRequest());
	}

	@Override
	public ConnectorResponse<ConsultaDeudaResponse> getResponseForConsultaDeuda(ConsultaDeudaResponse response,
			BillerResponseWrapper<?> billerResponse) {
		return respuesta(response, billerResponse);
	}

	@Override
	public ConnectorResponse<PagoResponse> getResponseForDirecta(PagoResponse response, BillerResponseWrapper<?> billerResponse) {
		return respuesta(response, billerResponse);
	}

	@Override
	public ConnectorResponse<PagoResponse> getResponseForReversa(PagoResponse response, BillerResponseWrapper<?> billerResponse) {
		return respuesta(response, billerResponse);
	}

	@Override
	public ConnectorResponse<PagoResponse> getResponseForConsultaEstado(PagoResponse response,
			BillerResponseWrapper<?> billerResponse) {
		return respuesta(response, billerResponse);
	}

	/**
	 * Builds three keys in a fixed order: operacion, producto and transaccion. EjemploEchoService
	 * builds its own echo map and does not use this one.
	 */
	private static Map<String, String> pedido(String operacion, BillersPlusRequest request) {
		Map<String, String> pedido = new LinkedHashMap<>();
		pedido.put("operacion", operacion);
		pedido.put("producto", request.getProductoUtilityCode());
		// For example, the parts "7", "1200" and "T1" give "7-1200-T1". The proxy then copies this
		// value into the referencia field.
		pedido.put("transaccion", Transaccion.generarId(request.getIdTransaccionFe(), request.getFechaHoraFe(), request.getIdTerminal()));
		return pedido;
	}

	/**
	 * Generic, so one helper serves both ConsultaDeudaResponse and PagoResponse results.
	 */
	private static <T> ConnectorResponse<T> respuesta(T response, BillerResponseWrapper<?> billerResponse) {
		// The framework response is passed through unchanged, and nothing from the biller's answer
		// is copied into it here.
		return new ConnectorResponse<>(response, billerResponse.getResponseBiller(), billerResponse.getRequestBillerTrace(),
				billerResponse.getResponseBillerTrace());
	}
}
