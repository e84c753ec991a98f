package net.selnelor.eecc.delegados.epl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceEmpleador;
import net.obj.InfoEpl;
import net.obj.InfoProceso;
import net.selnelor.eecc.CtesClienteEpl;
import net.selnelor.eecc.delegados.DelProcesoAlta;
import net.selnelor.eecc.delegados.epr.DelUtilesEpr;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpl;
import net.selnelor.util.eecc.ValidaClienteEpr;

/**
 * Proceso de alta de un empleador (cuenta de cotización) de un empresario que
 * ya existe: la identificación (eplaltaiden) y, con Siguiente, el formulario
 * (eplalta) con los datos del empresario, que no se pueden cambiar.
 */
public class DelAltaEpl extends DelProcesoAlta implements InterfaceEmpleador {

	/** Campos de la identificación, que el formulario muestra sin dejar cambiarlos. */
	private static final String[] CAMPOS_ID = {"CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT", "CAM_EPL_NUM_SEC"};

	/** Condicionado de los campos de las vistas del proceso. */
	private final DelCondicionaEpl condiciona;

	private final DelUtilesEpl utilesEpl;

	private final DelUtilesEpr utilesEpr;

	/**
	 * @param st Interfaz.
	 * @param condiciona Delegado que condiciona los campos de las vistas del proceso.
	 * @param utilesEpl Controles del empleador.
	 * @param utilesEpr Controles del empresario.
	 */
	public DelAltaEpl(SiThinlet st, DelCondicionaEpl condiciona, DelUtilesEpl utilesEpl, DelUtilesEpr utilesEpr) {
		super(st);
		this.condiciona = condiciona;
		this.utilesEpl = utilesEpl;
		this.utilesEpr = utilesEpr;
	}

	/** Muestra la identificación vacía, con la cuenta de cotización obligatoria. */
	public void iniciaProceso() {
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClienteEpl.PNL_ALTA_IDEN);
		condiciona.habilitaCuentaCotizacion();
		sithinlet.iraComponente("CAM_EPR_IDE");
	}

	/**
	 * Siguiente: comprueba la cuenta y el CIF, pide el empresario al servidor y,
	 * si existe, muestra el formulario con sus datos sin dejar cambiarlos, la
	 * identificación sin dejar cambiarla y los datos de la cuenta por informar.
	 */
	public void siguiente() {
		if (!completo(CtesClienteEpl.PNL_ALTA_IDEN)) {
			return;
		}
		InfoEpl identificacion = new InfoEpl();
		identificacion.putAll(sithinlet.recuperaPanel(CtesClienteEpl.PNL_ALTA_IDEN));
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		// A single & runs both validations so their errors show together; the server is asked only
		// when both pass.
		if (ValidaClienteEpl.validaIdentificacionEpl(ip, identificacion)
				& ValidaClienteEpr.validaIdEpr(ip, (String) identificacion.get("CAM_EPR_IDE"))) {
			ip = pide("EPR", "CONSULTA_ID", identificacion);
		}
		// Holds either the validation errors or the server's.
		if (!ip.getMapaMsgErrores().isEmpty()) {
			muestraErrores(ip);
			return;
		}
		// Copied so the server's map is left unchanged; identification fields override its values.
		Map datos = new HashMap((Map) ip.getDatos(0));
		datos.putAll(identificacion);
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClienteEpl.PNL_ALTA);
		// La marca de ETT se condiciona como si se hubiera escrito: una ETT tiene ámbitos de actuación.
		sithinlet.evaluarEntradaComponente("CAM_EPR_ETT");
		sithinlet.rellenaPanel(CtesClienteEpl.PNL_ALTA, datos);
		// Runs after filling, on the ETT value just loaded.
		condiciona.condicionaCampos("CAM_EPR_ETT");
		// The empresario's fields stay read-only; only the account's are enabled.
		utilesEpr.desactivarControlesComunesEpr();
		utilesEpr.desactivarControlesPropiosEpr();
		utilesEpl.activarControlesPropiosEpl();
		for (String campo : CAMPOS_ID) {
			sithinlet.noEditar(campo);
		}
		condiciona.condicionaLocalidad();
		sithinlet.desactivar("CAM_EPL_FEC_CAL_CEN_ESP_EMP");
		sithinlet.iraComponente("CAM_EPL_NOM_COM");
	}

	/** Aceptar: con el formulario completo, da de alta la cuenta en el servidor. */
	public void aceptar() {
		if (completo(CtesClienteEpl.PNL_ALTA)) {
			guarda("ALTA");
		}
	}

	/**
	 * Envía al servidor la cuenta del formulario (el CIF del empresario y los
	 * datos de la cuenta) y muestra su respuesta: los errores o, guardada, una
	 * identificación nueva con el aviso IREPL0300.
	 * @param comando ALTA.
	 */
	protected void guarda(String comando) {
		InfoEpl epl = new InfoEpl();
		for (Map.Entry<String, Object> e : sithinlet.recuperaPanel(CtesClienteEpl.PNL_ALTA).entrySet()) {
			// Sends the account fields and the CIF only; other empresario fields and null values
			// are left out.
			if (e.getValue() != null && (!e.getKey().startsWith("CAM_EPR_") || "CAM_EPR_IDE".equals(e.getKey()))) {
				epl.put(e.getKey(), e.getValue());
			}
		}
		muestraGuardado(pide("EPL", comando, epl), "IREPL0300");
	}

	protected List parametrosGuardado(Map guardado) {
		// E.g. CAM_EPL_REG_COT "0111", CAM_EPL_PRO_COT "28" and CAM_EPL_NUM_SEC "1234567" give
		// "0111/28/1234567"; an absent field prints as null.
		return Arrays.asList(guardado.get("CAM_EPL_REG_COT") + "/" + guardado.get("CAM_EPL_PRO_COT") + "/"
				+ guardado.get("CAM_EPL_NUM_SEC"), guardado.get("CAM_EPR_IDE"));
	}
}
