/*
 * Turns one server response into a one-row report of a contribution account with its employer, and
 * turns the search criteria into a one-row parameter list. The base class supplies the respuesta
 * and criterios maps and reads the fixed report name, entity and command from the three getters.
 * getDatos and getParametros only reshape those maps into labelled columns.
 */
package net.selnelor.eecc.delegados.epl;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

import net.selnelor.eecc.delegados.DelInformesConsulta;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Informe de un empleador (cuenta de cotización) por su identificación, el CIF
 * de su empresario y la cuenta (INFORME_POR_ID, vista eplinfoiden).
 */
public class DelInformesEpl extends DelInformesConsulta {

	/**
	 * @param st Interfaz.
	 */
	public DelInformesEpl(SiThinlet st) {
		super(st);
	}

	protected String getInforme() {
		return "EmpleadorPorIdentificador";
	}

	protected String getEntidad() {
		return "EPL";
	}

	protected String getComando() {
		return "CONSULTA_ID";
	}

	/** La cuenta de cotización, con su empresario, en una fila. */
	protected Collection getDatos() {
		// A LinkedHashMap keeps insertion order, so the order of the puts below is the column
		// order of the report, and reordering them reorders the columns.
		LinkedHashMap fila = new LinkedHashMap();
		fila.put("CIF/NIF del empresario", respuesta.get("CAM_EPR_IDE"));
		fila.put("Razón social", respuesta.get("CAM_EPR_RAZ_SOC"));
		// Coded fields go through the base-class helpers together with a table name such as
		// TREGCOTI, while plain fields are copied straight from respuesta.
		fila.put("Régimen", getDescripcionCampo(respuesta, "CAM_EPL_REG_COT", "TREGCOTI"));
		fila.put("Provincia de cotización", getDescripcionCampo(respuesta, "CAM_EPL_PRO_COT", "TDPPROVI"));
		fila.put("Número", respuesta.get("CAM_EPL_NUM_SEC"));
		fila.put("Nombre comercial", respuesta.get("CAM_EPL_NOM_COM"));
		fila.put("Tipo de vía", getSoloDescripcionCampo(respuesta, "CAM_EPL_TIP_VIA_PUB", "TDGTPVIA"));
		fila.put("Vía", respuesta.get("CAM_EPL_NOM_VIA_PUB"));
		fila.put("Número de vía", respuesta.get("CAM_EPL_NUM_VIA_PUB"));
		fila.put("Código postal", respuesta.get("CAM_EPL_COD_POS"));
		fila.put("Municipio", getDescripcionCampo(respuesta, "CAM_EPL_MUN", "TDPMUNIC"));
		fila.put("Provincia", getDescripcionCampo(respuesta, "CAM_EPL_PRO", "TDPPROVI"));
		fila.put("Teléfono", respuesta.get("CAM_EPL_PRI_TEL"));
		fila.put("Idioma de comunicación", getSoloDescripcionCampo(respuesta, "CAM_EPL_IDI_COM", "IDIOMAS_SICAS"));
		// singletonList wraps the map as the single row, so this report always has exactly one
		// data row.
		return Collections.singletonList(fila);
	}

	protected Collection getParametros() {
		LinkedHashMap parametros = new LinkedHashMap();
		// These are the same four key fields and labels as in getDatos, read from criterios
		// instead of respuesta.
		parametros.put("CIF/NIF del empresario", criterios.get("CAM_EPR_IDE"));
		parametros.put("Régimen", getDescripcionCampo(criterios, "CAM_EPL_REG_COT", "TREGCOTI"));
		parametros.put("Provincia de cotización", getDescripcionCampo(criterios, "CAM_EPL_PRO_COT", "TDPPROVI"));
		parametros.put("Número", criterios.get("CAM_EPL_NUM_SEC"));
		return Collections.singletonList(parametros);
	}
}
