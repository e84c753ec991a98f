/*
 * Shows, hides, enables or disables two fixed groups of form controls through SiThinlet: one
 * returned by getControlesPropiosEpl and one by getControlesComunesEpl. Each public method picks a
 * group and hands it to a private loop that applies one SiThinlet call per control. Hiding also
 * makes each control optional. Showing does not call obligar, so controls hidden earlier stay
 * optional after being shown unless something else marks them required.
 */
package net.selnelor.eecc.delegados.epl;

import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceEmpleador;

public class DelUtilesEpl implements InterfaceEmpleador {

  private SiThinlet sithinlet = null;

  public DelUtilesEpl(SiThinlet st) {
    sithinlet = st;
  }

  public void ocultarControlesPropiosEpl() {
    ocultarControles(getControlesPropiosEpl());
  }

  public void mostrarControlesPropiosEpl() {
    mostrarControles(getControlesPropiosEpl());
  }

  public void desactivarControlesPropiosEpl() {
    desactivarControles(getControlesPropiosEpl());
  }

  public void activarControlesPropiosEpl() {
    activarControles(getControlesPropiosEpl());
  }

  public void ocultarControlesComunesEpl() {
    ocultarControles(getControlesComunesEpl());
  }

  public void mostrarControlesComunesEpl() {
    mostrarControles(getControlesComunesEpl());
  }

  public void desactivarControlesComunesEpl() {
    desactivarControles(getControlesComunesEpl());
  }

  public void activarControlesComunesEpl() {
    activarControles(getControlesComunesEpl());
  }

  /**
   * A new array is built on each call. Besides fields, it holds panel pnl0_DAT_TLF, so the group
   * actions apply to that panel too.
   */
  private Object[] getControlesPropiosEpl() {
    Object[] array = {
        "CAM_EPL_NOM_COM",
        "CAM_EPL_LOC",
        "CAM_EPL_ENT_SIN",
        "CAM_EPL_PRI_TEL",
        "CAM_EPL_SEG_TEL",
        "CAM_EPL_FAX",
        "CAM_EPL_COR_ELE",
        "CAM_EPL_IDI_COM",
        "CAM_EPL_CNA",
        "CAM_EPL_FEC_CAL_CEN_ESP_EMP",
        "CAM_EPL_IND_PRV",
        "CAM_EPL_FEC_ULT_MOD",
        "CAM_EPL_FEC_DES",
        "pnl0_DAT_TLF"
    };
    return array;
  }

  /**
   * The groups do not overlap; CAM_EPL_LOC and CAM_EPL_ENT_SIN, for example, are only in the first
   * group, so the common-group methods leave them alone.
   */
  private Object[] getControlesComunesEpl() {
    Object[] array = {
        "CAM_EPR_IDE",
        "CAM_EPL_REG_COT",
        "CAM_EPL_PRO_COT",
        "CAM_EPL_NUM_SEC",
        "CAM_EPL_TIP_VIA_PUB",
        "CAM_EPL_NOM_VIA_PUB",
        "CAM_EPL_NUM_VIA_PUB",
        "CAM_EPL_BIS_DUP",
        "CAM_EPL_ESC",
        "CAM_EPL_PIS",
        "CAM_EPL_LET_NUM_PUE",
        "CAM_EPL_PRO",
        "CAM_EPL_ISL",
        "CAM_EPL_ENT_SUP",
        "CAM_EPL_MUN",
        "CAM_EPL_COD_POS",
        "CAM_EPL_ACT_ECO",
        "CAM_EPL_IND_PRO",
        "CAM_EPL_NUM_TRA",
        "CAM_EPL_CEN_ESP_EMP",
        "CAM_EPL_FEC_INC_SEP",
        "CAM_EPL_COD_CUE_COT"
    };
    return array;
  }

  /**
   * Each control is hidden and then made optional; mostrarControles does not undo the optional
   * state.
   */
  private void ocultarControles(Object[] controles) {
    for (int i = 0; i < controles.length; i++) {
      sithinlet.ocultarComp(controles[i]);
      sithinlet.opcional(controles[i]);
    }
  }

  private void mostrarControles(Object[] controles) {
    for (int i = 0; i < controles.length; i++) {
      sithinlet.mostrarComp(controles[i]);
    }
  }

  /**
   * Disabling and enabling change only the enabled state; visibility and the required state stay
   * as they were.
   */
  private void desactivarControles(Object[] controles) {
    for (int i = 0; i < controles.length; i++) {
      sithinlet.desactivar(controles[i]);
    }
  }

  private void activarControles(Object[] controles) {
    for (int i = 0; i < controles.length; i++) {
      sithinlet.activar(controles[i]);
    }
  }

}
