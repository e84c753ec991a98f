package net.obj;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import net.interfaces.InterfaceTV;

/**
 * Lista de mensajes (errores, advertencias o informativos) de un proceso. Cada
 * mensaje tiene un código de la tabla ERRORES, el campo al que se refiere y los
 * parámetros de su texto ({0}, {1}, ...).
 */
public class InfoError extends ArrayList<InfoError.Mensaje> {

	/** Un mensaje de la lista. */
	public static class Mensaje implements Serializable {
		private final String campo;
		private final String codigo;
		private final List parametros;

		/**
		 * Keeps the given list itself; later changes to it appear in getTexto.
		 */
		Mensaje(String campo, String codigo, List parametros) {
			this.campo = campo;
			this.codigo = codigo;
			this.parametros = parametros;
		}

		public String getCodigo() {
			return codigo;
		}

		public String toString() {
			return codigo + (campo == null ? "" : " (" + campo + ")");
		}
	}

	/** Tablas de valores con los textos de los mensajes; no viaja al servidor. */
	private transient InterfaceTV oTV;

	public InfoError(InterfaceTV tv) {
		oTV = tv;
	}

	/**
	 * Needed after deserialization: the transient tables arrive null and getTexto then shows only
	 * codes.
	 */
	public void setInterfaceTV(InterfaceTV tv) {
		oTV = tv;
	}

	public void addError(String codigo) {
		addError(null, codigo, null);
	}

	public void addError(String campo, String codigo) {
		addError(campo, codigo, null);
	}

	public void addError(String codigo, List parametros) {
		addError(null, codigo, parametros);
	}

	public void addError(String campo, String codigo, List parametros) {
		add(new Mensaje(campo, codigo, parametros));
	}

	/** @return true si la lista tiene un mensaje con ese código. */
	public boolean contieneError(String codigo) {
		for (Mensaje m : this) {
			// A message with a null code throws NullPointerException here.
			if (m.codigo.equals(codigo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Texto de un mensaje, "CÓDIGO - texto", con el texto de la tabla ERRORES y
	 * sus parámetros sustituidos.
	 * @param i Posición del mensaje.
	 */
	public String getTexto(int i) {
		Mensaje m = get(i);
		// Without tables, or without the code in ERRORES, the text is the code alone.
		String patron = oTV == null ? null : oTV.getElemento("ERRORES", m.codigo, null);
		if (patron == null) {
			return m.codigo;
		}
		Object[] args = m.parametros == null ? new Object[0] : m.parametros.toArray();
		// Apostrophes are doubled so MessageFormat prints them instead of quoting, which would
		// leave {0} in l'{0} unsubstituted.
		return m.codigo + " - " + MessageFormat.format(patron.replace("'", "''"), args);
	}
}
