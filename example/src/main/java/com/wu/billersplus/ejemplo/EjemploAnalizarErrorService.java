/*
 * Decides, per payment operation, whether processing may continue after a biller error, where a
 * null code means no error. A direct payment continues only without an error. The status query
 * delegates to the reversal rule, so changing the reversal rule changes both.
 */
package com.wu.billersplus.ejemplo;

import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.service.facade.AnalizarErrorService;

import javax.enterprise.context.ApplicationScoped;

/**
 * Una directa sigue solo sin error. Una reversa o una consulta de estado siguen tambien tras un
 * timeout, porque se pueden reintentar.
 */
@ApplicationScoped
@BillerPlusServiceBean
public class EjemploAnalizarErrorService extends AnalizarErrorService {

	@Override
	public Boolean analizarDirectaErrorEsConstinuable(Integer codigoError, String descripcionError) {
		return codigoError == null;
	}

	@Override
	public Boolean analizarReversaErrorEsConstinuable(Integer codigoError, String descripcionError) {
		// Compares with equals on the boxed Integer, so code 1008 matches even though it lies
		// outside the small-value Integer cache that == would depend on.
		return codigoError == null || CodigoError.ERROR_TIMEOUT.getCodigo().equals(codigoError);
	}

	@Override
	public Boolean analizarConsutaEstadoErrorEsContinuable(Integer codigoError, String descripcionError) {
		return analizarReversaErrorEsConstinuable(codigoError, descripcionError);
	}
}
