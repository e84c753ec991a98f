/*
 * Applies follow-up rules when a form field's value has changed, working entirely through the
 * SiThinlet passed to the constructor. condicionaCampos compares the old and new value and, only
 * on a change, dispatches on the CAM_ part of the field name. Text is upper-cased and phone and
 * fax numbers are validated. Locality, postcode and municipality are looked up in the value
 * tables, each lookup feeding the next. checkAgencias fills empty AGN address fields from the EPR
 * ones, then condicionaAgenciaColocacio turns the AGN section on or off from CAM_AGN_CHK_CON.
 */
package net.selnelor.eecc.delegados.epr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.selnelor.comunes.ValidaClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceEmpresario;
import net.interfaces.InterfaceTV;

public class DelCondicionaEpr implements InterfaceAcciones, InterfaceEmpresario {

    /**
     * Shared by every method and set only in the constructor, so it must be non-null before any
     * call.
     */
    SiThinlet sithinlet;

    public DelCondicionaEpr(SiThinlet st) {
        sithinlet = st;
    }

    /**
     * Returns false only when evaluarSalidaComponente rejects the field or a phone or fax number
     * fails; otherwise true.
     */
    public boolean condicionaCampos(String campo) {

      if (!sithinlet.evaluarSalidaComponente(campo)) {
          return false;
      }

      Object valorAntiguo = sithinlet.valorAnterior();
      Object valorNuevo = sithinlet.recupera(campo);
      boolean entrar;
      // Null-tolerant change test: both null means unchanged, exactly one null means changed,
      // otherwise equals decides. So "A" to "A" skips the rules, while null to "A" runs them.
      if ((valorAntiguo == null) && (valorNuevo == null)) {
          entrar = false;
      } else if ((valorAntiguo == null) || (valorNuevo == null)) {
          entrar = true;
      } else if (valorAntiguo.equals(valorNuevo)) {
          entrar = false;
      } else {
          entrar = true;
      }

      // An unchanged value still reports success, without rewriting anything.
      if (!entrar) {
          return true;
      }
      // Keeps the name from "CAM_" onwards, so "txt_CAM_EPR_TEL" becomes "CAM_EPR_TEL". A name
      // without "CAM_" gives indexOf -1 and substring throws.
      campo = campo.substring(campo.indexOf("CAM_"));
      // A change to either street field upper-cases both, and controlaSN then answers true
      // whatever it finds.
      if (campo.equals("CAM_EPR_NOM_VIA")|| campo.equals("CAM_EPR_NUM_VIA")) {
            pasaAMays("CAM_EPR_NOM_VIA");
            pasaAMays("CAM_EPR_NUM_VIA");
            return controlaSN("CAM_EPR_NOM_VIA", "CAM_EPR_NUM_VIA");
        } else if (campo.equals("CAM_EPR_MUN")) {
          return condicionaMunicipio();
      } else if (campo.equals("CAM_EPR_LOC")) {
            return condicionaLocalidad();
      } else if (campo.equals("CAM_EPR_COD_POS")) {
            return condicionaCodigoPostal();
      } else if (campo.equals("CAM_EPR_ETT")) {
            return habilitaAmbitosActuacion();
      } else if (campo.equals("CAM_EPR_TEL") || campo.equals("CAM_EPR_FAX")) {
            return controlaTelefono(campo);
      } else if (campo.equals("CAM_EPR_IDE_NUE")) {
            pasaAMays("CAM_EPR_IDE_NUE");
      } else if (campo.equals("CAM_EPR_ESC")) {
            pasaAMays("CAM_EPR_ESC");
      } else if (campo.equals("CAM_EPR_LET_NUM_PUE")) {
            pasaAMays("CAM_EPR_LET_NUM_PUE");
      } else if (campo.equals("CAM_AGN_NOM")) {
            pasaAMays("CAM_AGN_NOM");
      }
      return true;
  }

        /**
         * Merges the EPR and AGN address panels into one map, with AGN values overwriting equal
         * keys. It fills the empty AGN fields and writes the map back to the AGN panel. The same
         * panel is read whatever action is.
         */
        public boolean checkAgencias(String campo, String action) {

        if (!sithinlet.evaluarSalidaComponente(campo)) {
          return false;
        }
        HashMap<String, Object> copiaComponente = new HashMap<String, Object>();
        if ("consulta".equals(action)) {
            copiaComponente =  sithinlet.recuperaPanel("pnl3_AGR_EPR_DOM_ESP");
        } else {
            copiaComponente =  sithinlet.recuperaPanel("pnl3_AGR_EPR_DOM_ESP");
        }
        copiaComponente.putAll(sithinlet.recuperaPanel("pnl3_AGR_AGN_DOM_ESP"));
        // domicilioEprToDomicilioAgn expects the data under the "infoEpr" key, so the map is
        // wrapped before the call and unwrapped after.
        HashMap<String, Object> aux = new HashMap<String, Object>();
        aux.put("infoEpr", copiaComponente);
        domicilioEprToDomicilioAgn(aux);
        sithinlet.rellenaPanel("pnl3_AGR_AGN_DOM_ESP", (Map) aux.get("infoEpr"));
        // Runs after the refill, so when CAM_AGN_CHK_CON is "N" or empty its clearing is not
        // undone by the panel write above.
        condicionaAgenciaColocacio();
        return true;
    }

    // Los campos vacios del domicilio de la agencia toman el valor del domicilio del empresario
    private void domicilioEprToDomicilioAgn(HashMap hDatos) {
        // The arrays are parallel: the AGN field at index i defaults to the EPR field at the same
        // index, so both need the same length and order.
        String[] defaultAgnFields = {"CAM_AGN_TIP_VIA", "CAM_AGN_NOM_VIA", "CAM_AGN_NUM_VIA",
                "CAM_AGN_BIS_DUP", "CAM_AGN_ESC", "CAM_AGN_PIS",
                "CAM_AGN_LET_NUM_PUE", "CAM_AGN_MUN", "CAM_AGN_PRO",
                "CAM_AGN_COD_POS"};
        String[] defaultEmprFields = {"CAM_EPR_TIP_VIA", "CAM_EPR_NOM_VIA", "CAM_EPR_NUM_VIA",
                "CAM_EPR_BIS_DUP", "CAM_EPR_ESC", "CAM_EPR_PIS",
                "CAM_EPR_LET_NUM_PUE", "CAM_EPR_MUN", "CAM_EPR_PRO",
                "CAM_EPR_COD_POS"};
        HashMap res = (HashMap) hDatos.get("infoEpr");
        for (int i = 0; i < defaultAgnFields.length; i++) {
            // Only null or "" AGN values are replaced. CAM_AGN_MUN "" with CAM_EPR_MUN "X" becomes
            // "X", while a filled CAM_AGN_MUN is kept. If the EPR value is missing too, the AGN
            // key ends up null.
            if (res.get(defaultAgnFields[i]) == null || res.get(defaultAgnFields[i]).equals("")) {
                res.put(defaultAgnFields[i], res.get(defaultEmprFields[i]));
            }
        }
        hDatos.put("infoEpr", res);


    }

    private boolean controlaSN(String domicilio, String numero) {
        if (sithinlet.evaluarSalidaComponente(numero) && sithinlet.evaluarSalidaComponente(domicilio)) {
          return true;
        }
      return true;
  }

    /**
     * A checked CAM_EPR_ETT enables tab_AMB_ACT and shows btn_CAM_SIG. Unchecking disables the
     * tab, hides the button and replaces table AGR_EPR_AUT_REA_CON_CES with an empty list, so its
     * rows are lost.
     */
    private boolean habilitaAmbitosActuacion() {
        if (sithinlet.activadoCheck("CAM_EPR_ETT")) {
                sithinlet.activar("tab_AMB_ACT");
                sithinlet.mostrarComp(sithinlet.find("btn_CAM_SIG"));

        } else {
                sithinlet.desactivar("tab_AMB_ACT");
                sithinlet.ocultarComp(sithinlet.find("btn_CAM_SIG"));
                sithinlet.rellenaTabla("AGR_EPR_AUT_REA_CON_CES", new ArrayList());

        }
        return true;
    }

    /**
     * A null input passes. A value rejected by ValidaClienteReglas.validaTelefono is cleared from
     * the field and false is returned.
     */
    private boolean controlaTelefono(String comp) {
        String valor = sithinlet.valorInput(comp);
        boolean resultado = true;
        if (valor != null) {
            if (ValidaClienteReglas.validaTelefono(valor) == false) {
                sithinlet.limpiar(comp);
                resultado = false;
            }
        }
        return resultado;
    }


    /**
     * Acts only when evaluarSalidaComponente accepts both CAM_EPR_LOC and CAM_EPR_ENT_SIN. A
     * filled locality enables CAM_EPR_ENT_SIN, looks the locality up with 4, writes the
     * municipality code and cascades into condicionaMunicipio. An empty locality disables
     * CAM_EPR_ENT_SIN.
     */
    public boolean condicionaLocalidad() {
        if (sithinlet.evaluarSalidaComponente("CAM_EPR_LOC") &&
            sithinlet.evaluarSalidaComponente("CAM_EPR_ENT_SIN")) {
            if (sithinlet.estaInformado("CAM_EPR_LOC")) {
                sithinlet.activar("CAM_EPR_ENT_SIN");
                Object valor = sithinlet.recupera("CAM_EPR_LOC");
                InterfaceTV oTV = sithinlet.getTablasValores();
                InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito((String) valor, 4);
                sithinlet.rellena("CAM_EPR_MUN", oAmbGeo.getCodMunicipio());
                condicionaMunicipio();
            } else {
                sithinlet.desactivar("CAM_EPR_ENT_SIN");
            }
            return true;
        }
        return true;
    }

    /**
     * A filled municipality, looked up with 3, sets CAM_EPR_ISL and CAM_EPR_PRO. An empty one
     * clears the postcode and leaves island and province as they were.
     */
    public boolean condicionaMunicipio() {
        if (sithinlet.estaInformado("CAM_EPR_MUN")) {
            Object valor = sithinlet.recupera("CAM_EPR_MUN");
            InterfaceTV oTV = sithinlet.getTablasValores();
            InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito((String) valor, 3);
            sithinlet.rellena("CAM_EPR_ISL", oAmbGeo.getCodIsla());
            sithinlet.rellena("CAM_EPR_PRO", oAmbGeo.getCodProvincia());
        } else {
            sithinlet.limpiar("CAM_EPR_COD_POS");
        }
        return true;
    }

    /**
     * A filled postcode is looked up with 7. When a match comes back, the municipality is set and
     * condicionaMunicipio fills island and province. No match, or an empty postcode, changes
     * nothing.
     */
    public boolean condicionaCodigoPostal() {
        if (sithinlet.estaInformado("CAM_EPR_COD_POS")) {
            Object valor = sithinlet.recupera("CAM_EPR_COD_POS");
            InterfaceTV oTV = sithinlet.getTablasValores();
            InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito((String) valor, 7);
            if (oAmbGeo != null) {
                sithinlet.rellena("CAM_EPR_MUN", oAmbGeo.getCodMunicipio());
                condicionaMunicipio();
            }

        }
        return true;
    }

    /**
     * A null value is left alone; any non-null value is cast to String before upper-casing.
     */
    public boolean pasaAMays(String camp) {
        Object valor = sithinlet.recupera(camp);
        if (valor != null) {
            sithinlet.rellena(camp, ((String) valor).toUpperCase());
        }
        return true;
    }

    /**
     * "S" enables the AGN sub-tabs, panels and action controls and makes the main AGN fields
     * required. "N", "" or an unfilled checkbox makes them optional, clears the panels and
     * disables them. Any other filled value changes nothing.
     */
    public boolean condicionaAgenciaColocacio() {
        final String SUB_TAB_AGN_CEN_TRE = "tab_SUB_CEN_TRE";
        final String SUB_TAB_AUT_NO_VIG = "tab_SUB_AUT_NO_VIG";
        final String PANEL_AUT = "pnl0_DAT_AUT";
        final String PANEL_DAT_COM = "pnl0_DAT_COM";
        final String PANEL_DOM_AGN = "pnl0_AGR_EECC_DOM_AGN";

        if (sithinlet.estaInformado("CAM_AGN_CHK_CON")) {
            if (sithinlet.recupera("CAM_AGN_CHK_CON").equals("S")) {
                sithinlet.activar(SUB_TAB_AGN_CEN_TRE);
                sithinlet.activar(SUB_TAB_AUT_NO_VIG);
                sithinlet.activar(PANEL_AUT);
                sithinlet.activar(PANEL_DAT_COM);
                sithinlet.activar(PANEL_DOM_AGN);
                sithinlet.activar("pnl_CAM_AGN_TAB_FIN_1");
                sithinlet.activar("pnl_CAM_AGN_TAB_FIN_2");
                sithinlet.activar("pnl_CAM_AGN_TAB_FIN_3");
                sithinlet.activar("pnl_CAM_AGN_FIN");
                sithinlet.obligar("CAM_AGN_NUM_AUT");
                sithinlet.obligar("CAM_AGN_FEC_INI_AUT");
                sithinlet.obligar("CAM_AGN_MAIL");
                sithinlet.obligar("CAM_AGN_TEL");
                sithinlet.obligar("CAM_AGN_TIP_VIA");
                sithinlet.obligar("CAM_AGN_NOM_VIA");
                sithinlet.obligar("CAM_AGN_NUM_VIA");
                sithinlet.obligar("CAM_AGN_PRO");
                sithinlet.obligar("CAM_AGN_MUN");
                sithinlet.obligar("CAM_AGN_COD_POS");
                sithinlet.obligar("CAM_AGN_NOM");
                sithinlet.obligar("CAM_AGN_TIP");
                sithinlet.activar("cbl0_CAM_CNV_ACCION");
                sithinlet.activar("btn0_IR");


                // CAM_AGN_CHK_CON is enabled in all three branches, so the choice can always be
                // changed again.
                sithinlet.activar("CAM_AGN_CHK_CON");
                sithinlet.activar("CAM_AGN_NOM");
                sithinlet.activar("CAM_AGN_TIP");

            } else if (sithinlet.recupera("CAM_AGN_CHK_CON").equals("N") ||
                       sithinlet.recupera("CAM_AGN_CHK_CON").equals("")) {
                sithinlet.opcional("CAM_AGN_NUM_AUT");
                sithinlet.opcional("CAM_AGN_FEC_INI_AUT");
                sithinlet.limpiar(PANEL_AUT);
                sithinlet.opcional("CAM_AGN_MAIL");
                sithinlet.opcional("CAM_AGN_TEL");
                sithinlet.limpiar(PANEL_DAT_COM);
                sithinlet.opcional("CAM_AGN_TIP_VIA");
                sithinlet.opcional("CAM_AGN_NOM_VIA");
                sithinlet.opcional("CAM_AGN_NUM_VIA");
                sithinlet.opcional("CAM_AGN_ESC");
                sithinlet.opcional("CAM_AGN_PRO");
                sithinlet.opcional("CAM_AGN_MUN");
                sithinlet.opcional("CAM_AGN_COD_POS");
                sithinlet.limpiar(PANEL_DOM_AGN);
                sithinlet.opcional("CAM_AGN_NOM");
                sithinlet.limpiar("CAM_AGN_NOM");
                sithinlet.limpiar("CAM_AGN_COD");
                sithinlet.opcional("CAM_AGN_TIP");
                sithinlet.limpiar("CAM_AGN_TIP");
                sithinlet.desactivar(SUB_TAB_AGN_CEN_TRE);
                sithinlet.desactivar(SUB_TAB_AUT_NO_VIG);
                sithinlet.desactivar(PANEL_AUT);
                sithinlet.desactivar(PANEL_DAT_COM);
                sithinlet.desactivar(PANEL_DOM_AGN);
                sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_1");
                sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_2");
                sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_3");
                sithinlet.desactivar("pnl_CAM_AGN_FIN");

                sithinlet.desactivar("cbl0_CAM_CNV_ACCION");
                sithinlet.limpiar("cbl0_CAM_CNV_ACCION");
                sithinlet.desactivar("btn0_IR");

                sithinlet.activar("CAM_AGN_CHK_CON");
                sithinlet.desactivar("CAM_AGN_NOM");
                sithinlet.desactivar("CAM_AGN_COD");
                sithinlet.desactivar("CAM_AGN_TIP");
            }
        } else if (!sithinlet.estaInformado("CAM_AGN_CHK_CON") || sithinlet.recupera("CAM_AGN_CHK_CON").equals("N")) {
            sithinlet.opcional("CAM_AGN_NUM_AUT");
            sithinlet.opcional("CAM_AGN_FEC_INI_AUT");
            sithinlet.limpiar(PANEL_AUT);
            sithinlet.opcional("CAM_AGN_MAIL");
            sithinlet.opcional("CAM_AGN_TEL");
            sithinlet.limpiar(PANEL_DAT_COM);
            sithinlet.opcional("CAM_AGN_TIP_VIA");
            sithinlet.opcional("CAM_AGN_NOM_VIA");
            sithinlet.opcional("CAM_AGN_NUM_VIA");
            sithinlet.opcional("CAM_AGN_ESC");
            sithinlet.opcional("CAM_AGN_PRO");
            sithinlet.opcional("CAM_AGN_MUN");
            sithinlet.opcional("CAM_AGN_COD_POS");
            sithinlet.limpiar(PANEL_DOM_AGN);
            sithinlet.opcional("CAM_AGN_NOM");
            sithinlet.limpiar("CAM_AGN_NOM");
            sithinlet.limpiar("CAM_AGN_COD");
            sithinlet.opcional("CAM_AGN_TIP");
            sithinlet.limpiar("CAM_AGN_TIP");
            sithinlet.desactivar("cbl0_CAM_CNV_ACCION");
            sithinlet.limpiar("cbl0_CAM_CNV_ACCION");
            sithinlet.desactivar("btn0_IR");
            sithinlet.desactivar(SUB_TAB_AGN_CEN_TRE);
            sithinlet.desactivar(SUB_TAB_AUT_NO_VIG);
            sithinlet.desactivar(PANEL_AUT);
            sithinlet.desactivar(PANEL_DAT_COM);
            sithinlet.desactivar(PANEL_DOM_AGN);
            sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_1");
            sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_2");
            sithinlet.desactivar("pnl_CAM_AGN_TAB_FIN_3");
            sithinlet.desactivar("pnl_CAM_AGN_FIN");
            sithinlet.activar("CAM_AGN_CHK_CON");

            sithinlet.desactivar("CAM_AGN_NOM");
            sithinlet.desactivar("CAM_AGN_TIP");

        }

        return true;
    }


}
