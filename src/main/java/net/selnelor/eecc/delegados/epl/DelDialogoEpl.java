/*
 * Drives a dialog used to edit the rows of a table on the SiThinlet form. The dialog opens empty
 * for insertion, filled from the selected row for modification, or filled and disabled for
 * viewing. When no row is selected, message IREPL0009 is shown instead. opTabla checks the dialog
 * is complete and that a row limit holds, then validates and adds or replaces a row. Validation
 * runs on a deep copy of the table with the pending change applied, so the live table changes only
 * after validation passes and the dialog is closed.
 */
package net.selnelor.eecc.delegados.epl;

import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpr;
import net.interfaces.InterfaceAcciones;
import net.obj.InfoProceso;
import net.util.Debug;
import net.util.DeepClone;

public class DelDialogoEpl
    implements InterfaceAcciones {
  /**
   * Form access used by every method, set in the constructor.
   */
  SiThinlet sithinlet = null;

  public DelDialogoEpl(SiThinlet st) {
    sithinlet = st;
  }

  public void insertarInfoTabla(String sNombreDialogo, String sBoton) {
    sithinlet.abrirDialogo(sNombreDialogo);
    sithinlet.ocultarComp(sBoton);
  }

  /**
   * Needs a selected row. When getElementoSeleccionado gives null or an empty map, message
   * IREPL0009 is shown and nothing opens; otherwise the dialog opens with the button hidden and
   * the panel filled from that row.
   */
  public void modificarInfoTabla(String sNombreTabla,
                                 String sNombreDialogo,
                                 String sBoton) {
    Object objTabla = sithinlet.find(sNombreTabla);
    Map mapaResult = (Map)sithinlet.getElementoSeleccionado(objTabla);
    if ((mapaResult == null || mapaResult.isEmpty())) {
      UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPL0009");
    }
    else {
      sithinlet.abrirDialogo(sNombreDialogo);
      sithinlet.ocultarComp(sBoton);
      sithinlet.rellenaPanel(sNombreDialogo, mapaResult);
    }
  }

  /**
   * Same selection check as modificarInfoTabla; the removal itself is left to borrarFilaTabla,
   * which receives only the table name.
   */
  public void eliminarInfoTabla(String sNombreTabla) {
    Object objTabla = sithinlet.find(sNombreTabla);
    Map mapaResult = (Map)sithinlet.getElementoSeleccionado(objTabla);
    if ((mapaResult == null || mapaResult.isEmpty())) {
      UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPL0009");
    }
    else {
      sithinlet.borrarFilaTabla(sNombreTabla);
    }
  }

  /**
   * The row limit is 8. With 8 rows, adding (action 1) is refused because 8 >= 8, while modifying
   * (action 2) is allowed because 8 > 8 is false. At 9 rows a modification is refused too.
   * Refusals show EREPR0031.
   */
  public void opTabla(String sNombreDialogo, String sNombreTabla,
                      String sAccion) {
    boolean esCompleto = sithinlet.estaCompleto(sNombreDialogo);
    int numMaxOcurrencias = 8; // numero máximo de Ámbitos de Actuación
    // sAccion must be numeric, because parseInt throws NumberFormatException here, outside
    // validaDialogo's catch.
    int iAccion = Integer.parseInt(sAccion);
    if(! esCompleto) {
      String mensajesCompleto = sithinlet.getMensajeCompleto();
      sithinlet.verMsjEmergente(mensajesCompleto);
    }
    else if ((sithinlet.recuperaTabla(sNombreTabla).size() >= numMaxOcurrencias &&
             iAccion == 1) ||
              (sithinlet.recuperaTabla(sNombreTabla).size() > numMaxOcurrencias &&
             iAccion == 2)) {
      UtilesClienteReglas.verMsjInformativo(sithinlet, "EREPR0031");
    }
    else {
      InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
      Map mapaResult = sithinlet.recuperaPanel(sNombreDialogo);
      // The same panel map is validated and then stored. An action other than 1 or 2 validates the
      // unchanged table and closes the dialog without touching any row.
      if (validaDialogo(ip, mapaResult, sNombreTabla,
                        sAccion)) {
        sithinlet.cerrarDialogo(sNombreDialogo);
        // comprobamos si se añade o modifica
        if (iAccion == 1) {
          sithinlet.addFilaTabla(sNombreTabla, mapaResult);
        }
        else if (iAccion == 2) {
          sithinlet.modificarFilaTabla(sNombreTabla, mapaResult);
        }
      }
    }
  }

  public void cierraDialogo(String sDialogo) {
    sithinlet.cerrarDialogo(sDialogo);
  }

  /**
   * Read-only view of the selected row: the panel is disabled and made optional, and both the add
   * and modify buttons are hidden before the panel is filled.
   */
  public void verDetalleTabla(String sNombreTabla,
                           String sNombreDialogo,
                           String sNombrePnlDlg,
                           String sBotAnadir,
                           String sBotModificar) {

    Object objTabla=sithinlet.find(sNombreTabla);
    Map mapaResult = (Map)sithinlet.getElementoSeleccionado(objTabla);
    if ((mapaResult == null || mapaResult.isEmpty())) {
      UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPL0009");
    }
    else {
      sithinlet.abrirDialogo(sNombreDialogo);
      sithinlet.desactivar(sNombrePnlDlg);
      sithinlet.opcional(sNombrePnlDlg);
      sithinlet.ocultarComp(sBotAnadir);
      sithinlet.ocultarComp(sBotModificar);
      sithinlet.rellenaPanel(sNombreDialogo, mapaResult);
    }
  }

  public boolean validaDialogo(InfoProceso ip, Map mapaResult, String sNombreTabla,
                               String sAccion) {
    boolean bResultado;
    try {
      int iAccion = Integer.parseInt(sAccion);
      // Working on a deep copy means a rejected change leaves the live table as it was.
      List tabla = (List)DeepClone.clone(sithinlet.recuperaTabla(sNombreTabla));
      if (iAccion == 1) {
        tabla.add(mapaResult);
      }
      else if (iAccion == 2) {
        Object objTabla=sithinlet.find(sNombreTabla);
        Map mapaElementoSeleccionado = (Map)sithinlet.getElementoSeleccionado(objTabla);
        if(mapaElementoSeleccionado != null){
          // posicion is unboxed to int, so remove picks the remove(int) overload and the element
          // at that index is replaced. A missing posicion unboxes null and throws, which the catch
          // turns into false. With no selected row, the copy is validated unchanged.
          int posicion=(Integer)mapaElementoSeleccionado.get("posicion");
          tabla.remove(posicion);
          tabla.add(posicion,mapaResult);
        }
      }
      bResultado = ValidaClienteEpr.
          validaAmbitosActuacion(ip, tabla, "S");
      // The error message is shown only when validation fails and verBotonErrores returns true.
      if (!bResultado && sithinlet.verBotonErrores("bt_error", ip,
                                                   true)) {
        sithinlet.verMsjError();
      }
      return bResultado;
    }
    catch (Exception e) {
      // Any exception is logged when error logging is enabled and is reported as a failed
      // validation.
      if (Debug.isErrorEnabled()) {
        Debug.error(this, e,
            "validaDialogo(InfoProceso ip, Map mapaResult, String sNombreTabla, String sAccion). Excepción.\n" +
            " mapaResult:"+mapaResult +"\n"+
            " sNombreTabla:"+sNombreTabla+"\n"+
            " sAccion:"+sAccion);
      }
      return false;
    }
  }

  /**
   * Logs a debug line, then behaves exactly as verDetalleTabla.
   */
  public void verDetalleTablaActu(String nombreTabla, String nombreDialogo, String nombrePnlDlg, String btAnadir, String btModificar) {
      // Control de mensajes de depuración.
      Debug.mensaje(this, "### DelDialogoEpl.verDetalleTablaActua");
      // Muestra el detalle de la fila seleccionada.
      verDetalleTabla(nombreTabla, nombreDialogo, nombrePnlDlg, btAnadir, btModificar);
  }

}
