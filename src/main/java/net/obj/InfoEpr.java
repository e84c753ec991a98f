package net.obj;

import java.util.HashMap;
import java.util.List;

/**
 * Datos de un empresario: campo (CAM_EPR_*, CAM_AGN_*) a valor; las tablas
 * (AGR_*) son listas de filas.
 */
public class InfoEpr extends HashMap {

	/** @return Los ámbitos de actuación (autorizaciones de contratos de cesión), o null. */
	public List getAutorizacionesContratosCesion() {
		// A value under this key that is not a List throws ClassCastException.
		return (List) get("AGR_EPR_AUT_REA_CON_CES");
	}
}
