/*
 * Minimal versions of the five pieces a connector supplies: factory, proxy client, transformer,
 * echo service and error analyzer. Fabrica records every client, so tests can inspect the
 * parameters each proxy received. Its falla and sinCliente fields make clients throw or make
 * createClient return null. Transformer requests are plain strings that Cliente returns under the
 * key pedido beside its parameters, so a result shows both what was sent and which configuration
 * answered.
 */
package com.wu.billersplus.framework;

import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;
import com.wu.billersplus.framework.service.ActualizarConectorService;
import com.wu.billersplus.framework.service.ProxyFactory;
import com.wu.billersplus.framework.service.ProxyHelperService;
import com.wu.billersplus.framework.service.ProxyService;
import com.wu.billersplus.framework.service.facade.AnalizarErrorService;
import com.wu.billersplus.framework.service.impl.EchoServiceAbstract;
import com.wu.billersplus.framework.service.impl.ProxyServiceAbstract;
import com.wu.billersplus.framework.transformer.BillerPlusTransformerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Las cinco partes que aporta un conector, en su forma mas chica, para las pruebas
 */
public class ConectorDePrueba {

	/**
	 * Guarda cada cliente que crea. Con falla, sus clientes la lanzan; con sinCliente, createClient
	 * devuelve null.
	 */
	public static class Fabrica implements ProxyFactory {

		/**
		 * Kept in creation order, so creados.get(n) is the (n+1)-th client built.
		 */
		public final List<Cliente> creados = new ArrayList<>();
		/**
		 * Read on every operation, not at creation, so setting it also affects clients that
		 * already exist.
		 */
		public RuntimeException falla;
		/**
		 * Read when createClient runs; the client is already in creados by then.
		 */
		public boolean sinCliente;

		@Override
		public ProxyService createInstance() {
			// Recorded before createClient runs, so a client whose createClient returns null is
			// still counted.
			Cliente cliente = new Cliente(this);
			creados.add(cliente);
			return cliente;
		}
	}

	/**
	 * Contesta los parametros con que se creo y el pedido que recibio
	 */
	public static class Cliente extends ProxyServiceAbstract {

		/**
		 * Back-reference that lets falla and sinCliente be read from the factory at call time.
		 */
		private final Fabrica fabrica;
		/**
		 * Set by createClient; tests assert on it to see which parameters the framework passed.
		 */
		public Map<String, String> parametros;

		Cliente(Fabrica fabrica) {
			this.fabrica = fabrica;
		}

		@Override
		public ProxyService createClient(Map<String, String> propiedades) {
			// Stores the given map itself, not a copy, unlike EjemploProxyService.
			parametros = propiedades;
			// Parameters are stored even when sinCliente makes this return null.
			return fabrica.sinCliente ? null : this;
		}

		@Override
		public BillerResponseWrapper<?> consulta(Object transaccion) {
			return invocar(transaccion);
		}

		@Override
		public BillerResponseWrapper<?> directa(Object transaccion) {
			return invocar(transaccion);
		}

		@Override
		public BillerResponseWrapper<?> reversa(Object transaccion) {
			return invocar(transaccion);
		}

		@Override
		public BillerResponseWrapper<?> consultaEstado(Object transaccion) {
			return invocar(transaccion);
		}

		private BillerResponseWrapper<?> invocar(Object transaccion) {
			// The configured exception is thrown before any response is built, for every
			// operation.
			if (fabrica.falla != null) {
				throw fabrica.falla;
			}
			// Starts from the parameters, so if createClient was never called, the HashMap
			// constructor throws NullPointerException.
			Map<String, Object> respuesta = new HashMap<>(parametros);
			// For example, directa on product AGUA01 with usuario "u" gives a response holding
			// usuario=u and pedido=directa:AGUA01.
			respuesta.put("pedido", transaccion);
			return new BillerResponseWrapper<>(respuesta, mapBillerTrace(transaccion), mapBillerTrace(respuesta));
		}
	}

	/**
	 * Cada request pasa al proxy como "operacion:producto"
	 */
	public static class Transformer implements BillerPlusTransformerService {

		@Override
		public Object getDeudaRequest(ConsultaDeudaRequest request) {
			// For example, product AGUA01 gives "consulta:AGUA01".
			return "consulta:" + request.getProductoUtilityCode();
		}

		@Override
		public Object getDirectaRequest(ConnectorRequest request) {
			return "directa:" + request.getBillersPlusRequest().getProductoUtilityCode();
		}

		@Override
		public Object getReversaRequest(ConnectorRequest request) {
			return "reversa:" + request.getBillersPlusRequest().getProductoUtilityCode();
		}

		@Override
		public Object getConsultaEstadoRequest(ConnectorRequest request) {
			return "consultaEstado:" + request.getBillersPlusRequest().getProductoUtilityCode();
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
		 * Passes the framework response through and copies the raw response and both traces from
		 * the wrapper.
		 */
		private static <T> ConnectorResponse<T> respuesta(T response, BillerResponseWrapper<?> billerResponse) {
			return new ConnectorResponse<>(response, billerResponse.getResponseBiller(),
					billerResponse.getRequestBillerTrace(), billerResponse.getResponseBillerTrace());
		}
	}

	/**
	 * El echo es el dato que devuelve el proxy
	 */
	public static class Echo extends EchoServiceAbstract {

		/**
		 * Collaborators go to the base constructor, so tests can build the echo service directly.
		 */
		public Echo(ProxyHelperService pHelper, BillerPlusTransformerService transformer,
				AnalizarErrorService aErrorService, ActualizarConectorService actualizarService) {
			super(pHelper, transformer, aErrorService, actualizarService);
		}

		@Override
		public Long echoBiller(ProxyService proxy, String codigoProducto, String dato) {
			// Sends dato itself through consulta, and Cliente returns it under pedido. A numeric
			// dato such as "5" gives 5, while a non-numeric one throws NumberFormatException.
			return Long.valueOf(((Map<?, ?>) proxy.consulta(dato).getResponseBiller()).get("pedido").toString());
		}
	}

	/**
	 * Una directa sigue solo sin error; una reversa tambien tras un timeout; una consulta de estado
	 * siempre.
	 */
	public static class Analizador extends AnalizarErrorService {

		@Override
		public Boolean analizarDirectaErrorEsConstinuable(Integer codigoError, String descripcionError) {
			// A null code means no error.
			return codigoError == null;
		}

		@Override
		public Boolean analizarReversaErrorEsConstinuable(Integer codigoError, String descripcionError) {
			// Same rule as the example analyzer: a timeout (1008) still lets a reversal continue.
			return codigoError == null || CodigoError.ERROR_TIMEOUT.getCodigo().equals(codigoError);
		}

		@Override
		public Boolean analizarConsutaEstadoErrorEsContinuable(Integer codigoError, String descripcionError) {
			// Always continuable, whatever the code, unlike the example, which applies the
			// reversal rule here.
			return true;
		}
	}
}
