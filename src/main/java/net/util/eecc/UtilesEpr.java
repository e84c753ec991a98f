package net.util.eecc;

import java.util.Map;

import net.interfaces.InterfaceTV;

/**
 * Utilidades de Empresario.
 */
public class UtilesEpr {

	private UtilesEpr() {
	}

	/**
	 * Dirección completa de un centro de trabajo, a partir de sus campos de
	 * domicilio (CAM_EPR_*): "CALLE MAYOR 5 BIS, ESC. A, 2º 1, 08001 BARCELONA (BARCELONA)".
	 * @param oTV Tablas de valores, para las descripciones de vía, municipio y provincia.
	 * @param centro Datos del centro.
	 * @return La dirección.
	 */
	public static String getAdrecaCentreTreball(InterfaceTV oTV, Map centro) {
		StringBuilder via = new StringBuilder();
		// Each part is added only when it is non-empty, so missing fields leave no doubled spaces
		// or commas.
		anade(via, " ", descripcion(oTV, "TDGTPVIA", centro.get("CAM_EPR_TIP_VIA")));
		anade(via, " ", centro.get("CAM_EPR_NOM_VIA"));
		anade(via, " ", centro.get("CAM_EPR_NUM_VIA"));
		anade(via, " ", descripcion(oTV, "TAGBISDU", centro.get("CAM_EPR_BIS_DUP")));
		// The address starts from the street part. With no street, the next part starts without a
		// leading ", ".
		StringBuilder direccion = new StringBuilder(via);
		anade(direccion, ", ", centro.get("CAM_EPR_ESC") == null ? null : "ESC. " + centro.get("CAM_EPR_ESC"));
		StringBuilder piso = new StringBuilder();
		// The floor gets "º" appended, and the door follows after a space.
		anade(piso, "", centro.get("CAM_EPR_PIS") == null ? null : centro.get("CAM_EPR_PIS") + "º");
		anade(piso, " ", centro.get("CAM_EPR_LET_NUM_PUE"));
		anade(direccion, ", ", piso.length() == 0 ? null : piso);
		StringBuilder poblacion = new StringBuilder();
		anade(poblacion, "", centro.get("CAM_EPR_COD_POS"));
		anade(poblacion, " ", descripcion(oTV, "TDPMUNIC", centro.get("CAM_EPR_MUN")));
		String provincia = descripcion(oTV, "TDPPROVI", centro.get("CAM_EPR_PRO"));
		// Example: postcode 08001 and the municipality and province descriptions give "08001
		// BARCELONA (BARCELONA)".
		anade(poblacion, " ", provincia == null ? null : "(" + provincia + ")");
		anade(direccion, ", ", poblacion.length() == 0 ? null : poblacion);
		return direccion.toString();
	}

	private static String descripcion(InterfaceTV oTV, String tabla, Object codigo) {
		// An empty or null code gives null, which anade skips. Expired codes still resolve to a
		// description.
		return codigo == null || "".equals(codigo) ? null : oTV.getElementoConCaducados(tabla, null, (String) codigo, null);
	}

	private static void anade(StringBuilder texto, String separador, Object parte) {
		if (parte != null && !"".equals(parte.toString())) {
			// No separator is written before the first part.
			texto.append(texto.length() == 0 ? "" : separador).append(parte);
		}
	}
}
