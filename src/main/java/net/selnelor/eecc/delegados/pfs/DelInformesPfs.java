/*
 * Builds a natural-person report, searched either by identifier or by name and surnames. The
 * report name, command, validation and parameters all switch on porIdentificador(). The response
 * is first turned into a list of person maps, and each map goes through one shared row layout. The
 * criteria become a single parameter row whose fields depend on the kind of search.
 */
package net.selnelor.eecc.delegados.pfs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoPfs;
import net.selnelor.eecc.delegados.DelInformesConsulta;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClientePfs;

/**
 * Informes de personas físicas: por identificador (INFORME_POR_ID, vista
 * pfsinfoiden) o por nombre y apellidos (INFORME_POR_NOM_APE, vista
 * pfsinfonomape), con una fila por persona encontrada.
 */
public class DelInformesPfs extends DelInformesConsulta {

	/**
	 * @param st Interfaz.
	 */
	public DelInformesPfs(SiThinlet st) {
		super(st);
	}

	protected String getInforme() {
		return porIdentificador() ? "PersonaFisicaPorIdentificador" : "PersonasFisicasPorNombreApellidos";
	}

	protected String getEntidad() {
		return "PFS";
	}

	protected String getComando() {
		return porIdentificador() ? "CONSULTA_ID" : "CONSULTA_NOM_APE";
	}

	/**
	 * Por identificador, la identificación de la persona (tipo, número y
	 * letra); por nombre y apellidos basta con que esté completo.
	 */
	protected boolean validaDatos(InterfaceInfoProceso ip, HashMap hPantalla) {
		if (!porIdentificador()) {
			return true;
		}
		// The screen values are copied into an InfoPfs because validaIdPfs takes that type. Any
		// errors it finds are recorded in ip, and its boolean result is returned unchanged.
		InfoPfs oInfoPfs = new InfoPfs();
		oInfoPfs.putAll(hPantalla);
		return ValidaClientePfs.validaIdPfs(ip, oInfoPfs);
	}

	/** Una fila por persona: la consultada o cada una de la lista AGR_PFS_DAT_DUP. */
	protected Collection getDatos() {
		// If the response carries an AGR_PFS_DAT_DUP list, each element of that list is a person;
		// otherwise the response itself is the only person. For example, a list of three maps
		// gives three rows, and a response without the key gives one row.
		List personas = respuesta.containsKey("AGR_PFS_DAT_DUP") ? (List) respuesta.get("AGR_PFS_DAT_DUP")
				: Collections.singletonList(respuesta);
		ArrayList filas = new ArrayList();
		for (Object persona : personas) {
			filas.add(fila((HashMap) persona));
		}
		return filas;
	}

	/**
	 * Every person goes through this same layout whichever search was used, so a column added here
	 * appears in both reports. Only the first contact phone is shown, and the birth date goes
	 * through getFechaCorta.
	 */
	private LinkedHashMap fila(HashMap p) {
		LinkedHashMap fila = new LinkedHashMap();
		fila.put("Tipo de documento", getDescripcionCampo(p, "CAM_PFS_TIP_DOC", "TEADOCID"));
		fila.put("Número de documento", p.get("CAM_PFS_NUM_DOC"));
		fila.put("Letra", p.get("CAM_PFS_LET_DOC"));
		fila.put("Nombre", p.get("CAM_PFS_NOM"));
		fila.put("Primer apellido", p.get("CAM_PFS_APE_1"));
		fila.put("Segundo apellido", p.get("CAM_PFS_APE_2"));
		fila.put("Fecha de nacimiento", getFechaCorta(p, "CAM_PFS_FEC_NAC"));
		fila.put("Sexo", getSoloDescripcionCampo(p, "CAM_PFS_SEX", "TCMCSEXO"));
		fila.put("Nacionalidad", getDescripcionCampo(p, "CAM_PFS_NAC", "TBXCPAIS"));
		fila.put("Tipo de vía", getSoloDescripcionCampo(p, "CAM_PFS_TIP_VIA_RES", "TDGTPVIA"));
		fila.put("Vía", p.get("CAM_PFS_NOM_VIA_RES"));
		fila.put("Número", p.get("CAM_PFS_NUM_VIA_RES"));
		fila.put("Código postal", p.get("CAM_PFS_CPS_RES"));
		fila.put("Municipio de residencia", getDescripcionCampo(p, "CAM_PFS_MUN_RES", "TDPMUNIC"));
		fila.put("Provincia de residencia", getDescripcionCampo(p, "CAM_PFS_PRO_RES", "TDPPROVI"));
		fila.put("Teléfono", p.get("CAM_PFS_TLF_CON_1"));
		return fila;
	}

	protected Collection getParametros() {
		LinkedHashMap parametros = new LinkedHashMap();
		// The parameter row echoes only the fields that were searched on: document type, number
		// and letter for an identifier search, or names and province of residence for a name
		// search.
		if (porIdentificador()) {
			parametros.put("Tipo de documento", getDescripcionCampo(criterios, "CAM_PFS_TIP_DOC", "TEADOCID"));
			parametros.put("Número de documento", criterios.get("CAM_PFS_NUM_DOC"));
			parametros.put("Letra", criterios.get("CAM_PFS_LET_DOC"));
		} else {
			parametros.put("Nombre", criterios.get("CAM_PFS_NOM"));
			parametros.put("Primer apellido", criterios.get("CAM_PFS_APE_1"));
			parametros.put("Segundo apellido", criterios.get("CAM_PFS_APE_2"));
			parametros.put("Provincia de residencia", getDescripcionCampo(criterios, "CAM_PFS_PRO_RES", "TDPPROVI"));
		}
		return Collections.singletonList(parametros);
	}
}
