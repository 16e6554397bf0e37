/*
 * Tests how ActualizarConectorServiceImpl builds and keeps one proxy per product, using the shared
 * environment from EntornoConector. The first configuration builds a proxy, and a repeat with
 * unchanged parameters does nothing. Any change in the registered or biller parameters rebuilds
 * the proxy through the factory. A concurrent case hooks latches into parameter iteration to check
 * that no proxy is built from a partly loaded parameter map.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ar.com.sepsa.commons.model.biller.Biller;
import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.commons.model.biller.ConnectorParameter;
import ar.com.sepsa.sei.biller.BillerService;

import com.wu.billersplus.framework.service.impl.ActualizarConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.ParametrosConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.ProxyHelperImpl;

import java.lang.reflect.Proxy;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class ActualizarConectorServiceImplTest extends EntornoConector {

	@Before
	public void registrar() {
		// Runs the application's init before each test; ApplicationResourceTest shows that init
		// registers the connector from conector.properties.
		aplicacion.init();
	}

	@Test
	public void proxyArmadoAlPrimerUsoYRearmadoSoloSiCambianLosParametros() throws Exception {
		// True means a proxy was built. The second call sees the same parameters and returns
		// false.
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));
		assertFalse(actualizar.configurarConectorPorBiller("AGUA01"));
		// Changes the usuario value the biller service reports to aguas2, so the next call sees a
		// change.
		escribirBillers("aguas2");
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));

		// One client per build, the first and the rebuilt one; the call that returned false
		// created none.
		assertEquals(2, fabrica.creados.size());
		assertEquals("aguas2", fabrica.creados.get(1).parametros.get("usuario"));
		// The helper must hand out the most recently built client for the product.
		assertSame(fabrica.creados.get(1), proxies.getProxyByProductoUtilityCode("AGUA01"));
	}

	@Test
	public void unParametroNuevoEsCambioYUnValorBorradoEnElServicioTambien() throws Exception {
		actualizar.configurarConectorPorBiller("AGUA01");

		// Moneda stays ARS, so the only difference is the new extra parameter, and that alone
		// counts as a change even though its value is null.
		registro.register(conectorConExtra("ARS"));
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));

		// Moneda now has no value, so removing a value is also a change, and the repeat that
		// follows is not.
		registro.register(conectorConExtra(null));
		assertTrue(actualizar.configurarConectorPorBiller("AGUA01"));
		assertFalse(actualizar.configurarConectorPorBiller("AGUA01"));
		// The third client, index 2, was built after moneda lost its value, so its map yields null
		// for that key.
		assertNull(fabrica.creados.get(2).parametros.get("moneda"));
	}

	/**
	 * A llena sus parametros y se detiene antes de armar su proxy; B empieza a cargar los suyos para
	 * el mismo producto y se detiene; A debe armar su proxy con todos sus parametros.
	 */
	@Test
	public void dosConfiguracionesDelMismoProductoNoArmanUnProxyConParametrosAMedias() throws Exception {
		// aLleno means A has read all its parameters, bEmpezo means B has started reading its own,
		// and aListo lets B finish.
		CountDownLatch aLleno = new CountDownLatch(1), bEmpezo = new CountDownLatch(1), aListo = new CountDownLatch(1);
		// The first connector goes to A and the second to B. A pauses at the end of its iteration
		// until B starts, and B pauses at its start until A is done.
		List<Connector> conectores = new ArrayList<>(Arrays.asList(
				conectorQueSeRecorre(() -> {}, () -> { aLleno.countDown(); esperar(bEmpezo); }),
				conectorQueSeRecorre(() -> { bEmpezo.countDown(); esperar(aListo); }, () -> {})));
		Biller biller = new Biller();
		biller.setBillerId(1L);
		// getBiller always returns the same biller. Every other call removes and returns the next
		// connector, so each configuration reads a different list.
		BillerService servicio = (BillerService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BillerService.class }, (p, m, a) -> m.getName().equals("getBiller") ? biller : conectores.remove(0));
		// The parameter service and proxy helper are built on the fake BillerService, so both
		// configurations read through it.
		ParametrosConectorServiceImpl parametros = new ParametrosConectorServiceImpl(servicio);
		parametros.init();
		ActualizarConectorServiceImpl concurrente = new ActualizarConectorServiceImpl(registro, parametros,
				new ProxyHelperImpl(parametros, fabrica), servicio);

		ExecutorService hilos = Executors.newFixedThreadPool(2);
		try {
			// A runs until it has read all its parameters, then waits inside hasNext for B to
			// start.
			Future<Boolean> a = hilos.submit(() -> concurrente.configurarConectorPorBiller("AGUA01"));
			esperar(aLleno);
			// B starts reading its own parameters, which releases A, and then blocks until aListo.
			Future<Boolean> b = hilos.submit(() -> concurrente.configurarConectorPorBiller("AGUA01"));
			// Waits for A, at most 5 seconds, while B is paused partway through loading.
			a.get(5, TimeUnit.SECONDS);
			// Snapshot taken before releasing B, so anything B writes afterwards cannot change
			// what is checked.
			Map<String, String> armadoPorA = new HashMap<>(fabrica.creados.get(0).parametros);
			// Releases B so it can finish its configuration.
			aListo.countDown();
			b.get(5, TimeUnit.SECONDS);
			// A's proxy must hold both of A's parameters, not a map B had begun to refill.
			assertEquals("u", armadoPorA.get("usuario"));
			assertEquals("ARS", armadoPorA.get("moneda"));
		} finally {
			// shutdownNow interrupts any thread still waiting, so a failed run does not leave
			// threads blocked.
			hilos.shutdownNow();
		}
	}

	/**
	 * Un conector con usuario y moneda que corre alEmpezar cuando se empieza a recorrer sus parametros
	 * y alTerminar cuando se termina
	 */
	private static Connector conectorQueSeRecorre(Runnable alEmpezar, Runnable alTerminar) {
		// Fixed values: usuario "u", which is required, and moneda "ARS".
		List<ConnectorParameter> lista = Arrays.asList(new ConnectorParameter("Usuario", "usuario", "u", true),
				new ConnectorParameter("Moneda", "moneda", "ARS", false));
		Connector conector = new Connector();
		// get and size read the list without firing any callback; only iterator does.
		conector.setParameters(new AbstractList<ConnectorParameter>() {

			@Override
			public ConnectorParameter get(int i) {
				return lista.get(i);
			}

			@Override
			public int size() {
				return lista.size();
			}

			@Override
			public Iterator<ConnectorParameter> iterator() {
				// Runs when iteration starts, before any element is returned.
				alEmpezar.run();
				Iterator<ConnectorParameter> recorrido = lista.iterator();
				return new Iterator<ConnectorParameter>() {

					@Override
					public boolean hasNext() {
						// Runs alTerminar every time hasNext finds the end, so a caller that asks
						// twice at the end fires it twice.
						if (!recorrido.hasNext()) {
							alTerminar.run();
						}
						return recorrido.hasNext();
					}

					@Override
					public ConnectorParameter next() {
						return recorrido.next();
					}
				};
			}
		});
		return conector;
	}

	/**
	 * Waits up to 5 seconds and returns either way, so a missed signal slows the test instead of
	 * hanging it.
	 */
	private static void esperar(CountDownLatch senal) {
		try {
			senal.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// The catch cleared the interrupt status, so it is set again here.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * El conector de conector.properties con la moneda indicada y un parametro extra sin valor
	 */
	private static Connector conectorConExtra(String moneda) {
		// Uses the code PRUEBA, the connector code that init registers from conector.properties.
		Connector conector = new Connector();
		conector.setCode("PRUEBA");
		// Usuario keeps the empty value it has in conector.properties, and extra has no value at
		// all.
		conector.setParameters(Arrays.asList(new ConnectorParameter("Usuario", "usuario", "", true),
				new ConnectorParameter("Moneda", "moneda", moneda, false), new ConnectorParameter("Extra", "extra", null, false)));
		return conector;
	}
}
