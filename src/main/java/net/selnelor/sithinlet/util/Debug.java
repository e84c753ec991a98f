package net.selnelor.sithinlet.util;

/**
 * Traza del cliente: la misma que {@link net.util.Debug}, con su nivel.
 */
public class Debug extends net.util.Debug {

	/**
	 * Private constructor: no instances; the inherited static methods are called through the
	 * class.
	 */
	private Debug() {
	}
}
