/*
 * Reacts to field edits on a form held in a SiThinlet. Each entry point first asks sithinlet
 * whether the component may be left, then compares the previous value with the current one, and
 * stops early when nothing changed. It then strips any prefix before "CAM_" and dispatches on the
 * remaining field name. The handlers uppercase text fields, enable, clear or require dependent
 * fields, and toggle a tab and a button. They also run an address cascade: a postal code or
 * locality fills the municipality, which in turn fills island and province from the value tables.
 * Every handler returns true, so false only ever means that leaving the component was refused.
 */
package net.selnelor.eecc.delegados.epl;

import java.util.ArrayList;

import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceTV;

public class DelCondicionaEpl implements InterfaceAcciones,
    InterfaceEmpleador {
  /**
   * Form access shared by every method; it is set only in the constructor and never checked for
   * null, so a null argument makes the first call throw.
   */
  SiThinlet sithinlet;

  public DelCondicionaEpl(SiThinlet st) {
    sithinlet = st;
  }

  /**
   * Entry point for a field edit. Returns false only when sithinlet refuses to let the component
   * be left, and true in every other case, since every handler dispatched below returns true.
   */
  public boolean condicionaCampos(String campo) {
    //Analizamos primero si podemos salir.
    if (!sithinlet.evaluarSalidaComponente(campo)) {
      return false;
    }

    // comprobamos que realmente ha cambiado el valor
    Object valorAntiguo = sithinlet.valorAnterior();
    Object valorNuevo = sithinlet.recupera(campo);
    boolean entrar;
    if (valorAntiguo == null && valorNuevo == null) {
      entrar = false;
    } else if (valorAntiguo != null && valorNuevo != null) {
      if (valorAntiguo.equals(valorNuevo)) {
        entrar = false;
      } else {
        entrar = true;
      }
    } else {
      entrar = true;
    }
    // si no ha cambiado no hacemos nada.
    if (!entrar) {
      return true;
    }

    // Keeps the name from "CAM_" onward, so a prefixed name such as "x_CAM_EPL_MUN" becomes
    // "CAM_EPL_MUN". Callers must pass a name containing "CAM_", because otherwise indexOf returns
    // -1 and substring throws.
    campo = campo.substring(campo.indexOf("CAM_"));

    if (campo.equals("CAM_EPL_CEN_ESP_EMP")) {
      return activacionFechaCalificacion();
    } else if ( campo.equals("CAM_EPL_NOM_VIA_PUB") ||
                campo.equals("CAM_EPL_NUM_VIA_PUB") ) {
      // Both via fields are uppercased whichever of the two changed, so they stay in step.
      pasaAMays("CAM_EPL_NOM_VIA_PUB");
      pasaAMays("CAM_EPL_NUM_VIA_PUB");
      return controlaSN("CAM_EPL_NOM_VIA_PUB",
                        "CAM_EPL_NUM_VIA_PUB");
    } else if ( campo.equals("CAM_EPR_NOM_VIA") ||
                campo.equals("CAM_EPR_NUM_VIA")) {
      return controlaSN("CAM_EPR_NOM_VIA",
                        "CAM_EPR_NUM_VIA");
    }
    else if (campo.equals("CAM_EPL_MUN")) {
      // Municipality, locality and postal code feed one cascade: the latter two fill CAM_EPL_MUN
      // and then run condicionaMunicipio, which fills island and province.
      return condicionaMunicipio();
    }
    else if (campo.equals("CAM_EPL_LOC")) {
      return condicionaLocalidad();
    }
    else if (campo.equals("CAM_EPL_COD_POS")) {
      return condicionaCodigoPostal();
    }
    else if (campo.equals("CAM_EPR_ETT")) {
      return habilitaAmbitosActuacion();
    }
    else if (campo.equals("CAM_EPR_AMB_ACT")) {
      // The number of authorisation is made required or optional according to whether the ambit
      // field is filled.
      return controlaNumeroAmbito("CAM_EPR_NUM_AUT",
                                  "CAM_EPR_AMB_ACT");
    }
    else if (campo.equals("CAM_EPL_ESC")) {
      // These two fields are only uppercased; control then falls through to the final return true.
      pasaAMays("CAM_EPL_ESC");
    }
    else if (campo.equals("CAM_EPL_LET_NUM_PUE")) {
      pasaAMays("CAM_EPL_LET_NUM_PUE");
    }
    return true;
  }

  /**
   * Same exit check and change test as condicionaCampos, with the same "CAM_" precondition, but
   * CAM_EPR_IDE is the only field handled.
   */
  public boolean condicionaCamposIden(String campo) {
    //Analizamos primero si podemos salir.
    if (!sithinlet.evaluarSalidaComponente(campo)) {
      return false;
    }

    // comprobamos que realmente ha cambiado el valor
    Object valorAntiguo = sithinlet.valorAnterior();
    Object valorNuevo = sithinlet.recupera(campo);
    boolean entrar;
    if (valorAntiguo == null && valorNuevo == null) {
      entrar = false;
    } else if (valorAntiguo != null && valorNuevo != null) {
      if (valorAntiguo.equals(valorNuevo)) {
        entrar = false;
      } else {
        entrar = true;
      }
    } else {
      entrar = true;
    }
    // si no ha cambiado no hacemos nada.
    if (!entrar) {
      return true;
    }

    campo = campo.substring(campo.indexOf("CAM_"));

    if (campo.equals("CAM_EPR_IDE")) {
      return condicionaNIFIden();
    }
    return true;
  }

  /**
   * @param domicilio String: nombre de la via.
   * @param numero String: número de la via.
   * @return boolean
   */
  private boolean controlaSN(String domicilio, String numero) {
    // Both outcomes return true, so callers always get true. The only effect is the
    // evaluarSalidaComponente calls: first for the number and, because && short-circuits, for the
    // name only when the number passes.
    if (!(sithinlet.evaluarSalidaComponente(numero) &&
          sithinlet.evaluarSalidaComponente(domicilio))) {
      return true;
    }
    return true;
  }

  /**
   * Example: "S" activates the date field; "n" or "N" matches equalsIgnoreCase, so the date field
   * is cleared and then disabled, as it is when the field is empty. A filled value must be a
   * String or the cast throws.
   */
  private boolean activacionFechaCalificacion() {
    /* si es centro especial de empleo (informado y no "N"), entonces
     *  activar campo FEC_CAL_CEN_ESP_EMP, sino limpiarlo y desactivarlo */
    if (sithinlet.estaInformado("CAM_EPL_CEN_ESP_EMP") &&
        !"N".equalsIgnoreCase( (String)
        sithinlet.recupera("CAM_EPL_CEN_ESP_EMP"))
      ) {
      sithinlet.activar("CAM_EPL_FEC_CAL_CEN_ESP_EMP");
    } else {
      sithinlet.limpiar("CAM_EPL_FEC_CAL_CEN_ESP_EMP");
      sithinlet.desactivar("CAM_EPL_FEC_CAL_CEN_ESP_EMP");
    }
    return true;
  }

  /**
   * If either component cannot be left, the requirement on the number is left untouched. Otherwise
   * a filled ambit makes the number required and an empty one makes it optional.
   */
  private boolean controlaNumeroAmbito(String numero, String ambito) {
    //Analizamos primero si podemos salir.
    if ( (!sithinlet.evaluarSalidaComponente(ambito)) ||
          !sithinlet.evaluarSalidaComponente(numero)) {
      return true;
    }
      if (sithinlet.estaInformado(ambito)) {
        sithinlet.obligar(numero);
      }
      else {
        sithinlet.opcional(numero);
      }
    return true;
  }

  /**
   * Checked: enables the tab and shows the next button. Unchecked: disables the tab, hides the
   * button and replaces table AGR_EPR_AUT_REA_CON_CES with an empty list, dropping any rows
   * entered before.
   */
  private boolean habilitaAmbitosActuacion() {
    if (sithinlet.activadoCheck("CAM_EPR_ETT") ) {
      // activamos ambitos de actuación
      sithinlet.activar("tab_DAT_AMB_ACT");
      //mostramos botón siguiente que nos lleva a los ambitos
      sithinlet.mostrarComp(sithinlet.find("btn0_SIGUIENTE"));
    }
    else {
      // desactivamos ambitos de actuación
      sithinlet.desactivar("tab_DAT_AMB_ACT");
      //ocultamos botón que nos lleva a los ambitos
      sithinlet.ocultarComp(sithinlet.find("btn0_SIGUIENTE"));
      // borramos info ambito de actuación
      sithinlet.rellenaTabla(
          "AGR_EPR_AUT_REA_CON_CES",
          new ArrayList<>());
    }
    return true;
  }

  /**
   * Returns true without changes unless both the locality and CAM_EPL_ENT_SIN can be left.
   */
  public boolean condicionaLocalidad() {
    // Analizamos primero si podemos salir.
    if (!sithinlet.evaluarSalidaComponente("CAM_EPL_LOC") ||
        !sithinlet.evaluarSalidaComponente("CAM_EPL_ENT_SIN")) {
      return true;
    }

    if (sithinlet.estaInformado("CAM_EPL_LOC")) {
      sithinlet.activar("CAM_EPL_ENT_SIN");
      // Rellenamos el municipio a partir de la localidad y
      // condicionamos con condicionaMunicipio();
      Object valor = sithinlet.recupera("CAM_EPL_LOC");
      InterfaceTV oTV = sithinlet.getTablasValores();
      // The locality is looked up with 4 as second argument (3 for municipality, 7 for postal
      // code). The municipality must be stored before condicionaMunicipio runs, since that method
      // reads CAM_EPL_MUN back.
      InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito( (String) valor, 4);
      sithinlet.rellena("CAM_EPL_MUN", oAmbGeo.getCodMunicipio());
      condicionaMunicipio();
    }
    else {
      // An empty locality only disables CAM_EPL_ENT_SIN; the municipality and the fields derived
      // from it keep their values.
      sithinlet.desactivar("CAM_EPL_ENT_SIN");
    }
    return true;
  }

  public boolean condicionaMunicipio() {
    // When the municipality is empty only the island is cleared; the province keeps its last
    // value.
    if (sithinlet.estaInformado("CAM_EPL_MUN")) {
      Object valor = sithinlet.recupera("CAM_EPL_MUN");
      InterfaceTV oTV = sithinlet.getTablasValores();
      InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito( (String) valor,
          3);

      // The lookup result is used directly, so for a filled code getInfoAmbito must return an
      // object or this line throws.
      sithinlet.rellena("CAM_EPL_ISL", oAmbGeo.getCodIsla());
      sithinlet.rellena("CAM_EPL_PRO",
                        oAmbGeo.getCodProvincia());
    }
    else {
      sithinlet.limpiar("CAM_EPL_ISL");
    }
    return true;
  }

  public boolean condicionaCodigoPostal() {
    // An empty postal code changes nothing; the municipality keeps whatever it held.
    if (sithinlet.estaInformado("CAM_EPL_COD_POS")) {
      //recuperamos el codigo postal
      Object valor = sithinlet.recupera("CAM_EPL_COD_POS");
      InterfaceTV oTV = sithinlet.getTablasValores();
      InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito( (String) valor,
          7);
      sithinlet.rellena("CAM_EPL_MUN",
                        oAmbGeo.getCodMunicipio());
      condicionaMunicipio();
    }
    return true;
  }

  /** Condicionamos campo NIF para que se pase todo a mayusculas */
  private boolean condicionaNIFIden() {
    // The value is read twice; null is left as it is and any other value must be a String.
    if ( (sithinlet.recupera("CAM_EPR_IDE")) != null) {
      sithinlet.rellena("CAM_EPR_IDE",
                        ( (String) sithinlet.recupera("CAM_EPR_IDE")).toUpperCase());
    }
    return true;
  }

  /**
   * For each of the three contribution account fields the order is clear, enable, then mark
   * required, so they end up empty, editable and mandatory.
   */
  public void habilitaCuentaCotizacion() {
    sithinlet.limpiar("CAM_EPL_REG_COT");
    sithinlet.activar("CAM_EPL_REG_COT");
    sithinlet.obligar("CAM_EPL_REG_COT");

    sithinlet.limpiar("CAM_EPL_PRO_COT");
    sithinlet.activar("CAM_EPL_PRO_COT");
    sithinlet.obligar("CAM_EPL_PRO_COT");

    sithinlet.limpiar("CAM_EPL_NUM_SEC");
    sithinlet.activar("CAM_EPL_NUM_SEC");
    sithinlet.obligar("CAM_EPL_NUM_SEC");
  }


  /**
   * Returns true so it can double as a handler result; a null value is skipped, and a value that
   * is not a String makes the cast throw.
   */
  public boolean pasaAMays(String camp) {
    Object valor = sithinlet.recupera(camp);

    if (valor != null) {
      sithinlet.rellena(camp, ((String)valor).toUpperCase() );
    }
    return true;
  }
}
