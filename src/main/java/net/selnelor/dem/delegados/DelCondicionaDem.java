package net.selnelor.dem.delegados;

import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceAcciones;

/**
 * Condicionado de los campos del demandante de empleo (DEM).
 */
public class DelCondicionaDem implements InterfaceAcciones {

	SiThinlet sithinlet;

	public DelCondicionaDem(SiThinlet st) {
		sithinlet = st;
	}

	/**
	 * La preferencia de movilidad geográfica sigue al indicador de
	 * confidencialidad: con confidencialidad ("S") se limpia y desactiva.
	 */
	public void condicionaMovilidad() {
		// Only "S" counts as confidential; null or any other value leaves the field enabled and
		// its value kept.
		if ("S".equals(sithinlet.recupera("CAM_PFS_IND_CONF"))) {
			sithinlet.limpiar("CAM_DEM_Q_PREF_MOB_GEO");
			sithinlet.desactivar("CAM_DEM_Q_PREF_MOB_GEO");
		} else {
			sithinlet.activar("CAM_DEM_Q_PREF_MOB_GEO");
		}
	}
}
