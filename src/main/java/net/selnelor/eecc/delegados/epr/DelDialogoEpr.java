/*
 * Drives the dialogs that add, modify, view and delete rows of the form's tables through the
 * SiThinlet passed to the constructor. The modify, delete and detail actions start from the
 * table's selected element and show message IREPR0010 when there is none. opTabla commits a
 * dialog: it checks completeness and a maximum row count, then calls validaDialogo, which applies
 * the change to a deep copy of the table and validates that copy. Only after validation passes is
 * the dialog closed and the real table changed.
 */
package net.selnelor.eecc.delegados.epr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpr;
import net.interfaces.InterfaceAcciones;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.util.Debug;
import net.util.DeepClone;
import net.util.eecc.UtilesEpr;

public class DelDialogoEpr implements InterfaceAcciones {

    /**
     * Set in the constructor and used by every method.
     */
    SiThinlet sithinlet = null;

    public DelDialogoEpr(SiThinlet st) {
        sithinlet = st;
    }

    public void insertarInfoTabla(String sNombreDialogo, String sBoton) {
        sithinlet.abrirDialogo(sNombreDialogo);
        sithinlet.ocultarComp(sBoton);
    }

    /**
     * Abre el dialogo y, si la tabla de centros de trabajo esta vacia, rellena el panel final
     * con los datos del panel inicial.
     * 
     * @param sPanelInicial
     * @param sPanelFinal
     * @param sNombreDialogo
     * @param sBoton
     */
    public void insertarInfoTabla(String sPanelInicial, String sPanelFinal, String sNombreDialogo, String sBoton) {

        // The initial panel is read before the dialog opens. The final panel is pre-filled only
        // while the AGR_AGN_CEN_TRE table has no rows or is absent, whatever the other arguments
        // are.
        HashMap<String, Object> hmDatos = sithinlet.recuperaPanel(sPanelInicial);
        sithinlet.abrirDialogo(sNombreDialogo);
        sithinlet.ocultarComp(sBoton);
        HashMap<String, Object> taulaCentre = sithinlet.recuperaPanel("pnl1_AGR_AGN_CEN_TRE");
        ArrayList<HashMap<String, Object>> centres = 
            (ArrayList<HashMap<String, Object>>) taulaCentre.get("AGR_AGN_CEN_TRE");
        if (centres == null || centres.isEmpty()) {
            sithinlet.rellenaPanel(sPanelFinal, hmDatos);
        }

    }

    public void modificarInfoTabla(String sNombreTabla, String sNombreDialogo, String sBoton) {

        Object objTabla = sithinlet.find(sNombreTabla);
        Map<String, Object> mapaResult =
            (Map<String, Object>) sithinlet.getElementoSeleccionado(objTabla);

        // Null or an empty map counts as no selection: only IREPR0010 is shown and no dialog
        // opens.
        if (mapaResult == null || mapaResult.isEmpty()) {
            UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPR0010");
        } else {
            sithinlet.abrirDialogo(sNombreDialogo);
            sithinlet.ocultarComp(sBoton);
            sithinlet.rellenaPanel(sNombreDialogo, mapaResult);
        }
    }

    public void eliminarInfoTabla(String sNombreTabla) {

        Object objTabla = sithinlet.find(sNombreTabla);
        Map<String, Object> mapaResult =
            (Map<String, Object>) sithinlet.getElementoSeleccionado(objTabla);

        if (mapaResult == null || mapaResult.isEmpty()) {
            UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPR0010");
        } else {
            // Removes the selected row only; with no selection the table stays as it is.
            sithinlet.borrarFilaTabla(sNombreTabla);
        }

    }


    /**
     * <p>
     * opTabla. <br> <b>Método genérico de Inserción y Modificación en las tablas de datos del formulario</b>
     * </p>
     *
     * @param sNombreDialogo Nombre del dialogo (opción "insertar" de la tabla )
     * @param sNombreTabla Nombre de la tabla
     * @param sAccion "1" Insertar, "2" Modificar
     */
    @SuppressWarnings("unchecked")
    public void opTabla(String sNombreDialogo, String sNombreTabla, String sAccion) {


        boolean esCompleto = sithinlet.estaCompleto(sNombreDialogo);
        // Default limit of 8 rows, raised for dlgcentreb below. A non-numeric sAccion makes
        // parseInt throw NumberFormatException out of this method.
        int numMaxOcurrencias = 8;
        int iAccion = Integer.parseInt(sAccion);

        // An incomplete dialog stays open and its messages appear in a pop-up; nothing is saved.
        if (!esCompleto) {


            //Mostrar mensaje con errores en ventana emergente
            String mensajesCompleto = sithinlet.getMensajeCompleto();
            sithinlet.verMsjEmergente(mensajesCompleto);


        } else {

            InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());



            // The dlgcentreb limit comes from table value NUM_CENT_TRE when present and non-empty,
            // else "20". A non-numeric value makes parseInt throw.
            String numCentres = "20";
            String numMaxCentres = ip.getInterfaceTV().getValor("NUM_CENT_TRE");
            if (numMaxCentres != null && ! numMaxCentres.contentEquals("")) {
                numCentres = numMaxCentres;
            }
            if (sNombreDialogo.equals("dlgcentreb")) {
                numMaxOcurrencias = Integer.parseInt(numCentres);
            }

            // && binds tighter than ||. With limit 8 and 8 rows, an insert is refused, but a
            // modify is refused only above 8 rows, since it keeps the count the same.
            if (sithinlet.recuperaTabla(sNombreTabla).size() >= numMaxOcurrencias && iAccion == 1 || sithinlet.recuperaTabla(sNombreTabla).size() > numMaxOcurrencias && iAccion == 2) {
                // A limit of exactly 15 shows EREPR0039; any other limit shows EREPR0031.
                if (numMaxOcurrencias == 15) {
                    UtilesClienteReglas.verMsjInformativo(sithinlet, "EREPR0039");
                } else {
                    UtilesClienteReglas.verMsjInformativo(sithinlet, "EREPR0031");
                }


            } else {

                Map<String, Object> mapaResult =
                    sithinlet.recuperaPanel(sNombreDialogo);

                /* Obtener dirección completa Centre de Treball*/
                if (sNombreDialogo.equals("dlgcentreb") && mapaResult != null) {
                    String direccion = UtilesEpr.getAdrecaCentreTreball(sithinlet.getTablasValores(), mapaResult);
                    mapaResult.put("CAM_CEN_TRE_DIR", direccion);
                }



                // validar valores para los dialogos
                if (validaDialogo(ip, mapaResult, sNombreTabla, sAccion)){
                    sithinlet.cerrarDialogo(sNombreDialogo);

                    if (iAccion == 1) { // opcion insertar

                        sithinlet.addFilaTabla(sNombreTabla, mapaResult);

                    } else if (iAccion == 2) { // opcion modificar

                        sithinlet.modificarFilaTabla(sNombreTabla, mapaResult);
                    }
                }
            }
        }
    }

    public void cierraDialogo(String sDialogo) {
        sithinlet.cerrarDialogo(sDialogo);
    }


    /**
     * The selected row is shown with sNombrePnlDlg given desactivar and opcional, and both buttons
     * hidden, so this dialog offers no save.
     */
    public void verDetalleTabla(String sNombreTabla, String sNombreDialogo, String sNombrePnlDlg, 
                                String sBotAnadir, String sBotModificar) {

        Object objTabla = sithinlet.find(sNombreTabla);
        Map<String, Object> mapaResult = (Map<String, Object>) sithinlet.getElementoSeleccionado(objTabla);

        if (mapaResult != null && !mapaResult.isEmpty()) {

            sithinlet.abrirDialogo(sNombreDialogo);
            sithinlet.desactivar(sNombrePnlDlg);
            sithinlet.opcional(sNombrePnlDlg);
            sithinlet.ocultarComp(sBotAnadir);
            sithinlet.ocultarComp(sBotModificar);

            sithinlet.rellenaPanel(sNombreDialogo, mapaResult);

        } else {

                UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPR0010");

            }

    }

    /**
     * <p>
     * validaDialogo. <br> <b>valida los datos contenidos en mapaResult del dialogo</b>
     * </p>
     *
     * @param ip
     * @param mapaResult
     * @param sNombreTabla
     * @param sAccion
     * @return true si los datos son validos
     */
    @SuppressWarnings("unchecked")
    public boolean validaDialogo(InfoProceso ip, Map mapaResult, String sNombreTabla, String sAccion) {
        boolean bResultado;
        try {
            int iAccion = Integer.parseInt(sAccion);
            // obtener la tabla ...clon de la tabla--> tabla.
            List tabla = (List) DeepClone.clone(sithinlet.recuperaTabla(sNombreTabla));

            if (iAccion == 1) {
                tabla.add(mapaResult);
            }
            else if (iAccion == 2) {

                Object objTabla = sithinlet.find(sNombreTabla);
                Map mapaElementoSeleccionado = (Map<String, Object>) sithinlet.getElementoSeleccionado(objTabla);

                if (mapaElementoSeleccionado != null) {
                    // "posicion" gives the index replaced in the copy; if it is missing, unboxing
                    // null throws and the catch returns false. With no selection the copy is
                    // validated unchanged.
                    int posicion = (Integer) mapaElementoSeleccionado.get("posicion");
                    tabla.remove(posicion);
                    tabla.add(posicion, mapaResult);
                }

            }

            // Rows of AGR_AGN_CEN_TRE are checked one at a time on the new row only. Every other
            // table is validated whole, so the pending row is checked together with the existing
            // ones.
            if (!sNombreTabla.equals("AGR_AGN_CEN_TRE")) {

                bResultado =
                        ValidaClienteEpr.validaAmbitosActuacion(ip, tabla, "S");

                if (!bResultado) {

                    sithinlet.verBotonErrores("bt_error", ip, true);
                }

            } else {
                bResultado =
                        ValidaClienteEpr.validaCentreTreballAgencia(ip, mapaResult);

                if (!bResultado) {

                    sithinlet.verBotonErrores("bt_error", ip, true);
                }

            }



        } catch (Exception e) {
            // Any exception, including a bad sAccion, is logged when error logging is on and
            // reported as false.
            if (Debug.isErrorEnabled()) {
                Debug.error(this, e, "validaDialogo(InfoProceso ip, Map mapaResult, String sNombreTabla, String sAccion). Excepción.\n" +
                " mapaResult:" + mapaResult + "\n sNombreTabla:" + sNombreTabla +
                "\n sAccion:" + sAccion);
            }
            bResultado = false;
        }
        return bResultado;
    }

    /**
     * Fills the dialog from an InfoEpr object rather than from a map.
     */
    public void cargaDialogo(String sNombreDialogo, InfoEpr oInfoEpr) {
        sithinlet.abrirDialogo(sNombreDialogo);
        sithinlet.rellenaPanel(sNombreDialogo, oInfoEpr);
    }


    /**
     * Passes back whatever getElementoSeleccionado returns; the methods above treat null or empty
     * as no selection.
     */
    public Map eltoSeleccionado(String sNombreTabla) {
        Object objTabla = sithinlet.find(sNombreTabla);
        Map mapaResult = (Map<String, Object>) sithinlet.getElementoSeleccionado(objTabla);
        return mapaResult;
    }
}
