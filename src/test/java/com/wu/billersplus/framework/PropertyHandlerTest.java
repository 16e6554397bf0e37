/*
 * Checks the typed static getters of PropertyHandler: connector settings such as the code PRUEBA,
 * a number, flags and a list, plus the service URLs and the retry delay, which come from system
 * properties.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wu.billersplus.framework.configuration.PropertyHandler;
import com.wu.billersplus.framework.configuration.PropertyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PropertyHandlerTest {

	@Test
	public void leeConectorPropertiesYLasPropiedadesDeSistema() {
		assertEquals("PRUEBA", PropertyHandler.getPropertyString("connector.code"));
		assertEquals(Integer.valueOf(42), PropertyHandler.getPropertyInteger("prueba.numero"));
		assertEquals(Long.valueOf(42), PropertyHandler.getPropertyLong("prueba.numero"));
		assertTrue(PropertyHandler.getPropertyBoolean("usuario.required"));
		assertFalse(PropertyHandler.getPropertyBoolean("moneda.required"));
		// A key that is absent reads as false rather than throwing.
		assertFalse(PropertyHandler.getPropertyBoolean("no.existe"));
		// The list keeps the order written: usuario, then moneda.
		assertEquals(Arrays.asList("usuario", "moneda"), PropertyHandler.getPropertyList("connector.parameters"));
		List<String> claves = new ArrayList<>();
		PropertyHandler.getProperties().forEachRemaining(claves::add);
		assertTrue(claves.contains("connector.contextpath"));

		// Port 1 is only echoed back by the getters; no request is made to it.
		System.setProperty(PropertyHelper.URL_SERVICIO_BILLER, "http://127.0.0.1:1/billers/");
		System.setProperty(PropertyHelper.URL_SERVICIO_CONECTORES, "http://127.0.0.1:1/conectores/");
		assertEquals("http://127.0.0.1:1/billers/", PropertyHandler.getURLServicioBillers());
		assertEquals("http://127.0.0.1:1/conectores/", PropertyHandler.getURLServicioConectores());
		// With the property cleared the delay falls back to 3000; the text "250" is then parsed to
		// 250.
		System.clearProperty(PropertyHelper.REINTENTO_DELAY_REGISTRO_CONECTOR);
		assertEquals(3000L, PropertyHandler.getRegisterDelay());
		System.setProperty(PropertyHelper.REINTENTO_DELAY_REGISTRO_CONECTOR, "250");
		assertEquals(250L, PropertyHandler.getRegisterDelay());
	}
}
