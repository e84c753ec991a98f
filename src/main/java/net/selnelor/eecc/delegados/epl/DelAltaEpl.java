package net.selnelor.eecc.delegados.epl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.obj.InfoEpl;
import net.obj.InfoProceso;
import net.selnelor.eecc.CtesClienteEpl;
import net.selnelor.eecc.delegados.epr.DelUtilesEpr;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpl;
import net.selnelor.util.eecc.ValidaClienteEpr;

/**
 * Proceso de alta de un empleador (cuenta de cotización) de un empresario que
 * ya existe: la identificación (eplaltaiden) y, con Siguiente, el formulario
 * (eplalta) con los datos del empresario, que no se pueden cambiar.
 */
public class DelAltaEpl implements InterfaceAcciones, InterfaceEmpleador {

	/** Campos de la identificación, que el formulario muestra sin dejar cambiarlos. */
	private static final String[] CAMPOS_ID = {"CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT", "CAM_EPL_NUM_SEC"};

	private final SiThinlet sithinlet;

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
		this.sithinlet = st;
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
		if (!sithinlet.estaCompleto(CtesClienteEpl.PNL_ALTA_IDEN)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
			return;
		}
		InfoEpl identificacion = new InfoEpl();
		identificacion.putAll(sithinlet.recuperaPanel(CtesClienteEpl.PNL_ALTA_IDEN));
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		if (ValidaClienteEpl.validaIdentificacionEpl(ip, identificacion)
				& ValidaClienteEpr.validaIdEpr(ip, (String) identificacion.get("CAM_EPR_IDE"))) {
			ip = pide("EPR", "CONSULTA_ID", identificacion);
		}
		if (!ip.getMapaMsgErrores().isEmpty()) {
			sithinlet.verBotonErrores("bt_error", ip, true);
			return;
		}
		Map datos = new HashMap((Map) ip.getDatos(0));
		datos.putAll(identificacion);
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClienteEpl.PNL_ALTA);
		// La marca de ETT se condiciona como si se hubiera escrito: una ETT tiene ámbitos de actuación.
		sithinlet.evaluarEntradaComponente("CAM_EPR_ETT");
		sithinlet.rellenaPanel(CtesClienteEpl.PNL_ALTA, datos);
		condiciona.condicionaCampos("CAM_EPR_ETT");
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

	/**
	 * Aceptar: con el formulario completo, da de alta en el servidor la cuenta
	 * (el CIF del empresario y los datos de la cuenta) y muestra su respuesta: los
	 * errores o, dada de alta, una identificación nueva con el aviso IREPL0300.
	 */
	public void aceptar() {
		if (!sithinlet.estaCompleto(CtesClienteEpl.PNL_ALTA)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
			return;
		}
		InfoEpl epl = new InfoEpl();
		for (Map.Entry<String, Object> e : sithinlet.recuperaPanel(CtesClienteEpl.PNL_ALTA).entrySet()) {
			if (e.getValue() != null && (!e.getKey().startsWith("CAM_EPR_") || "CAM_EPR_IDE".equals(e.getKey()))) {
				epl.put(e.getKey(), e.getValue());
			}
		}
		InfoProceso ip = pide("EPL", "ALTA", epl);
		if (ip.getMapaMsgErrores().isEmpty()) {
			iniciaProceso();
			String cuenta = epl.get("CAM_EPL_REG_COT") + "/" + epl.get("CAM_EPL_PRO_COT") + "/" + epl.get("CAM_EPL_NUM_SEC");
			ip.getMapaMsgInformativos().addError("IREPL0300", Arrays.asList(cuenta, epl.get("CAM_EPR_IDE")));
		}
		sithinlet.verBotonErrores("bt_error", ip, true);
	}

	/** @return La respuesta del servidor a una petición con los datos. */
	private InfoProceso pide(String entidad, String comando, Map datos) {
		InfoProceso ip = new InfoProceso(entidad, sithinlet.procesoActual, "", comando, sithinlet.getTablasValores());
		ip.addDatos(datos);
		return (InfoProceso) sithinlet.procesarPeticion(ip, "Intermediacion");
	}
}
