/*
 * Filters trace output by level, reading the level from the system property on every call, so a
 * change to the property applies to the next call. Each public method tags its text with a level
 * and passes it to escribe, which writes to System.err.
 */
package net.util;

import java.io.PrintStream;

/**
 * Traza de mensajes, avisos y errores, filtrada por el nivel de la propiedad
 * "sicas.debug.nivel": 0 nada, 1 errores, 2 también avisos, 3 también mensajes.
 * Sin la propiedad, el nivel es 1.
 */
public class Debug {

	public static final int NIVEL_ERROR = 1;
	public static final int NIVEL_WARNING = 2;
	public static final int NIVEL_MENSAJE = 3;

	protected Debug() {
	}

	private static int getNivel() {
		try {
			// Spaces around the value are tolerated (" 3 " gives 3); a non-numeric value such as
			// "abc" falls back to 1 below.
			return Integer.parseInt(System.getProperty("sicas.debug.nivel", String.valueOf(NIVEL_ERROR)).trim());
		} catch (NumberFormatException e) {
			return NIVEL_ERROR;
		}
	}

	public static boolean isErrorEnabled() {
		return getNivel() >= NIVEL_ERROR;
	}

	public static boolean isWarningEnabled() {
		return getNivel() >= NIVEL_WARNING;
	}

	public static boolean isMensajeEnabled() {
		return getNivel() >= NIVEL_MENSAJE;
	}

	public static void mensaje(String texto) {
		escribe(NIVEL_MENSAJE, "MENSAJE", null, texto, null);
	}

	/**
	 * Mensaje con origen (objeto o clase) y texto, o con texto y valor.
	 */
	public static void mensaje(Object origen, Object texto) {
		// The origin is joined into the text instead of being passed as origen, so mensaje("a",
		// "b") prints "[MENSAJE] a b".
		escribe(NIVEL_MENSAJE, "MENSAJE", null, origen + " " + texto, null);
	}

	public static void mensaje(Object origen, String texto, Object valor) {
		escribe(NIVEL_MENSAJE, "MENSAJE", origen, texto + " " + valor, null);
	}

	public static void mensaje(Throwable e, String texto) {
		escribe(NIVEL_MENSAJE, "MENSAJE", null, texto, e);
	}

	public static void warning(Object origen, String texto) {
		escribe(NIVEL_WARNING, "AVISO", origen, texto, null);
	}

	public static void error(Throwable e, String texto) {
		escribe(NIVEL_ERROR, "ERROR", null, texto, e);
	}

	public static void error(Object origen, Throwable e, String texto) {
		escribe(NIVEL_ERROR, "ERROR", origen, texto, e);
	}

	private static void escribe(int nivel, String tipo, Object origen, String texto, Throwable e) {
		// With level 2, ERROR and AVISO are printed and MENSAJE is skipped.
		if (getNivel() < nivel) {
			return;
		}
		PrintStream salida = System.err;
		// A Class prints its own name; any other object prints its class name.
		String sOrigen = origen == null ? "" : (origen instanceof Class ? ((Class) origen).getName()
				: origen.getClass().getName()) + ": ";
		salida.println("[" + tipo + "] " + sOrigen + texto);
		if (e != null) {
			e.printStackTrace(salida);
		}
	}
}
