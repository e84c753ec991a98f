package net.selnelor.eecc.delegados.pfs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfacePersonaFisica;
import net.obj.InfoPfs;

/**
 * Dialogo de duplicidades de PFS.
 *
 */
public class DelDuplicidadesPfs implements InterfaceAcciones, InterfacePersonaFisica {

    /** Passar referencia a la interface */
    protected SiThinlet sithinlet = null;

    /**
     * Null when built with the single-argument constructor. It must be set through
     * setDelegadoOrigen before the continue, discard or modify actions, which all call it without
     * a check.
     */
    protected IDuplicidadesPfs delegadoOrigen = null;

    /** 
     * Constructor 
     * @param st Se pasa la referencia a la interfaz
     */
    public DelDuplicidadesPfs(SiThinlet st) {
        sithinlet = st;
    }

    public DelDuplicidadesPfs(SiThinlet st, IDuplicidadesPfs idp) {
        sithinlet = st;
        delegadoOrigen = idp;
    }

    public void setDelegadoOrigen(IDuplicidadesPfs idp) {
        delegadoOrigen = idp;
    }

    /**
     * The dialog is opened before its table is filled with the candidate duplicates.
     */
    public void iniciaProceso(List listaDatos) {
        //Llamada al dialogo
        mostrarDialogoDuplicidades("dlgdatodupl");
        sithinlet.rellenaTabla("AGR_PFS_DAT_DUP", listaDatos);
    }

    /**
     * Muestra el dialogo de duplicidades.
     * 	
     */
    private void mostrarDialogoDuplicidades(String sNombreDialogo) {
        sithinlet.abrirDialogo(sNombreDialogo);
    }

    /**
      * Acción de continuar
      * 
      * 
      */
    public void opDuplicidadesDescartar() {
        //Datos del dialogo
        String sDialogo = "dlgdatodupl";
        //Continuar en el delegado de origen
        delegadoOrigen.continuar();
        //Cerrar el dialogo
        sithinlet.cerrarDialogo(sDialogo);
    }

    /**
     * Acción continuar descartando los duplicados: calcula un nuevo numero de
     * documento a partir del actual y su letra.
     * 
     */
    public void uwDuplicidadesDescartar() {
        // The next document number is the current one plus one, left-padded with zeros to 8
        // digits: "00001234" becomes "00001235". Longer numbers are not trimmed, so "99999999"
        // becomes "100000000".
        HashMap hPantalla = sithinlet.recuperaPanel("pfsidenAlta");
        InfoPfs oInfoPfs = new InfoPfs();
        oInfoPfs.putAll(hPantalla);
        try {
            String new_num = (String) oInfoPfs.get("CAM_PFS_NUM_DOC");
            int num = Integer.parseInt(new_num);
            num++;
            new_num = Integer.toString(num);
            while (new_num.length() < 8) {
                new_num = "0" + new_num;
            }
            oInfoPfs.put("CAM_PFS_NUM_DOC", new_num);
            oInfoPfs.put(
                "CAM_PFS_LET_DOC",
                UtilesClienteReglas.calculaLetraIdentificador((String) oInfoPfs.get("CAM_PFS_TIP_DOC"),
                                                              (String) oInfoPfs.get("CAM_PFS_NUM_DOC")));
        } catch (Exception e) {
            // On failure, such as a missing or non-numeric number, the form values go on
            // unchanged. If only the letter calculation fails, the new number is kept with the old
            // letter. The dialog is closed and the delegate called either way.
            Debug.error(this, e, "Error en DelDuplicidadesPfs.uwDuplicidadesDescartar");
        }

        sithinlet.cerrarDialogo("dlguwdupl");
        delegadoOrigen.calcularNuevoIdUW(oInfoPfs);
    }

    /**
     * Acción modificar: pasa el registro seleccionado al delegado de origen.
     * Si no hay registro seleccionado se muestra un aviso.
     */
    public void opDuplicidadesModificar() {
        String sDialogo = "dlgdatodupl";
        String sTabla = "AGR_PFS_DAT_DUP";

        // With no selected row the informative IRPFS0010 is shown and the dialog stays open.
        Map mapaPfs = (Map) sithinlet.getElementoSeleccionado(sTabla);
        if ((mapaPfs == null) || (mapaPfs.isEmpty())) {
            UtilesClienteReglas.verMsjInformativo(sithinlet, "IRPFS0010");
        } else {
            delegadoOrigen.modificar(mapaPfs);
            sithinlet.cerrarDialogo(sDialogo);
        }

    }

    /**
     * Acción modificar en el dialogo de descarte de duplicados.
     * Si no hay registro seleccionado se muestra un aviso.
     */
    public void uwDuplicidadesModificar() {
        String sDialogo = "dlguwdupl";
        String sTabla = "AGR_PFS_DAT_DUP";

        // Same rule as the other dialog: no selection shows IRPFS0010 and keeps dlguwdupl open.
        Map mapaPfs = (Map) sithinlet.getElementoSeleccionado(sTabla);
        if ((mapaPfs == null) || (mapaPfs.isEmpty())) {
            UtilesClienteReglas.verMsjInformativo(sithinlet, "IRPFS0010");
        } else {
            delegadoOrigen.modificar(mapaPfs);
            sithinlet.cerrarDialogo(sDialogo);
        }

    }

    /**
     * Acción cerrar
     */
    public void opDuplicidadesCerrar() {
        //Datos del dialogo
        String sDialogo = "dlgdatodupl";
        //Cerrar el dialogo
        sithinlet.cerrarDialogo(sDialogo);
    }

    /**
     * Acción cerrar en el dialogo de descarte de duplicados
     */
    public void uwDuplicidadesCerrar() {
        //Datos del dialogo
        String sDialogo = "dlguwdupl";
        //Cerrar el dialogo
        sithinlet.cerrarDialogo(sDialogo);
    }

    public SiThinlet getSiThinlet() {
        return sithinlet;
    }
}
