/*
 * Returns a new, unconfigured EjemploProxyService on every call. The caller must call createClient
 * with the product parameters before using it, because invocar reads those parameters.
 */
package com.wu.billersplus.ejemplo;

import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.service.ProxyFactory;
import com.wu.billersplus.framework.service.ProxyService;

import javax.enterprise.context.ApplicationScoped;

/**
 * Crea los clientes del biller de ejemplo, uno por producto
 */
@ApplicationScoped
@BillerPlusServiceBean
public class EjemploProxyFactory implements ProxyFactory {

	@Override
	public ProxyService createInstance() {
		return new EjemploProxyService();
	}
}
