package net.selnelor.eecc.delegados.pfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoError;
import net.obj.InfoProceso;
import net.util.DeepClone;
import net.util.eecc.UtilesPfs;

/**
 *
 * Esta clase se hace cargo de implementar las acciones de los botones 
 * de los dialogos de PFs.
 *
 */
public class DelDialogoPfs implements InterfaceAcciones {

    /** Referencia a la interfaz */
    SiThinlet sithinlet = null;

    /** 
     * Constructor 
     * @param st Referencia a la interfaz
     */
    public DelDialogoPfs(SiThinlet st) {
        sithinlet = st;
    }

    /**
     * Muestra el dialogo del calculo del identificador.
     * 	
     */
    public void mostrarDialogoCalculoId() {
        String sNombreDialogo = "dlgcalciden";
        sithinlet.abrirDialogo(sNombreDialogo);
    }

    public void mostrarDialogoCambioId() {

        //Datos del dialogo
        String sNombreDialogo = "dlgideantiguo";
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "Mostrar dialogo de calculo de identificador");
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "Dialogo", sNombreDialogo);
        //Abir el dialogo
        sithinlet.abrirDialogo(sNombreDialogo);
    }
    
   /**
    * Computes the identifier from the calculation dialog and copies it into the pfsidenAlta panel.
    * When mandatory fields are missing or the birth date fails validation, the dialog stays open
    * and nothing is calculated.
    */
   public void opCambioId() {
        Map mapaResult = new HashMap();
        //Datos del dialogo
        String sNombreDialogo = "dlgcalciden";
        String sNombrePanel = "pfsidenAlta";

        //campos obligatorios
        boolean esCompleto = sithinlet.estaCompleto(sNombreDialogo);
        if (!esCompleto) {
            String mensajesCompleto = sithinlet.getMensajeCompleto();
            
            sithinlet.verMsjEmergente(mensajesCompleto);
        } else {

            //Definir ios
            InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
            // Validation reports its own errors through the error button, so returning here is
            // enough.
            if (!validaDialogo(ip)) {
                return;
            }

            //Recuperamos el valor del panel
            Map mapa = sithinlet.recuperaPanel(sNombreDialogo);

            //cierra dialogo calculo
            sithinlet.cerrarDialogo(sNombreDialogo);

            //Hay que calcular el identificador
            String sNombre = (String) mapa.get("CAM_PFS_NOM");
            String sApellido = (String) mapa.get("CAM_PFS_APE_1");
            String sFechaNacimiento = (String) mapa.get("CAM_PFS_FEC_NAC");
            // The document type is read from the form with recupera, not from the dialog map like
            // the other three inputs.
            String sTipoDocumento = (String) sithinlet.recupera("CAM_PFS_TIP_DOC");
            InterfaceTV oTV = sithinlet.getTablasValores();
            mapaResult =
                UtilesClienteReglas.calculaIdentificador(
                    oTV,
                    sTipoDocumento,
                    sNombre,
                    sApellido,
                    sFechaNacimiento);
            //Rellenamos los identificadores
            sithinlet.rellenaPanel(sNombrePanel, mapaResult);
            sithinlet.mostrarComp("pnl_nom");
        
        }

    }
    
    /**
     * Cierra el dialogo que se indique.
     * @param sDialogo Nombre del dialogo
     * 
     */
    public void cierraDialogo(String sDialogo) {
        sithinlet.cerrarDialogo(sDialogo);
    }

    /**
     * Valida los datos del dialogo.
     * Comprobaciones hechas:
     * 
     * 	Fecha de nacimiento a partir del calculo del identificador tiene que estar
     * correctamente informada.
     * 	
     * @param ip Informacion del proceso.
     * @return boolean valor indicador del si los datos son o no validos.
     */
    private boolean validaDialogo(InfoProceso ip) {

        //Definir ios
        boolean bResultado = true;

        //Recuperar la fecha del proceso
        String sFechaSistema = sithinlet.fechaServidor;

        //Recuperamos la fecha de nacimiento
        String sFechaNacimiento = (String) sithinlet.recupera("CAM_PFS_FEC_NAC");

        // Starts as an empty error set and is replaced by the process error map only when the
        // birth date check fails.
        InfoError oInfoError = new InfoError(sithinlet.getTablasValores());

        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "sFechaNacimiento", sFechaNacimiento);    
        // The server date, not the client clock, is the reference for the birth date check. Both
        // trailing arguments are passed as null.
        if (!UtilesPfs.validaFechaNacimientoPfs(ip, sFechaSistema, sFechaNacimiento, null, null)) {
            //Mapa de errror
            oInfoError = ip.getMapaMsgErrores();
            bResultado = false;

        }

        // Because of the short circuit, the error button is only updated when validation failed.
        if (!bResultado && sithinlet.verBotonErrores("bt_error", oInfoError, false)) {
            sithinlet.verMsjError();
        }
        return bResultado;

    }

    /**
     * Inserta informacion en la tabla
     * @param nombreDialogo 	Nombre del dialogo
     * @param btModificar 		Boton modificar del panel
     * @param origenProceso 	El proceso al que se llama varia en funcion de en que 
     * 							dialogo se encuentre la tabla origen.	
     */
    public void insertarInfoTabla(String nombreDialogo, String btModificar, String origenProceso) {

        // Opens the add dialog unless the target table is full. Only the colectivos protegidos
        // table is limited, with 8 passed as the maximum; for any other dialog tablacompleta stays
        // false. origenProceso is only logged.
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "insertarInfoTabla");
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "dialogo", nombreDialogo);
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "origenProceso ", origenProceso);

        boolean tablacompleta = false;

        //Si el dialogo activado es el de colectivos protegidos.
        if (nombreDialogo.equals("dlgagrpfscolpro")) {
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "w", tablacompleta + "");
            List tabla = sithinlet.recuperaTabla("AGR_PFS_COL_PRO");
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "ww", tablacompleta + "");
            tablacompleta = UtilesPfs.validaMaximoOcurrencias(tabla, 8);
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "tablacompleta", tablacompleta + "");
        }

        if (!tablacompleta) {
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "dialogo", nombreDialogo);
            sithinlet.abrirDialogo(nombreDialogo);
            sithinlet.ocultarComp(btModificar);
	        if (nombreDialogo.equals("dlgagrpfscolpro")) {
	        	// When adding, the code field takes its values from CONDESPE-PARAPERS. Modify and
	        	// detail use CONDESPE, and opTabla switches back to CONDESPE after closing, so
	        	// this source lasts only while adding.
	        	sithinlet.cambiarOrigenDato("CAM_PFS_COD_COL_PRO", "CONDESPE-PARAPERS", true);
	        }
        } else {
            // A full table shows IRDEM0097 and the dialog is not opened.
            sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRDEM0097", ""));
        }
    }
    
    /**
     * Modifica informacion en la tabla.
     * @param nombreTabla 		 Nombre de la tabla.
     * @param nombreDialogo	 	 Nombre del dialogo.
     * @param btAnadir			 Boton añadir.
     * @param origenProceso		 Origen del proceso que se esta ejecutando.
     */
    public void modificarInfoTabla(String nombreTabla, String nombreDialogo, String  btAnadir, String origenProceso) {

        //Recuperamos el objeto que contiene a la tabla donde se van a modificar los datos.
        //Es necesario para poder recuperar el identificador seleccionado posteriormente.
        Object objTabla = sithinlet.find(nombreTabla);
        //Recuperamos el registro seleccionado mediante el metodo getElementoSeleccionado (objTabla) de SiThinlet.
        Map result = (Map) sithinlet.getElementoSeleccionado(objTabla);
        // Without a selected row only IRPFS0010 is shown. Otherwise the dialog opens in edit mode:
        // key field disabled, add button hidden, fields filled with the selected row.
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "result", result);
        if ((result == null) || (result.isEmpty()))
            sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRPFS0010", ""));
        else {
            //Abir el dialogo
            sithinlet.abrirDialogo(nombreDialogo);
            
            //Si estamos en el dialogo de colectivos protegidos...
	        if (nombreDialogo.equals("dlgagrpfscolpro")) {
	        	sithinlet.cambiarOrigenDato("CAM_PFS_COD_COL_PRO", "CONDESPE", true);
	            sithinlet.iraComponente("bt_modificar");
	        }

            // The duplicate check in validaDialogo runs only on add, so while modifying the key
            // must stay unchanged through this lock.
            desactivarPK(nombreDialogo);
            sithinlet.ocultarComp(btAnadir);
            sithinlet.rellenaPanel(nombreDialogo, result);
            			
			// Runs after the panel is filled, so the focused field is evaluated with the selected
			// row's values.
			sithinlet.evaluarEntradaComponente(sithinlet.campoConFoco());

		    //condicionamos el codigo colectivo protegido
		    new DelCondicionaPfs(sithinlet).condicionaCodColectiuProtegit();
        }
    }
    
    /**
     *Elimina informacion en la tabla.
     *@param nombreTabla 		 Nombre de la tabla.
     
     */
    public void eliminarInfoTabla(String nombreTabla) {

        //Recuperamos el objeto que contiene a la tabla donde se van a eliminar los datos.
        //Es necesario para poder recuperar el identificador seleccionado posteriormente.
        Object objTabla = sithinlet.find(nombreTabla);
        //Recuperamos el registro seleccionado mediante el metodo getElementoSeleccionado (objTabla) de SiThinlet.
        Map result = (Map) sithinlet.getElementoSeleccionado(objTabla);
        if ((result == null) || (result.isEmpty()))
            sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRPFS0010", ""));
        else {

            // Deletes the row currently selected in the table; the selection checked above is not
            // passed on.
            sithinlet.borrarFilaTabla(nombreTabla);

        }
    }
    
    /**
     *Muestra el detalle de la informacion de la tabla.
     *@param nombreTabla 		 Nombre de la tabla.
     *@param nombreDialogo		 Nombre del dialogo.
     *@param nombrePnlDlg		 Nombre del panel que contiene a la tabla.
     *@param btAnadir			 Nombre del boton que realiza la accion de añadir.
     *@param btModificar		 Nombre del boton que realiza la accion de modificar.
     
     */
    public void verDetalleTabla(String nombreTabla, String nombreDialogo, String nombrePnlDlg, String  btAnadir, String  btModificar) {
	
		// Shows the selected row read-only: both action buttons are hidden, and the dialog panel
		// is filled first and then made optional and disabled.
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "verDetalleTabla");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "nombreDialogo" + nombreDialogo);
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "nombrePnlDls" + nombrePnlDlg);

		//Recuperamos el objeto que contiene a la tabla donde se van a modificar los datos.
        //Es necesario para poder recuperar el identificador seleccionado posteriormente.
        Object objTabla = sithinlet.find(nombreTabla);
        //Recuperamos el registro seleccionado mediante el metodo getElementoSeleccionado (objTabla) de SiThinlet.
        Map result = (Map) sithinlet.getElementoSeleccionado(objTabla);

        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "result", result);
                        
        //sihay algun registro seleccionado, si esta vacio no hay nada seleccionado
        //y tenemos que mostrar mensaje de erro!!!
        if ((result == null) || (result.isEmpty())) {

            sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRPFS0010", ""));
        }
        //si no, mostramos los datos del registro seleccionado en el dialogo 
		//en modo solo consulta.
		else {
					
			//Abir el dialogo
			sithinlet.abrirDialogo(nombreDialogo);
			sithinlet.ocultarComp(btAnadir);
			sithinlet.ocultarComp(btModificar);
			
			//Si estamos en el dialogo de colectivos protegidos...
	        if (nombreDialogo.equals("dlgagrpfscolpro")) {
	        	sithinlet.cambiarOrigenDato("CAM_PFS_COD_COL_PRO", "CONDESPE", true);
	            sithinlet.iraComponente("bt_cancelar");
	        }
						
			sithinlet.rellenaPanel(nombreDialogo, result);
						
			sithinlet.opcional(nombrePnlDlg);
			sithinlet.desactivar(nombrePnlDlg);
		}	
	}	  
    /**Valida y agrega un nuevo registro a la tabla. O lo modifica si ya existia.
     * 
     *@param nombreDialogo 		Nombre del dialogo.
     *@param nombreTabla 		 Nombre de la tabla.
     *@param accion				Indica si el registro hay que añadir o modificar
     *@param origenProceso		Origen del proceso que se esta ejecutando.
     
     */
    public void opTabla(String nombreDialogo, String nombreTabla, String accion, String origenProceso) {

        // Adds (accion "1") or modifies (accion "2") a row from the dialog. Checks run in order:
        // expired values, mandatory fields, then validaDialogo. Any failure returns before the
        // dialog is closed, so the user keeps the entered data.
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "opTabla");
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "Antes de mirar si esta completo. OrigenProceso" + origenProceso);

        //Miramos que todos los obligatorios esten completos
        //Si hay algun caducado sale e informa la pila
        if (!sithinlet.validaCaducados(nombreDialogo))
            return;
        boolean esCompleto = sithinlet.estaCompleto(nombreDialogo);
        //Si no es completo
        if (!esCompleto) {
            String mensajesCompleto = sithinlet.getMensajeCompleto();
            sithinlet.verMsjEmergente(mensajesCompleto);
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "Mensaje No completo" + origenProceso);
        } else {

            //Definir ios
            InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
            Map result = sithinlet.recuperaPanel(nombreDialogo);
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "Validamos antes de insertar en la tabla", origenProceso);

            // A non-numeric accion throws inside validaDialogo, which catches it and returns
            // false, so the parseInt calls further down only see numeric values.
            if (!validaDialogo(ip, nombreDialogo, result, nombreTabla, accion, origenProceso))
                return;

            sithinlet.setIntercambio(nombreDialogo, "N");

            //cierra dialogo correspondiente
            sithinlet.cerrarDialogo(nombreDialogo);
            
            //Restauramos el origen de datos del campo cod col pro
            if (nombreDialogo.equals("dlgagrpfscolpro")) {
            	sithinlet.cambiarOrigenDato("CAM_PFS_COD_COL_PRO", "CONDESPE", true);
            }

            
            //Condicionamos los datos antes de insertarlos en la tabla
            result = condicionaTabla(nombreDialogo, nombreTabla, accion, result);

            //Insertamos la información en la tabla.
            switch (Integer.parseInt(accion)) {
                //Tengo que añadir
                case 1 :
                    sithinlet.addFilaTabla(nombreTabla, result);
                    break;
                //Tengo que modificar
                case 2 :
                    sithinlet.modificarFilaTabla(nombreTabla, result);
                    break;
                // Any other numeric accion closes the dialog without changing the table.
                default :
                    break;
            }

        }
    }

    /**Condicionado de la tabla antes de añadir al registro.
       * 
       * 
       *@param nombreDialogo 		 			Nombre del dialogo.
       *@param nombreTabla 		 	 		Nombre de la tabla.
       *@param accion	 				  		Flag para saber si hay que añadir o modificar el registro. 	 	
       *@param result 					 		Mapa con los parametros que se van a cargar en la tabla
       * 
       */

    public Map condicionaTabla(String nombreDialogo, String nombreTabla, String accion, Map result) {

        //Si el dialogo activado es el de colectivos protegidos.
        if (nombreDialogo.equals("dlgagrpfscolpro")) {
            // Only on add is the start date stamped with the server date; a modified row keeps its
            // own. Any exception here replaces the start date with an empty string. The map passed
            // in is modified and returned.
            try {
            	// Si estoy añadiendo un nuevo registro.
            	if (Integer.parseInt(accion)==1) {
            		result.put(
		                "CAM_PFS_FEC_INI_COL_PRO",
		                new Fecha(sithinlet.fechaServidor).fechaAString());
	            }
            	
            //Si falla el condicionado, se deja el campo vacio.
            }
            catch (Exception e) {
            	if (Debug.isErrorEnabled()) Debug.error(this, e, "condicionaTabla: Excepción.");

            	result.put(
	                "CAM_PFS_FEC_INI_COL_PRO",
	                "");
            }
            
 
        }       
        
        //Devolvemos el result
        return result;

    }

    /** Valida que sea ocurrencia sea valida o no.
* 
* 
*@param ip 		 			Información de la validación.
*@param nombreDialogo 	    Nombre del Dialogo.
*@param result				Mapa con los parametros que se van a cargar en la tabla
*@param nombreTabla 	 	Nombre de la tabla.
*@param accion	 		 	Flag para saber si hay que añadir o modificar el registro. 	 	
*@param origenProceso		Origen del proceso que se esta ejecutando. 	 	 
*
*@return 			Valor indicador para saber si ok.
* 
*/

    public boolean validaDialogo(
        InfoProceso ip,
        String nombreDialogo,
        Map result,
        String nombreTabla,
        String accion,
        String origenProceso) {

        // Returns false if the row is a duplicate or a colectivos protegidos date rule fails. Any
        // exception is logged, reported as ERPFS0049 and also yields false.
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "validaDialogo");
        boolean dialogoValido = true;
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "origenProceso", origenProceso);

        //Recuperamos la información de errores
        InfoError infoError = ip.getMapaMsgErrores();

        try {
            //Clonamos la informacion de la tabla para no modificar directamente la informacion existente.
            List tabla = (List) DeepClone.clone(sithinlet.recuperaTabla(nombreTabla));
            if (Debug.isMensajeEnabled())
                Debug.mensaje(this, "tabla", tabla);
            //Si es modificar borro el registro seleccionado
            if (Integer.parseInt(accion) == 2) {
                Object objTabla = sithinlet.find(nombreTabla);
                Map mapaElementoSeleccionado = (Map) sithinlet.getElementoSeleccionado(objTabla);

                //Si se ha seleccionado algun elemento de la tabla, hay que borrarlo de la 
                //tabla clonada
                if (mapaElementoSeleccionado != null) {
                    // posicion must be an Integer in the selected row map. If it is absent or of
                    // another type, the exception ends in the catch below.
                    int posicion = ((Integer) mapaElementoSeleccionado.get("posicion")).intValue();
                    tabla.remove(posicion);
                }
            }

            //Solo validamos si hay datos en el dialogo
            if (result != null && !result.isEmpty()) {

                //Validaciones del dialogo de colectivos protegidos: al añadir, el codigo
                //de colectivo no puede estar ya en la tabla.
                if (nombreDialogo.equals("dlgagrpfscolpro")) {
                    if (Integer.parseInt(accion) == 1) {
                        ArrayList camposPK = new ArrayList();
                        camposPK.add("CAM_PFS_COD_COL_PRO");
                        // Only the code field forms the key, so two rows with the same code and
                        // different dates are still duplicates.
                        boolean registroDuplicado = UtilesClienteReglas.existeRegistro(tabla, camposPK, result);
                        if (registroDuplicado) {
                            infoError.addError("CAM_PFS_COD_COL_PRO", "ERDEM0019");
                            dialogoValido = false;
                        }
                    }
                    // Date rules run only when the row is not a duplicate.
                    if (dialogoValido) {
                        dialogoValido = validaRegistroColectivosProtegidos(ip, result, accion);
                    }                
                }
                
                //si hay error o algun aviso visualizamos la pila de errores
                if ((!infoError.isEmpty() ||
                    !ip.getMapaMsgAdvertencias().isEmpty() ||
                    !ip.getMapaMsgInformativos().isEmpty())
                    && sithinlet.verBotonErrores("bt_error", ip)) {
                    if (Debug.isWarningEnabled())
                        Debug.warning(this, "Se han producido errores de validación");
                    sithinlet.verMsjError();
                }
            }

            return dialogoValido;

        } catch (Exception e) {
            if (Debug.isErrorEnabled())
                Debug.error(
                    this,
                    e,
                    "validaDialogo(InfoProceso ip, String nombreDialogo, Map result, String nombreTabla, String accion, String origenProceso). Excepción.\n"
                        + " ip:"
                        + ip
                        + "\n nombreDialogo:"
                        + nombreDialogo
                        + "\n result:"
                        + result
                        + "\n nombreTabla:"
                        + nombreTabla
                        + "\n accion:"
                        + accion
                        + "\n origenProceso:"
                        + origenProceso);
            //Mostrar error
            ip.getMapaMsgErrores().addError("CAM_ERR", "ERPFS0049");
            if (sithinlet.verBotonErrores("bt_error", ip))
                sithinlet.verMsjError();
            return false;
        }

    }

    /**Desactiva los campos clave del dialogo indicado.
     * 
     *@param nombreDialogo 		Nombre del dialogo.
       
     * 
     */

    public void desactivarPK(String nombreDialogo) {

        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "desactivarPK");

        //CAMPOS LLAVE QUE QUEREMOS DESACTIVAR
        if (nombreDialogo.equals("dlgagrpfscolpro")) {
			// Only the colectivos protegidos dialog has a key field to lock.
			sithinlet.desactivar("CAM_PFS_COD_COL_PRO");
        }
    }

    /**
     * Validaciones de la tabla de Colectivos Protegidos
     * @param oInfoProceso Informacion del proceso donde se acumulan los errores
     * @param ocurrencia Registro a validar
     * @param accion Flag para saber si hay que añadir o modificar el registro
     * @return true si el registro es valido
     * @throws FechaException
     */
    public boolean validaRegistroColectivosProtegidos(InfoProceso oInfoProceso, Map ocurrencia, String accion) throws FechaException {
        // Errors accumulate in the process error map, so one call can report both the process date
        // and the start date rule. When the row passes, the HHMM field is also aligned with the
        // real date. The map changed here is the same one opTabla later adds to the table.
        if (Debug.isMensajeEnabled())
            Debug.mensaje("Inicio: validaRegistroColectivosProtegidos");
        //Valor de retorno
        boolean resultado = true;
        //Mensajes de error
        InfoError infoError = oInfoProceso.getMapaMsgErrores();
        // Parsed even when the row is empty; a FechaException propagates to the caller's catch.
        Fecha fechaProceso = new Fecha(sithinlet.fechaServidor);
        if (Debug.isMensajeEnabled())
            Debug.mensaje("fechaProceso", fechaProceso);

        if (ocurrencia != null && !ocurrencia.isEmpty()) {
            if (Debug.isMensajeEnabled())
                Debug.mensaje("tenemos ocurrencia");
            //Recuperamos la fecha indicada
            String fechaReal = (String) ocurrencia.get("CAM_PFS_FEC_REAL_COL_PRO");
            if (Debug.isMensajeEnabled())
                Debug.mensaje("fechaReal "+fechaReal);
            if (fechaReal != null) {
                Fecha fechaRealColPro = new Fecha(fechaReal);
                //Comprobamos que sea anterior a la del proceso
                if (fechaRealColPro.comparaFechas(fechaProceso, false) > 0) {
                    infoError.addError("CAM_PFS_FEC_REAL_COL_PRO", "ERDEM0010");
                    resultado = false;
                }
                //Recuperamos la fecha de inicio
                String fechaIni = (String) ocurrencia.get("CAM_PFS_FEC_INI_COL_PRO");
                if (Debug.isMensajeEnabled())
                    Debug.mensaje("fechaIni "+fechaIni);
                // The start date is checked only on modify, since on add it is set later by
                // condicionaTabla.
                if (fechaIni != null && Integer.parseInt(accion) == 2) {
                    Fecha fechaIniColPro = new Fecha(fechaIni);
                    //Comprobamos que no sea posterior a la fecha de inicio
                    if (fechaRealColPro.comparaFechas(fechaIniColPro, false) > 0) {
                        infoError.addError("CAM_PFS_FEC_REAL_COL_PRO", "ERPFS0120");
                        resultado = false;
                    }
                }
            }
            //No tenemos fecha.
            else {
                //Con el codigo de colectivo protegido 01 la fecha real es obligatoria
                if (((String) ocurrencia.get("CAM_PFS_COD_COL_PRO")).equals("01")) {
                    infoError.addError("CAM_PFS_FEC_REAL_COL_PRO", "ERPFS0122");
                    resultado = false;
                }
            }
            if (resultado) {
            	//Mantener la fecha real con hora (HHMM) alineada con la fecha real
            	//del colectivo protegido.
            	
            	String sFechaRealCol =(String)ocurrencia.get("CAM_PFS_FEC_REAL_COL_PRO");
            	// A missing HHMM gets the real date at midnight, so real date D becomes "D 00:00".
            	// An existing HHMM keeps its time when it falls on the same day as the real date
            	// and is reset to midnight otherwise.
            	if(sFechaRealCol!=null && !sFechaRealCol.equals("")){
            		if( ocurrencia.get("CAM_PFS_FEC_REAL_COL_PRO_HHMM")  ==null){
            			ocurrencia.put("CAM_PFS_FEC_REAL_COL_PRO_HHMM", sFechaRealCol +" 00:00");
            		}else{
            			String sFechaRealHHMM = (String)ocurrencia.get("CAM_PFS_FEC_REAL_COL_PRO_HHMM");
            			Fecha fechaRealCol= new Fecha(sFechaRealCol);
            			Fecha fechaRealHHMM= new Fecha(sFechaRealHHMM);
            			if (fechaRealCol.comparaFechas(fechaRealHHMM, false)!=0){ 
		                	ocurrencia.put("CAM_PFS_FEC_REAL_COL_PRO_HHMM", sFechaRealCol +" 00:00");    	            				 
            			}
            		}
            	}else{
            		// An empty or absent real date leaves the key present with a null value.
            		ocurrencia.put("CAM_PFS_FEC_REAL_COL_PRO_HHMM", null);
            	}
            }	
        }

        if (Debug.isMensajeEnabled())
            Debug.mensaje("Fin: validaRegistroColectivosProtegidos: " + resultado);
        return resultado;
    }
    
    /**
     * Modify goes ahead only when isAccionPermitida passes; otherwise the general method is not
     * called.
     */
    public void modificarInfoTablaColPro(
        String nombreTabla, String nombreDialogo, String btAnadir, String origen) {
        if (!isAccionPermitida(nombreTabla)) {
            return;
        }

        modificarInfoTabla(nombreTabla, nombreDialogo, btAnadir, origen);
    }

    public void eliminarInfoTablaColPro(String nombreTabla) {
        //Validar la accion
        if (!isAccionPermitida(nombreTabla)) {
            return;
        }

        //Llamada a la funcion general, pasandole los parametros que nos llegan directamente
        //desde la pagina html.
        eliminarInfoTabla(nombreTabla);
    }

    /**
     * Without a selection this returns true so the general method shows its own IRPFS0010 notice.
     * With a selection, the action is allowed only when CONDESPE-INDGMANU holds "S" for the row's
     * code. Any other value, or none, shows ERPFS0226.
     */
    private boolean isAccionPermitida(String nombreTabla) {
        //Recuperar el objeto seleccionado
        Map result =
            (Map) sithinlet.getElementoSeleccionado(sithinlet.find(nombreTabla));

        //Sin seleccion, la accion general muestra el aviso correspondiente
        if (result == null || result.isEmpty()) {
            return true;
        }

        //Determinar el codigo de condespe
        String codigoCondEsp = (String)result.get("CAM_PFS_COD_COL_PRO");

        //Recuperar la informacion de la condicion especial
        Map parametrosCondEsp =
            sithinlet.getTablasValores().getElementos("CONDESPE-INDGMANU", codigoCondEsp);

        //Validar si es posible el indicador de gestion manual
        String parametro = (String)parametrosCondEsp.get(codigoCondEsp);
        if (!"S".equals(parametro)) {
            sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "ERPFS0226", ""));
            return false;
        }
        return true;
    }
}
