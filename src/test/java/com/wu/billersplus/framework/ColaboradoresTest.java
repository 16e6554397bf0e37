/*
 * Checks that each framework bean rejects a missing required collaborator with a ConectorException
 * coded ERROR_DE_CONFIGURACION, and that only the error analyzer may be null.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.service.impl.ActualizarConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.BillerPlusFacadeImpl;
import com.wu.billersplus.framework.service.impl.ParametrosConectorServiceImpl;
import com.wu.billersplus.framework.service.impl.ProxyHelperImpl;

import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Sin un colaborador obligatorio, el bean no arranca
 */
public class ColaboradoresTest extends EntornoConector {

	@Test
	public void faltaUnColaboradorEsErrorDeConfiguracion() {
		// Valid collaborators built once; each case below replaces exactly one of them with null.
		ParametrosConectorServiceImpl parametros = new ParametrosConectorServiceImpl(billers);
		ConectorDePrueba.Transformer transformer = new ConectorDePrueba.Transformer();
		ConectorDePrueba.Analizador analizador = new ConectorDePrueba.Analizador();
		ConectorDePrueba.Echo echo = new ConectorDePrueba.Echo(proxies, transformer, analizador, actualizar);

		// ActualizarConectorServiceImpl, ParametrosConectorServiceImpl and ProxyHelperImpl are
		// checked at init, so init is called. BillerPlusFacadeImpl is checked in its constructor,
		// so constructing it is the action under test.
		for (ThrowingRunnable sinColaborador : Arrays.<ThrowingRunnable>asList(
				() -> new ActualizarConectorServiceImpl(registro, parametros, proxies, null).init(),
				() -> new ActualizarConectorServiceImpl(registro, null, proxies, billers).init(),
				() -> new ActualizarConectorServiceImpl(null, parametros, proxies, billers).init(),
				() -> new ActualizarConectorServiceImpl(registro, parametros, null, billers).init(),
				() -> new ParametrosConectorServiceImpl(null).init(),
				() -> new ProxyHelperImpl(null, fabrica).init(),
				() -> new ProxyHelperImpl(parametros, null).init(),
				() -> new BillerPlusFacadeImpl(null, transformer, actualizar, analizador, echo),
				() -> new BillerPlusFacadeImpl(proxies, null, actualizar, analizador, echo),
				() -> new BillerPlusFacadeImpl(proxies, transformer, null, analizador, echo),
				() -> new BillerPlusFacadeImpl(proxies, transformer, actualizar, analizador, null))) {
			// Every case must fail with the same configuration code, not with a
			// NullPointerException or another exception.
			assertEquals(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(),
					assertThrows(ConectorException.class, sinColaborador).getCode());
		}
		// el analizador de errores es opcional
		new BillerPlusFacadeImpl(proxies, transformer, actualizar, null, echo);
	}
}
