package net.selnelor.eecc.delegados.epr;

import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceEmpresario;

/**
 *	Clase útil para Empresario.
 */

public class DelUtilesEpr implements InterfaceEmpresario {

	/**
	 * Each public method applies one action (hide, show, disable or enable) to one whole group of
	 * controls, named as SiThinlet identifies them.
	 */
	private SiThinlet sithinlet = null;

	public DelUtilesEpr(SiThinlet st) {
		sithinlet = st;
	}

	// *****************************************************************************************
	// *********************************** VISIBILIDAD/ACCESOS **********************************
	// *****************************************************************************************

	/**
	 * Oculta los controles propios de Empresario.
	 */
	public void ocultarControlesPropiosEpr() {
		// The propios and comunes groups are handled separately, so either group can be changed
		// without touching the other.
		ocultarControles(getControlesPropiosEpr());
	}

	/**
	 *  Muestra los controles propios de Empresario.
	 */
	public void mostrarControlesPropiosEpr() {
		mostrarControles(getControlesPropiosEpr());
	}

	/**
	 * Desactiva los controles propios de Empresario.
	 */
	public void desactivarControlesPropiosEpr() {
		desactivarControles(getControlesPropiosEpr());
	}

	/**
	 * Activa los controles propios de Empresario.
	 */
	public void activarControlesPropiosEpr() {
		activarControles(getControlesPropiosEpr());
	}

	/**
	 * Oculta los controles comunes de Empresario.
	 */
	public void ocultarControlesComunesEpr() {
		ocultarControles(getControlesComunesEpr());
	}

	/**
	 *  Muestra los controles comunes de Empresario.
	 */
	public void mostrarControlesComunesEpr() {
		mostrarControles(getControlesComunesEpr());
	}

	/**
	 * Desactiva los controles comunes de Empresario.
	 */
	public void desactivarControlesComunesEpr() {
		desactivarControles(getControlesComunesEpr());
	}

	/**
	 * Activa los controles comunes de Empresario.
	 */
	public void activarControlesComunesEpr() {
		activarControles(getControlesComunesEpr());
	}

	// *****************************************************************************************
	// ********************************** ARRAYS DE CONTROLES ***********************************
	// *****************************************************************************************

	/** @return Array con los controles propios de Empresario.
	 */
	private Object[] getControlesPropiosEpr() {
		// A new array is built on every call, so a caller changing its elements never affects
		// later calls.
		Object[] array = {
			"pnl0_CAM_EPR_FOR_JUR", "CAM_EPR_LOC"
			,"CAM_EPR_ENT_SIN", "CAM_EPR_URL", "CAM_EPR_PAI", "CAM_EPR_IDI_COM", "CAM_EPR_DAT_CON_HAC"
			,"CAM_EPR_FEC_ULT_MOD", "CAM_EPR_FEC_DES"
			    };
		return (array);
	}

	/** @return Array con los controles comunes de Empresario.
	 */
	private Object[] getControlesComunesEpr() {
		// These names do not overlap the propios list. A name added to both would be toggled by
		// either group.
		Object[] array = {
			 "CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPR_TIP_VIA", "CAM_EPR_NOM_VIA"
			,"CAM_EPR_NUM_VIA", "CAM_EPR_BIS_DUP", "CAM_EPR_ESC", "CAM_EPR_PIS", "CAM_EPR_LET_NUM_PUE"
			,"CAM_EPR_PRO", "CAM_EPR_ISL", "CAM_EPR_MUN", "CAM_EPR_COD_POS"
			,"CAM_EPR_TEL", "CAM_EPR_FAX", "CAM_EPR_FEC_CAL_IME", "CAM_EPR_ETT"
			,"CAM_EPR_IND_CON_HAC", "CAM_EPR_AMB_ACT"
			,"CAM_EPR_NUM_AUT", "CAM_EPR_FEC_INI_AUT", "CAM_EPR_FEC_FIN_AUT"
			    };
		return (array);
	}

	// *****************************************************************************************
	// ************************************** AUXILIARES ****************************************
	// *****************************************************************************************

	/**
	 *  Oculta los controles de la lista.
	 * @param controles Lista de controles.
	 */
	private void ocultarControles(Object[] controles) {
		// Controls are processed in array order, one SiThinlet call each. An empty array does
		// nothing, and a null array throws NullPointerException.
		for (int i = 0; i < controles.length; i++) {
			sithinlet.ocultarComp(controles[i]);
		}
	}

	/**
	 *  Muestra los controles de la lista.
	 * @param controles Lista de controles.
	 */
	private void mostrarControles(Object[] controles) {
		for (int i = 0; i < controles.length; i++) {
			sithinlet.mostrarComp(controles[i]);
		}
	}

	/**
	 *  Desactiva los controles de la lista.
	 * @param controles Lista de controles.
	 */
	private void desactivarControles(Object[] controles) {
		for (int i = 0; i < controles.length; i++) {
			sithinlet.desactivar(controles[i]);
		}
	}

	/**
	 *  Activa los controles de la lista.
	 * @param controles Lista de controles.
	 */
	private void activarControles(Object[] controles) {
		for (int i = 0; i < controles.length; i++) {
			sithinlet.activar(controles[i]);
		}
	}

}
