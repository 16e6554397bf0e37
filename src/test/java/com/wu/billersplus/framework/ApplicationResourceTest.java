/*
 * Tests ApplicationResource.init. It registers the connector described in conector.properties with
 * the connector service and stores the returned id. Against an unreachable service it retries and
 * then gives up with a wrapped error. Without an update service it fails with a configuration
 * error.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.commons.model.biller.ConnectorParameter;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.application.ApplicationResource;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.facade.ConnectorServiceFacade;
import com.wu.billersplus.framework.service.impl.ActualizarConectorServiceImpl;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

public class ApplicationResourceTest extends EntornoConector {

	@Test
	public void initRegistraElConectorDeConectorPropertiesYGuardaElId() throws Exception {
		Connector otro = new Connector();
		otro.setCode("OTRO");
		// Registering another connector first makes our id 2, which shows the stored id is the one
		// the service returned.
		assertEquals(Long.valueOf(1), registro.register(otro).getId());

		aplicacion.init();

		// init stored the id from its own registration.
		assertEquals(Long.valueOf(2), PropertyHelper.getIdRegistroConector());
		List<Connector> registrados = registro.getConnectorInstances("PRUEBA");
		// Exactly one PRUEBA instance, carrying the name, description, URL and both parameters
		// from conector.properties, in order.
		assertEquals(1, registrados.size());
		Connector conector = registrados.get(0);
		assertEquals("Conector de prueba", conector.getName());
		assertEquals("Conector de las pruebas", conector.getDescription());
		assertEquals("http://127.0.0.1/prueba/rest", conector.getUrl());
		assertEquals(2, conector.getParameters().size());
		assertParametro(conector.getParameters().get(0), "Usuario", "usuario", "", true);
		assertParametro(conector.getParameters().get(1), "Moneda", "moneda", "ARS", false);
	}

	@Test
	public void registroReintentaAnteUnServicioCaidoYSeRinde() throws Exception {
		int puertoCerrado;
		// Opens and closes a socket on a free port, leaving a port where nothing listens, so
		// connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			puertoCerrado = socket.getLocalPort();
		}
		// Both properties are set before the instance below is built: the service URL points at
		// the closed port, and the retry delay is 100 ms.
		System.setProperty(PropertyHelper.URL_SERVICIO_CONECTORES, "http://127.0.0.1:" + puertoCerrado + "/");
		System.setProperty(PropertyHelper.REINTENTO_DELAY_REGISTRO_CONECTOR, "100");
		// Uses a real ConnectorServiceFacade instead of the in-memory registry, so init reaches
		// the closed port.
		ApplicationResource sinRegistro = new ApplicationResource(
				new ActualizarConectorServiceImpl(new ConnectorServiceFacade(), null, null, billers));

		long inicio = System.nanoTime();
		ConectorException e = assertThrows(ConectorException.class, sinRegistro::init);
		// Elapsed time in milliseconds from nanoTime, which is not affected by clock changes.
		long milisegundos = (System.nanoTime() - inicio) / 1000000;

		// The outer code is ERROR_CONECTOR, and it wraps a cause coded
		// ERROR_INICIALIZACION_CONECTOR.
		assertEquals(CodigoError.ERROR_CONECTOR.getCodigo(), e.getCode());
		assertEquals(CodigoError.ERROR_INICIALIZACION_CONECTOR.getCodigo(), ((ConectorException) e.getCause()).getCode());
		// cinco intentos, cada uno seguido de la espera configurada
		assertTrue("espero " + milisegundos + " ms", milisegundos >= 500);
	}

	@Test
	public void initSinServicioEsErrorDeConfiguracion() {
		// The method reference builds the instance before assertThrows runs, so a null service is
		// accepted at construction and rejected at init.
		ConectorException e = assertThrows(ConectorException.class, new ApplicationResource(null)::init);
		assertEquals(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), e.getCode());
	}

	private static void assertParametro(ConnectorParameter parametro, String prompt, String code, String value,
			boolean required) {
		assertEquals(prompt, parametro.getPrompt());
		assertEquals(code, parametro.getCode());
		assertEquals(value, parametro.getValue());
		assertEquals(required, parametro.getRequired());
	}
}
