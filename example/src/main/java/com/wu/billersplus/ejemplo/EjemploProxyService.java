/*
 * Answers every operation locally, with no network call. createClient stores a copy of the product
 * parameters. Each of the four operations goes through invocar, which echoes the request map
 * merged with those parameters plus a built reference. The operations therefore differ only in the
 * request the transformer builds for them.
 */
package com.wu.billersplus.ejemplo;

import com.wu.billersplus.connector.exceptions.ProxyException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;
import com.wu.billersplus.framework.service.ProxyService;
import com.wu.billersplus.framework.service.impl.ProxyServiceAbstract;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cliente del biller de ejemplo. El biller es local: contesta el request transformado con los
 * parametros que el servicio de billers tiene para el producto, y una referencia hecha de ambos.
 */
@BillerPlusServiceBean
public class EjemploProxyService extends ProxyServiceAbstract {

	/**
	 * Set only by createClient. Until then it is null, and invocar throws NullPointerException at
	 * putAll.
	 */
	private Map<String, String> parametros;

	@Override
	public ProxyService createClient(final Map<String, String> propiedades) throws ProxyException {
		if (propiedades == null) {
			throw new ProxyException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), ProxyException.MAPA_PARAMETROS_NULO);
		}
		// Copied, so later changes to the caller's map do not alter this client's parameters.
		parametros = new HashMap<>(propiedades);
		// Returns this same instance, so the object the factory created becomes the configured
		// client.
		return this;
	}

	@Override
	public BillerResponseWrapper<?> consulta(final Object transaccion) {
		return invocar(transaccion);
	}

	@Override
	public BillerResponseWrapper<?> directa(final Object transaccion) {
		return invocar(transaccion);
	}

	@Override
	public BillerResponseWrapper<?> reversa(final Object transaccion) {
		return invocar(transaccion);
	}

	@Override
	public BillerResponseWrapper<?> consultaEstado(final Object transaccion) {
		return invocar(transaccion);
	}

	@SuppressWarnings("unchecked")
	private BillerResponseWrapper<?> invocar(final Object transaccion) {
		// Requires the request to be a Map, which the transformer's pedido maps are; any other
		// type throws ClassCastException. The LinkedHashMap keeps the request keys first, in their
		// original order.
		Map<String, Object> respuesta = new LinkedHashMap<>((Map<String, Object>) transaccion);
		// Parameters are added after the request fields, so a parameter with the same key as a
		// request field wins.
		respuesta.putAll(parametros);
		// For example, usuario "aguas2" and transaccion "7-1200-T1" give "aguas2/7-1200-T1". A
		// missing key prints as "null".
		respuesta.put("referencia", parametros.get("usuario") + "/" + respuesta.get("transaccion"));
		// The request trace comes from the original request, and the response trace comes from the
		// merged map.
		return new BillerResponseWrapper<>(respuesta, mapBillerTrace(transaccion), mapBillerTrace(respuesta));
	}
}
