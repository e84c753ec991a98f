package net.intermediacion.clases.fecha;

/**
 * Fecha con formato o valor no válido.
 */
public class FechaException extends Exception {

	/**
	 * Checked, so every caller that parses or compares dates must handle it.
	 */
	public FechaException(String mensaje) {
		super(mensaje);
	}
}
