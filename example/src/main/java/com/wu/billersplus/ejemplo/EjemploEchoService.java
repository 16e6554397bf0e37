/*
 * Sends an echo request map through the product's proxy and turns the value that comes back under
 * "dato" into the numeric echo result.
 */
package com.wu.billersplus.ejemplo;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.service.ProxyService;
import com.wu.billersplus.framework.service.impl.EchoServiceAbstract;

import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

/**
 * Echo a traves del proxy del producto: el biller devuelve el dato, y un dato numerico es el echo.
 */
@ApplicationScoped
@BillerPlusServiceBean
public class EjemploEchoService extends EchoServiceAbstract {

	@Override
	public Long echoBiller(ProxyService proxy, String codigoProducto, String dato) throws ConectorException {
		Map<String, String> pedido = new HashMap<>();
		pedido.put("operacion", "echo");
		pedido.put("producto", codigoProducto);
		pedido.put("dato", dato);
		// Assumes the raw biller response is a Map. EjemploProxyService copies every request key
		// into its response, so "dato" returns as sent unless a product parameter uses the same
		// key.
		Object eco = ((Map<?, ?>) proxy.consulta(pedido).getResponseBiller()).get("dato");
		// Only 1 to 18 digits are parsed, so Long.valueOf cannot overflow. For example, "42" gives
		// 42, while "abc", "-1" or a null value give ERROR_NO_CRITICO.
		return eco != null && eco.toString().matches("\\d{1,18}") ? Long.valueOf(eco.toString()) : ERROR_NO_CRITICO;
	}
}
