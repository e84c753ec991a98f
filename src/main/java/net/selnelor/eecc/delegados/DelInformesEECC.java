package net.selnelor.eecc.delegados;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import local.informes.interfaces.InterfaceInformes;
import local.informes.obj.ClienteInformes;

import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.eecc.ValidaClienteEpl;
import net.selnelor.util.eecc.ValidaClienteEpr;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoError;
import net.obj.InfoProceso;
import net.util.Debug;

/**
 * Delegato para la gestion de información o consulta de datos referentes a un identificador especial:
 *  - PFS
 *  - EPR
 *  - EPL
 *
 */
public abstract class DelInformesEECC implements InterfaceInformes, InterfaceAcciones {

    /**
     * Joins code and description in getDescripcionCampo. For example, code "07" with description
     * "Activo" yields "07 - Activo".
     */
    public static final String SEPARADOR = " - ";

    /**
     * These are the same strings String.valueOf gives for a boolean, so they compare equal to its
     * output.
     */
    public static final String PARAM_TRUE = "true";
    public static final String PARAM_FALSE = "false";

    protected SiThinlet sithinlet = null;

    /**
     * Constructor con Thinlet.
     * @param st El thinlet sobre el que trabajará
     */
    public DelInformesEECC(SiThinlet st) {
        // Every method dereferences sithinlet, so st must not be null.
        sithinlet = st;
    }

    /**
     * Devuelve una cadena con codigo seguido del separador y de su descripcion.
     * @param mapa El mapa con los codigos.
     * @param campo El código a obtener del mapa.
     * @param origen El origen que contiene la/s tabla/s de valores.
     * @return El String con el código y la descripción buscada.
     */
    public String getDescripcionCampo(HashMap mapa, String campo, String origen) {
        String valor = null;
        // Returns null when the key is absent or maps to null. The stored value is cast to String,
        // so any other type throws ClassCastException. The lookup includes expired entries, so
        // older codes still get a description.
        if(mapa.get(campo) != null){
            valor = (String)mapa.get(campo)+SEPARADOR+sithinlet.getTablasValores().getElementoConCaducados(origen,null,(String)mapa.get(campo),"");
        } else {
            valor = null;
        }
        return valor;
    }

    /**
     * Devuelve una cadena con la descripcion del código.
     * @param mapa El mapa con los codigos
     * @param campo El código a obtener del mapa
     * @param origen El origen que contiene la/s tabla/s de valores.
     * @return El String con la descripción buscada.
     */
    public String getSoloDescripcionCampo(HashMap mapa, String campo, String origen) {
        String valor = null;
        if(mapa.get(campo) != null){
            // Same lookup as getDescripcionCampo, without the code and separator in front.
            valor = sithinlet.getTablasValores().getElementoConCaducados(origen,null,(String)mapa.get(campo),"");
        } else {
            valor = null;
        }
        return valor;
    }

    /**
     * Devuelve una cadena de la fecha dada.
     * @param mapa El mapa con los datos.
     * @param campo El campo con la fecha.
     * @return La fecha en formato corto.
     */
    public String getFechaCorta(HashMap mapa, String campo) {
        String valor = null;
        try {
            // Any failure is logged and turned into null, whether the date is unparseable or the
            // value is not a String. A null result therefore means either absent or invalid.
            if(mapa.get(campo) != null){
                valor = new Fecha((String)mapa.get(campo)).getFechaCorta();
            } else {
                valor = null;
            }
        } catch (Exception e) {
            if (Debug.isErrorEnabled()) Debug.error(this, e, "getFechaCorta(HashMap mapa, String campo). Excepción.\n mapa:"+mapa+"\n campo:"+campo);
            valor = null;
        }
        return valor;
    }

    /**
     * Inicializa los componentes de los paneles.
     */
    public void iniciaProceso() {
        // Clears the screen before laying out getPanel(). The two hooks run afterwards, state
        // before content, and do nothing unless a subclass overrides them.
        sithinlet.removeAll();
        sithinlet.formatearPantalla(getPanel());
        setEstadoComponentes();
        setContenidoComponentes();
    }

    /**
     *  Método que sirve para volver a inicializar la pantalla.
     */
    public void limpiar() {
        // Rebuilds the whole screen, so any value already typed is discarded.
        iniciaProceso();
    }

    /**
     *  Genera el informe y/o lanza el mensaje emergente según sea necesario.
     */
    public void aceptar() {
        // -------- Inicializaciones -----------
        if (sithinlet.validaCaducados(getNombrePanelPrincipal()) ){
            // The report client receives these new lists, not the collections returned by getDatos
            // and getParametros.
            ArrayList listaParametros = new ArrayList();
            ArrayList listaDatos = new ArrayList();
            Collection datos = null;
            Collection parametros = null;

            try{
                // When consulta returns false, it has already shown its own message, and no report
                // is generated.
                if(consulta()){
                    // Obtenemos los datos que se deseen para la generacion del informe. Usamos el
                    // método abstracto implementado en cada delegado.
                    datos = getDatos();
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Obteniendo los datos del informe : ", datos);

                    // Obtenemos los parámetros deseados para la generacion del informe. Usamos el
                    // método abstracto implementado en cada delegado.
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Obteniendo los parámetros del informe ... ");
                    // Data is fetched before parameters. A null from either one makes addAll
                    // throw, which ends in the report error code below.
                    parametros = getParametros();

                    // Creamos la lista que recibira el informe con los parámetros.
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Construyendo la lista de parámetros ... ");
                    listaParametros.addAll(parametros);

                    // Creamos la lista que recibira el informe con los datos.
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Construyendo la lista de datos ... ");
                    listaDatos.addAll(datos);

                    // Instanciamos el cliente de informes y llamamos a generaInforme.
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Antes de instanciar el cliente de informes ... ");
                    ClienteInformes cli = new ClienteInformes(sithinlet.getCodeBase());
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Antes de llamar a generaInforme()");

                    InfoProceso ip = cli.generaInforme(listaParametros, listaDatos, getInforme());
                    if(Debug.isMensajeEnabled()) Debug.mensaje(this, " Despues de llamar a generaInforme()");

                    InfoError oInfoError = ip.getMapaMsgErrores();
                    // Any error message in the report result is turned into an exception so it
                    // reaches the catch. The service's own messages are then replaced by the
                    // single code from getCodigoErrorInforme.
                    if (oInfoError.size()>0) throw new Exception();
                }
            } catch ( Exception e ) {
                if (Debug.isErrorEnabled()) Debug.error(this, e, "aceptar(). Excepción.");
                InfoError oInfoError = new InfoError(sithinlet.getTablasValores());
                oInfoError.addError(getCodigoErrorInforme());
                if (sithinlet.verBotonErrores("bt_error", oInfoError,false)){
                    sithinlet.verMsjError();
                }
            }
        }
    }

    /**
     * Devuelve el nombre del panel principal para consulta.
     * @return El nombre del panel.
     */
    protected String getNombrePanelPrincipal() {
        // moduloActual and procesoActual must be non-null, or equals throws. Each literal must
        // match a panel constant: pfsinfoiden and pfsinfonomape in CtesClientePfs, eprconsid and
        // eprconsEplsEpr in CtesClienteEpr, eplinfoiden in CtesClienteEpl.
        if(sithinlet.moduloActual.equals("PFS")){
            if(sithinlet.procesoActual.equals("INFORME_POR_ID")){
                return "pfsinfoiden";
            } else if(sithinlet.procesoActual.equals("INFORME_POR_NOM_APE")){
                return "pfsinfonomape";
            }
        } else if(sithinlet.moduloActual.equals("EPR")){
            if(sithinlet.procesoActual.equals("INFORME_POR_ID")){
                return "eprconsid";
            } else if (sithinlet.procesoActual.equals("INFORME_EPLS_EPR")){
                return "eprconsEplsEpr";
            }
        } else if(sithinlet.moduloActual.equals("EPL")){
            if(sithinlet.procesoActual.equals("INFORME_POR_ID")){
                return "eplinfoiden";
            }
        }
        // Any other module and process pair yields null, and aceptar passes that null to
        // validaCaducados.
        return null;
    }

    /**
     * Envía la consulta comprobando si los datos son validos.
     * @return True si no hay errores.
     */
    protected boolean consulta() {
        //Comprobamos la cumplimentación del panel
        boolean esCompleto = sithinlet.estaCompleto(getPanel());
        // An incomplete panel stops here, before any request is built. The message comes from the
        // completeness check.
        if(!esCompleto){
            String sMensajesCompleto = sithinlet.getMensajeCompleto();
            sithinlet.verMsjEmergente(sMensajesCompleto);
            return false;
        }

        HashMap hPantalla = sithinlet.recuperaPanel(getPanel());

        // Creamos el InfoProceso
        InfoProceso ip = new InfoProceso(getEntidad(),
                                         getProceso(),
                                         "",
                                         getComando(),
                                         sithinlet.getTablasValores());

        // Verificamos si los datos son correctos tanto sintactica como semanticamante.
        if(!validaDatos(ip, hPantalla)){
            // validaDatos records its errors in ip, and they are shown from there. No request is
            // sent.
            if(sithinlet.verBotonErrores("bt_error", ip)){
                sithinlet.verMsjError();
            }
            return false;
        }

        //Completamos el InfoProceso con los datos introducidos en el panel
        ip = rellenarInfoProceso(ip, hPantalla);

        //Segun cada delegado hijo
        try{
            // The reply replaces ip, so every message read below comes from the reply.
            ip = (InfoProceso) sithinlet.procesarPeticion(ip,"Intermediacion");

            InfoError oInfoError = ip.getMapaMsgErrores();
            InfoError oInfoAvd = ip.getMapaMsgAdvertencias();
            InfoError oInfoInfor = ip.getMapaMsgInformativos();
            // Only these two informational codes are shown, through the error button, and the flow
            // continues. Other informational messages are not shown here.
            if ((oInfoInfor.contieneError("IRPFS0013"))||(oInfoInfor.contieneError("IREPR0013"))){
                // Estos mensajes informativos se muestran en el botón de errores
                if (sithinlet.verBotonErrores("bt_error", ip)){
                    sithinlet.verMsjError();
                }
            }
            if(Debug.isMensajeEnabled()) Debug.mensaje(this, " ERRORES EN EL DELEGADO DE INFORMES: ", oInfoError);
            // Errors end the query with false. Warnings below are shown but do not stop it.
            if (!oInfoError.isEmpty()) {
                //  ¿Tenemos errores al obtener los mensajes?
                if (sithinlet.verBotonErrores("bt_error", ip)){
                    sithinlet.verMsjError();
                }
                return false;
            }
            oInfoAvd.setInterfaceTV(sithinlet.getTablasValores());
            if (!oInfoAvd.isEmpty()) {
                // ¿Tenemos Advertencias al obtener el registro?
                if (sithinlet.verBotonErrores("bt_error", ip)){
                    sithinlet.verMsjError();
                }
            }

            // Recuperamos los datos que se van a leer
            HashMap hDatos = (HashMap)ip.getDatos(0);

            //Seguimos el flujo en los hijos individuales
            return completarFlujo(hDatos);

        } catch ( Exception e ) {
            // Any exception in the request or in completarFlujo is reported only with the code
            // from getCodigoErrorDatos, and the query returns false.
            if (Debug.isErrorEnabled()) Debug.error(this, e, "consulta(). Excepción.");
            InfoError oInfoError = new InfoError(sithinlet.getTablasValores());
            oInfoError.addError(getCodigoErrorDatos());
            if (sithinlet.verBotonErrores("bt_error", oInfoError,false)){
                sithinlet.verMsjError();
            }
            return false;
        }
    }

    // ------------------------------------------------------------------------------
    // MÉTODOS PARA LA IMPLEMENTACIÓN DE CADA CASO PARTICULAR
    // ------------------------------------------------------------------------------
    /**
     * Devuelve el nombre del panel.
     * @return Nombre del panel.
     */
    protected abstract String getPanel();
    /**
     * Devuelve el nombre del informe.
     * @return Nombre del informe.
     */
    protected abstract String getInforme();
    /**
     * Devuelve el nombre de la entidad.
     * @return Nombre de la entidad.
     */
    protected abstract String getEntidad();

    /**
       * Devuelve el proceso.
       * @return Nombre del proceso.
       */
    protected abstract String getProceso();

    /**
     * Devuelve el comando.
     * @return Nombre del comando.
     */
    protected abstract String getComando();

    /**
     * Obtiene la colección con los datos necesarios para el informe.
     * @return La colección con los datos.
     */
    protected abstract Collection getDatos();

    /**
     * Obtiene la colección con los parámetros del informe.
     * @return La colección con los parámetros.
     */
    protected abstract Collection getParametros();

    /**
     * Devuelve el código de error en la carga del informe
     * @return El código de error.
     */
    protected abstract String getCodigoErrorInforme();

    /**
     * Devuelve el código de error en la carga de datos.
     * @return El código de error.
     */
    protected abstract String getCodigoErrorDatos();

    /**
     * Completa el InfoProceso con los datos introducidos en el panel.
     * @param ip El InfoProceso rellenado.
     * @param hPantalla Los datos del panel.
     * @return El infoproceso con los datos rellenos.
     */
    protected abstract InfoProceso rellenarInfoProceso(InfoProceso ip,
                                                       HashMap hPantalla);

    /**
     * ¿Existe error en la lectura de datos o se cumple la condición de visualización?
     * @param hDatos Los campos leídos.
     * @return True si no hay error.
     */
    protected abstract boolean completarFlujo(HashMap hDatos);

    // ------------------------------------------------------------------------------
    // MÉTODOS IMPLEMENTABLES PARA SOBREESCRIBIR SI ES NECESARIO
    // ------------------------------------------------------------------------------

    /**
     *  Establece el estado inicial de los componentes. En esta clase el método está
     * vacío.
     */
    protected void setEstadoComponentes(){}

    /**
     *  Inicializa o modifica el contenido de los componentes.
     */
    protected void setContenidoComponentes(){}

    // -------------------------------------------------------------------------------

    /**
     * Valida los datos tanto sintactica como semanticamente.
     * @param ip El InfoProceso.
     * @param hPantalla Los datos del panel.
     * @return True si son correctos.
     */
    protected boolean validaDatos( InterfaceInfoProceso ip, HashMap hPantalla ) {
        // Inicializaciones:
        boolean bResultado = true;

        //Creamos los datos de entrada para llamar a las validaciones
        InfoEpr oInfoEpr = new InfoEpr();
        oInfoEpr.put("CAM_EPR_IDE",hPantalla.get("CAM_EPR_IDE"));

        InfoEpl oInfoEpl = new InfoEpl();
        // The EPL check receives the EPR id together with the three EPL parts.
        oInfoEpl.put("CAM_EPR_IDE",hPantalla.get("CAM_EPR_IDE"));
        oInfoEpl.put("CAM_EPL_REG_COT",hPantalla.get("CAM_EPL_REG_COT"));
        oInfoEpl.put("CAM_EPL_PRO_COT",hPantalla.get("CAM_EPL_PRO_COT"));
        oInfoEpl.put("CAM_EPL_NUM_SEC",hPantalla.get("CAM_EPL_NUM_SEC"));

        //La identificación de las empresas puede no ser obligatoria
        boolean validarEpl = oInfoEpl.get("CAM_EPL_REG_COT")!= null && !"".equals(oInfoEpl.get("CAM_EPL_REG_COT")) &&
                             oInfoEpl.get("CAM_EPL_PRO_COT")!= null && !"".equals(oInfoEpl.get("CAM_EPL_PRO_COT")) &&
                             oInfoEpl.get("CAM_EPL_NUM_SEC")!=null && !"".equals(oInfoEpl.get("CAM_EPL_NUM_SEC"));

        // VALIDACIÓN DE LAS ENTRADAS DEL USUARIO.
        if(validarEpl){
            // The EPL is validated only when all three parts are non-null and non-empty. If any
            // part is blank the EPL check is skipped, so a partly filled EPL is not flagged here.
            // The EPR is checked only if the EPL check passes, so at most one of the two failures
            // is recorded in ip.
            if(!ValidaClienteEpl.validaIdentificacionEpl(ip, oInfoEpl))
            {
                bResultado = false;
            }
            else if (!ValidaClienteEpr.validaIdEpr (ip, (String)oInfoEpr.get("CAM_EPR_IDE"))) {
                bResultado = false;
            }
        } else if (!ValidaClienteEpr.validaIdEpr (ip, (String)oInfoEpr.get("CAM_EPR_IDE"))) {
            bResultado = false;
        }

        return bResultado;
    }

}//--- FIN DE LA CLASE ---------------------------------
