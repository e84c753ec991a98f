package net.selnelor.eecc.delegados;

import java.util.HashMap;

import net.obj.InfoProceso;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Parte común de los informes de PFS, EPR y EPL: el panel y el proceso son los
 * actuales, la consulta envía los criterios de la pantalla y el informe se hace
 * con la respuesta del servidor.
 */
public abstract class DelInformesConsulta extends DelInformesEECC {

	/** Criterios de la pantalla enviados en la consulta. */
	protected HashMap criterios;

	/** Respuesta del servidor. */
	protected HashMap respuesta;

	/**
	 * @param st Interfaz.
	 */
	public DelInformesConsulta(SiThinlet st) {
		super(st);
	}

	/** @return true en el informe por identificador (INFORME_POR_ID). */
	protected boolean porIdentificador() {
		return "INFORME_POR_ID".equals(getProceso());
	}

	protected String getPanel() {
		return getNombrePanelPrincipal();
	}

	protected String getProceso() {
		return sithinlet.procesoActual;
	}

	protected InfoProceso rellenarInfoProceso(InfoProceso ip, HashMap hPantalla) {
		// The criteria are kept for the report and also sent as a data item of the query.
		criterios = hPantalla;
		ip.addDatos(hPantalla);
		return ip;
	}

	protected boolean completarFlujo(HashMap hDatos) {
		respuesta = hDatos;
		// A null response stops the flow; otherwise it is kept for building the report.
		return hDatos != null;
	}

	protected String getCodigoErrorInforme() {
		return "ERINF0002";
	}

	protected String getCodigoErrorDatos() {
		return "ERINF0003";
	}
}
