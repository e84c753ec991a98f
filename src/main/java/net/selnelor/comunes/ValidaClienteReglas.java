package net.selnelor.comunes;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoError;
import net.obj.UtilesInfo;
import net.util.Debug;
import net.util.comunes.ValidaReglas;

/**
 * Métodos para validación de clientes, propios de la aplicación.
 *
 */

public class ValidaClienteReglas {

  /**
   * This is used to build the trace text in validaSMS log messages.
   */
  private static String szClassName="ValidaClienteReglas";

  /**
   * Valida los datos de un domicilio
   * @param oTV
   * @param sTipoVia
   * @param sNombreVia
   * @param sNumeroVia
   * @param sBisDup
   * @param sMunicipio
   * @param sLocalidad
   * @param sEntSing
   * @param sCodPostal
   * @return
   */
  static public boolean validaDomicilio(InterfaceTV oTV,String sTipoVia,String sNombreVia,String sNumeroVia,String sBisDup,String sMunicipio,String sLocalidad,String sEntSing,String sCodPostal) {

    // Tipo vía: TDGTPVIA
    if (sTipoVia!=null && !sTipoVia.equals("")) {
      if (!validaLista(oTV,"TDGTPVIA",sTipoVia)) {
        return false;
      }
    }

    if (Debug.isMensajeEnabled())
      Debug.mensaje("sNombreVia:"+sNombreVia);

    // Número vía: numérico
    if (sNumeroVia!=null && !sNumeroVia.equals("")) {
      if (!UtilesClienteReglas.esEntero(sNumeroVia))
        return false;
    }

    // BIS/DUP: TAGBISDU
    if (sBisDup!=null && !sBisDup.equals("")) {
      if (!validaLista(oTV,"TAGBISDU",sBisDup))
        return false;
    }

    // Municipio: TDPMUNIC
    if (sMunicipio!=null && !sMunicipio.equals("")) {
      if (!validaLista(oTV,"TDPMUNIC",sMunicipio))
        return false;
    }

    // Localidad: SLOCALTC
    if (sLocalidad!=null && !sLocalidad.equals("")) {
      if (!validaLista(oTV,"SLOCALTC",sLocalidad))
        return false;
    }

    // Entidad singular: SENTISTC
    if (sEntSing!=null && !sEntSing.equals("")) {
      if (!validaLista(oTV,"SENTISTC",sEntSing))
        return false;
    }

    // Código postal: TAPCOPOS
    if (sCodPostal!=null && !sCodPostal.equals("")) {
      if (!validaLista(oTV,"TAPCOPOS",sCodPostal))
        return false;
    }

    return true;

  }

  /**
   * Valida la fecha de nacimiento
   * @param sFechaSistema
   * @param sFechaNacimiento
   * @return
   */
  static public boolean validaFechaNacimiento(String sFechaSistema,String sFechaNacimiento) {

    try {

      // An empty or null birth date is accepted. A date after the system date, a year before 1900
      // or an unparsable date is rejected.
      if ((sFechaNacimiento==null) || (sFechaNacimiento.equals(""))) return true;

      Fecha d=new Fecha(sFechaNacimiento);
      Fecha hoy=new Fecha(sFechaSistema);

      if (hoy.comparaFechas(d)<0) return false;

      if (d.getAgno()<1900) return false;

      return true;

    } catch (FechaException e) {
      if (Debug.isErrorEnabled())
        Debug.error(e,"validaFechaNacimiento(String sFechaSistema, String sFechaNacimiento). Excepción(1).\n sFechaSistema:"+sFechaSistema+"\n sFechaNacimiento:"+sFechaNacimiento);
    } catch (Exception e) {
      if (Debug.isErrorEnabled())
        Debug.error(e,"validaFechaNacimiento(String sFechaSistema, String sFechaNacimiento). Excepción(2).\n sFechaSistema:"+sFechaSistema+"\n sFechaNacimiento:"+sFechaNacimiento);
    }

    return false;
  }

  /**
   * Valida el formato de un número decimal
   * @param sNumero
   * @param numMaxDigitosEnteros
   * @param numMaxDigitosDecimales
   * @return
   */
  static public boolean validaFormatoDecimal(String sNumero,int numMaxDigitosEnteros,int numMaxDigitosDecimales) {

    boolean resultado=true;

    // A null number is accepted.
    if (sNumero!=null) {

      // The decimal separator comes from the "sicas.web.decimal" system property and defaults to
      // ".".
      String caracterDecimal=System.getProperty("sicas.web.decimal");
      if ((caracterDecimal==null) || (caracterDecimal.equals(""))) caracterDecimal=".";

      String entero;
      String decimal;

      int posPunto=sNumero.indexOf(caracterDecimal);

      if (posPunto!=-1 && (posPunto+1<sNumero.length())) {

        entero=sNumero.substring(0,posPunto);
        decimal=sNumero.substring(posPunto+1);

        try {

          // Limits count characters, so a sign counts as a digit. Parts are also parsed as int, so
          // an empty part (as in ".5") or more than ten digits fails even within the limits. For
          // example, "123.45" passes with (3,2), and "1234.5" fails.
          if (entero.length()>numMaxDigitosEnteros || decimal.length()>numMaxDigitosDecimales) {
            resultado=false;
          } else {
            int intEntero=Integer.parseInt(entero);
            if (Debug.isMensajeEnabled())
              Debug.mensaje("intEntero:"+intEntero);
            int intDecimal=Integer.parseInt(decimal);
            if (Debug.isMensajeEnabled())
              Debug.mensaje("intDecimal:"+intDecimal);
          }

        } catch (Exception e) {

          if (Debug.isErrorEnabled())
            Debug.error(e,"validaFormatoDecimal(String sNumero, int numMaxDigitosEnteros, int numMaxDigitosDecimales). Excepción(1).\n sNumero:"+sNumero+"\n numMaxDigitosEnteros:"+numMaxDigitosEnteros+"\n numMaxDigitosDecimales:"+numMaxDigitosDecimales+"\n entero:"+entero+"\n decimal:"+decimal);

          resultado=false;
        }

      } else if (posPunto!=-1 && posPunto+1==sNumero.length()) {

        // Separador decimal al final: solo hay parte entera
        entero=sNumero.substring(0,posPunto);

        try {

          if (entero.length()>numMaxDigitosEnteros) {
            resultado=false;
          } else {
            int intEntero=Integer.parseInt(entero);
            if (Debug.isMensajeEnabled())
              Debug.mensaje("intEntero:"+intEntero);
          }

        } catch (Exception e) {

          if (Debug.isErrorEnabled())
            Debug.error(e,"validaFormatoDecimal(String sNumero, int numMaxDigitosEnteros, int numMaxDigitosDecimales). Excepción(2).\n sNumero:"+sNumero+"\n numMaxDigitosEnteros:"+numMaxDigitosEnteros+"\n numMaxDigitosDecimales:"+numMaxDigitosDecimales+"\n entero:"+entero);

          resultado=false;
        }

      } else {

        try {

          if (sNumero.length()>numMaxDigitosEnteros) {
            resultado=false;
          } else {
            int intEntero=Integer.parseInt(sNumero);
            if (Debug.isMensajeEnabled())
              Debug.mensaje("intEntero:"+intEntero);
          }

        } catch (Exception e) {

          if (Debug.isErrorEnabled())
            Debug.error(e,"validaFormatoDecimal(String sNumero, int numMaxDigitosEnteros, int numMaxDigitosDecimales). Excepción(3).\n sNumero:"+sNumero+"\n numMaxDigitosEnteros:"+numMaxDigitosEnteros+"\n numMaxDigitosDecimales:"+numMaxDigitosDecimales);

          resultado=false;
        }

      }

    }

    return resultado;
  }

  /**
   * Valida el ID EURES compuesto por actividad económica y número
   * @param oTV
   * @param sActividadEconomica
   * @param sNumero
   * @return
   */
  static public boolean validaIdEURES(InterfaceTV oTV,String sActividadEconomica,String sNumero) {

    // Actividad económica: la contiene la tabla TABCCNAE
    if (!validaLista(oTV,"TABCCNAE",sActividadEconomica))
      return false;

    try {

      // A null or non-integer number fails here, because new Integer throws NumberFormatException.
      Integer iNumero=new Integer(sNumero);

      if (Debug.isMensajeEnabled())
        Debug.mensaje("iNumero:",iNumero);

    } catch (NumberFormatException e) {

      if (Debug.isErrorEnabled())
        Debug.error(e,"validaIdEURES(InterfaceTV oTV, String sActividadEconomica, String sNumero). Excepción.\n sNumero:"+sNumero);

      return false;
    }
    
    return true;

  }

  /**
   * Valida el campo IdOtros
   * @param oTV
   * @param idOtros
   * @return
   */
  static public boolean validaIdOtros(InterfaceTV oTV,String idOtros) {
    // idOtros is checked as a CIF with "A" put in front of it.
    return ValidaReglas.validaCIF("A"+idOtros);
  }

  /**
   * Valida el idioma de comunicación
   * @param oTV
   * @param sIdioma
   * @return
   */
  static public boolean validaIdiomaComunicacion(InterfaceTV oTV,String sIdioma) {

    // Idioma: IDIOMAS_SICAS
    if (sIdioma!=null) {
      if (!validaLista(oTV,"IDIOMAS_SICAS",sIdioma))
        return false;
    }

    return true;

  }

  /**
   * Valida un ArrayList con varios códigos de una tabla de decodificación
   * @param oTV
   * @param def_cod
   * @param codigos
   * @param cam_id
   * @return
   */
  static public boolean validaIteraLista(InterfaceTV oTV, String def_cod, ArrayList codigos, String cam_id) {

    // An empty list is valid. Elements must be Strings, and the first unknown code stops the loop.
    for (int i=0;i<codigos.size();i++) {
      if (!validaLista(oTV,def_cod,(String)codigos.get(i),cam_id)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Valida un ArrayList con varios códigos de una tabla de decodificación
   * @param oTV
   * @param def_cod
   * @param codigos
   * @return
   */
  static public boolean validaIteraLista(InterfaceTV oTV, String def_cod, ArrayList codigos) {

    for (int i=0;i<codigos.size();i++) {
      if (!validaLista(oTV,def_cod,(String)codigos.get(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Valida un NIF
   * @param sNumero
   * @param sLetra
   * @return
   */
  static public boolean validaLetraNIF(String sNumero, String sLetra) {
    // A leading X, Y or Z in either case becomes 0, 1 or 2 before parsing, so NIE-style numbers
    // get the same letter check as NIFs.
    if(sNumero != null && sNumero.regionMatches(true, 0, "X", 0, 1))
	sNumero= "0"+ sNumero.substring(1);
    else if(sNumero != null && sNumero.regionMatches(true, 0, "Y", 0, 1))
	sNumero= "1"+ sNumero.substring(1);
    else if(sNumero != null && sNumero.regionMatches(true, 0, "Z", 0, 1))
	sNumero= "2"+ sNumero.substring(1);
    BigInteger bi;

    if(sNumero == null){
	return false;
    }else {
	try {
	    bi=new BigInteger(sNumero);
	    Debug.mensaje(ValidaClienteReglas.class, "---> bi: "+ bi);
	} catch (NumberFormatException e) {
	    if (Debug.isErrorEnabled())
		Debug.error(e,"validaLetraNIF(String sNumero, String sLetra). Excepción.\n sNumero:"+sNumero);
	    return false;
	}
    }
    
    // A null letter only requires a numeric body. A non-null letter must hold at least one
    // character, and it is compared case-sensitively.
    if(sLetra ==null) return true;

    int iVal;
    String sLetrasNif="TRWAGMYFPDXBNJZSQVHLCKEU";

    // The number is reduced mod 23 and used as an index into the control-letter table. For
    // example, "12345678" gives 12345678 % 23 = 14, which is 'Z'. The iVal >= 0 check covers
    // negative input such as "-5", which BigInteger accepts.
    iVal=bi.intValue();
    iVal%=23;
    return (iVal >= 0 && sLetrasNif.charAt(iVal)==sLetra.charAt(0));
  }

  /**
   * Valida un código de la tabla de decodificación y un elemento
   * @param oTV
   * @param def_cod
   * @param codigo
   * @param cam_id
   * @return
   */
  static public boolean validaLista(InterfaceTV oTV,String def_cod, String codigo, String cam_id) {
    // Si no se encuentra el elemento erróneo o caducado devolverá false
    if ((oTV.getElemento(def_cod,codigo,cam_id)==null) && (oTV.esCodigoCaducado(def_cod,codigo,null)==null)) return false;
    return true;
  }

  /**
   * Valida un código de la tabla de decodificación
   * @param oTV
   * @param def_cod
   * @param codigo
   * @return
   */
  static public boolean validaLista(InterfaceTV oTV,String def_cod, String codigo) {
    return validaLista(oTV,def_cod,codigo,null);
  }

  /**
   * Valida un NIE
   * @param oTV
   * @param sNumeroNIE
   * @param sNombre
   * @param sApellido
   * @param sNacimiento
   * @return
   */
  static public boolean validaNIE(InterfaceTV oTV,String sNumeroNIE,String sNombre,String sApellido,String sNacimiento) {

    String sNumero = null;
    String sParte1 = null;
    String sParte2 = null;

    String sVal1 = null;
    String sVal2 = null;
    String sValAux = null;

    
    try {

      // Particles from TDQPACAF are passed to soloLetrasValidas when name and surname are
      // filtered. An empty result, a null name, a bad date or any other exception makes the NIE
      // invalid.
      Map particulas=oTV.getElementos("TDQPACAF",null);
      String nombreValido=UtilesInfo.soloLetrasValidas(sNombre.toUpperCase(),particulas);
      String apellidoValido=UtilesInfo.soloLetrasValidas(sApellido.toUpperCase(),particulas);

      sVal1=nombreValido.substring(0,1).toUpperCase();
      sVal2=apellidoValido.substring(0,1).toUpperCase();

      String cadena = UtilesInfo.soloLetrasValidas(sVal1+sVal2,new HashMap());
      
      // A "/" initial is prepended (name) or appended (surname) to the key.
      if (sVal1!=null && sVal1.equals("/"))
	  cadena=sVal1+cadena;
	
      if (sVal2!=null && sVal2.equals("/"))
	  cadena=cadena+sVal2;
	  
	  
      // The lookup key is the two initials, so a missing key yields a prefix that cannot match.
      sParte1 = oTV.getElemento("THTIDEXT-CORRENUM", cadena.toUpperCase(), null);

      Fecha oFecha=null;
      oFecha=new Fecha(sNacimiento);

      sValAux="";
      // The second part is the last two digits of the birth year plus the day of the year padded
      // to three digits. For example, 1985 and day 7 give "85007".
      sVal1=String.valueOf(oFecha.getAgno());
      sVal2=String.valueOf(oFecha.getDiaAgno());

      //Se escogen los 2 últimos caracteres de sVal1
      sVal1=sVal1.substring(sVal1.length()-2,sVal1.length());

      for (int i=0; i< 3-sVal2.length(); i++)
        sValAux+="0";

      sVal2=sValAux+sVal2;

      sParte2 = sVal1+sVal2;
      sNumero = sParte1+sParte2;

      // Comprobar. El numéro obtenido con sNumero tiene que ser igual al pasado (sNumeroNIE)
      if (sNumero.equals(sNumeroNIE))
        return true;
      else
        return false;

    } catch (Exception e) {
      if (Debug.isErrorEnabled())
        Debug.error(e,"validaNIE(InterfaceTV oTV, String sNumeroNIE, String sNombre, String sApellido, String sNacimiento). Excepción.\n sNumeroNIE:"+sNumeroNIE+"\n sNombre:"+sNombre+"\n sApellido:"+sApellido+"\n sNacimiento:"+sNacimiento);
      return false;
    }
  } 

  /**
   * Valida el sexo
   * @param oTV
   * @param sSexo
   * @return
   */
  static public boolean validaSexo(InterfaceTV oTV,String sSexo) {

    // Sexo: código de la tabla TCMCSEXO
    if (sSexo!=null && !sSexo.equals("")) {
      if (!validaLista(oTV,"TCMCSEXO",sSexo))
        return false;
    }

    return true;
  }

  /**
   * Valida un teléfono
   * @param sTelefono
   * @return
   */
  static public boolean validaTelefono(String sTelefono) {

    BigInteger bi;
    // Null is invalid here, unlike the other validators. Any integer BigInteger accepts passes,
    // including a signed one, and there is no length limit.
    if (sTelefono == null) return false;

    try {
      bi=new BigInteger(sTelefono);
      if (Debug.isMensajeEnabled())
        Debug.mensaje("bi",bi);
      return true;
    } catch (NumberFormatException e) {
      if (Debug.isErrorEnabled())
        Debug.error(e,"validaTelefono(String sTelefono). Excepción.\n sTelefono:"+sTelefono);
      return false;
    }

  }

  /**
	 * Valida el número de telefono mobil.
	 * @param szSMS el numero de telefon mobil a validar.
	 * @param infoError on s'afegeixen els errors.
	 * @return true si es valid, false altrament.
	 */
	public static boolean validaSMS (String szSMS, InfoError infoError) {
		String szTrace = szClassName + ".validaSMS";
		String szMsgLog = "Entrant al metode: " + szTrace;
		if (Debug.isMensajeEnabled())
			Debug.mensaje(szMsgLog);

		boolean bResultado = true;

		// Validar si hay SMS
		if (szSMS != null && !szSMS.equals("")) {
			szSMS = szSMS.trim();

			// Validar SMS
			BigInteger bi;
	    try {
	      bi = new BigInteger(szSMS);
	      if (Debug.isMensajeEnabled())
					Debug.mensaje("bi",bi);
	    } catch (NumberFormatException e) {
	      szMsgLog = "El numero de telefon mobil ha de ser numeric. SMS: " + szSMS;
	      if (Debug.isMensajeEnabled())
					Debug.mensaje(e, szMsgLog);
	      infoError.addError("CAM_PFS_SMS", "ERPFS0112");
	      bResultado = false;
	    }

	    // Validar longitud
	    if (szSMS.length() != 9) {
	      szMsgLog = "El numero de telefon mobil ha de tenir, nou posicions. SMS: " + szSMS;
	      if (Debug.isMensajeEnabled())
					Debug.mensaje(szMsgLog);
	      infoError.addError("CAM_PFS_SMS", "ERPFS0113");
	      bResultado = false;

	    } else {
	    	// Validar correctitud
	    	if (szSMS.charAt(0) != '6' && szSMS.charAt(0) != '7') {
	    		szMsgLog = "El numero de telefon mobil ha de tenir un '6' o un '7' a la posicio 9 començant per la dreta. SMS: " + szSMS;
	      	if (Debug.isMensajeEnabled())
					Debug.mensaje(szMsgLog);
	    		infoError.addError("CAM_PFS_SMS", "ERPFS0114");
	      	bResultado = false;
	    	}

	    }
		}

		szMsgLog = "Sortint del metode: " + szTrace;
		if (Debug.isMensajeEnabled())
			Debug.mensaje(szMsgLog);

		return bResultado;
	}

}
