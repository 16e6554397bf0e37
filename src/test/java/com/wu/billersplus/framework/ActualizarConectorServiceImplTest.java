package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.commons.model.biller.ConnectorParameter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ActualizarConectorServiceImplTest extends EntornoConector {

	@Before
	public void registrar() {
		aplicacion.init();
	}

	@Test
	public void proxyArmadoAlPrimerUsoYRearmadoSoloSiCambianLosParametros() throws Exception {
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));
		assertFalse(actualizar.configurarConectorPorBiller("AGUA01"));
		escribirBillers("aguas2");
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));

		assertEquals(2, fabrica.creados.size());
		assertEquals("aguas2", fabrica.creados.get(1).parametros.get("usuario"));
		assertSame(fabrica.creados.get(1), proxies.getProxyByProductoUtilityCode("AGUA01"));
	}

	@Test
	public void unParametroNuevoEsCambioYUnValorNuloDelServicioNo() throws Exception {
		actualizar.configurarConectorPorBiller("AGUA01");

		registro.register(conectorConExtra("ARS"));
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));

		registro.register(conectorConExtra(null));
		assertFalse(actualizar.configurarConectorPorBiller("AGUA01"));
		assertEquals("ARS", fabrica.creados.get(1).parametros.get("moneda"));
	}

	/**
	 * El conector de conector.properties con la moneda indicada y un parametro extra sin valor
	 */
	private static Connector conectorConExtra(String moneda) {
		Connector conector = new Connector();
		conector.setCode("PRUEBA");
		conector.setParameters(Arrays.asList(new ConnectorParameter("Usuario", "usuario", "", true),
				new ConnectorParameter("Moneda", "moneda", moneda, false), new ConnectorParameter("Extra", "extra", null, false)));
		return conector;
	}
}
