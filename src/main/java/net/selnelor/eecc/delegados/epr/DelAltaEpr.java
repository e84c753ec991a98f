package net.selnelor.eecc.delegados.epr;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceEmpresario;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.selnelor.eecc.CtesClienteEpr;
import net.selnelor.eecc.delegados.DelProcesoAlta;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpr;

/**
 * Proceso de alta de un empresario: la identificación (pnl_idenEPR) y, con
 * Siguiente, el formulario (pnl_altaEPR). Aceptar valida los datos y busca en
 * el servidor empresarios con el mismo CIF o la misma razón social; si los hay,
 * se revisan en el diálogo de duplicidades (continuar con el alta o modificar
 * el existente).
 */
public class DelAltaEpr extends DelProcesoAlta implements IDuplicidadesEpr, InterfaceEmpresario {

	/** Condicionado de los campos del formulario. */
	private final DelCondicionaEpr condiciona;

	/** Revisión de duplicidades. */
	private final DelDuplicidadesEpr duplicidades;

	/**
	 * @param st Interfaz.
	 * @param condiciona Delegado que condiciona los campos del formulario.
	 * @param duplicidades Delegado del diálogo de duplicidades.
	 */
	public DelAltaEpr(SiThinlet st, DelCondicionaEpr condiciona, DelDuplicidadesEpr duplicidades) {
		super(st);
		this.condiciona = condiciona;
		this.duplicidades = duplicidades;
	}

	/** Muestra la identificación vacía, para un alta. */
	public void iniciaProceso() {
		// aceptar passes procesoActual to validation as the process name, so it must be ALTA from
		// here on.
		sithinlet.procesoActual = "ALTA";
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClienteEpr.PNL_IDEN);
		sithinlet.iraComponente("CAM_EPR_IDE");
	}

	/**
	 * Siguiente: con un CIF válido, muestra el formulario del alta con él, sin
	 * dejar cambiarlo.
	 */
	public void siguiente() {
		// Until every required field of the identification is filled in, nothing else happens.
		if (!completo(CtesClienteEpr.PNL_IDEN)) {
			return;
		}
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		// Validation records its errors in ip; the form opens only for a CIF that passes.
		if (!ValidaClienteEpr.validaIdEpr(ip, (String) sithinlet.recupera("CAM_EPR_IDE"))) {
			muestraErrores(ip);
			return;
		}
		// The identification panel's values, with the CIF, seed the form, where the CIF is then
		// locked.
		muestraFormulario(sithinlet.recuperaPanel(CtesClienteEpr.PNL_IDEN));
	}

	/**
	 * Aceptar: con el formulario completo y válido, en el alta busca duplicados
	 * en el servidor (si los hay, abre su revisión; si no, da el alta); al
	 * modificar, guarda la modificación.
	 */
	public void aceptar() {
		if (!completo(CtesClienteEpr.PNL_ALTA)) {
			return;
		}
		InfoEpr epr = formulario();
		InfoProceso ip = new InfoProceso("EPR", sithinlet.procesoActual, "", "", sithinlet.getTablasValores());
		if (!ValidaClienteEpr.validaEpr(ip, epr)) {
			muestraErrores(ip);
			return;
		}
		// Only a non-null list opens the duplicates review; with null there is nothing more to do
		// here.
		List filas = aceptaValidado("EPR", epr, "AGR_EPR_DAT_DUP");
		if (filas != null) {
			duplicidades.iniciaProceso(filas);
		}
	}

	/**
	 * Muestra en el formulario, para modificarlo, el empresario guardado con el
	 * CIF de la fila, con el campo de su nuevo CIF.
	 * @param mapaEpr Fila de la revisión de duplicidades.
	 */
	public void modificar(Map mapaEpr) {
		InfoProceso respuesta = consultaParaModificar("EPR", mapaEpr);
		if (respuesta != null) {
			// getDatos(0) holds the stored empresario; the new-CIF field is shown only in this
			// modification path.
			muestraFormulario((Map) respuesta.getDatos(0));
			sithinlet.mostrarComp("pnl_EPR_IDE_NUE");
		}
	}

	/** Ir: lleva a la pestaña de la agencia elegida en cbl0_CAM_CNV_ACCION. */
	public void irA() {
		sithinlet.iraComponente(sithinlet.recupera("cbl0_CAM_CNV_ACCION"));
	}

	/**
	 * Muestra el formulario con unos datos y condiciona sus campos: el CIF no
	 * se puede cambiar; los ámbitos de actuación, sólo de una ETT; la agencia
	 * de colocación, según su indicador.
	 */
	private void muestraFormulario(Map datos) {
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClienteEpr.PNL_ALTA);
		// condicionaCampos runs after rellenaPanel so the ETT and other conditions see the loaded
		// values, not an empty form.
		sithinlet.evaluarEntradaComponente("CAM_EPR_ETT");
		sithinlet.rellenaPanel(CtesClienteEpr.PNL_ALTA, datos);
		sithinlet.noEditar("CAM_EPR_IDE");
		condiciona.condicionaCampos("CAM_EPR_ETT");
		condiciona.condicionaLocalidad();
		condiciona.condicionaAgenciaColocacio();
		sithinlet.iraComponente("CAM_EPR_RAZ_SOC");
	}

	/**
	 * Envía el empresario del formulario al servidor. Si lo guarda, vuelve a la
	 * identificación con el mensaje IREPR0301; si no, muestra sus errores.
	 * @param comando ALTA o MODIFICACION.
	 */
	protected void guarda(String comando) {
		muestraGuardado(pide("EPR", comando, formulario()), "IREPR0301");
	}

	protected List parametrosGuardado(Map guardado) {
		// The saved CIF is the only parameter given for the saved message.
		return Arrays.asList(guardado.get("CAM_EPR_IDE"));
	}

	/** @return Los datos del formulario. */
	private InfoEpr formulario() {
		// A new InfoEpr on every call, so each validation and save reads the panel as it is now.
		InfoEpr epr = new InfoEpr();
		epr.putAll(sithinlet.recuperaPanel(CtesClienteEpr.PNL_ALTA));
		return epr;
	}
}
