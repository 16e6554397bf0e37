/*
 * Stand-in for the biller-data service's client API: a biller's labels, as text by key.
 */
package ar.com.sepsa.commons.model;

import java.util.HashMap;

public class Labels extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
