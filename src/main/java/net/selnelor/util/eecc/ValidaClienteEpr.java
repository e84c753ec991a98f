package net.selnelor.util.eecc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.comunes.ValidaClienteReglas;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoEpr;
import net.obj.InfoError;
import net.obj.UtilesInfo;
import net.util.Debug;
import net.util.comunes.ValidaReglas;
import net.util.eecc.UtilesPfs;

/**
 * Clase que contiene las validaciones de Epr desde la parte cliente 
 */
public class ValidaClienteEpr {
    /**
     * Método que valida el ámbito de actuación.
     * 
     * @param infoProceso Información de proceso.
     * @param listaAmbitosActuacion Lista con los ambitos de actuacion.
     * @param sETT Indica si el empresario es ETT ("S").
     * @return boolean true, si los ámbitos de actuación son correctos.
     *         false, en caso contrario.
     */
    public static boolean validaAmbitosActuacion(InterfaceInfoProceso infoProceso, List listaAmbitosActuacion, String sETT){

        InfoError oInfoError = infoProceso.getMapaMsgErrores();
        InterfaceTV oTV = infoProceso.getInterfaceTV();
        boolean bResultado = true;
        // When the employer is an ETT ("S", any case), at least one row must not be in state "2".
        // A null or empty list gives CAM_EPR_ETT/EREPR0016 and stops here. When the employer is
        // not an ETT, a null list is accepted as is.
        if(sETT != null && sETT.equalsIgnoreCase("S")) {
            boolean correcto = false;
            if(listaAmbitosActuacion != null && listaAmbitosActuacion.size() != 0) {
                for(int i = 0; i < listaAmbitosActuacion.size(); i++) {
                    Map mapItem = (Map) listaAmbitosActuacion.get(i);
                    String sEstado = (String) mapItem.get("CAM_ESTADO");
                    if(sEstado == null || !sEstado.equalsIgnoreCase("2")) {
                        correcto = true;
                        break;
                    }
                }
            } else
                correcto = false;
            if(!correcto) {
                oInfoError.addError("CAM_EPR_ETT", "EREPR0016");
                bResultado = false;
                return bResultado;
            }
        } else {
            if(listaAmbitosActuacion == null) {
                return bResultado;
            }
        }

        for(int i = 0; i < listaAmbitosActuacion.size(); i++) {
            // Error parameter holding the zero-based row index as text, for example "0" for the
            // first row. It is rebuilt for every row, deleted rows included.
            List list = new ArrayList();
            list.add(String.valueOf(i));
            Map mapItem = (Map) listaAmbitosActuacion.get(i);
            String sEstado = (String) mapItem.get("CAM_ESTADO");
            if(sEstado == null || !sEstado.equalsIgnoreCase("2")) {
	            String sAmbito = (String) mapItem.get("CAM_EPR_AMB_ACT");
	            String sNumAutorizacion = (String) mapItem.get("CAM_EPR_NUM_AUT");
	            String sFechaIni = (String) mapItem.get("CAM_EPR_FEC_INI_AUT");
	            String sFechaFin = (String) mapItem.get("CAM_EPR_FEC_FIN_AUT");
	
	            /* Ahora las fechas pueden ser vacias */
	            Fecha fechaIni = null;
	            Fecha fechaFin = null;
	            try {
	                fechaIni = ((sFechaIni != null && !sFechaIni.equals("")) ? new Fecha(sFechaIni) : null);
	                fechaFin = ((sFechaFin != null && !sFechaFin.equals("")) ? new Fecha(sFechaFin) : null);
	            } catch (FechaException e) {
	                if (Debug.isErrorEnabled()){
	                    Debug.error(e,"validaAmbitosActuacion(InterfaceInfoProceso infoProceso, List listaAmbitosActuacion, String sETT). Excepción(1).\n" +
	                    		" mapItem:"+mapItem);
	                }
	                oInfoError.addError("EREPR0000", list);
	                bResultado = false;
	                return bResultado;
	            }
	
	            if (sAmbito != null && !sAmbito.equals("") && fechaIni != null){
	
	                // Each row is compared only with the rows before it, so every pair is tested
	                // once. The error is reported against the later row of an overlapping pair.
	                // The earlier row's dates go to seSolapanPeriodos as parsed, null included.
	                for (int j = 0; j < i; j++){
	                	
	                    String sFechaIniAux = (String) ((Map)listaAmbitosActuacion.get(j)).get("CAM_EPR_FEC_INI_AUT");                    
	                    String sFechaFinAux = (String) ((Map)listaAmbitosActuacion.get(j)).get("CAM_EPR_FEC_FIN_AUT");
	
	                    /* Ahora las fechas pueden ser vacias */
	                    Fecha fechaIniAux = null;
	                    Fecha fechaFinAux = null;
	                    try {
	                        fechaIniAux = ((sFechaIniAux != null && !sFechaIniAux.equals("")) ? new
	                        Fecha(sFechaIniAux) : null);
	                        fechaFinAux = ((sFechaFinAux != null && !sFechaFinAux.equals("")) ? new
	                        Fecha(sFechaFinAux) : null);
	                    } catch (FechaException e) {
	                        if (Debug.isErrorEnabled()){
	                            Debug.error(e,"validaAmbitosActuacion(InterfaceInfoProceso infoProceso, List listaAmbitosActuacion, String sETT). Excepción(2).\n" +
	                            		" sFechaIniAux:"+sFechaIniAux+"\n" +
	                            		" sFechaFinAux:"+sFechaFinAux);
	                        }
	                        oInfoError.addError("EREPR0000", list);
	                        bResultado = false;
	                        return bResultado;
	                    }
	
	                    String sAmbitoAux = (String) ((Map)listaAmbitosActuacion.get(j)).get("CAM_EPR_AMB_ACT");
	
	                    // Dates of the earlier row are parsed before this skip, so an unparsable
	                    // date on a deleted row or a row without ambito still ends validation with
	                    // EREPR0000. Rows with CAM_ESTADO "2" are treated as deleted throughout
	                    // this method.
	                    if (sAmbitoAux == null || "2".equals(((Map)listaAmbitosActuacion.get(j)).get("CAM_ESTADO")))
	                        continue;
	                    // An open-ended row counts as lasting one day from its start for the
	                    // overlap test. The value stays in fechaFin, so the start/end order check
	                    // further down sees it too. It is only set when some earlier active row
	                    // reaches this point.
	                    if (fechaFin == null){
	                        fechaFin = (Fecha) fechaIni.clone();
	                        fechaFin.sumaDias(1);
	                    }
	                    if (sAmbito.equals(sAmbitoAux)){
	                        if (UtilesClienteReglas.seSolapanPeriodos(fechaIni, fechaFin, fechaIniAux,
	                        fechaFinAux)){
	                            oInfoError.addError("EREPR0002", list);
	                            bResultado = false;
	                            return bResultado;
	                        }
	                    }
	                }
	            }
	
	            // An ambito without an authorisation number and a number that fails
	            // validaNumeroAutorizacion share the code EREPR0003.
	            if ((sAmbito != null && !sAmbito.equals(""))  && (sNumAutorizacion == null || sNumAutorizacion.equals(""))){
	                oInfoError.addError("EREPR0003", list);
	                bResultado = false;
	                return bResultado;
	            }
	
	            if (!validaNumeroAutorizacion(oTV, sAmbito, sNumAutorizacion, fechaIni)){
	                oInfoError.addError("EREPR0003", list);
	                bResultado = false;
	                return bResultado;
	            }

	            // For an ETT every active row needs a start date. Non-ETT rows may leave both
	            // dates empty.
	            if((sETT != null && sETT.equalsIgnoreCase("S")) && (fechaIni == null)) {
	               oInfoError.addError("EREPR0004", list);
	               bResultado = false;
	               return bResultado;
	            }
	
	            try {
	                // Only checked when both dates are present. A positive comparaFechas result,
	                // meaning the start is after the end, gives EREPR0005. fechaFin may be the
	                // one-day default set above.
	                if (!(fechaIni == null || fechaFin == null || (fechaIni.comparaFechas(fechaFin) <=
	                0))){
	                    oInfoError.addError("EREPR0005", list);
	                    bResultado = false;
	                    return bResultado;
	                }
	            } catch (FechaException e) {
	                if (Debug.isErrorEnabled()){
	                    Debug.error(e,"validaAmbitosActuacion(InterfaceInfoProceso infoProceso, List listaAmbitosActuacion, String sETT). Excepción(3).\n" +
	                    		" fechaIni:"+fechaIni+"\n" +
	                    		" fechaFin:"+fechaFin);
	                }
	                oInfoError.addError("EREPR0000", list);
	                bResultado = false;
	                return bResultado;
	            }
        	}
        }
        return bResultado;
    }

    /**
     * Valida el cambio de CIF del empresario.
     *
     *@param infoProceso Informacion de proceso
     * @param infoEpr Informacion del empresario
     * @return true, si es válido el CIF.
     *         false, en caso contrario.
     */
    public static boolean validaCambioId(InterfaceInfoProceso infoProceso, InfoEpr infoEpr){
        InterfaceTV oTV = infoProceso.getInterfaceTV();
        boolean bResultado = true;
        InfoError oInfoError = infoProceso.getMapaMsgErrores();

        // The identifier is read from CAM_EPR_IDE_EPR_PRI but the error is reported on
        // CAM_EPR_IDE. Identifiers of the OTROS kind are accepted through the two-argument
        // overload.
        String sIdentificador = (String) infoEpr.get("CAM_EPR_IDE_EPR_PRI");
        if(!validaIdEpr(oTV,sIdentificador)){
            oInfoError.addError("CAM_EPR_IDE","EREPR0006");
            bResultado = false;
        }
        return bResultado;
    }

    /**
     * Valida los datos del domicilio del eempresario.
     * 
     * @param infoProceso Información de proceso.
     * @param sTipoVia Tipo de vía del domicilio del empresario.
     * @param sNombreVia Nombre de la vía del empresario.
     * @param sNumeroVia Número de Via.
     * @param sBisDup Bis o dupl.
     * @param sMunicipio Municipio del domicilio del empresario.
     * @param sLocalidad Localidad del domicilio del empresario.
     * @param sEntSing Entidad singular
     * @param sCodPostal CP del domicilio del empresario.
     * @return true, si los datos del domicilio son correctos.
     *         false, si los datos del domicilio son incorrectos.
     */
    public static boolean validaDomicilioEpr(InterfaceInfoProceso infoProceso, String sTipoVia, String sNombreVia, String sNumeroVia, String sBisDup, String sMunicipio, String sLocalidad, String sEntSing, String sCodPostal){
        InfoError oInfoError = infoProceso.getMapaMsgErrores();
        InterfaceTV oTV = infoProceso.getInterfaceTV();
        boolean bResultado = true;

        // Validation stops at the first failing field, so at most one address error is reported.
        // Null or empty list values are accepted.
        if (sTipoVia != null && !sTipoVia.equals("") && !ValidaClienteReglas.validaLista(oTV, "TDGTPVIA", sTipoVia)){
            oInfoError.addError("CAM_EPR_TIP_VIA","EREPR0007");
            return false;
        }

        if (Debug.isMensajeEnabled()){
            Debug.mensaje("sNombreVia:"+sNombreVia);
        }

        // An absent street number passes, but one that is present and blank, such as "  ", is
        // rejected.
        if (sNumeroVia != null && sNumeroVia.trim().equals("")){
            oInfoError.addError("CAM_EPR_NUM_VIA","EREPR0008");
            return false;
        }

        if (sBisDup != null && !sBisDup.equals("") && !ValidaClienteReglas.validaLista(oTV, "TAGBISDU", sBisDup)){
            oInfoError.addError("CAM_EPR_BIS_DUP","EREPR0007");
            return false;
        }

        if (sMunicipio != null && !sMunicipio.equals("") && !ValidaClienteReglas.validaLista(oTV, "TDPMUNIC", sMunicipio)){
            oInfoError.addError("CAM_EPR_MUN","EREPR0007");
            return false;
        }

        if (sLocalidad != null && !sLocalidad.equals("") && !ValidaClienteReglas.validaLista(oTV, "SLOCALTC", sLocalidad)){
            oInfoError.addError("CAM_EPR_LOC","EREPR0007");
            return false;
        }
        
        if (sEntSing != null && !sEntSing.equals("") && !ValidaClienteReglas.validaLista(oTV, "SENTISTC", sEntSing)){
            oInfoError.addError("CAM_EPR_ENT_SIN","EREPR0007");
            return false;
        }
         
        if (sCodPostal != null && !sCodPostal.equals("") && !ValidaClienteReglas.validaLista(oTV, "TAPCOPOS", sCodPostal)){
            oInfoError.addError("CAM_EPR_COD_POS","EREPR0007");
            return false;
        }
        return bResultado;
    }

    /**
     * Método que llama a las validaciones de Epr.
     * 
     * @param infoProceso Información del proceso.
     * @param infoEpr Información de Epr.
     * @return boolean true, si es valido el epr.
     *         false, si el epr no es valido.
     */
    public static boolean validaEpr(InterfaceInfoProceso infoProceso, InfoEpr infoEpr) {
        return validaEpr(infoProceso, infoEpr, true);
    }
    
    
    /**
     * Método que llama a las validaciones de Epr.
     * 
     * @param infoProceso Información del proceso.
     * @param infoEpr Información de Epr.
     * @param admiteEURESMigrados Indica si se admiten identificadores de EURES migrados.
     * @return boolean true, si es valido el epr.
     *         false, si el epr no es valido.
     */
    public static boolean validaEpr(InterfaceInfoProceso infoProceso, InfoEpr infoEpr, boolean admiteEURESMigrados) {
        // Checks keep running after a failure so that several errors can be reported together. The
        // only early exit is the CAM_EPR_FEC_CAL_IME check.
        boolean bResultado = true;
        InterfaceTV oTV = infoProceso.getInterfaceTV();

        InfoError oInfoError = infoProceso.getMapaMsgErrores();

        String id = (String) infoEpr.get("CAM_EPR_IDE");

        if (Debug.isMensajeEnabled()){
            Debug.mensaje("Procedemos a validar los datos del Empresario:" + id);
        }
        String id_nuevo = (String) infoEpr.get("CAM_EPR_IDE_NUE");
        String sTipoVia = (String) infoEpr.get("CAM_EPR_TIP_VIA");
        String sNombreVia = (String) infoEpr.get("CAM_EPR_NOM_VIA");
        String sNumeroVia = (String) infoEpr.get("CAM_EPR_NUM_VIA");
        String sBisDup = (String) infoEpr.get("CAM_EPR_BIS_DUP");
        String sMunicipio = (String) infoEpr.get("CAM_EPR_MUN");
        String sLocalidad = (String) infoEpr.get("CAM_EPR_LOC");
        String sEntSing = (String) infoEpr.get("CAM_EPR_ENT_SIN");
        String sCodPostal = (String) infoEpr.get("CAM_EPR_COD_POS");
        String sTelefono = (String) infoEpr.get("CAM_EPR_TEL");
        String sFax = (String) infoEpr.get("CAM_EPR_FAX");
        String sEmail = (String) infoEpr.get("CAM_EPR_COR_ELE");
        String sETT = (String) infoEpr.get("CAM_EPR_ETT");
        List listaAmbitosActuacion = infoEpr.getAutorizacionesContratosCesion();

        ArrayList centresTreb = (ArrayList) infoEpr.get("AGR_AGN_CEN_TRE");
        // Deleted work centres are dropped before the emptiness check.
        centresTreb =  (ArrayList) UtilesInfo.obtenerItemsNoBorrados(centresTreb);

        String sAgnEmail = (String) infoEpr.get("CAM_AGN_MAIL");
        String sAgnTelefono = (String) infoEpr.get("CAM_AGN_TEL");
        String sAgnFax = (String) infoEpr.get("CAM_AGN_FAX");
        String sEsAgn = (String) infoEpr.get("CAM_AGN_CHK_CON");

        // El identificador no se valida en el proceso de alta EURES
        if (infoProceso.getProceso()!=null && !"ALTA_EPR_EURES".equals(infoProceso.getProceso()))  {
            // admiteEURESMigrados is passed as admiteIdOtros, which governs identifiers starting
            // with "*" or "+". The new identifier below never admits them.
            if (!validaIdEpr(oTV, id,admiteEURESMigrados)){
                bResultado = false;
                oInfoError.addError("CAM_EPR_IDE","EREPR0006");
            }
            if (id_nuevo != null){
                if (!validaIdEpr(oTV, id_nuevo, false)){
                    bResultado = false;
                    oInfoError.addError("CAM_EPR_IDE_NUE","EREPR0006");
                }
            }
        }
        if (!validaDomicilioEpr(infoProceso, sTipoVia,
        sNombreVia,sNumeroVia,sBisDup,sMunicipio,sLocalidad, sEntSing,sCodPostal)){
            bResultado = false;
        }

        // Validación de Teléfono
        if ((sTelefono != null) && (!sTelefono.equals(""))){
            if (!ValidaClienteReglas.validaTelefono(sTelefono)){
                bResultado = false;
                oInfoError.addError("CAM_EPR_TEL","EREPR0009");
            }
        }

        // Validación de Fax
        if ((sFax != null) && (!sFax.equals(""))){
            if (!ValidaClienteReglas.validaTelefono(sFax)){
                bResultado = false;
                oInfoError.addError("CAM_EPR_FAX","EREPR0010");
            }
        }

        if ((sEmail != null) && (!sEmail.equals(""))){
            if (!UtilesPfs.validaEmail(sEmail)){
                bResultado = false;
                oInfoError.addError("CAM_EPR_COR_ELE","EREPR0011");
            }
        }

        if (!validaAmbitosActuacion(infoProceso, listaAmbitosActuacion, sETT)){
            bResultado = false;
        }

        String sFecha = (String) infoEpr.get("CAM_EPR_FEC_CAL_IME");
        // The date must not be later than the server date. Any exception, including a parse
        // failure, gives the same error. This block returns at once, so the work-centre and agency
        // contact checks below are skipped.
        if (sFecha != null){
            try{
                Fecha fechaActual = new Fecha(infoProceso.getFechaServidor());
                Fecha fecha = new Fecha(sFecha);
                if (fecha.comparaFechas(fechaActual) > 0){
                    oInfoError.addError("CAM_EPR_FEC_CAL_IME","EREPR0013");
                    return false;
                }
            }catch(Exception e){
                if (Debug.isErrorEnabled()){
                    Debug.error(e,"validaEpr(InterfaceInfoProceso infoProceso, InfoEpr infoEpr, boolean admiteEURESMigrados). Excepción.\n sFecha:"+sFecha);
                }
                oInfoError.addError("CAM_EPR_FEC_CAL_IME","EREPR0013");
                return false;
            }
        }        
        
        // An agency ("S") needs at least one non-deleted work centre. A null list and an empty
        // list give the same error.
        if(sEsAgn!=null && ("S".equals(sEsAgn))){
		   if(centresTreb==null){
		   		oInfoError.addError("AGR_AGN_CEN_TRE","ERADM0342");
                bResultado = false;
		   }else if(centresTreb.isEmpty()){
		   		oInfoError.addError("AGR_AGN_CEN_TRE","ERADM0342");
                bResultado = false;
		   }
		}
		
		// Validación de Teléfono 
        if ((sAgnTelefono != null) && (!sAgnTelefono.equals(""))){
            if (!ValidaClienteReglas.validaTelefono(sAgnTelefono)){
                bResultado = false;
                oInfoError.addError("CAM_AGN_TEL","EREPR0009");
            }
        }

        // Validación de Fax
        if ((sAgnFax != null) && (!sAgnFax.equals(""))){
            if (!ValidaClienteReglas.validaTelefono(sAgnFax)){
                bResultado = false;
                oInfoError.addError("CAM_AGN_FAX","EREPR0010");
            }
        }

        if ((sAgnEmail != null) && (!sAgnEmail.equals(""))){
            if (!UtilesPfs.validaEmail(sAgnEmail)){
                bResultado = false;
                oInfoError.addError("CAM_AGN_MAIL","EREPR0011");
            }
        }

        return bResultado;

    }
    /**
     * Valida el identificador del empresario por tipo.
     *
     *@param oTV Interficie TV.
     * @param sIdentificador Identificador del empresario.
     * @return true, si es válido el identificador.
     *         false, si no es válido el identificador.
     */
    public static boolean validaIdEpr(InterfaceTV oTV, String sIdentificador) {
        return validaIdEpr(oTV, sIdentificador, true);
    }


    /**
     * Método que valida el identificador de tercero, contempla el caso de la validación de entidades sin CIF.
     *
     *@param oTV Interficie TV.
     * @param sIdentificador Identificador del empresario.
     * @param admiteIdOtros <code>boolean</code> determina si se admite o no se admite la identificación de entidades (OTROS).
     * @return true, si es válido el identificador.
     *         false, si no es válido el identificador.
     */
    public static boolean validaIdEpr(InterfaceTV oTV, String sIdentificador, boolean admiteIdOtros) {
        boolean bCorrecto = true;
        try{
          // A null or empty identifier throws here and ends as false through the catch.
          String sLetra = sIdentificador.substring(0, 1);
    
          // A leading digit makes type "D". The number is everything but the last character and
          // the letter is the last one. For example, "12345678Z" gives "12345678" and "Z".
          if (Character.isDigit(sLetra.charAt(0)))
             return validaIdEpr(oTV, "D"
             , sIdentificador.substring(0, sIdentificador.length() - 1)
             , sIdentificador.substring(sIdentificador.length() - 1, sIdentificador.length()));
          else if (sLetra.equals("X") || sLetra.equals("Y") || sLetra.equals("Z")){
             return validaIdEpr(oTV, "E"
             , sIdentificador.substring(0, sIdentificador.length() - 1)
             , sIdentificador.substring(sIdentificador.length() - 1, sIdentificador.length()));
          }
          else if ((sLetra.equals("*"))||(sLetra.equals("+"))) {
              if (admiteIdOtros) {
                  if (Debug.isMensajeEnabled()){
                      Debug.mensaje(">>> DRC: Validacion NIF Otros. NIF a validar: " + sIdentificador);
                  }
                  bCorrecto = ValidaClienteReglas.validaIdOtros(oTV,sIdentificador.substring(1, sIdentificador.length()));
                  if (Debug.isMensajeEnabled()){
                      Debug.mensaje(">>> DRC: Validacion NIF Otros. Supera la validación? " + bCorrecto);
                  }
              } else bCorrecto = false;
          }else 
            bCorrecto = ValidaReglas.validaCIF(sIdentificador);
    
        }catch(Exception e){
            if (Debug.isErrorEnabled()){
                Debug.error(e,"validaIdEpr(InterfaceTV oTV, String sIdentificador, boolean admiteIdOtros). Excepción.\n sIdentificador:"+sIdentificador+"\n admiteIdOtros:"+admiteIdOtros);
            }
            bCorrecto = false;
        }
        return bCorrecto;
    }
    
    /**
     * Indica si la primera letra corresponde a un NIE (X, Y o Z, sin distinguir mayúsculas).
     * @param sPrimer Primera letra del identificador.
     * @param sNumero Resto del identificador.
     * @return true, si la letra es X, Y o Z.
     */
    private static boolean esLetraNIE(String sPrimer,String sNumero) {
        if (!(sPrimer.equalsIgnoreCase("X") || sPrimer.equalsIgnoreCase("Y") || sPrimer.equalsIgnoreCase("Z"))){
            return false;
        }
        return true;
    }
    

    /**
     * Valida el identificador de una persona por tipo.
     *
     *@param oTV Interficie TV.
     * @param sTipo Tipo del identificador.
     * @param sNumero Numero del identificador.
     * @param sLetra Letra que forma parte del identificador.
     * @return true, si es válido el identificador.
     *         false, si no es válido el identificador.
     */
    public static boolean validaIdEpr(InterfaceTV oTV, String sTipo, String sNumero, String sLetra){
        boolean bCorrecto = true;
        // An empty letter leaves bCorrecto false. Every branch below requires it to be true, so
        // such an identifier always fails.
        if (sLetra == null || sLetra.equals(""))
            bCorrecto = false;

        if (sTipo != null && !sTipo.equals("")){
            try{
                BigInteger bi;
                // This parse only proves the number is numeric. For type "E" the leading NIE
                // letter is skipped, for example "X1234567" parses "1234567".
                if(sTipo.equals("E")){
                  bi = new BigInteger(sNumero.substring(1,sNumero.length()));  
                }else{    
                  bi = new BigInteger(sNumero);
                }
                if(Debug.isMensajeEnabled())
                 Debug.mensaje("bi",bi);
            }catch (Exception e) {
                if (Debug.isErrorEnabled()) {
                    Debug.error(e,"validaIdPfs(InterfaceTV oTV, String sTipo, String sNumero, String sLetra). Excepción.\n sNumero:"+sNumero+"\n sTipo:"+sTipo);
                }
                bCorrecto = false;
            }
        }else{
            bCorrecto = false;
        }

        if (bCorrecto && (sTipo.equals("D") || sTipo.equals("A"))){
            // Types D and A need exactly 8 digits before the letter check.
            if ((sNumero.length() != 8)){
                bCorrecto = false;
            }else{
                bCorrecto = ValidaClienteReglas.validaLetraNIF(sNumero, sLetra);
            }
        }else if (bCorrecto && sTipo.equals("E")){
            String  sPrimer = sNumero.substring(0,1);
            // The length of 8 includes the leading X, Y or Z.
            if( (!esLetraNIE(sPrimer,sNumero.substring(1))) || sNumero.length() != 8 ) {
                Debug.mensaje(ValidaClienteEpr.class,"--> NO LETTER CORRECT");
                bCorrecto = false;
            }
            else{
                bCorrecto = ValidaClienteReglas.validaLetraNIF(sNumero, sLetra);
                Debug.mensaje(ValidaClienteEpr.class,"--> DESPRES validacio - "+bCorrecto);
            }
        }else if (bCorrecto && (sTipo.equals("U") || sTipo.equals("W"))){
            if (sNumero.length() != 8){
                bCorrecto = false;
            }else{                
                // The first three characters must appear among the values (not the keys) of table
                // THTIDEXT-CORRENUM.
                String sValor = sNumero.substring(0, 3);
                Map hValores = oTV.getElementos("THTIDEXT-CORRENUM", null);
                if(!hValores.containsValue(sValor)){
                  bCorrecto = false;
                }else{
                  bCorrecto = ValidaClienteReglas.validaLetraNIF(sNumero, sLetra);
                }
            }
        }
        else if (bCorrecto && sTipo.equals("G")){
            // Type G needs exactly 10 characters.
            if (sNumero.length() != 10){
                bCorrecto = false;
            }else{
                bCorrecto = ValidaClienteReglas.validaLetraNIF(sNumero, sLetra);
            }
        }
		else if (bCorrecto && sTipo.equals("H")){
            bCorrecto = true;
        }
        else 
          bCorrecto = false;
        
        return bCorrecto;
    }

    /**
     * Método que permite validar el identificador de una persona.
     * 
     * @param infoProceso Información de proceso.
     * @param sIdentificador El número de identificación.
     * @return boolean true, si el identificador es correcto.
     *         false, si no es correcto el identificador.
     */
    public static boolean validaIdEpr(InterfaceInfoProceso infoProceso, String sIdentificador) {
        return validaIdEpr(infoProceso, sIdentificador, true);
    }
    
    /**
     * Método que permite validar el identificador de una persona.
     * 
     * @param infoProceso Información de proceso.
     * @param sIdentificador El número de identificación.
     * @param admiteEURESMigrados <code>boolean</code> indica si s'ha de admetre el cas de EURES migrat
     * @return boolean true, si el identificador es correcto.
     *         false, si no es correcto el identificador.
     */
    public static boolean validaIdEpr(InterfaceInfoProceso infoProceso, String sIdentificador, boolean admiteEURESMigrados) {
        boolean bResultado = true;
        InterfaceTV oTV = infoProceso.getInterfaceTV();
        InfoError oInfoError = infoProceso.getMapaMsgErrores();

        if (!validaIdEpr(oTV, sIdentificador,admiteEURESMigrados)){
            bResultado = false;
            oInfoError.addError("CAM_EPR_IDE","EREPR0006");
        }
        return bResultado;
    }

    /**
     * Método que valida el identificador de autorzación.
     * 
     * @param oTV Interfície TV.
     * @param sAmbito Ambitos de Actuación.
     * @param sNumero Número identificador.
     * @param fechaIni Fecha de inicio de actuación.
     * @return boolean true, si el identificador es correcto.
     *         false, si no es correcto el identificador.
     */
    private static boolean validaNumeroAutorizacion(InterfaceTV oTV, String sAmbito, String sNumero, Fecha fechaIni) {
        // An empty or null number is accepted here. A non-empty number must be an integer of
        // exactly 9 characters. Its first two characters must equal the ambito and be in list
        // TFFAUETT. For example, ambito "01" needs a number such as "012345678".
        if (sNumero != null && !sNumero.equals("")) {
            if (!UtilesClienteReglas.esEntero(sNumero))
                return false;
            if (sNumero.length() != 9)
                return false;
            String sCodAmbito = sNumero.substring(0, 2);
            if (!sCodAmbito.equals(sAmbito))
                return false;
            if (!ValidaClienteReglas.validaLista(oTV, "TFFAUETT", sCodAmbito)){
                return false;
            }
            // A start year with fewer than four digits, for example 999, rejects the number.
            if (fechaIni != null) {
                String sAgno = String.valueOf(fechaIni.getAgno());
                if (sAgno.length() < 4)
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Valida los datos de agencia
     * 
     * @param infoProceso Información de proceso.
     * @param infoDlg Datos del centro de trabajo.
     * @return true, si los datos son correctos.
     *         false, en caso contrario.
     */
    public static boolean validaCentreTreballAgencia(InterfaceInfoProceso infoProceso,	Map infoDlg) {		
		boolean bResultado = true;
		InfoError oInfoError = infoProceso.getMapaMsgErrores();

		String sTelefono = (String) infoDlg.get("CAM_CEN_TRE_TEL");		
		String sEmail = (String) infoDlg.get("CAM_CEN_TRE_MAIL");
		
		
		// Both checks always run, so the e-mail error and the phone error can both be reported.
		if ((sEmail != null) && (!sEmail.equals(""))) {
			if (!UtilesPfs.validaEmail(sEmail)) {
				bResultado = false;
				oInfoError.addError("CAM_CEN_TRE_MAIL", "EREPR0011");
			}
		}
		
		// Validación de Teléfono
		if ((sTelefono != null) && (!sTelefono.equals(""))) {
			if (!ValidaClienteReglas.validaTelefono(sTelefono)) {
				bResultado = false;
				oInfoError.addError("CAM_CEN_TRE_TEL", "EREPR0009");
			}
		}

		return bResultado;
	}
}
