package net.util.eecc;

import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoDem;
import net.obj.InfoError;
import net.obj.InfoPfs;
import net.obj.UtilesInfo;
import net.selnelor.comunes.ValidaClienteReglas;
import net.selnelor.util.eecc.ValidaClienteEpr;
import net.selnelor.util.eecc.ValidaClientePfs;
import net.util.Debug;

/**
 * Validaciones de los datos de la persona física (PFS). Cada error se anota en
 * los mensajes de error del proceso con el campo al que se refiere.
 */
public class UtilesPfs {

	/** Código de España en la tabla de países TBXCPAIS. */
	private static final String ESPANA = "724";

	/** Datos del domicilio de residencia en España. */
	private static final String[] DOM_RES_ESP = {"CAM_PFS_TIP_VIA_RES", "CAM_PFS_NOM_VIA_RES",
			"CAM_PFS_NUM_VIA_RES", "CAM_PFS_BIS_DUP_RES", "CAM_PFS_ESC_RES", "CAM_PFS_PIS_RES",
			"CAM_PFS_LET_NUM_PUE_RES", "CAM_PFS_PRO_RES", "CAM_PFS_ISL_RES", "CAM_PFS_ENT_SUP_RES",
			"CAM_PFS_MUN_RES", "CAM_PFS_LOC_RES", "CAM_PFS_ENT_SNG_RES", "CAM_PFS_CPS_RES"};

	/** Datos obligatorios del domicilio de residencia en España. */
	private static final String[] DOM_RES_ESP_OBL = {"CAM_PFS_TIP_VIA_RES", "CAM_PFS_NOM_VIA_RES",
			"CAM_PFS_NUM_VIA_RES", "CAM_PFS_PRO_RES", "CAM_PFS_MUN_RES", "CAM_PFS_CPS_RES"};

	/** Datos del domicilio de residencia en España con código, en el orden de ValidaClienteReglas.validaDomicilio. */
	private static final String[] DOM_RES_ESP_COD = {"CAM_PFS_TIP_VIA_RES", "CAM_PFS_NOM_VIA_RES",
			"CAM_PFS_NUM_VIA_RES", "CAM_PFS_BIS_DUP_RES", "CAM_PFS_MUN_RES", "CAM_PFS_LOC_RES",
			"CAM_PFS_ENT_SNG_RES", "CAM_PFS_CPS_RES"};

	/** Datos del domicilio de residencia en el extranjero. */
	private static final String[] DOM_RES_EXT = {"CAM_PFS_DOM_RES_EXT_1", "CAM_PFS_DOM_RES_EXT_2",
			"CAM_PFS_CPS_RES_EXT"};

	/** Datos obligatorios del domicilio de residencia en el extranjero. */
	private static final String[] DOM_RES_EXT_OBL = {"CAM_PFS_DOM_RES_EXT_1", "CAM_PFS_CPS_RES_EXT"};

	/** Datos obligatorios de la autorización de trabajo. */
	private static final String[] AUT_ADM_OBL = {"CAM_PFS_TIP_AUT_ADM", "CAM_PFS_FEC_CAD_AUT_ADM"};

	/** Fechas de la autorización de trabajo. */
	private static final String[] AUT_ADM_FECHAS = {"CAM_PFS_FEC_CAD_AUT_ADM", "CAM_PFS_FEC_SOL_REN_AUT_ADM",
			"CAM_PFS_FEC_PRE_REN_AUT_ADM"};

	/** Formato de un correo electrónico: usuario@dominio.extension. */
	private static final String FORMATO_EMAIL = "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}";

	/**
	 * Static validations only; the class is not instantiated.
	 */
	private UtilesPfs() {
	}

	/**
	 * Valida el identificador de una persona según su tipo de documento.
	 * @see ValidaClienteEpr#validaIdEpr(InterfaceTV, String, String, String)
	 */
	public static boolean validaIdPfs(InterfaceTV oTV, String sTipo, String sNumero, String sLetra) {
		return ValidaClienteEpr.validaIdEpr(oTV, sTipo, sNumero, sLetra);
	}

	/**
	 * Valida un teléfono de contacto: debe ser numérico.
	 * @see ValidaClienteReglas#validaTelefono(String)
	 */
	public static boolean validaTelefonoContacto(String sTelefono) {
		return ValidaClienteReglas.validaTelefono(sTelefono);
	}

	/**
	 * Valida el teléfono móvil para mensajes (SMS), si está informado.
	 * @see ValidaClienteReglas#validaSMS(String, InfoError)
	 */
	public static boolean validaSMS(InterfaceInfoProceso ip, String sSMS) {
		return ValidaClienteReglas.validaSMS(sSMS, ip.getMapaMsgErrores());
	}

	/**
	 * Valida el formato de un correo electrónico (usuario@dominio.extension).
	 * @param sEmail El correo.
	 * @return true si tiene un formato correcto; false si no, o si es nulo.
	 */
	public static boolean validaEmail(String sEmail) {
		return sEmail != null && sEmail.matches(FORMATO_EMAIL);
	}

	/**
	 * Valida el formato del correo electrónico de la persona, si está informado.
	 * @param ip Información del proceso.
	 * @param sEmail El correo (CAM_PFS_COR_ELE).
	 * @return true si no está informado o su formato es correcto.
	 */
	public static boolean validaEMailPfs(InterfaceInfoProceso ip, String sEmail) {
		// A blank value is accepted here; whether the e-mail is required is checked in
		// validaCorreuElectronicPfs.
		if (UtilesInfo.informado(sEmail) && !validaEmail(sEmail)) {
			ip.getMapaMsgErrores().addError("CAM_PFS_COR_ELE", "ERPFS0217");
			return false;
		}
		return true;
	}

	/**
	 * Comprueba que el correo electrónico esté informado, salvo que se indique que
	 * la persona no lo tiene.
	 * @param ip Información del proceso.
	 * @param sEmail El correo (CAM_PFS_COR_ELE).
	 * @param sNoEmail Indicador de correo no informado (CAM_PFS_COR_ELE_NO_INF), "S" o no.
	 * @return true si el correo está informado o el indicador es "S".
	 * @see ValidaClientePfs#validaCorreuElectronicPfs(InterfaceInfoProceso, String)
	 */
	public static boolean validaCorreuElectronicPfs(InterfaceInfoProceso ip, String sEmail, String sNoEmail) {
		// "S" short-circuits, so no error is recorded when the person declares having no e-mail.
		return "S".equals(sNoEmail) || ValidaClientePfs.validaCorreuElectronicPfs(ip, sEmail);
	}

	/**
	 * Edad en años cumplidos en una fecha.
	 * @param sFechaSistema Fecha de referencia, dd/MM/yyyy.
	 * @param sFechaNacimiento Fecha de nacimiento, dd/MM/yyyy.
	 * @return Los años cumplidos en la fecha de referencia (negativo si aún no ha nacido).
	 * @throws FechaException si alguna de las fechas no es válida.
	 */
	public static int getEdad(String sFechaSistema, String sFechaNacimiento) throws FechaException {
		// Both dates are rebuilt through Fecha. The substrings rely on fechaAString giving
		// dd/MM/yyyy.
		String sHoy = new Fecha(sFechaSistema).fechaAString();
		String sNacimiento = new Fecha(sFechaNacimiento).fechaAString();
		int iEdad = Integer.parseInt(sHoy.substring(6, 10)) - Integer.parseInt(sNacimiento.substring(6, 10));
		//Si en el año de referencia aún no ha llegado el mes y día del nacimiento, no ha cumplido
		String sMesDiaHoy = sHoy.substring(3, 5) + sHoy.substring(0, 2);
		String sMesDiaNacimiento = sNacimiento.substring(3, 5) + sNacimiento.substring(0, 2);
		// Example: reference 01/03/2024 and birth 15/06/2000 give 2024 - 2000 = 24, and "0301" <
		// "0615" makes it 23. A 29 February birth counts as reached on 1 March in non-leap years.
		if (sMesDiaHoy.compareTo(sMesDiaNacimiento) < 0) {
			iEdad--;
		}
		return iEdad;
	}

	/**
	 * Indica si la persona es mayor de edad (18 años cumplidos) hoy.
	 * @param sFechaNacimiento Fecha de nacimiento, dd/MM/yyyy.
	 * @return true si es mayor de edad; false si no lo es o la fecha no es válida.
	 */
	public static boolean validaMayorEdad(String sFechaNacimiento) {
		try {
			// Turning 18 on the day itself counts as being of age.
			return getEdad(new Fecha().fechaAString(), sFechaNacimiento) >= 18;
		} catch (FechaException e) {
			// An invalid date is logged only at message level and is treated as not of age.
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(e, "validaMayorEdad(String sFechaNacimiento). sFechaNacimiento:" + sFechaNacimiento);
			}
			return false;
		}
	}

	/**
	 * Valida la fecha de nacimiento: no posterior a la fecha del sistema y de 1900
	 * en adelante. Es obligatoria salvo con el tipo de documento G (o sin tipo). Para
	 * un demandante se aplican sus propias reglas (al menos 16 años).
	 * @param ip Información del proceso.
	 * @param sFechaSistema Fecha del sistema, dd/MM/yyyy; si es nula, hoy.
	 * @param sFechaNacimiento Fecha de nacimiento, dd/MM/yyyy.
	 * @param sTipoDoc Tipo de documento de la persona, o null.
	 * @param infoDem Datos del demandante, o null si la persona no lo es.
	 * @return true si la fecha es correcta.
	 * @see ValidaClientePfs#validaFechaNacimientoDemandantePfs(InterfaceInfoProceso, String, String)
	 */
	public static boolean validaFechaNacimientoPfs(InterfaceInfoProceso ip, String sFechaSistema,
			String sFechaNacimiento, String sTipoDoc, InfoDem infoDem) {
		// For a demandant only their own rules apply, and the general checks below are skipped.
		if (infoDem != null) {
			return ValidaClientePfs.validaFechaNacimientoDemandantePfs(ip, sFechaSistema, sFechaNacimiento);
		}
		InfoError infoError = ip.getMapaMsgErrores();
		if (!UtilesInfo.informado(sFechaNacimiento)) {
			// A missing date is an error only with a document type other than G; with no type at
			// all it is accepted.
			if (UtilesInfo.informado(sTipoDoc) && !"G".equals(sTipoDoc)) {
				infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0208");
				return false;
			}
			return true;
		}
		try {
			Fecha fechaNacimiento = new Fecha(sFechaNacimiento);
			Fecha fechaSistema = UtilesInfo.informado(sFechaSistema) ? new Fecha(sFechaSistema) : new Fecha();
			// The system date itself is allowed; only later dates fail.
			if (fechaNacimiento.comparaFechas(fechaSistema, false) > 0) {
				infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0057");
				return false;
			}
			// This runs after the future-date check, so one date gets at most one error.
			if (fechaNacimiento.getAgno() < 1900) {
				infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0051");
				return false;
			}
			return true;
		} catch (FechaException e) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(e, "validaFechaNacimientoPfs. sFechaNacimiento:" + sFechaNacimiento
						+ " sFechaSistema:" + sFechaSistema);
			}
			// Whether the birth date or the system date fails to parse, the error goes on the
			// birth date field.
			infoError.addError("CAM_PFS_FEC_NAC", "ERPFS0053");
			return false;
		}
	}

	/**
	 * Indica si una tabla tiene ya el máximo de filas (sin contar las borradas,
	 * CAM_ESTADO "2").
	 * @param filas Filas de la tabla (mapas), o null.
	 * @param iMaximo Número máximo de filas.
	 * @return true si las filas no borradas llegan al máximo.
	 */
	public static boolean validaMaximoOcurrencias(List filas, int iMaximo) {
		// Rows in state "2" are not counted.
		List noBorradas = UtilesInfo.obtenerItemsNoBorrados(filas);
		// A null list gives false. The result is true when the table is already full, so one more
		// row would exceed iMaximo.
		return noBorradas != null && noBorradas.size() >= iMaximo;
	}

	/**
	 * Avisa (advertencia, no error) si una persona de nacionalidad española no tiene
	 * segundo apellido.
	 * @param ip Información del proceso.
	 * @param sApellido2 Segundo apellido.
	 * @param sNacionalidad Nacionalidad (código de TBXCPAIS).
	 * @return true si el segundo apellido está informado.
	 */
	public static boolean validaSegundoApellidoPfs(InterfaceInfoProceso ip, String sApellido2, String sNacionalidad) {
		boolean bInformado = UtilesInfo.informado(sApellido2);
		if (!bInformado && ESPANA.equals(sNacionalidad)) {
			// This goes to the warnings, not the errors, yet the method still returns false.
			ip.getMapaMsgAdvertencias().addError("CAM_PFS_APE_2", "ARPFS0204");
		}
		return bInformado;
	}

	/**
	 * Valida el número de la Seguridad Social: provincia (2 cifras), número (hasta
	 * 8 cifras) y dígitos de control (2 cifras), todos o ninguno. El control es el
	 * resto de dividir por 97 la provincia seguida del número: provincia * 10^8 +
	 * número si el número llega a 10^7, y provincia * 10^7 + número si no.
	 * @param ip Información del proceso.
	 * @param sProvincia Provincia (CAM_PFS_SSO_PRO).
	 * @param sNumero Número (CAM_PFS_SSO_NUM).
	 * @param sDigitos Dígitos de control (CAM_PFS_SSO_DIG).
	 * @param infoDem Datos del demandante, o null (la regla es la misma).
	 * @return true si no se informa ninguno de los tres datos o el número es correcto.
	 */
	public static boolean validaNumeroSSPfs(InterfaceInfoProceso ip, String sProvincia, String sNumero,
			String sDigitos, InfoDem infoDem) {
		InfoError infoError = ip.getMapaMsgErrores();
		String[] campos = {"CAM_PFS_SSO_PRO", "CAM_PFS_SSO_NUM", "CAM_PFS_SSO_DIG"};
		String[] valores = {sProvincia, sNumero, sDigitos};
		// All three blank is valid. A null infoError and null code here only count the fields.
		if (camposInformados(null, campos, valores, null) == 0) {
			return true;
		}
		// When the fields are only partly filled, each blank one gets ERPFS0205.
		if (!exigeInformados(infoError, campos, valores, "ERPFS0205")) {
			return false;
		}
		String[] formatos = {"[0-9]{2}", "[0-9]{1,8}", "[0-9]{2}"};
		boolean bResultado = true;
		for (int i = 0; i < campos.length; i++) {
			// All three formats are checked, so each badly formed field gets its own error.
			if (!valores[i].trim().matches(formatos[i])) {
				infoError.addError(campos[i], "ERPFS0206");
				bResultado = false;
			}
		}
		if (bResultado) {
			long lProvincia = Long.parseLong(sProvincia.trim());
			long lNumero = Long.parseLong(sNumero.trim());
			// Example: province 28 with number 1234567 (below 10^7) gives 28 * 10^7 + 1234567 =
			// 281234567, and % 97 = 42. The largest base, about 10^10, fits in a long.
			long lBase = lNumero >= 10000000L ? lProvincia * 100000000L + lNumero : lProvincia * 10000000L + lNumero;
			// The digits are compared as a number, so "07" equals 7.
			if (lBase % 97 != Long.parseLong(sDigitos.trim())) {
				infoError.addError("CAM_PFS_SSO_DIG", "ERPFS0207");
				bResultado = false;
			}
		}
		return bResultado;
	}

	/**
	 * Valida la nacionalidad: un código de TBXCPAIS, española con el tipo de
	 * documento D, no española con E o W y de un país de la CEE con U. Un
	 * demandante debe tenerla informada.
	 * @param ip Información del proceso.
	 * @param sNacionalidad Nacionalidad (CAM_PFS_NAC).
	 * @param sTipoDoc Tipo de documento.
	 * @param esCEE Si la nacionalidad es de un país de la CEE.
	 * @param infoDem Datos del demandante, o null si la persona no lo es.
	 * @return true si la nacionalidad es correcta.
	 */
	public static boolean validaNacionalidadPfs(InterfaceInfoProceso ip, String sNacionalidad, String sTipoDoc,
			boolean esCEE, InfoDem infoDem) {
		InfoError infoError = ip.getMapaMsgErrores();
		// A blank nationality is an error only for a demandant.
		if (!UtilesInfo.informado(sNacionalidad)) {
			if (infoDem != null) {
				infoError.addError("CAM_PFS_NAC", "ERDEM0303");
				return false;
			}
			return true;
		}
		if (!ValidaClienteReglas.validaLista(ip.getInterfaceTV(), "TBXCPAIS", sNacionalidad)) {
			infoError.addError("CAM_PFS_NAC", "ERPFS0200", UtilesInfo.parametros(sNacionalidad));
			return false;
		}
		boolean bEspanola = ESPANA.equals(sNacionalidad);
		// The document-type rules run only for a code found in TBXCPAIS. Types other than D, E, W
		// and U add no rule.
		if ("D".equals(sTipoDoc) && !bEspanola) {
			infoError.addError("CAM_PFS_NAC", "ERPFS0201");
			return false;
		}
		if (("E".equals(sTipoDoc) || "W".equals(sTipoDoc)) && bEspanola) {
			infoError.addError("CAM_PFS_NAC", "ERPFS0202", UtilesInfo.parametros(sTipoDoc));
			return false;
		}
		// esCEE comes from the caller; it is not derived from sNacionalidad here.
		if ("U".equals(sTipoDoc) && !esCEE) {
			infoError.addError("CAM_PFS_NAC", "ERPFS0203");
			return false;
		}
		return true;
	}

	/**
	 * Valida el domicilio de residencia. En España (724) no se informan los datos
	 * extranjeros, se exigen vía, número, provincia, municipio y código postal, y
	 * los códigos deben existir; en otro país no se informan los datos españoles y
	 * se exigen la primera línea y el código postal extranjeros. Un demandante debe
	 * tener país de residencia.
	 * @param ip Información del proceso.
	 * @param infoPfs Datos de la persona (CAM_PFS_*_RES).
	 * @param infoDem Datos del demandante, o null si la persona no lo es.
	 * @return true si el domicilio es correcto.
	 * @see ValidaClientePfs#validaDomicilioNotificacionPfs(InterfaceInfoProceso, InfoPfs, InfoDem)
	 */
	public static boolean validaDomicilioResidenciaPfs(InterfaceInfoProceso ip, InfoPfs infoPfs, InfoDem infoDem) {
		InfoError infoError = ip.getMapaMsgErrores();
		String sPais = valor(infoPfs, "CAM_PFS_PAI_RES");
		if (!UtilesInfo.informado(sPais)) {
			if (infoDem != null) {
				infoError.addError("CAM_PFS_PAI_RES", "ERPFS0027");
				return false;
			}
			return true;
		}
		if (!ESPANA.equals(sPais)) {
			// Each Spanish field filled in for a foreign country gets ERPFS0211. Both checks run,
			// so all their errors are recorded.
			boolean bSinEspanoles = camposInformados(infoError, DOM_RES_ESP, valores(infoPfs, DOM_RES_ESP), "ERPFS0211") == 0;
			boolean bCompleto = exigeInformados(infoError, DOM_RES_EXT_OBL, valores(infoPfs, DOM_RES_EXT_OBL), "ERPFS0213");
			return bSinEspanoles && bCompleto;
		}
		// &= keeps the later checks running after a failure.
		boolean bResultado = camposInformados(infoError, DOM_RES_EXT, valores(infoPfs, DOM_RES_EXT), "ERPFS0210") == 0;
		bResultado &= exigeInformados(infoError, DOM_RES_ESP_OBL, valores(infoPfs, DOM_RES_ESP_OBL), "ERPFS0212");
		String[] codigos = valores(infoPfs, DOM_RES_ESP_COD);
		String sNumeroVia = codigos[2];
		// A number made only of zeros, such as "0" or "000", is rejected.
		if (sNumeroVia != null && sNumeroVia.trim().matches("0+")) {
			infoError.addError("CAM_PFS_NUM_VIA_RES", "ERPFS0098");
			bResultado = false;
		}
		if (sNumeroVia != null && sNumeroVia.trim().equalsIgnoreCase("S/N")) {
			// This clears only the slot passed to the code check; the stored value stays "S/N".
			codigos[2] = null; //Sin número: no hay número que comprobar
		}
		InterfaceTV oTV = ip.getInterfaceTV();
		// bResultado becomes false even when no single code fails on its own, so no field error
		// may be recorded.
		if (!validaDomicilio(oTV, codigos)) {
			//Se busca el dato erróneo comprobando cada uno por separado
			for (int i = 0; i < codigos.length; i++) {
				// A fresh all-null array each time, so only codes[i] is checked.
				String[] uno = new String[codigos.length];
				uno[i] = codigos[i];
				if (uno[i] != null && !validaDomicilio(oTV, uno)) {
					infoError.addError(DOM_RES_ESP_COD[i], "ERPFS0214", UtilesInfo.parametros(uno[i]));
				}
			}
			bResultado = false;
		}
		return bResultado;
	}

	/**
	 * Valida los teléfonos de contacto: cada teléfono informado debe ser numérico,
	 * y el aviso por mensaje de un teléfono ("S") exige ese teléfono.
	 * @param ip Información del proceso.
	 * @return true si los teléfonos y sus avisos son correctos.
	 */
	public static boolean validaTelefonosPfs(InterfaceInfoProceso ip, String sTelefono1, String sTelefono2,
			String sTelefono3, String sTelefono4, String sIndMsj1, String sIndMsj2, String sIndMsj3, String sIndMsj4) {
		InfoError infoError = ip.getMapaMsgErrores();
		String[] telefonos = {sTelefono1, sTelefono2, sTelefono3, sTelefono4};
		String[] indicadores = {sIndMsj1, sIndMsj2, sIndMsj3, sIndMsj4};
		boolean bResultado = true;
		for (int i = 0; i < telefonos.length; i++) {
			// Field names and message parameters count from 1: CAM_PFS_TLF_CON_1 to _4.
			String sNumero = String.valueOf(i + 1);
			// The phone is trimmed before the numeric check, so surrounding blanks are allowed.
			if (UtilesInfo.informado(telefonos[i]) && !validaTelefonoContacto(telefonos[i].trim())) {
				infoError.addError("CAM_PFS_TLF_CON_" + sNumero, "ERPFS0215", UtilesInfo.parametros(sNumero));
				bResultado = false;
			}
			// Only exactly "S" requires the phone.
			if ("S".equals(indicadores[i]) && !UtilesInfo.informado(telefonos[i])) {
				infoError.addError("CAM_PFS_IND_MEN_TLF_" + sNumero, "ERPFS0216", UtilesInfo.parametros(sNumero));
				bResultado = false;
			}
		}
		return bResultado;
	}

	/**
	 * Valida la discapacidad: con el indicador "S" se exige el grado, entero de 33
	 * a 100; sin él no se informan ni el grado ni la fecha de fin. La fecha de fin
	 * no puede ser anterior a la del sistema, salvo que sea la que ya tenía.
	 * @param ip Información del proceso.
	 * @param sIndicador Indicador de discapacidad (CAM_PFS_IND_MIN).
	 * @param sGrado Grado de discapacidad (CAM_PFS_GRA_MIN).
	 * @param sFechaFin Fecha de fin de la discapacidad (CAM_PFS_FEC_FIN_DIS).
	 * @param sFechaFinAnterior La fecha de fin guardada antes, o null.
	 * @param sFechaSistema Fecha del sistema, dd/MM/yyyy; si es nula, hoy.
	 * @return true si los datos de discapacidad son correctos.
	 */
	public static boolean validaMinusvaliaPfs(InterfaceInfoProceso ip, String sIndicador, String sGrado,
			String sFechaFin, String sFechaFinAnterior, String sFechaSistema) {
		InfoError infoError = ip.getMapaMsgErrores();
		if (!"S".equals(sIndicador)) {
			// Without "S", a filled grade and a filled end date each get ERPFS0220.
			return camposInformados(infoError, new String[] {"CAM_PFS_GRA_MIN", "CAM_PFS_FEC_FIN_DIS"},
					new String[] {sGrado, sFechaFin}, "ERPFS0220") == 0;
		}
		boolean bResultado = true;
		// Range check: "33" and "100" pass, while "32", "101" and the four-digit "1000" fail. The
		// three-digit pattern keeps parseInt from overflowing.
		if (!UtilesInfo.informado(sGrado)) {
			infoError.addError("CAM_PFS_GRA_MIN", "ERPFS0218");
			bResultado = false;
		} else if (!sGrado.trim().matches("[0-9]{1,3}") || Integer.parseInt(sGrado.trim()) < 33
				|| Integer.parseInt(sGrado.trim()) > 100) {
			infoError.addError("CAM_PFS_GRA_MIN", "ERPFS0219");
			bResultado = false;
		}
		// An unchanged end date is not checked again, so a saved date now in the past still
		// passes.
		if (UtilesInfo.informado(sFechaFin) && !sFechaFin.equals(sFechaFinAnterior)) {
			try {
				Fecha fechaSistema = UtilesInfo.informado(sFechaSistema) ? new Fecha(sFechaSistema) : new Fecha();
				// The system date itself is allowed; only earlier dates fail.
				if (new Fecha(sFechaFin).comparaFechas(fechaSistema, false) < 0) {
					infoError.addError("CAM_PFS_FEC_FIN_DIS", "ERPFS0222");
					bResultado = false;
				}
			} catch (FechaException e) {
				// An unparseable system date also reports this error, on the end date field.
				infoError.addError("CAM_PFS_FEC_FIN_DIS", "ERPFS0221");
				bResultado = false;
			}
		}
		return bResultado;
	}

	/**
	 * Valida la autorización de trabajo. Si la nacionalidad la requiere
	 * (TBXCPAIS-PARAAUTADM) y el documento es E, W o H, se exigen su tipo y su fecha
	 * de caducidad. El tipo debe ser de la tabla TIPPRMTRA y las fechas válidas.
	 * @param ip Información del proceso.
	 * @param infoPfs Datos de la persona (el tipo de documento nuevo, si lo hay, manda).
	 * @return true si la autorización es correcta.
	 */
	public static boolean validaPermisoTrabajoPfs(InterfaceInfoProceso ip, InfoPfs infoPfs) {
		InfoError infoError = ip.getMapaMsgErrores();
		InterfaceTV oTV = ip.getInterfaceTV();
		String sNacionalidad = valor(infoPfs, "CAM_PFS_NAC");
		// When the new document type is filled, it overrides the current one.
		String sTipoDoc = valor(infoPfs, "CAM_PFS_TIP_DOC_NUE");
		if (!UtilesInfo.informado(sTipoDoc)) {
			sTipoDoc = valor(infoPfs, "CAM_PFS_TIP_DOC");
		}
		boolean bResultado = true;
		// The nationality must be a key of the PARAAUTADM subtable. Otherwise, or with another
		// document type, the type and expiry date are optional.
		if (UtilesInfo.informado(sNacionalidad) && oTV.getElementos("TBXCPAIS-PARAAUTADM", null).containsKey(sNacionalidad)
				&& ("E".equals(sTipoDoc) || "W".equals(sTipoDoc) || "H".equals(sTipoDoc))) {
			bResultado = exigeInformados(infoError, AUT_ADM_OBL, valores(infoPfs, AUT_ADM_OBL), "ERPFS0223");
		}
		// The type and the dates are checked whether or not they were required.
		String sTipoAut = valor(infoPfs, "CAM_PFS_TIP_AUT_ADM");
		if (UtilesInfo.informado(sTipoAut) && !ValidaClienteReglas.validaLista(oTV, "TIPPRMTRA", sTipoAut)) {
			infoError.addError("CAM_PFS_TIP_AUT_ADM", "ERPFS0224", UtilesInfo.parametros(sTipoAut));
			bResultado = false;
		}
		for (int i = 0; i < AUT_ADM_FECHAS.length; i++) {
			String sFecha = valor(infoPfs, AUT_ADM_FECHAS[i]);
			if (UtilesInfo.informado(sFecha) && !esFecha(sFecha)) {
				infoError.addError(AUT_ADM_FECHAS[i], "ERPFS0225");
				bResultado = false;
			}
		}
		return bResultado;
	}

	/**
	 * Valida que el medio de comunicación preferente tenga su dato: "1" el correo
	 * electrónico, "2" el teléfono móvil (SMS), "3" los dos.
	 * @param ip Información del proceso.
	 * @param bResultadoPrevio Resultado de las validaciones anteriores.
	 * @param sMedio Medio preferente (CAM_PFS_MIT_COM_PRF).
	 * @param sEmail Correo electrónico.
	 * @param sSMS Teléfono móvil.
	 * @return bResultadoPrevio, y false si falta el dato del medio.
	 */
	public static boolean validaMitjaComunicacioPreferent(InterfaceInfoProceso ip, boolean bResultadoPrevio,
			String sMedio, String sEmail, String sSMS) {
		InfoError infoError = ip.getMapaMsgErrores();
		boolean bResultado = true;
		// Medio "3" can report both errors; any other value requires nothing.
		if (("1".equals(sMedio) || "3".equals(sMedio)) && !UtilesInfo.informado(sEmail)) {
			infoError.addError("CAM_PFS_COR_ELE", "ERPFS0110");
			bResultado = false;
		}
		if (("2".equals(sMedio) || "3".equals(sMedio)) && !UtilesInfo.informado(sSMS)) {
			infoError.addError("CAM_PFS_SMS", "ERPFS0111");
			bResultado = false;
		}
		// Both checks run even when bResultadoPrevio is false, so their errors are still recorded.
		return bResultadoPrevio && bResultado;
	}

	/**
	 * Valida el indicador de confidencialidad: vacío, "S" o "N". Su compatibilidad
	 * con las condiciones especiales la comprueba
	 * ValidaClientePfs.validaCompatibilidadCondEspConfidencialidad.
	 * @param ip Información del proceso.
	 * @param condicionesEspeciales Condiciones especiales de la persona.
	 * @param sIndicador Indicador (CAM_PFS_IND_CONF).
	 * @return true si el indicador es correcto.
	 */
	public static boolean validaIndConfidencialidad(InterfaceInfoProceso ip, List condicionesEspeciales,
			String sIndicador) {
		if (!UtilesInfo.informado(sIndicador) || "S".equals(sIndicador) || "N".equals(sIndicador)) {
			return true;
		}
		ip.getMapaMsgErrores().addError("CAM_PFS_IND_CONF", "ERPFS0227", UtilesInfo.parametros(sIndicador));
		return false;
	}

	/**
	 * Valida las condiciones especiales (colectivos protegidos) no borradas: cada
	 * código debe ser de CONDESPE (aunque esté caducado), y los de la subtabla
	 * CONDESPE-SOLOMUJ sólo se admiten para mujeres (sexo "2").
	 * @param ip Información del proceso.
	 * @param condicionesEspeciales Filas con CAM_PFS_COD_COL_PRO.
	 * @param sSexo Sexo de la persona (TCMCSEXO).
	 * @return true si todas las condiciones son correctas.
	 */
	public static boolean validaColectivosEspeciales(InterfaceInfoProceso ip, List condicionesEspeciales, String sSexo) {
		InfoError infoError = ip.getMapaMsgErrores();
		InterfaceTV oTV = ip.getInterfaceTV();
		// Rows in state "2" are skipped, and a null result means no rows, which is valid.
		List noBorradas = UtilesInfo.obtenerItemsNoBorrados(condicionesEspeciales);
		if (noBorradas == null) {
			return true;
		}
		boolean bResultado = true;
		for (int i = 0; i < noBorradas.size(); i++) {
			String sCodigo = valor((Map) noBorradas.get(i), "CAM_PFS_COD_COL_PRO");
			// A blank code gets the same error as an unknown one.
			if (!UtilesInfo.informado(sCodigo) || !ValidaClienteReglas.validaLista(oTV, "CONDESPE", sCodigo)) {
				infoError.addError("CAM_PFS_COD_COL_PRO", "ERPFS0228", UtilesInfo.parametros(sCodigo));
				bResultado = false;
			} else if (!"2".equals(sSexo) && oTV.getElementoConCaducados("CONDESPE", "SOLOMUJ", sCodigo, null) != null) {
				infoError.addError("CAM_PFS_COD_COL_PRO", "ERPFS0229", UtilesInfo.parametros(sCodigo));
				bResultado = false;
			}
		}
		return bResultado;
	}

	/**
	 * Valida el nombre y el género sentidos: uno exige el otro, y el género debe ser
	 * de la tabla TCMCSEXO.
	 * @param ip Información del proceso.
	 * @param sNomSentit Nombre sentido (CAM_PFS_NOM_SEN).
	 * @param sGenereSentit Género sentido (CAM_PFS_SEX_SEN).
	 * @return true si son correctos.
	 */
	public static boolean validaNomSentit(InterfaceInfoProceso ip, String sNomSentit, String sGenereSentit) {
		InfoError infoError = ip.getMapaMsgErrores();
		boolean bResultado = true;
		// A name without a gender puts the error on the gender field; a gender without a name puts
		// it on the name field.
		if (UtilesInfo.informado(sNomSentit) && !UtilesInfo.informado(sGenereSentit)) {
			infoError.addError("CAM_PFS_SEX_SEN", "ERPFS0230");
			bResultado = false;
		}
		if (UtilesInfo.informado(sGenereSentit)) {
			if (!UtilesInfo.informado(sNomSentit)) {
				infoError.addError("CAM_PFS_NOM_SEN", "ERPFS0231");
				bResultado = false;
			}
			// The gender is validated even when the name is missing, so both errors can appear
			// together.
			if (!ValidaClienteReglas.validaSexo(ip.getInterfaceTV(), sGenereSentit)) {
				infoError.addError("CAM_PFS_SEX_SEN", "ERPFS0232", UtilesInfo.parametros(sGenereSentit));
				bResultado = false;
			}
		}
		return bResultado;
	}

	/** @return El valor de un campo como texto, o null. */
	private static String valor(Map datos, String sCampo) {
		// Values go through toString, so fields that are not Strings are accepted. A null map or
		// value gives null.
		Object oValor = datos == null ? null : datos.get(sCampo);
		return oValor == null ? null : oValor.toString();
	}

	/** @return Los valores de los campos, en su orden. */
	private static String[] valores(Map datos, String[] campos) {
		String[] resultado = new String[campos.length];
		for (int i = 0; i < campos.length; i++) {
			resultado[i] = valor(datos, campos[i]);
		}
		return resultado;
	}

	/**
	 * Cuenta los campos informados y, si se da un código, anota el error en cada uno.
	 * @return El número de campos informados.
	 */
	private static int camposInformados(InfoError infoError, String[] campos, String[] valores, String sCodigo) {
		int iInformados = 0;
		for (int i = 0; i < campos.length; i++) {
			if (UtilesInfo.informado(valores[i])) {
				iInformados++;
				// With a null code the method only counts, and infoError may then be null.
				if (sCodigo != null) {
					infoError.addError(campos[i], sCodigo);
				}
			}
		}
		return iInformados;
	}

	/**
	 * Anota el error en cada campo no informado.
	 * @return true si todos los campos están informados.
	 */
	private static boolean exigeInformados(InfoError infoError, String[] campos, String[] valores, String sCodigo) {
		boolean bResultado = true;
		for (int i = 0; i < campos.length; i++) {
			if (!UtilesInfo.informado(valores[i])) {
				infoError.addError(campos[i], sCodigo);
				bResultado = false;
			}
		}
		return bResultado;
	}

	/** Comprueba los códigos de un domicilio, en el orden de DOM_RES_ESP_COD. */
	private static boolean validaDomicilio(InterfaceTV oTV, String[] v) {
		// Arguments follow the order of DOM_RES_ESP_COD, and v must have at least eight entries.
		return ValidaClienteReglas.validaDomicilio(oTV, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
	}

	/** @return true si el texto es una fecha válida. */
	private static boolean esFecha(String sFecha) {
		// Only a FechaException from the constructor counts as an invalid date.
		try {
			new Fecha(sFecha);
			return true;
		} catch (FechaException e) {
			return false;
		}
	}
}
