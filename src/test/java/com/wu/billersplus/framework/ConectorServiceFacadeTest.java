/*
 * Runs ConectorServiceFacade through every operation against the local server that EntornoConector
 * starts, and checks how products resolve to a biller and a connector and how each kind of failure
 * becomes an error code. The assertions depend on aplicacion.init() having registered the PRUEBA
 * connector, because the server's getConnectorInstance gives null for a code with nothing
 * registered. The request builders at the end supply the product and the fixed transaction T1. The
 * shared fabrica is the lever: its creados list shows whether a proxy client was built, and its
 * sinCliente and falla fields steer the calls that follow.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.service.impl.EchoServiceAbstract;

import java.util.Map;

import org.jboss.resteasy.client.exception.ResteasyIOException;
import org.junit.Before;
import org.junit.Test;

public class ConectorServiceFacadeTest extends EntornoConector {

	/**
	 * JUnit 4 runs the superclass's levantar before this, so aplicacion already exists;
	 * registering here means AGUA01 and LUZ01 find a connector under PRUEBA.
	 */
	@Before
	public void registrar() {
		aplicacion.init();
	}

	@Test
	public void consultaLlevaLosParametrosDelProductoAlProxyYSuRespuestaAlConector() {
		ConnectorResponse<ConsultaDeudaResponse> respuesta = conector.consulta(consulta("AGUA01"));

		// usuario "aguas" comes from biller.1.parametro.usuario in the billers file; ARS is not in
		// that file, so it can only be the registered parameter's own value, which
		// getConnectorInstance keeps when the file has none.
		Map<?, ?> biller = (Map<?, ?>) respuesta.getResponseBiller();
		assertEquals("aguas", biller.get("usuario"));
		assertEquals("ARS", biller.get("moneda"));
		assertEquals("consulta:AGUA01", biller.get("pedido"));
		// The trace is the request sent to the biller serialized as JSON, which is why the string
		// carries its own quotes.
		assertEquals("\"consulta:AGUA01\"", respuesta.getRequestBillerTrace());
		// T1 is the transaction id that consulta() sets, carried through to the response.
		assertEquals("T1", respuesta.getResponse().getIdTransaccionFE());
		assertNull(respuesta.getResponse().getCodigoError());
	}

	@Test
	public void directaConSeveridad() {
		assertPago(conector.directa(pedido("LUZ01")), "directa:LUZ01");
	}

	@Test
	public void reversaConSeveridad() {
		assertPago(conector.reversa(pedido("LUZ01")), "reversa:LUZ01");
	}

	@Test
	public void consultaEstadoConSeveridad() {
		assertPago(conector.consultaEstado(pedido("LUZ01")), "consultaEstado:LUZ01");
	}

	@Test
	public void echoPasaPorElProxy() {
		// The echo datum travels as the text "42" and comes back as a Long; exactly one proxy
		// client is expected to be built for it.
		assertEquals(Long.valueOf(42), conector.echo(echo("AGUA01", "42")));
		assertEquals(1, fabrica.creados.size());
	}

	@Test
	public void productoSinBillerOSinConectorNoLlegaAlProxy() {
		// NOEXISTE has no biller.N.producto entry, so the biller lookup fails first.
		assertEquals(CodigoError.ERROR_BILLER_NO_MAPEADO.getCodigo(),
				conector.consulta(consulta("NOEXISTE")).getResponse().getCodigoError());
		// GAS01 maps to connector code OTRO, which is never registered, so getConnectorInstance
		// gives null.
		assertEquals(CodigoError.ERROR_CONNECTOR_NO_MAPEADO.getCodigo(),
				conector.directa(pedido("GAS01")).getResponse().getCodigoError());
		assertEquals(EchoServiceAbstract.ERROR_CRITICO, conector.echo(echo("NOEXISTE", "1")).longValue());
		// None of the three cases may get as far as building a proxy client.
		assertTrue(fabrica.creados.isEmpty());
	}

	@Test
	public void consultaSinProxyEsErrorNoExisteProxy() {
		// The next proxy request gets no client from the factory, and the test expects this to
		// surface as its own error code.
		fabrica.sinCliente = true;
		assertEquals(CodigoError.ERROR_NO_EXISTE_PROXY.getCodigo(),
				conector.consulta(consulta("AGUA01")).getResponse().getCodigoError());
	}

	@Test
	public void fallasDelProxyEnCadaOperacion() {
		// A ConectorException keeps its own code (77); with a null code it becomes
		// ERROR_LLAMADA_BILLER. A ResteasyIOException becomes ERROR_TIMEOUT and is the only
		// failure after which a reversa may continue. Any other runtime exception becomes
		// ERROR_INDEFINIDO.
		assertFallas(new ConectorException(77, "rechazo"), 77, false);
		assertFallas(new ConectorException(null, "rechazo"), CodigoError.ERROR_LLAMADA_BILLER.getCodigo(), false);
		assertFallas(new ResteasyIOException("timeout"), CodigoError.ERROR_TIMEOUT.getCodigo(), true);
		assertFallas(new IllegalStateException("roto"), CodigoError.ERROR_INDEFINIDO.getCodigo(), false);
	}

	/**
	 * La directa no sigue con error; la reversa sigue tras un timeout; la consulta de estado sigue siempre.
	 */
	private void assertFallas(RuntimeException falla, Integer codigo, boolean reversaSigue) {
		// falla stays set for all four calls below, so every operation meets the same failure.
		fabrica.falla = falla;
		// The consulta response has no severity flag, so only its code is checked.
		assertEquals(codigo, conector.consulta(consulta("AGUA01")).getResponse().getCodigoError());
		PagoResponse directa = conector.directa(pedido("AGUA01")).getResponse();
		assertEquals(codigo, directa.getCodigoError());
		assertFalse(directa.getSeveridadContinuable());
		PagoResponse reversa = conector.reversa(pedido("AGUA01")).getResponse();
		assertEquals(codigo, reversa.getCodigoError());
		assertEquals(reversaSigue, reversa.getSeveridadContinuable());
		PagoResponse estado = conector.consultaEstado(pedido("AGUA01")).getResponse();
		assertEquals(codigo, estado.getCodigoError());
		assertTrue(estado.getSeveridadContinuable());
	}

	/**
	 * All three payment operations use LUZ01, so moneda must be UYU from
	 * biller.2.parametro.moneda; a success carries no error code and is always continuable.
	 */
	private static void assertPago(ConnectorResponse<PagoResponse> respuesta, String pedido) {
		Map<?, ?> biller = (Map<?, ?>) respuesta.getResponseBiller();
		assertEquals("UYU", biller.get("moneda"));
		assertEquals(pedido, biller.get("pedido"));
		assertEquals("LUZ01", respuesta.getResponse().getProductoUtilityCode());
		assertNull(respuesta.getResponse().getCodigoError());
		assertTrue(respuesta.getResponse().getSeveridadContinuable());
	}

	private static ConsultaDeudaRequest consulta(String producto) {
		ConsultaDeudaRequest request = new ConsultaDeudaRequest();
		request.setIdTransaccionFe("T1");
		request.setProductoUtilityCode(producto);
		return request;
	}

	/**
	 * Wraps a consulta request, so the payment operations carry the same product and transaction
	 * T1.
	 */
	private static ConnectorRequest pedido(String producto) {
		ConnectorRequest request = new ConnectorRequest();
		request.setBillersPlusRequest(consulta(producto));
		return request;
	}

	private static ConnectorEchoRequest echo(String producto, String dato) {
		ConnectorEchoRequest request = new ConnectorEchoRequest();
		request.setCodigoProducto(producto);
		request.setDato(dato);
		return request;
	}
}
