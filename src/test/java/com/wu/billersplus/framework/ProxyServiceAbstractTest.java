/*
 * Checks that a proxy response's biller trace is the request as JSON, or text starting with
 * "EXCEPTION MAPPING: " when the request can't be serialized.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wu.billersplus.framework.service.ProxyService;

import java.util.Collections;

import org.junit.Test;

public class ProxyServiceAbstractTest {

	@Test
	public void mapBillerTraceDaElJsonOElTextoDeLaFalla() {
		// Built straight from a new Fabrica with no parameters, so this test needs no server.
		ProxyService cliente = new ConectorDePrueba.Fabrica().createInstance().createClient(Collections.emptyMap());

		assertEquals("{\"a\":1}", cliente.consulta(Collections.singletonMap("a", 1)).getRequestBillerTrace());
		assertTrue(cliente.consulta(new Object()).getRequestBillerTrace().startsWith("EXCEPTION MAPPING: "));
	}
}
