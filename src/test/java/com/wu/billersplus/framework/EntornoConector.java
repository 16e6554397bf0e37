/*
 * Gives each test a fresh billers file, a server on a port chosen at run time, and a framework
 * wired by hand. levantar has to follow this order: write the file, start the server, set both URL
 * system properties, and only then build the facades that read those properties. All of the pieces
 * share one fabrica, so its fields steer every proxy call the test makes. Because the server
 * rereads the file on every call, a subclass can call escribirBillers again during a test. detener
 * stops the server and deletes the file.
 */
package com.wu.billersplus.framework;

import ar.com.sepsa.stub.ServidorStub;

import com.sun.net.httpserver.HttpServer;
import com.wu.billersplus.framework.application.ApplicationResource;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.facade.BillerServiceFacade;
import com.wu.billersplus.framework.service.facade.ConnectorServiceFacade;
import com.wu.billersplus.framework.service.impl.ActualizarConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.BillerPlusFacadeImpl;
import com.wu.billersplus.framework.service.impl.ConectorServiceFacade;
import com.wu.billersplus.framework.service.impl.ParametrosConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.ProxyHelperImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;

/**
 * El servidor stand-in de stubs/ en un puerto libre de 127.0.0.1, con sus billers en un archivo
 * temporal, y el framework armado sobre el como lo arma el contenedor, con las partes de
 * ConectorDePrueba.
 */
public abstract class EntornoConector {

	protected Path billersArchivo;
	private HttpServer servidor;
	/**
	 * Root URL ending in a slash; both services answer under it.
	 */
	protected String url;

	/**
	 * JUnit 4 makes a new test instance for each test, so creados, falla and sinCliente always
	 * start empty or unset.
	 */
	protected final ConectorDePrueba.Fabrica fabrica = new ConectorDePrueba.Fabrica();
	protected ConnectorServiceFacade registro;
	protected BillerServiceFacade billers;
	protected ProxyHelperImpl proxies;
	protected ActualizarConectorServiceImpl actualizar;
	protected ConectorServiceFacade conector;
	protected ApplicationResource aplicacion;

	@Before
	public void levantar() throws Exception {
		billersArchivo = Files.createTempFile("billers", ".properties");
		escribirBillers("aguas");
		// Port 0 lets the system pick a free port, and getAddress().getPort() then reports the
		// port actually bound.
		servidor = ServidorStub.iniciar(0, billersArchivo.toString());
		url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
		// Set before any facade is built; FacadesTest shows that ConnectorServiceFacade's
		// constructor fails when either URL is missing.
		System.setProperty(PropertyHelper.URL_SERVICIO_BILLER, url);
		System.setProperty(PropertyHelper.URL_SERVICIO_CONECTORES, url);

		// This is the registry client from service.facade, not the ConectorServiceFacade held in
		// conector.
		registro = new ConnectorServiceFacade();
		billers = new BillerServiceFacade();
		ParametrosConectorServiceImpl parametros = new ParametrosConectorServiceImpl(billers);
		parametros.init();
		proxies = new ProxyHelperImpl(parametros, fabrica);
		actualizar = new ActualizarConectorServiceImpl(registro, parametros, proxies, billers);
		// The same transformer and analizador go to both the facade and the Echo service, so both
		// read and write the same transformation and analysis state.
		ConectorDePrueba.Transformer transformer = new ConectorDePrueba.Transformer();
		ConectorDePrueba.Analizador analizador = new ConectorDePrueba.Analizador();
		conector = new ConectorServiceFacade(new BillerPlusFacadeImpl(proxies, transformer, actualizar, analizador,
				new ConectorDePrueba.Echo(proxies, transformer, analizador, actualizar)));
		// Calling aplicacion.init() registers the connector through actualizar; each call adds one
		// more registration.
		aplicacion = new ApplicationResource(actualizar);
	}

	@After
	public void detener() throws Exception {
		servidor.stop(0);
		Files.delete(billersArchivo);
	}

	/**
	 * AGUA01 y LUZ01 van al conector PRUEBA (el de conector.properties); GAS01 a uno que nunca se
	 * registra. El usuario de AGUA01 es el indicado.
	 */
	protected void escribirBillers(String usuarioAgua) throws Exception {
		// AGUA01 alone has a folder, labels and config; LUZ01's country is UY, which FacadesTest
		// relies on; GAS01 has neither folder nor country.
		String datos = String.join("\n",
				"biller.1.producto=AGUA01", "biller.1.folder=AGUAS", "biller.1.pais=AR", "biller.1.conector=PRUEBA",
				"biller.1.parametro.usuario=" + usuarioAgua, "biller.1.label.nombre=Aguas", "biller.1.config.parcial=si",
				"biller.2.producto=LUZ01", "biller.2.pais=UY", "biller.2.conector=PRUEBA", "biller.2.parametro.moneda=UYU",
				"biller.3.producto=GAS01", "biller.3.conector=OTRO");
		// Replaces the whole file, so earlier entries do not survive a rewrite.
		Files.write(billersArchivo, datos.getBytes(StandardCharsets.UTF_8));
	}
}
