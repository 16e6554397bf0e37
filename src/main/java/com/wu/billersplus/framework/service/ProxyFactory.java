package com.wu.billersplus.framework.service;

/**
 * Supplies ProxyService instances; the interface fixes no caching or lifetime rule.
 */
public interface ProxyFactory {
    
	/**
	 * Crea una instancia de ProxyService
	 * 
	 * @return ProxyService
	 */
	ProxyService createInstance();
}
