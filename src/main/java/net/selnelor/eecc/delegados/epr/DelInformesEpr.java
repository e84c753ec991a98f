/*
 * Builds an employer report in one of two shapes, chosen by porIdentificador(): a single row of
 * the employer's own data, or one row for each contribution account listed in the response. The
 * report name, command, rows and parameters all branch on that same flag, so they stay consistent
 * only while it keeps the same value across the calls. The respuesta and criterios maps come from
 * the base class.
 */
package net.selnelor.eecc.delegados.epr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.selnelor.eecc.delegados.DelInformesConsulta;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Informes de empresarios: sus datos por identificador (INFORME_POR_ID, vista
 * eprconsid) o sus cuentas de cotización (INFORME_EPLS_EPR, vista
 * eprconsEplsEpr), una fila por cuenta.
 */
public class DelInformesEpr extends DelInformesConsulta {

	/**
	 * @param st Interfaz.
	 */
	public DelInformesEpr(SiThinlet st) {
		super(st);
	}

	protected String getInforme() {
		return porIdentificador() ? "EmpresarioPorIdentificador" : "CuentasCotizacionEmpresario";
	}

	protected String getEntidad() {
		return "EPR";
	}

	protected String getComando() {
		return porIdentificador() ? "CONSULTA_ID" : "CONSULTA_EPLS_EPR";
	}

	/** El empresario en una fila, o una fila por cada una de sus cuentas de cotización. */
	protected Collection getDatos() {
		// By identifier, the response map itself is the employer. Otherwise its AGR_EPR_EPL entry
		// must be a collection of HashMaps, each turned into one row, so an empty collection
		// yields a report with no rows.
		if (porIdentificador()) {
			return Collections.singletonList(filaEmpresario(respuesta));
		}
		ArrayList filas = new ArrayList();
		for (Object cuenta : (Collection) respuesta.get("AGR_EPR_EPL")) {
			filas.add(filaCuenta((HashMap) cuenta));
		}
		return filas;
	}

	private LinkedHashMap filaEmpresario(HashMap e) {
		// The insertion order of the puts is the column order of the row.
		LinkedHashMap fila = new LinkedHashMap();
		fila.put("CIF/NIF", e.get("CAM_EPR_IDE"));
		fila.put("Razón social", e.get("CAM_EPR_RAZ_SOC"));
		fila.put("Empresa de trabajo temporal", getSoloDescripcionCampo(e, "CAM_EPR_ETT", "SINO"));
		fila.put("Tipo de vía", getSoloDescripcionCampo(e, "CAM_EPR_TIP_VIA", "TDGTPVIA"));
		fila.put("Vía", e.get("CAM_EPR_NOM_VIA"));
		fila.put("Número", e.get("CAM_EPR_NUM_VIA"));
		fila.put("Código postal", e.get("CAM_EPR_COD_POS"));
		fila.put("Municipio", getDescripcionCampo(e, "CAM_EPR_MUN", "TDPMUNIC"));
		fila.put("Provincia", getDescripcionCampo(e, "CAM_EPR_PRO", "TDPPROVI"));
		fila.put("Teléfono", e.get("CAM_EPR_TEL"));
		fila.put("Idioma de comunicación", getSoloDescripcionCampo(e, "CAM_EPR_IDI_COM", "IDIOMAS_SICAS"));
		return fila;
	}

	/**
	 * Account rows carry only five columns, so the employer's address and phone are not repeated
	 * for each account.
	 */
	private LinkedHashMap filaCuenta(HashMap c) {
		LinkedHashMap fila = new LinkedHashMap();
		fila.put("Régimen", getDescripcionCampo(c, "CAM_EPL_REG_COT", "TREGCOTI"));
		fila.put("Provincia de cotización", getDescripcionCampo(c, "CAM_EPL_PRO_COT", "TDPPROVI"));
		fila.put("Número", c.get("CAM_EPL_NUM_SEC"));
		fila.put("Nombre comercial", c.get("CAM_EPL_NOM_COM"));
		fila.put("Municipio", getDescripcionCampo(c, "CAM_EPL_MUN", "TDPMUNIC"));
		return fila;
	}

	protected Collection getParametros() {
		LinkedHashMap parametros = new LinkedHashMap();
		parametros.put("CIF/NIF del empresario", criterios.get("CAM_EPR_IDE"));
		if (!porIdentificador()) {
			// In the accounts report the business name is read from respuesta rather than
			// criterios, so the response must already be loaded when the parameters are built.
			parametros.put("Razón social", respuesta.get("CAM_EPR_RAZ_SOC"));
		}
		return Collections.singletonList(parametros);
	}
}
