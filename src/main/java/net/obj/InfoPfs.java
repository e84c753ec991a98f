package net.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.interfaces.InterfaceTV;

/**
 * Datos de una persona física: campo (CAM_PFS_*) a valor; las tablas (AGR_*)
 * son listas de filas.
 */
public class InfoPfs extends HashMap {

	private transient InterfaceTV oTV;

	public void setInterfaceTV(InterfaceTV tv) {
		oTV = tv;
	}

	/** @return true si la nacionalidad es de un país de la CEE (TBXCPAIS-PARACEE). */
	public boolean esCEE() {
		Object nacionalidad = get("CAM_PFS_NAC");
		// False when there is no nationality or no tables; each call fetches the whole CEE
		// subtable.
		return nacionalidad != null && oTV != null
				&& oTV.getElementos("TBXCPAIS-PARACEE", null).containsKey(nacionalidad);
	}

	/** @return Las condiciones especiales (colectivos protegidos); vacía si no hay. */
	public List getCondicionesEspeciales() {
		List lista = (List) get("AGR_PFS_COL_PRO");
		// The empty list is not stored, so adding to it changes nothing in the map.
		return lista == null ? new ArrayList() : lista;
	}
}
