package net.selnelor.comunes;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.UtilesInfo;
import net.util.comunes.UtilesReglas;

/**
 * Clase con utilidades para el cliente de reglas.
 * Contiene estáticamente colocado diverso código propio del cliente
 */
public class UtilesClienteReglas {

	/**
	 * Muestra un mensaje informativo
	 * @param sithinlet
	 * @param codigo
	 */
	public static void verMsjInformativo(SiThinlet sithinlet, String codigo){
		// An unknown code gives an empty message.
		String msjInformativo = sithinlet.getTablasValores().getElemento("ERRORES", codigo, "");
		sithinlet.verMsjEmergente(msjInformativo);
	}

	/**
	 * Método para calclar el identificador de una persona a partir de
	 * su tipo de documento, nombre, apellidos y fecha de nacimiento.
	 * @param oTV TablaValores
	 * @param sTipoDocumento Tipo de documento.
	 * @param sNombre del sujeto.
	 * @param sApellido del sujeto.
	 * @param sFechaNacimiento fecha de nacimiento.
	 * @return Map con información del identificador (número y letra)
	 */
	public static Map calculaIdentificador(InterfaceTV oTV, String sTipoDocumento,
			String sNombre, String sApellido, String sFechaNacimiento){
		HashMap mapaResultado = new HashMap();
		// Datos que se formarán
		String sNumero = null;
		String sLetra = null;
		// Auxiliares
		String sParte1 = null;
		String sParte2 = null;
		String sVal1 = null;
		String sVal2 = null;
		// El número se formará con dos dígitos del año de nacimiento y otros
		// 3 del día en el mismo año. Todo ello precedido de un número
		// obtenido en THTIDEXT:
		// - se toma la primera letra válida del nombre y del apellido
		Map particulas = oTV.getElementos("TDQPACAF", null);
		String nombreValido = UtilesInfo.soloLetrasValidas(sNombre.toUpperCase(), particulas);
		String apellidoValido = UtilesInfo.soloLetrasValidas(sApellido.toUpperCase(), particulas);
		// Both names must still hold at least one letter after filtering the particles, or
		// substring fails here.
		sVal1 = nombreValido.substring(0, 1).toUpperCase();
		sVal2 = apellidoValido.substring(0, 1).toUpperCase();
		String cadena = UtilesInfo.soloLetrasValidas(sVal1 + sVal2,
				new HashMap());
		// An initial equal to "/" is added again after filtering, keeping its side (front for the
		// first name, back for the surname) in the THTIDEXT-CORRENUM key.
		if(sVal1!=null && sVal1.equals("/")){
			cadena = sVal1 + cadena;
		}
		if(sVal2!=null && sVal2.equals("/")){
			cadena = cadena + sVal2;
		}
		sParte1 = oTV.getElemento("THTIDEXT-CORRENUM",
				cadena.toUpperCase(), null);
		// Preparamos la fecha
		Fecha oFecha = null;
		// An unparsable birth date makes the whole method return null, so callers must handle a
		// null map.
		try{
			oFecha = new Fecha(sFechaNacimiento);
		}catch(Exception e){
			if(Debug.isMensajeEnabled()){
				Debug.mensaje(e, "calculaIdentificador(InterfaceTV oTV, String sTipoDocumento," +
						" String sNombre, String sApellido, String sFechaNacimiento). Excepción." +
						"\n sFechaNacimiento:" + sFechaNacimiento);
			}
			return null;
		}
		// - nos quedamos con los dos últimos de año
		String sValAux = "";
		sVal1 = String.valueOf(oFecha.getAgno());
		// - nos quedamos con el día del año
		sVal2 = String.valueOf(oFecha.getDiaAgno());
		// Keeps the last two digits of the year, and the day of the year is zero-padded to three.
		// Example: day 45 of 1985 gives "85" + "045" = "85045", appended after the THTIDEXT
		// prefix.
		sVal1 = sVal1.substring(sVal1.length() - 2, sVal1.length());
		// completamos con ceros por la izquierda
		for(int i = 0; i < 3 - sVal2.length(); i++){
			sValAux += "0";
		}
		sVal2 = sValAux + sVal2;
		sParte2 = sVal1 + sVal2;
		sNumero = sParte1 + sParte2;

		// Ahora ya sólo falta calcular la letra, hecho a partir
		// del número.
		sLetra = calculaLetraIdentificador(sTipoDocumento, sNumero);

		// Devolvemos un Map informativo.
		mapaResultado.put("CAM_PFS_NOM", sNombre);
		mapaResultado.put("CAM_PFS_APE_1", sApellido);
		mapaResultado.put("CAM_PFS_FEC_NAC", sFechaNacimiento);
		mapaResultado.put("CAM_PFS_TIP_DOC", sTipoDocumento);
		mapaResultado.put("CAM_PFS_NUM_DOC", sNumero);
		mapaResultado.put("CAM_PFS_LET_DOC", sLetra);

		return mapaResultado;
	}

	/**
	 * Calcula la letra correspondiente al número del identificador.
	 * El algoritmo depende del tipo de idenficador.
	 * @param sTipo Tipo de documento ("E" para NIE).
	 * @param sNumero El string con el número del documento.
	 * @return String La letra del identificador si es correcto y
	 * null si el número no es válido.
	 */
	public static String calculaLetraIdentificador(String sTipo, String sNumero){
		if((sTipo == null) ||(sNumero == null)){
			return null;
		}
		// NIEs se pasa la primera letra a número y se sigue con el algoritmo.
		// X:0
		// Y:1
		// Z:2
		if(sTipo.equals("E")){
			// Only X, Y and Z are accepted as the first character, mapped to 0, 1 and 2, so the
			// rest of the number keeps its position. Any other first character gives null.
			String sPrimer = sNumero.substring(0, 1);
			if(!sPrimer.equalsIgnoreCase("X") && !sPrimer.equalsIgnoreCase("Y") &&
					!sPrimer.equalsIgnoreCase("Z")){
				return null;
			}
			if(sPrimer.equalsIgnoreCase("X")){
				sNumero = "0" + sNumero.substring(1);
			}else if(sPrimer.equalsIgnoreCase("Y")){
				sNumero = "1" + sNumero.substring(1);
			}else if(sPrimer.equalsIgnoreCase("Z")){
				sNumero = "2" + sNumero.substring(1);
			}
		}
		BigInteger bi;
		// A value that is not an integer gives null instead of a letter.
		try{
			bi = new BigInteger(sNumero);
		}catch(NumberFormatException e){
			if(Debug.isMensajeEnabled()){
				Debug.mensaje(e, "calculaLetraIdentificador(String sTipo, String sNumero). Excepción." +
						"\n sNumero:" + sNumero);
			}
			return null;
		}
		int iVal = bi.intValue();
		iVal = iVal % 23;
		// The remainder mod 23 indexes this string. Example: 12345678 % 23 = 14, giving "Z"; for
		// type "E", "X1234567" becomes 1234567 % 23 = 19, giving "L". For non-negative numbers the
		// index stays in 0..22, so the last letter of the string is never reached.
		String sLetrasNif = "TRWAGMYFPDXBNJZSQVHLCKEU";
		String sLetra = sLetrasNif.substring(iVal, iVal + 1);

		return sLetra;
	}

	/**
	 * Indica si el String sNumero pasador como parámetro es o no un número entero
	 * @param sNumero
	 * @return boolean true si es un número entero y false en otro caso.
	 */
	public static boolean esEntero(String sNumero){
		return UtilesReglas.esEntero(sNumero);
	}

	/**
	 * Compone la cadena con el NIF completo
	 * @param sTipo Tipo de documento.
	 * @param sNumero
	 * @param sLetra
	 * @return String con el número de identificación fiscal.
	 */
	public static String componerNIF(String sTipo, String sNumero, String sLetra){
		StringBuffer sNIFCompleto = new StringBuffer();
		// A null type or letter drops its dash too. Example: "E", "X1234567", "L" gives
		// "E-X1234567-L".
		if(sTipo != null){
			sNIFCompleto.append(sTipo);
			sNIFCompleto.append("-");
		}
		sNIFCompleto.append(sNumero);
		if(sLetra != null){
			sNIFCompleto.append("-");
			sNIFCompleto.append(sLetra);
		}
		return sNIFCompleto.toString();
	}

	/**
	 * Compone el nombre completo
	 * @param sNombre Nombre
	 * @param sApellido1 Primer apellido
	 * @param sApellido2 Segundo apellido
	 * @return String Nombre completo
	 */
	public static String componerNombreCompleto(String sNombre, String sApellido1, String sApellido2){
		StringBuffer sNombreCompleto = new StringBuffer();
		// Builds "Apellido1 Apellido2, Nombre". The space and the comma only appear when there is
		// something on both sides.
		if(sApellido1!=null){
			sNombreCompleto.append(sApellido1);
		}
		if(sApellido1!=null && sApellido2!=null){
			sNombreCompleto.append(" ");
		}
		if(sApellido2!=null){
			sNombreCompleto.append(sApellido2);
		}
		if((sApellido1!=null || sApellido2!=null) && sNombre!=null){
			sNombreCompleto.append(", ");
		}
		if(sNombre!=null){
			sNombreCompleto.append(sNombre);
		}
		return sNombreCompleto.toString();
	}

	/**
	 * Método que determina si el municipio indicado se Encuentra comprendido en
	 * la comunidad autónoma por defecto.
	 * @param oTV TablaValores
	 * @param _municipio El código de municipio a evaluar
	 * @param uag - Puede ser nulo, o no, en cuyo caso:
	 *                    - Nulo: se devolverá true si el municipio se encuentra
	 *                    en la comunidad por defecto.
	 *                    - No nulo: se verifica que _municipio se encuentra en
	 *                    la comunidad a la cual se encuentre asignada uag.
	 * @return boolean
	 */
	public static boolean esMunicipioEnComunidad(InterfaceTV oTV, String _municipio, String uag){
		boolean bResultado = true; // por defecto
		if(_municipio == null) {return false;}

		// 3: nivel de municipio, 1: nivel de provincia
		InterfaceAmbitoGeografico oMunicipio = oTV.getInfoAmbito(_municipio, 3);
		String provincia = oMunicipio.getCodProvincia();
		if(provincia == null || provincia.equals("")){return false;}

		InterfaceAmbitoGeografico oProvincia = oTV.getInfoAmbito(provincia, 1);
		String comunidad = oProvincia.getCodCCAA();
		if(comunidad == null || comunidad.equals("")){return false;}

		if(uag == null){
			// Recuperar de las propiedades de cliente la comunidad ya establecida
			String comunidadGestor = System.getProperty("sicas.codigo.comunidad");
			if(comunidadGestor == null || comunidadGestor.equals("")){
				return false;
			}
			if(comunidad.equals(comunidadGestor)){
				bResultado = true;
			}else{
				bResultado = false;
			}
		}else{
			// Obtener la comunidad de la UAG del documento y verificar que sea igual a comunidad
			String comunidadUAG = "";
			// La UAG puede no tener la longitud mínima requerida, en cuyo caso
			// no se usa en substring.
			if(uag.length() < 7){
				bResultado = false;
			}else{
				String provinciaUAG = uag.substring(2, 4); // Obtenemos la provincia de la UAG.
				if(provinciaUAG == null || provinciaUAG.equals("")){
					return false;
				}
				InterfaceAmbitoGeografico oProvinciaUAG = oTV.getInfoAmbito(provinciaUAG, 1);
				comunidadUAG = oProvinciaUAG.getCodCCAA();
				if(comunidadUAG == null || comunidadUAG.equals("")){
					return false;
				}
				if(comunidad.equals(comunidadUAG)){
					bResultado = true;
				}else{
					bResultado = false;
				}
			}
		}
		return bResultado;
	}

	/**
	 * Verifica si la cadena es un número o no.
	 * @param sValor
	 * @return true en el caso de que sea número.
	 */
	public static boolean esNumero(String sValor){
		if(sValor == null || sValor.equals("")){
			return false;
		}else{
			boolean separadorDecimalPuesto = false;
			for(int i = 0; i < sValor.length(); i++){
				// Character.isDigit also accepts non-ASCII digits, unlike esNumero(char), which
				// only takes '0' to '9'.
				if(!Character.isDigit(sValor.charAt(i))){
					// Hay que prever que en el caso de números reales el separador
					// decimal podría no ser la coma.
					if(sValor.substring(i, i + 1).equals(System.getProperty("sicas.web.decimal"))){
						if(separadorDecimalPuesto == true){
							return false; // Más de un punto decimal.
						}else{
							separadorDecimalPuesto = true;
						}
					}else{
						return false;
					}
				}
			}
		}
		return true;
	}

    /**
     * Verifica si el caracter es un número o no. SOLO NUMEROS
     * @param sValor
     * @return true si el caracter es un dígito.
     */
    public static boolean esNumero (char sValor){
        boolean bRes = true;
        switch (sValor){
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                bRes = true;
                break;
            default:
                bRes = false;
                break;
        }
        return bRes;
    }

	/**
	 * Verifica si la cadena es un número o no, tenendo en cuenta que se
	 * podría usar como separador cualquiera que no fuese el decimal de
	 * la configuración del sistema.
	 * @param sValor
	 * @param cSeparador
	 * @return true en el caso de que sea número.
	 */
	public static boolean esNumero(String sValor, char cSeparador){
		if(sValor == null || sValor.equals("")){
			return false;
		}else{
			boolean separadorDecimalPuesto = false;
			for(int i = 0; i < sValor.length(); i++){
				// cSeparador is accepted any number of times. Only the configured decimal
				// separator is limited to one occurrence, and when it equals cSeparador it has no
				// limit.
				if(!Character.isDigit(sValor.charAt(i)) && sValor.charAt(i) != cSeparador){
					// Hay que prever que en el caso de números reales el separador
					// decimal podría no ser la coma.
					if(sValor.substring(i, i + 1).equals(System.getProperty("sicas.web.decimal"))){
						if(separadorDecimalPuesto == true){
							return false; // Más de un punto decimal.
						}else{
							separadorDecimalPuesto = true;
						}
					}else{
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Indica si valor está o no en el array que se pasa como parámetro.
	 * @param arrayValores Array de objetos.
	 * @param valor Un valor contra el que compara.
	 * @return true si valor está en el array.
	 */
	public static boolean estaEnArray(Object[] arrayValores, Object valor){
		// A null value is never found. Null entries in the array are skipped, and the comparison
		// uses valor.equals.
		if(valor == null){
			return false;
		}
		for(int i = 0; i < arrayValores.length; i++){
			Object val = arrayValores[i];
			if(val == null){
				// Nada
			}else{
				if(valor.equals(val)){
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Método que determina si una ocurrencia exite o no en un conjunto de
     * datos, basándose en la clave primaria de ese conjunto de datos.
     * @param hijas El conjunto de datos.
     * @param camposPK Los nombres de los campos que son clave primaria.
     * @param ocurrencia El valor de la ocurrencia a buscar.
     * @return true en el caso de que ocurrencia exista en el conjunto de datos.
     */
    public static boolean existeRegistro(List hijas, List camposPK, Map ocurrencia) {
        if ((camposPK == null) || (camposPK.size() == 0)) {
            return false;
        } else {
            //Verifica si existe una ocurrencia
            boolean repetido = false;
            for (int i = 0; (i < hijas.size()) && (!repetido); i++) {
                //Verifica si la ocurrencia no se ha borrado. Véase que si
                //este valor no se establece tomaremos el registro como no
                //borrado.
                if ((((Map) hijas.get(i)).get("CAM_ESTADO") == null) ||
                        (((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("1")) ||
                        (((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("0")) ||
                        (((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("3"))) {
                    //Se toma el primer registro como válido.
                    boolean rep = true;
                    //Verifica todos los campos que son clave primaria el campo del
                    //registro.
                    for (int k = 0; (k < camposPK.size()) && (rep); k++) {
                        //Como primer paso hay que ver qué campos son nulos para poner
                        //en funcionamiento el filtro.
                        if (((Map) hijas.get(i)).get(camposPK.get(k)) == null) {
                            // hijas tiene el campo a null y ocurrencia no lo tiene a null
                            if (ocurrencia.get(camposPK.get(k)) != null) {
                                rep = false;
                            }
                        } else {
                            if (!((String) ((Map) hijas.get(i)).get(camposPK.get(k))).equalsIgnoreCase((String) ocurrencia.get(camposPK.get(k)))) {
                                rep = false;
                            }
                        }
                    }
                    if (rep) {
                        repetido = true;
                    }
                }
            }
            return repetido;
        }
    }

	/**
	 * Determina valor correcto a uasr para el idioma de comunicación.
	 * Si sIdioma es nulo o vacío, se lee la variable. Si el valor de la variable
	 * es nulo o vacío, o no se puede leer, el valor a usar es 1.
	 * @param oTV
	 * @param sIdioma
	 * @return String
	 */
	public static String getIdiomaComunicacion(InterfaceTV oTV, String sIdioma){
		String sResultado = null;
		if(sIdioma != null && !sIdioma.equals("")){
			sResultado = sIdioma;
		}else{
			try{
				// When the value cannot be read, or is null or empty, the language falls back to
				// "1".
				sResultado = oTV.getValor("PER_COD_IDI_COM");
			}catch(Exception ne){
				if(Debug.isErrorEnabled()){
					Debug.error(ne, "getIdiomaComunicacion(InterfaceTV oTV, String sIdioma). Excepción." +
							"\n sIdioma:" + sIdioma);
				}
				sResultado = "1";
			}
			if(sResultado == null || sResultado.equals("")){
				sResultado = "1";
			}
		}
		return sResultado;
	}

	/**
	 * Determina si la lista de objetos Map que se pasa como parámetro contiene
	 * o no elementos repetidos.
	 * @param aLista List con los objetos java.util.Map
	 * @return boolean, true la lista de objetos tiene elementos repetidos.
	 */
	public static boolean hayClavesRepetidas(ArrayList aLista){
		boolean isOK = true;
		ArrayList aListaAux = new ArrayList();
		//Se eliminan aquellos registros que están en la lista con el estado anulado
		//(estado 2)
		for(int i = 0; i < aLista.size() && isOK; i++){
			// Rows in state "2" are left out before the check. The comparison uses Map.equals on
			// the whole row, so two rows with the same key but any other differing field,
			// including CAM_ESTADO, do not count as repeated.
			if("2".equalsIgnoreCase((String)((Map)aLista.get(i)).get("CAM_ESTADO"))){
				//No hacer nada, el registro está eliminado
			}else{
				//Registro con un estado que puede ser considerado
				aListaAux.add(aLista.get(i));
			}
		}
		for(int i = 0; i < aListaAux.size() && isOK; i++){
			if(aListaAux.indexOf(aListaAux.get(i)) != aListaAux.lastIndexOf(aListaAux.get(i))){
				isOK = false;
			}
		}
		return !isOK;
	}

    /**
     * Para un conjunto de datos, determina que ocurrencias son repetidas
     * basándose en la clave primaria.
     * @param hijas Conjunto de datos en los que se busca.
     * @param camposPK Campos que son clave primaria.
     * @return Repetidas. Lista con las ocurrencias repetidas, no se incluye ninguna
     * ocurrencia de la que ya se tiene repetida.
     */
    public static ArrayList listaClavesRepetidas(List hijas, ArrayList camposPK) {
        ArrayList repetidas = new ArrayList();
        if ((camposPK == null) || (camposPK.size() == 0)) {
            return repetidas;
        } else {
            // Returns the indexes in hijas of the later copies only. Example: rows 0, 2 and 3
            // share a key, giving [2, 3]; row 0 stays out as the first occurrence. Rows already
            // marked are not used again as a reference.
            for (int i = 0; i < hijas.size(); i++) {
                if (repetidas.contains(new Integer(i))) {
                    continue;
                }
                if ((((Map) hijas.get(i)).get("CAM_ESTADO") == null) ||
                        ((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("1") ||
                        (((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("0")) ||
                        (((String) ((Map) hijas.get(i)).get("CAM_ESTADO")).equalsIgnoreCase("3"))) {
                    for (int j = i + 1; j < hijas.size(); j++) {
                        if ((((Map) hijas.get(j)).get("CAM_ESTADO") == null) ||
                                ((String) ((Map) hijas.get(j)).get("CAM_ESTADO")).equalsIgnoreCase("1") ||
                                (((String) ((Map) hijas.get(j)).get("CAM_ESTADO")).equalsIgnoreCase("0")) ||
                                (((String) ((Map) hijas.get(j)).get("CAM_ESTADO")).equalsIgnoreCase("3"))) {
                            boolean repetido = true;
                            Map fila1 = (Map) hijas.get(i);
                            Map fila2 = (Map) hijas.get(j);
                            for (int k = 0; (k < camposPK.size()) &&
                                    (repetido); k++) {
                                // Key values are compared with equals, which is case-sensitive,
                                // unlike existeRegistro. The value in the first row must not be
                                // null.
                                if (!(fila1.get(camposPK.get(k)).equals(fila2.get(camposPK.get(k))))) {
                                    repetido = false;
                                }
                            }
                            if (repetido) {
                                repetidas.add(new Integer(j));
                            }
                        }
                    }
                }
            }
            return repetidas;
        }
    }

	/**
	 * Obtiene la lista de elementos no borrados
	 * @see UtilesInfo#obtenerItemsNoBorrados
	 */
	public static List obtenerItemsNoBorrados(List hijas){
		return UtilesInfo.obtenerItemsNoBorrados(hijas);
	}

	/**
	 * Modifica la información que se pasa como parámetro y asigna en cada una
	 * de las ocurrencias el campo pasado con el valor que se pasa como parámetro.
	 * Sirve para modificar el valor de un campo en las ocurrencias ya incluidas
	 * en la List.
	 * @param hijas La lista donde se buscan las ocurrencias.
	 * @param campo El campo a modificar.
	 * @param valor El valor que se asigna.
	 */
	public static void modificarCampoHija(List hijas, String campo, String valor){
		if(hijas != null){
			for(int i = 0; i < hijas.size(); i++){
				// Every element must be a HashMap, or the cast fails.
				HashMap ocurrencia = (HashMap)hijas.get(i);
				// Es un elemento nuevo
				if(ocurrencia.get("CAM_ESTADO") == null){
					ocurrencia.put("CAM_ESTADO", "3");
				}
				if(!ocurrencia.get("CAM_ESTADO").equals("2")){
					// Se modifica el valor, capturamos el anterior
					String old = (String)ocurrencia.put(campo, valor);
					// Si el valor ha cambiado, lo que estaba recuperado (estado 0)
					// pasa a estado modificado (estado 1).
					if(valor != null ? !valor.equalsIgnoreCase(old) : old != null){
						// Lo que se daba de alta y se modifica sigue igual,
						// lo que modificábamos recuperado y se modifica vuelve a estado de
						// modificado.
						if(ocurrencia.get("CAM_ESTADO").equals("0")){
							ocurrencia.put("CAM_ESTADO", "1");
						}
					}
				}
			}
		}
	}

	/**
	 * Verifica si para los dos periodos indicados existe o no solapamiento
	 * entre ellos.
	 * @param fecIni1 Fecha de inicio de primer periodo.
	 * @param fecFin1 Fecha de fin de primer periodo.
	 * @param fecIni2 Fecha de inicio de segundo periodo.
	 * @param fecFin2 Fecha de fin de segundo periodo.
	 * @return true en el caso de que ambos periodos se soliparen total o
	 * parcialmente.
	 */
	public static boolean seSolapanPeriodos(Fecha fecIni1, Fecha fecFin1,
			Fecha fecIni2, Fecha fecFin2){
		return UtilesReglas.seSolapanPeriodos(fecIni1, fecFin1, fecIni2, fecFin2);
	}

	/**
	 * Compueba si los elementos de la variable arrayCampos están rellenos o no.
	 * Basta con que uno de ellos tenga valor no nulo ni vacío, para lo que podemos
	 * considerar que la pantalla ya incluye información.
	 * @param arrayCampos
	 * @return TRUE Si alguno de los componentes está relleno.
	 */
	public static boolean tieneCamposRellenos(SiThinlet sithinlet, Object[] arrayCampos){
		for(int i = 0; i < arrayCampos.length; i++){
			// A field counts as filled when its value is neither null nor "".
			if(sithinlet.recupera(arrayCampos[i]) != null && !sithinlet.recupera(arrayCampos[i]).equals("")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Recupera de la información en la lista para crear un
	 * Map (hash). Lista a Map
	 * @param lista
	 * @param campoClave
	 * @param campoValor
	 * @return Map.
	 */
	public static Map convertirListaAMap(List lista, String campoClave,
									     String campoValor){
		Map mapa = new HashMap();
		for(int i = 0; i < lista.size(); i++){
			Map m = (Map)lista.get(i);
			// Rows whose key field is null are skipped. When keys repeat, the last row wins. The
			// value may be null.
			if(m.get(campoClave) != null){
				mapa.put(m.get(campoClave), m.get(campoValor));
			}
		}
		return mapa;
	}

	/**
	 * Traduce los campos a nulo de mInfo a "", si los campos son CAM o TXT, a
	 * empty ArrayList, si son AGR. Funciona recursivamente si algún valor
	 * de mInfo es List o Map.
	 * @param mInfo
	 * @return mInfo traducido, o null si mInfo es null.
	 */
	public static Map traducirNulosACadenasVacias(Map mInfo){
		if(mInfo == null){
			return null;
		}
		// Values are only replaced under keys that already exist. This is not a structural change,
		// so the keySet iterator stays valid while the map is updated in place.
		Iterator it = mInfo.keySet().iterator();
		while(it.hasNext()){
			String clave = (String)it.next();
			Object valor = mInfo.get(clave);
			if(valor == null){
				// Null values under keys with any other prefix stay null.
				if(clave.startsWith("CAM") || clave.startsWith("TXT")){
					mInfo.put(clave, "");
				}
				if(clave.startsWith("AGR")){
					mInfo.put(clave, new ArrayList());
				}
			}else{
				if(valor instanceof List){
					List lista = (List)valor;
					for(int i = 0; i < lista.size(); i++){
						// Every element of a List value must be a Map; it is processed recursively
						// and put back at the same position.
						Map mapa = (Map)lista.get(i);
						lista.set(i, traducirNulosACadenasVacias(mapa));
					}
					mInfo.put(clave, lista);
				}else if(valor instanceof Map){
					mInfo.put(clave, traducirNulosACadenasVacias((Map)valor));
				}else{
					// Ignoramos el resto de valores
				}
			}

		}
		return mInfo;
	}

	/**
	 * Permite adecuar aquellos procesos que se pueden usar a los estrictamente
	 * definidos en su acceso.
	 * @param sithinlet
	 * @param alAcciones
	 * @return Map de acción a proceso, o null si no hay acciones.
	 */
	public static Map filtraListaAcciones(SiThinlet sithinlet, ArrayList alAcciones){
		Map procesos = null;
		// Si no hay acciones se devuelve null.
		if(alAcciones.isEmpty()){
			return procesos;
		}
		// Usamos el método de SiThinlet para que se homogeneise el
		// proceso
		ArrayList alAccionesFiltradas = new ArrayList(sithinlet.filtrarModAcc(alAcciones));
		if(alAccionesFiltradas != null && alAccionesFiltradas.size() > 0){
			// Obtenemos la lista de procesos
			InterfaceTV oTV = sithinlet.getTablasValores();
			Map moduloProcesos = oTV.getElementos("MODUACCI", null);
			// Recorremos la lista de acciones y las añadimos al hash.
			Iterator it = alAccionesFiltradas.iterator();
			procesos = new HashMap();
			while(it.hasNext()){
				String accion = (String)it.next();
				// An action not present in MODUACCI is still added, with a null process.
				procesos.put(accion, moduloProcesos.get(accion));
			}
		}

		return procesos;
	}

	/**
	 * Pregunta si el campo definido por la variable campo en el meta-diccionario, contiene o no
	 * un valor por defecto (valor de omisión).
	 * @param thinlet
	 * @param campo
	 * @return true si el campo tiene valor de omisión.
	 */
	public static boolean hayValorOmisionMetaInfo(SiThinlet thinlet, String campo){
		Map metainfoCampos = thinlet.metaCampos;
		if(metainfoCampos == null || metainfoCampos.isEmpty()){
			return false;
		}
		if(metainfoCampos.containsKey(campo)){
			Map metainfo = (Map)metainfoCampos.get(campo);
			// Only a non-empty CAM_VAL_OMI counts as a default value.
			String strCamValOmi = (String)metainfo.get("CAM_VAL_OMI");
			return strCamValOmi!=null && !"".equals(strCamValOmi);
		}else{
			return false;
		}
	}
}
