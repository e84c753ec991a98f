package net.selnelor.eecc.delegados.pfs;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfacePersonaFisica;

/**
 * Utilidades de los delegados de Persona Física.
 */
public class DelUtilesPfs implements InterfacePersonaFisica {

	private SiThinlet sithinlet = null;

	public DelUtilesPfs(SiThinlet st) {
		sithinlet = st;
	}

	/**
	 * Muestra el texto de un mensaje de la tabla ERRORES.
	 * @param codigo Código del mensaje.
	 */
	public void verMsjInformativo(String codigo) {
		// sithinlet is passed so the message is shown in this interface.
		UtilesClienteReglas.verMsjInformativo(sithinlet, codigo);
	}
}
