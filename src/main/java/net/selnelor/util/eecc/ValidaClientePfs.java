package net.selnelor.util.eecc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.comunes.ValidaClienteReglas;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoDem;
import net.obj.InfoError;
import net.obj.InfoPfs;
import net.util.dem.UtilesDem;
import net.util.eecc.UtilesPfs;

/**
 * Static validators that add error codes to the process error map and return false on failure.
 * Most of them keep checking after a failure so that all errors are reported together.
 */
public class ValidaClientePfs {
	
    private static String szClassName = "ValidaClientePfs";
	
	/**
	 * Valida el cambio del identificador de la persona física.
	 */
	public static boolean validaCambioId(InterfaceInfoProceso infoProceso, InfoPfs infoPfs, InfoDem infoDem) {
		boolean bRetorno = true;
	    InterfaceTV oTV = infoProceso.getInterfaceTV();
		InfoError infoError = infoProceso.getMapaMsgErrores();
		infoPfs.setInterfaceTV(oTV);
		String sTipoDocNue = (String)infoPfs.get("CAM_PFS_TIP_DOC_NUE");
		String sNumDocNue = (String)infoPfs.get("CAM_PFS_NUM_DOC_NUE");
		String sLetraDocNue = (String)infoPfs.get("CAM_PFS_LET_DOC_NUE");			
		String sTipoDocAnt = (String)infoPfs.get("CAM_PFS_TIP_DOC");
		String sNacionalidad = (String)infoPfs.get("CAM_PFS_NAC");			
		boolean esCEE = infoPfs.esCEE();
		// A rejected transition adds only the type error and skips every other check.
		// validaCambioTipoId returns false for a null type, so both types are non-null in the else
		// branch and the equals calls below are safe.
		if (!validaCambioTipoId(oTV,infoPfs,sTipoDocAnt,sTipoDocNue)){
			List oParams = new ArrayList();			
			oParams.add(sTipoDocAnt);
			oParams.add(sTipoDocNue);
			infoError.addError("CAM_PFS_TIP_DOC_NUE", "ERPFS0054",oParams);
			bRetorno = false;
		}
		else{
			//Si el nuevo tipo no es un pasaporte (H), el documento debe comprobarse
			if(!sTipoDocNue.equals("H")){
			//Se valida con el metodo validaIdPfs
				if (!UtilesPfs.validaIdPfs(oTV, sTipoDocNue, sNumDocNue, sLetraDocNue)){
					infoError.addError("CAM_PFS_NUM_DOC_NUE","ERPFS0023");
					bRetorno = false;
				}
			}
			// The nationality and work permit checks run even when the document number failed, so
			// their errors are added as well.
			if (!UtilesPfs.validaNacionalidadPfs(infoProceso,sNacionalidad,sTipoDocNue, esCEE, infoDem)){
				//Valida la nacionalidad segun el tipo de documento
				bRetorno = false;				
			}
					
			if (!UtilesPfs.validaPermisoTrabajoPfs(infoProceso, infoPfs)){
				bRetorno = false;				
			}
			
			// Leaving type G requires name, first surname, sex and residence country. Each missing
			// field adds its own error, so all of them are reported together.
			if(sTipoDocAnt.equals("G") && !sTipoDocNue.equals("G")){
				//Obligamos que si se cambia el tipo de documento de un G
				//a cualquier otro, grabe los datos personales
				//nombre sexo etc...					
				if((infoPfs.get("CAM_PFS_NOM") == null)||(infoPfs.get("CAM_PFS_NOM").equals(""))){	
					infoError.addError("CAM_PFS_NOM", "ERPFS0024");
					bRetorno = false;
				}
				if((infoPfs.get("CAM_PFS_APE_1") == null)||(infoPfs.get("CAM_PFS_APE_1").equals(""))){	
					infoError.addError("CAM_PFS_APE_1", "ERPFS0025");
					bRetorno = false;
				}					
				if((infoPfs.get("CAM_PFS_SEX") == null)||(infoPfs.get("CAM_PFS_SEX").equals(""))){	
					infoError.addError("CAM_PFS_SEX", "ERPFS0026");
					bRetorno = false;
				}
				if((infoPfs.get("CAM_PFS_PAI_RES") == null)||(infoPfs.get("CAM_PFS_PAI_RES").equals(""))){	
					infoError.addError("CAM_PFS_PAI_RES", "ERPFS0027");
					bRetorno = false;
				}				
				
			}	
			
			//No se puede cambiar el tipo ID de G a H (Pasaporte)
			if(sTipoDocAnt.equals("G") && sTipoDocNue.equals("H")){
				List oParams = new ArrayList();			
				oParams.add(sTipoDocAnt);
				oParams.add(sTipoDocNue);
				infoError.addError("CAM_PFS_TIP_DOC_NUE", "ERPFS0054",oParams);
				bRetorno = false;				
			}			
		}
		
		return bRetorno;
	}
			
	 /** 
	 * Valida el tipo de identificador de la persona física.
	 * @param String sTipoAnt
	 * @param String sTipoNuevo
	 */
	public static boolean validaCambioTipoId(InterfaceTV oTV,InfoPfs infoPfs,String sTipoAnt,String sTipoNuevo){
		/* Cambios de tipo de ID permitidos (ambos tipos deben existir en TEADOCID):
		
		D -> D, E, H
		E -> D, E, H
		X -> D, E
		H -> D, E, X, U, W
		U -> D, E
		W -> D, E, U; y H solo si la nacionalidad es de un país CEE
		Cualquier otro tipo anterior: sin restricción.
		 */
		
		boolean bRetorno = true;
		if(sTipoAnt == null || sTipoNuevo == null){
			//Si alguna es nulo devolvemos FALSO;
			bRetorno = false;
		}
		else{
			// Both codes must be in the TEADOCID list. An old type with no branch below (for
			// example G) accepts any listed new type. Empty branches mean the change is allowed.
			if(ValidaClienteReglas.validaLista(oTV, "TEADOCID", sTipoAnt) && ValidaClienteReglas.validaLista(oTV, "TEADOCID", sTipoNuevo)){
				if (sTipoAnt.equals("D")){// **** ANTERIOR = D ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else if(sTipoNuevo.equals("H")){
					}
					else{
						bRetorno = false;
					}
				}else if(sTipoAnt.equals("E")){// **** ANTERIOR = E ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else if(sTipoNuevo.equals("H")){
					}
					else{
						bRetorno = false;
					}
				}else if(sTipoAnt.equals("X")){// **** ANTERIOR = X ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else{
						bRetorno = false;
					}
				}
				else if(sTipoAnt.equals("H")){// **** ANTERIOR = H ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else if(sTipoNuevo.equals("X")){
					}
					else if(sTipoNuevo.equals("U")){
					}
					else if(sTipoNuevo.equals("W")){
					}
					else{
						bRetorno = false;
					}
				}
				else if(sTipoAnt.equals("U")){// **** ANTERIOR = U ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else{
						bRetorno = false;
					}
				}
				else if(sTipoAnt.equals("W")){// **** ANTERIOR = W ****
					if(sTipoNuevo.equals("D")){
					}
					else if(sTipoNuevo.equals("E")){
					}
					else if(sTipoNuevo.equals("U")){
					}
					else if(sTipoNuevo.equals("H")){
						bRetorno = false;
						// The result is reset to false and becomes true only if some key of the
						// TBXCPAIS-PARACEE map equals the nationality, ignoring case. The loop
						// does not stop at a match, but a later key never sets it back to false. A
						// null nationality matches no key, so W to H is rejected.
						Map oPaisesCEE = oTV.getElementos("TBXCPAIS-PARACEE",null);
						String sNacionalidad = (String)infoPfs.get("CAM_PFS_NAC");	
						Set oKeys = oPaisesCEE.keySet();							
						for (Iterator oKeysIterator = oKeys.iterator(); oKeysIterator.hasNext();){
							String sCodPais = (String)oKeysIterator.next();
							if(sCodPais.equalsIgnoreCase(sNacionalidad)){							
								bRetorno = true;
							}
						}
					}
					else{
						bRetorno = false;
					}
				}
			}
			else{
				bRetorno = false;
			}
		}
		return bRetorno;
	}
	/** 
	 * Valida las cargas familiares.
	 * @param String sIndicadorCargas
	 * @param String sDescripcionCargas
	 * */
	public static boolean validaCargasFamiliaresPfs(InterfaceInfoProceso infoProceso, String sIndicadorCargas, String sDescripcionCargas) {
		boolean bRetorno = true;
		InfoError infoError = infoProceso.getMapaMsgErrores();
		// Only "S" requires a description (ERPFS0029). Any other indicator, including null,
		// forbids one (ERPFS0030).
		if (sIndicadorCargas != null && sIndicadorCargas.equals("S")) {
			if ((sDescripcionCargas == null || sDescripcionCargas.equals(""))) {				
				infoError.addError("CAM_PFS_DES_CAR_FAM", "ERPFS0029");
				bRetorno = false;
			}
		}
		else if(sDescripcionCargas != null && !sDescripcionCargas.equals("")) {
			infoError.addError("CAM_PFS_DES_CAR_FAM", "ERPFS0030");
			bRetorno = false;
		}
		return bRetorno;
	}
	/**
	 * Valida los domicilios de notificación de la persona física.
	 * @param InterfaceInfoProceso infoProceso
	 * @param InfoPfs infoPfs
	 * @param InfoDem infoDem
	 * */
	public static boolean validaDomicilioNotificacionPfs(InterfaceInfoProceso infoProceso,InfoPfs infoPfs,InfoDem infoDem) {
		boolean bResultado = true;
		if(Debug.isMensajeEnabled()){
			Debug.mensaje("infoDem",infoDem);
		}		
		InfoError infoError = infoProceso.getMapaMsgErrores();
		String sPais = (String)infoPfs.get("CAM_PFS_PAI_NOT");
		
		//El campo fecha de caducidad no puede ser una fecha anterior a la del sistema		
		String sFechaCaducidad = (String)infoPfs.get("CAM_PFS_FEC_CAD_DOM_NOT");
		if (sFechaCaducidad!=null && !sFechaCaducidad.equals("")){
			try{
				Fecha fechaSistema = new Fecha();		
				Fecha fechaCaducidad = new Fecha(sFechaCaducidad);				
				int iComparacionFechas = fechaSistema.comparaFechas(fechaCaducidad);
				// A positive result means the system date is after the expiry date. A result of
				// zero passes. A date that cannot be parsed falls into the catch below and gets
				// the same ERPFS0031.
				if (iComparacionFechas > 0) {
					//La fecha de caducidad de domicilio de notificación no puede se una fecha anterior a AHORA
					infoError.addError("CAM_PFS_FEC_CAD_DOM_NOT", "ERPFS0031");
					bResultado = false;
				}
			}catch(Exception e){	
				if(Debug.isErrorEnabled()){
					Debug.error(e, "validaDomicilioNotificacionPfs(InterfaceInfoProceso infoProceso, InfoPfs infoPfs, InfoDem infoDem)" + ". Excepción.\n" + 
							" sFechaCaducidad:" + sFechaCaducidad);		
				}
				infoError.addError("CAM_PFS_FEC_CAD_DOM_NOT", "ERPFS0031");
				bResultado = false;				
			}
		}
		//Validación del Numero via
		String numViaNot = (String)infoPfs.get("CAM_PFS_NUM_VIA_NOT");
		Debug.mensaje("Número de Via......"+numViaNot);
		
		if(numViaNot != null){
			// Only the values "0", "00", "000" and "0000" are rejected, after trimming. "00000"
			// and an empty value pass this check.
			if(("0".equals(numViaNot.trim()) || "00".equals(numViaNot.trim()) 
					|| "000".equals(numViaNot.trim()) 
					|| "0000".equals(numViaNot.trim()))){
				//El número no puede ser el caracter 0;
				infoError.addError("CAM_PFS_NUM_VIA_NOT", "ERPFS0098");					
				bResultado = false;
			}
		}
		
		
		String[] arrayDomNot = {
    		"CAM_PFS_TIP_VIA_NOT",
			"CAM_PFS_NOM_VIA_NOT",
			"CAM_PFS_NUM_VIA_NOT",
			"CAM_PFS_BIS_DUP_NOT",
			"CAM_PFS_ESC_NOT",
			"CAM_PFS_PIS_NOT",
			"CAM_PFS_LET_NUM_PUE_NOT",
			"CAM_PFS_PRO_NOT",
			"CAM_PFS_ISL_NOT",			
			"CAM_PFS_ENT_SUP_NOT",
			"CAM_PFS_MUN_NOT",
			"CAM_PFS_LOC_NOT",
			"CAM_PFS_ENT_SNG_NOT",
			"CAM_PFS_CPS_NOT",
			"CAM_PFS_AP_CORREOS",
			"CAM_PFS_CP_APD_NOT",
			"CAM_PFS_MUN_APD_NOT"
    	};
		String[] arrayDomNotExt = {
    		"CAM_PFS_DOM_NOT_EXT_1",
			"CAM_PFS_DOM_NOT_EXT_2",
			"CAM_PFS_CPS_NOT_EXT"
		};
		// With no notification country, only the country-dependent checks are skipped. Errors
		// already found for the expiry date or the street number are still returned.
		if ((sPais != null) && !sPais.equals("")) {			
			// For "724" the foreign-address fields must be empty (ERPFS0015). For any other
			// country every domestic field must be empty (ERPFS0014).
			if (sPais.equals("724")){
				for (int i = 0; i < arrayDomNotExt.length; i++){
					String sCampo = arrayDomNotExt[i];
					if((infoPfs.get(sCampo) != null)&&(!infoPfs.get(sCampo).equals(""))){					
						infoError.addError(sCampo, "ERPFS0015");
						bResultado = false;
					}								
				}
			}
			else{
				for (int i = 0; i < arrayDomNot.length; i++){
					String sCampo = arrayDomNot[i];
					if((infoPfs.get(sCampo) != null)&&(!infoPfs.get(sCampo).equals(""))){					
						infoError.addError(sCampo, "ERPFS0014");
						bResultado = false;
					}				
				}				
			}
			
			if(sPais.equals("724")){
				boolean bEspRelleno = false;
				for (int i = 0;i < arrayDomNot.length; i++){
					String sCampo = arrayDomNot[i];
					if((infoPfs.get(sCampo) != null)&&(!infoPfs.get(sCampo).equals(""))){																
						bEspRelleno = true;
					}
				}
				// At least one domestic field must be filled for "724". This error is added
				// without a field name.
				if (bEspRelleno == false){
					infoError.addError( "ERPFS0016");
					bResultado = false;					
				}				

				//Si AP_CORREOS está vacío, los datos de la vía son obligatorios
				if(	bResultado  && (infoPfs.get("CAM_PFS_AP_CORREOS") == null || infoPfs.get("CAM_PFS_AP_CORREOS").equals(""))){
					String[] arrayCampos = {		
							"CAM_PFS_TIP_VIA_NOT",
							"CAM_PFS_NOM_VIA_NOT",
							"CAM_PFS_NUM_VIA_NOT",		
							"CAM_PFS_PRO_NOT",	
							"CAM_PFS_MUN_NOT",
							"CAM_PFS_CPS_NOT"													
					};
					for(int i = 0; i < arrayCampos.length; i++){
						if((infoPfs.get(arrayCampos[i])==null)|| infoPfs.get(arrayCampos[i]).equals("")){
							infoError.addError(arrayCampos[i], "ERPFS0016");
							bResultado = false;		
						}
					}					
				}					
			}
			else{
				// For other countries the first foreign line and its postal code are required.
				// CAM_PFS_DOM_NOT_EXT_2 is optional.
				String[] arrayCampos = {		
						"CAM_PFS_DOM_NOT_EXT_1",	
						"CAM_PFS_CPS_NOT_EXT"													
				};
				for(int i = 0; i < arrayCampos.length; i++){
					if((infoPfs.get(arrayCampos[i])==null) || infoPfs.get(arrayCampos[i]).equals("")){
						infoError.addError(arrayCampos[i], "ERPFS0017");
						bResultado = false;		
					}
				}				
			}						
			return bResultado;
		}
		else
			return bResultado;
		
	}
	/** 
	 * Valida la fecha de nacimiento del demandante.
	 * @param String sFechaSistema
	 * @param String sFechaNacimiento
	 * */
	public static boolean validaFechaNacimientoDemandantePfs(InterfaceInfoProceso infoProceso, String sFechaSistema,String sFechaNacimiento) {
		// The method runs if either date is filled. If the other one is missing, any exception
		// from building the Fecha is caught below and reported as ERPFS0053. If both are missing,
		// it returns false and adds no error.
		if((sFechaNacimiento!=null && !sFechaNacimiento.equals("")) || (sFechaSistema!=null && !sFechaSistema.equals(""))){
			InfoError infoError = infoProceso.getMapaMsgErrores();
			try{
				Fecha d = new Fecha(sFechaNacimiento);
				Fecha hoy = new Fecha(sFechaSistema);
				// The checks run in this order and only the first failure is reported: birth date
				// after the system date (ERPFS0057), then a year before 1900 (ERPFS0051), then an
				// age under 16 (ERPFS0000). An age of exactly 16 passes.
				if(hoy.comparaFechas(d) < 0){
					infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0057");
					return false;
				}
				if(d.getAgno() < 1900){
					infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0051");
					return false;
				}else{
					if(UtilesPfs.getEdad(sFechaSistema, sFechaNacimiento) < 16){
						infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0000");
						return false;
					}
					else{
						return true;
					}
				}
			}catch(Exception e){	
				if(Debug.isErrorEnabled()){
					Debug.error(e, "validaFechaNacimientoDemandantePfs(InterfaceInfoProceso infoProceso, String sFechaSistema, String sFechaNacimiento)" + ". Excepción.\n" + 
							" sFechaNacimiento:" + sFechaNacimiento + "\n" +
							" sFechaSistema:" + sFechaSistema);		
				}
				infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0053");
				return false;
			}
		}
		return false;
	}
	/** 
	 * Valida la identificación de la persona física.
	 * @param InterfaceInfoProceso infoProceso
	 * @param InfoPfs infoPfs
	 * */	
	public static boolean validaIdPfs(InterfaceInfoProceso infoProceso, InfoPfs infoPfs) {
		String sTipoDoc = (String)infoPfs.get("CAM_PFS_TIP_DOC");
		String sNumeroDoc = (String)infoPfs.get("CAM_PFS_NUM_DOC");		
		String sLetraDoc = (String)infoPfs.get("CAM_PFS_LET_DOC");
		InfoError infoError = infoProceso.getMapaMsgErrores();
		InterfaceTV oTV = infoProceso.getInterfaceTV();
		if (!UtilesPfs.validaIdPfs(oTV,sTipoDoc,sNumeroDoc,sLetraDoc)){
			// The error is added without a field name.
			infoError.addError("ERPFS0023");
			return false;
		}else
			return true;
	}
	
	/**
	 * Indica si la letra inicial del identificador es X, Y o Z.
	 * @param sPrimer primer carácter del identificador
	 * @param sNumero resto del identificador
	 * @return true si la letra inicial es X, Y o Z
	 */
	private static boolean esLetraNIE(String sPrimer, String sNumero){
		// The comparison ignores case, and sPrimer must not be null.
		if(!sPrimer.equalsIgnoreCase("X") && !sPrimer.equalsIgnoreCase("Y") && !sPrimer.equalsIgnoreCase("Z")){
			return false;
		}
		return true;
	}
	
	/** 
	 * Valida la identificación; los tipos U y W deben tener longitud 8.
	 * */
	public static boolean validaIdPfs(InterfaceTV oTV, String sTipo, String sNumero, String sLetra, String sNombre, String sApellido, String sNacimiento) {
		if(sTipo != null && sNumero != null && sLetra != null){
			// U and W must be exactly 8 characters long before the shared check. Other types go
			// straight to UtilesPfs.validaIdPfs. A null type, number or letter returns false with
			// no error added here.
			if(sTipo.equals("U") || sTipo.equals("W")){
				if(sNumero.length() != 8 ){ //Longitud de 8.
					return false;
				}	
				else{
					return UtilesPfs.validaIdPfs(oTV, sTipo, sNumero, sLetra);
				}
			}
		}
		else			
			return false;
		
		return UtilesPfs.validaIdPfs(oTV, sTipo, sNumero, sLetra);
	}
	
	 private static boolean esPaisUE(String pais, InterfaceInfoProceso infoProceso){
		 InterfaceTV oTV = infoProceso.getInterfaceTV(); 
         Set paisesCEE =oTV.getElementos("TBXCPAIS-PARACEE",null).keySet(); 
         // Membership is an exact, case-sensitive key match, unlike the case-insensitive scan in
         // validaCambioTipoId. "191" is also accepted even when it is not in the table.
         if(paisesCEE.contains(pais)) 
             return true; 
         else{ 
             if("191".equals(pais)) 
                 return true; 
             else 
                 return false; 
         } 		 
	 }
	 
	/**
	 * Valida el número en función del tipo de identificador proporcionado.
	 * @param String sTipo
	 * @param String sNumero
	 */
	public static boolean validaNumeroIdPfs(String sTipo, String sNumero) {		
		if(sTipo != null && sNumero != null){			
			// Every type needs exactly 8 characters. For type E the first character must not be X,
			// Y or Z in any case, and the other 7 must pass esEntero. For example "A1234567" is
			// checked as "1234567". Other types must parse whole as a BigInteger.
			if(sNumero.length() != 8 ){ 	
				return false;
			}
			else{			
				if(sTipo.equals("E")){ 
					//Miramos que NO empiece por XYZ
					String sPrimer = sNumero.substring(0,1);
					boolean bLetraNIE = ValidaClientePfs.esLetraNIE(sPrimer,sNumero.substring(1));
					if(bLetraNIE){
						return false;
					}
					else{ 
						sNumero = sNumero.substring(1);
						return UtilesClienteReglas.esEntero(sNumero);
					}						
				}
				else{
					try{
						BigInteger bi = new BigInteger(sNumero);	
						if(Debug.isMensajeEnabled()){
							Debug.mensaje("bi", bi);		
						}
					}catch(Exception e){	
						if(Debug.isErrorEnabled()){
							Debug.error(e, "validaNumeroIdPfs(String sTipo, String sNumero)" + ". Excepción.\n" + 
									" sNumero:" + sNumero);		
						}
						return false;
					}
				}
			}
		}
		else			
			return false;		
		return true;
	}
	
	/** Valida todos los campos de la persona física.
	 * @param InterfaceInfoProceso infoProceso
	 * @param InfoPfs infoPfs
	 * @param InfoPfs infoPfsAnterior
	 * @param InfoDem infoDem
	 * */
	public static boolean validaPfs(InterfaceInfoProceso infoProceso,InfoPfs infoPfs, InfoPfs infoPfsAnterior, InfoDem infoDem){
		/*
		Efectúa todas las validaciones necesarias para la persona física,
		en base a la infoPfs recibida por parámetro.
		*/
		boolean bResultado = true;
		InterfaceTV oTV = infoProceso.getInterfaceTV();	
		InfoError infoError = infoProceso.getMapaMsgErrores();		
		infoPfs.setInterfaceTV(oTV);
				
		//Información del sistema
		String sFechaSistema = infoProceso.getFechaServidor();
		
		//Datos de identificación
		String sTipoDoc = (String)infoPfs.get("CAM_PFS_TIP_DOC");
		String sNumeroDoc = (String)infoPfs.get("CAM_PFS_NUM_DOC");		
		String sLetraDoc = (String)infoPfs.get("CAM_PFS_LET_DOC");
		String sNacionalidad = (String)infoPfs.get("CAM_PFS_NAC");
		String sNombre = (String)infoPfs.get("CAM_PFS_NOM");
		String sApellido1 = (String)infoPfs.get("CAM_PFS_APE_1");
		String sApellido2 = (String)infoPfs.get("CAM_PFS_APE_2");
		String sFechaNacimiento = (String)infoPfs.get("CAM_PFS_FEC_NAC");		
		
		//Datos de contacto y ubicación
		String sProvinciaSS = (String)infoPfs.get("CAM_PFS_SSO_PRO");
		String sNumeroSS = (String)infoPfs.get("CAM_PFS_SSO_NUM");
		String sDigitoSS = (String)infoPfs.get("CAM_PFS_SSO_DIG");
		String sTelefono1 = (String)infoPfs.get("CAM_PFS_TLF_CON_1");		
		String sTelefono2 = (String)infoPfs.get("CAM_PFS_TLF_CON_2");
		String sTelefono3 = (String)infoPfs.get("CAM_PFS_TLF_CON_3");
		String sTelefono4 = (String)infoPfs.get("CAM_PFS_TLF_CON_4");
		String sSMS = (String)infoPfs.get("CAM_PFS_SMS");				
		
		String sIndMsj1 = (String)infoPfs.get("CAM_PFS_IND_MEN_TLF_1");
		String sIndMsj2 = (String)infoPfs.get("CAM_PFS_IND_MEN_TLF_2");
		String sIndMsj3 = (String)infoPfs.get("CAM_PFS_IND_MEN_TLF_3");
		String sIndMsj4 = (String)infoPfs.get("CAM_PFS_IND_MEN_TLF_4");
		
		String sEmail = (String)infoPfs.get("CAM_PFS_COR_ELE");
		String sNoEmail = (String)infoPfs.get("CAM_PFS_COR_ELE_NO_INF");
		
		//Datos suplementarios
		String sIdMinusvalia = (String)infoPfs.get("CAM_PFS_IND_MIN");
		String sGradoMinusvalia = (String)infoPfs.get("CAM_PFS_GRA_MIN");	
		String sFechaFinDiscapacidad = (String)infoPfs.get("CAM_PFS_FEC_FIN_DIS");
		String sIndicadorCargas = (String)infoPfs.get("CAM_PFS_IND_CAR_FAM");	
		String sDescripcionCargas = (String)infoPfs.get("CAM_PFS_DES_CAR_FAM");		
		String sSexo = (String)infoPfs.get("CAM_PFS_SEX");
		String sNivelAcademico = (String)infoPfs.get("CAM_PFS_NIV_ACA");
		List alCondicionesEspeciales = infoPfs.getCondicionesEspeciales();
		
		//Datos de confidencialidad.
		String sIndConfidencialidad = (String)infoPfs.get("CAM_PFS_IND_CONF");
		String sNomSentit = (String)infoPfs.get("CAM_PFS_NOM_SEN");
		String sGenereSentit = (String)infoPfs.get("CAM_PFS_SEX_SEN");
		
		String sFechaMinAnterior = null;
		//Si estamos en modificacion obtenemos la fecha fin de discapacidad que habia guardada
		if(infoPfsAnterior != null){
			// On creation there is no previous record and this stays null.
			sFechaMinAnterior = (String)infoPfsAnterior.get("CAM_PFS_FEC_FIN_DIS");
		}
		
		boolean esCEE = infoPfs.esCEE();
	
		// The identification check is skipped when the process is "MODIFICACION". All later checks
		// run whatever earlier ones returned, so every error is collected in one pass.
		if(!"MODIFICACION".equals(infoProceso.getProceso()) && !validaIdPfs(oTV, sTipoDoc, sNumeroDoc, sLetraDoc, sNombre, sApellido1, sFechaNacimiento)){
			infoError.addError("ERPFS0023");
			bResultado = false;
		}
		
		//El resultado de la validación del segundo apellido no afecta al resultado global.
		UtilesPfs.validaSegundoApellidoPfs(infoProceso, sApellido2,sNacionalidad);
		if(!UtilesPfs.validaNumeroSSPfs(infoProceso, sProvinciaSS, sNumeroSS, sDigitoSS,infoDem)){
			bResultado = false;
		}		
		if(!UtilesPfs.validaFechaNacimientoPfs(infoProceso, sFechaSistema, sFechaNacimiento,sTipoDoc, infoDem)){
			bResultado = false;
		}		
		if(!UtilesPfs.validaNacionalidadPfs(infoProceso,sNacionalidad, sTipoDoc, esCEE,infoDem)){
			bResultado = false;
		}		
		if(!UtilesPfs.validaDomicilioResidenciaPfs(infoProceso,infoPfs, infoDem)){
			bResultado = false;
		}
		
		if(!validaDomicilioNotificacionPfs(infoProceso,infoPfs, infoDem)){
			bResultado = false;
		}
		
		/*Telefonos*/
		if(!UtilesPfs.validaTelefonosPfs(infoProceso,sTelefono1, sTelefono2, sTelefono3, sTelefono4, sIndMsj1, sIndMsj2, sIndMsj3, sIndMsj4)){										
			bResultado = false;
		}
		/*SMS*/
		if(!UtilesPfs.validaSMS(infoProceso,sSMS)){																
			bResultado = false;
		}
		/*EMAIL*/
		if(!UtilesPfs.validaEMailPfs(infoProceso, sEmail)){
			bResultado = false;
		}
		
		/*Minusvalía*/
		if(!UtilesPfs.validaMinusvaliaPfs(infoProceso,sIdMinusvalia, sGradoMinusvalia, sFechaFinDiscapacidad, sFechaMinAnterior, sFechaSistema)){			
			bResultado = false;
		}	
		/*Cargas familiares*/
		if(!validaCargasFamiliaresPfs(infoProceso,sIndicadorCargas, sDescripcionCargas)){
			bResultado = false;
		}
		if(!UtilesPfs.validaPermisoTrabajoPfs(infoProceso, infoPfs)){
			bResultado = false;
		}
		
		if(!UtilesPfs.validaCorreuElectronicPfs(infoProceso,sEmail,sNoEmail)){
			bResultado = false;	
		}
	
		// The academic level is compared only when a demandant record is present.
		if(infoDem!=null){
			String sNivelAcademicoDem = (String)infoDem.get("CAM_DEM_NIV_FOR_INT");				
			if(!UtilesDem.validaNivelFormativoPfs(infoProceso, "CAM_PFS_NIV_ACA", sNivelAcademico,sNivelAcademicoDem)){
				/*Valida el nivel académico de la persona física frente al registrado en el demandante*/
				bResultado = false;
			}		
		}
		
		//Valida que si MIT_COM es Correo Electronico y SMS ha de estar rellenato
		String szMitjaComunicacioPreferent = (String)infoPfs.get("CAM_PFS_MIT_COM_PRF");	
		if (szMitjaComunicacioPreferent != null){
			String szCorreuElectronic = (String)infoPfs.get("CAM_PFS_COR_ELE");
			String szSMS              = (String)infoPfs.get("CAM_PFS_SMS");			
			// The returned value replaces bResultado instead of only being able to clear it.
			// Earlier failures survive only if validaMitjaComunicacioPreferent carries the
			// passed-in flag through. Later checks can still set it to false.
			bResultado = UtilesPfs.validaMitjaComunicacioPreferent(infoProceso, bResultado,szMitjaComunicacioPreferent, szCorreuElectronic, szSMS);
		}
		
		if(!UtilesPfs.validaIndConfidencialidad(infoProceso,alCondicionesEspeciales, sIndConfidencialidad)){
			bResultado = false;	
		}
	
		if(!UtilesPfs.validaColectivosEspeciales(infoProceso,alCondicionesEspeciales, sSexo)){
			bResultado = false;	
		}
		
		//Comprueba que la condición especial de confidencialidad sea compatible con las demás
		if(!validaCompatibilidadCondEspConfidencialidad(infoProceso, infoPfs)){
			bResultado = false;	
		}
		
		if(!UtilesPfs.validaNomSentit(infoProceso,sNomSentit, sGenereSentit)){
			bResultado = false;	
		}
		
		return bResultado;
	}
	
	/** 
	 * Valida los medios de comunicación de la persona física.
	 * @param InterfaceInfoProceso infoProceso
	 * @param InfoPfs infoPfs
	 * */
	public static boolean validaMediosComunicacionPfs(InterfaceInfoProceso infoProceso, InfoPfs infoPfs) {
		boolean bResultado = true;
		InterfaceTV oTV = infoProceso.getInterfaceTV();	
		InfoError infoError = infoProceso.getMapaMsgErrores();	
		infoPfs.setInterfaceTV(oTV);
		String sSMS = (String)infoPfs.get("CAM_PFS_SMS");										
		String sEmail = (String)infoPfs.get("CAM_PFS_COR_ELE");				
		
		/*SMS*/
		if(!UtilesPfs.validaSMS(infoProceso,sSMS)){																
			bResultado = false;
		}
		/*EMAIL*/
		if(!UtilesPfs.validaEMailPfs(infoProceso, sEmail)){
			bResultado = false;
		}
		
		
		//MITJÀ DE COMUNICACIÓ PREFERENT
		String szCorreuElectronic = (String)infoPfs.get("CAM_PFS_COR_ELE");
		String szSMS              = (String)infoPfs.get("CAM_PFS_SMS");
		String szMitjaComunicacioPreferent = (String)infoPfs.get("CAM_PFS_MIT_COM_PRF");
		
		//Miramos que mit_com este rellenato y si se ha rellenado el mitjá comunicaionsPreferent y el contacte correspondiente
				
		if (szMitjaComunicacioPreferent != null){
	    	// "3" requires both email and SMS, "1" only email, "2" only SMS. Any other value,
	    	// including empty, checks nothing. These errors carry no field name.
	    	if (szMitjaComunicacioPreferent.equals("3")){//Las dos opciones
	    		if ((szCorreuElectronic == null) || (szCorreuElectronic.equals(""))){
					infoError.addError( "ERPFS0110"); // Rellenar el correu electrónic
					bResultado = false;	    				
				}    			
	    		if ((szSMS == null) || (szSMS.equals(""))){
					infoError.addError( "ERPFS0111"); // Rellenar el SMS
					bResultado = false;
	    		}    							
	    	}else if (szMitjaComunicacioPreferent.equals("1")){    		
	    		if ((szCorreuElectronic == null) || (szCorreuElectronic.equals(""))){
					infoError.addError( "ERPFS0110"); // Rellenar el correu electrónic
					bResultado = false;  				
				}     		     				
	    	}else if (szMitjaComunicacioPreferent.equals("2")){
	    		if ((szSMS == null) || (szSMS.equals(""))){
					infoError.addError( "ERPFS0111"); // Rellenar el SMS
					bResultado = false;
	    		}
	    	}
		}
		
		return bResultado;
	}
	/** Valida el sexo de la persona física.
	 * @param InterfaceInfoProceso infoProceso
	 * @param String sSexo
	 * */
	public static boolean validaSexoPfs(InterfaceInfoProceso infoProceso,String sSexo){
		boolean bResultado = true;
		InfoError infoError = infoProceso.getMapaMsgErrores();	
		InterfaceTV oTV = infoProceso.getInterfaceTV();
		if (!ValidaClienteReglas.validaSexo(oTV,sSexo)){
			infoError.addError("CAM_PFS_SEX", "ERPFS0002");
			bResultado = false;
		}					
		return bResultado;
	}
	
	/** 
	 * Si se indica confidencialidad, comprueba que al menos una de las condiciones
	 * especiales seleccionadas sea compatible con ella.
	 * @param ip
	 * @param infoPfs
	 * @return false si ninguna condición especial es compatible
	 */
	public static boolean validaCompatibilidadCondEspConfidencialidad(InterfaceInfoProceso ip, InfoPfs infoPfs){
		String indConfidencialidad = (String)infoPfs.get("CAM_PFS_IND_CONF");
		// The check applies only when the indicator is exactly "S". With no special conditions the
		// list stays empty and the error is raised.
		if(!"S".equals(indConfidencialidad)){
			return true;
		}
		Map parametrosCondEsp = ip.getInterfaceTV().getElementos("CONDESPE-INDCCONF","");
		Iterator it = null;
		Map item = null;
		String codigoCondEsp = "";
		List compatibles = new ArrayList();
		String parametro = null;
		
		it = infoPfs.getCondicionesEspeciales().iterator();

		while (it.hasNext()){
       		item = (Map)it.next();
			codigoCondEsp = (String)item.get("CAM_PFS_COD_COL_PRO");
			// A condition counts only if CONDESPE-INDCCONF maps its code to exactly "S". Codes
			// missing from that map do not count.
			parametro  = (String)parametrosCondEsp.get(codigoCondEsp);			
			if("S".equals(parametro)){
				compatibles.add(codigoCondEsp);
			}
		}
		
		if(compatibles.isEmpty()){
			ip.getMapaMsgErrores().addError("CAM_PFS_IND_CONF", "ERPFS0118");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Valida la identificación y la fecha de consulta.
	 * @param infoProceso
	 * @param infoPfs
	 * @return
	 */
	public static boolean validaConsultaIpfsAntic(InterfaceInfoProceso infoProceso, InfoPfs infoPfs){
		boolean bResultado = true;
		String sFechaConsulta = (String)infoPfs.get("CAM_DATA_CONSULTA");	
		
		// Both checks always run, so an identification error and a date error can be reported
		// together.
		if (!validaIdPfs(infoProceso, infoPfs)){
			bResultado=false;
		}
		
		if (!validaFechaConsulta(infoProceso, sFechaConsulta)){
			bResultado=false;
		}

		return bResultado;
	}
	
	/**
	 * Valida la fecha de consulta (que no sea superior a la fecha actual del sistema)
	 * @param infoProceso
	 * @param sFechaConsulta
	 * @return
	 */
	public static boolean validaFechaConsulta(InterfaceInfoProceso infoProceso, String sFechaConsulta){
		boolean bResultado = true;
		InfoError infoError = infoProceso.getMapaMsgErrores();
		Fecha fechaConsulta = null;
		Fecha fechaActual = new Fecha();
		int res;
		
		// Only FechaException is caught, and it is reported as ERPFS0256. A result of zero,
		// meaning the same date as now, passes.
		try {
			fechaConsulta = new Fecha(sFechaConsulta);
			res = fechaActual.comparaFechas(fechaConsulta);
			if(res < 0){ // la fecha de consulta es posterior a la actual
				infoError.addError("CAM_DATA_CONSULTA", "ERPFS0255"); // La fecha de consulta no puede ser superior a la fecha actual
				bResultado = false;
			}
		} catch (FechaException e) {
			e.printStackTrace();
			infoError.addError("CAM_DATA_CONSULTA", "ERPFS0256"); // La fecha de consulta no es válida
			bResultado = false;
		}
		return bResultado;
	}
	
	
	/**
	 * Comprueba que el correo electrónico esté informado.
	 * @param infoProceso
	 * @param sEmail
	 * @return
	 */
	public static boolean validaCorreuElectronicPfs(InterfaceInfoProceso infoProceso, String sEmail) {
		boolean bResultado = true;
		InfoError infoError = infoProceso.getMapaMsgErrores();
		
		// Both null and empty email are reported as ERDEM0300.
		if (sEmail == null || sEmail.equals("")){
	    	infoError.addError("CAM_PFS_COR_ELE","ERDEM0300");
	    	bResultado  = false;
	    }
	    
	    return bResultado;
	}
	
}
