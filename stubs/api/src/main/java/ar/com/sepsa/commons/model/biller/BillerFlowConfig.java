/*
 * Stand-in for the biller-data service's client API: a biller's flow config, as text by key.
 */
package ar.com.sepsa.commons.model.biller;

import java.util.HashMap;

public class BillerFlowConfig extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
