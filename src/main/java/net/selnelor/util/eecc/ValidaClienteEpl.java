package net.selnelor.util.eecc;

import net.selnelor.comunes.ValidaClienteReglas;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.obj.InfoEpl;
import net.obj.InfoError;

/**
 * Validaciones de Empleador (cuenta de cotización) desde la parte cliente.
 */
public class ValidaClienteEpl {

	/**
	 * Valida la identificación de la cuenta de cotización: régimen (tabla
	 * TREGCOTI), provincia (tabla TDPPROVI) y número de nueve dígitos, siete de
	 * número y dos de control: (provincia seguida del número) módulo 97.
	 * @param infoProceso Información del proceso, donde se dejan los errores.
	 * @param infoEpl Datos del empleador.
	 * @return true si la identificación es correcta.
	 */
	public static boolean validaIdentificacionEpl(InterfaceInfoProceso infoProceso, InfoEpl infoEpl) {
		InterfaceTV oTV = infoProceso.getInterfaceTV();
		InfoError oInfoError = infoProceso.getMapaMsgErrores();
		String sRegimen = (String) infoEpl.get("CAM_EPL_REG_COT");
		String sProvincia = (String) infoEpl.get("CAM_EPL_PRO_COT");
		String sNumero = (String) infoEpl.get("CAM_EPL_NUM_SEC");
		boolean bResultado = true;
		// Each field gets its own error code, and every check runs, so all errors are recorded
		// together.
		if (sRegimen == null || !ValidaClienteReglas.validaLista(oTV, "TREGCOTI", sRegimen)) {
			oInfoError.addError("CAM_EPL_REG_COT", "EREPL0001");
			bResultado = false;
		}
		// The number is checked only when the province is valid, because the control digits are
		// computed from the province.
		if (sProvincia == null || !ValidaClienteReglas.validaLista(oTV, "TDPPROVI", sProvincia)) {
			oInfoError.addError("CAM_EPL_PRO_COT", "EREPL0002");
			bResultado = false;
		} else if (sNumero == null || !sNumero.matches("[0-9]{9}")
				|| Long.parseLong(sProvincia + sNumero.substring(0, 7)) % 97 != Long.parseLong(sNumero.substring(7))) {
			// Example: province "28" with number "123456742" gives 281234567 % 97 = 42, which
			// matches the last two digits "42".
			oInfoError.addError("CAM_EPL_NUM_SEC", "EREPL0003");
			bResultado = false;
		}
		return bResultado;
	}
}
