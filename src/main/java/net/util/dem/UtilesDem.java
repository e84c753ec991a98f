package net.util.dem;

import java.util.ArrayList;
import java.util.List;

import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.obj.UtilesInfo;

/**
 * Validaciones de la persona física como demandante de empleo (DEM).
 */
public class UtilesDem {

	/** Tabla de los niveles formativos: códigos de dos cifras, de menor a mayor nivel. */
	private static final String TABLA_NIVELES = "NIVFORMA";

	private UtilesDem() {
	}

	/**
	 * Valida que el nivel académico de la persona física no sea inferior al nivel
	 * formativo registrado como demandante. Los niveles son códigos de NIVFORMA
	 * (vigentes o caducados) cuyo orden es el de su valor numérico.
	 * @param ip Información del proceso.
	 * @param campo Campo al que se refiere el error.
	 * @param nivelPfs Nivel académico de la persona física.
	 * @param nivelDem Nivel formativo del demandante.
	 * @return true si falta alguno de los dos niveles o el de la persona no es inferior.
	 */
	public static boolean validaNivelFormativoPfs(InterfaceInfoProceso ip, String campo, String nivelPfs,
			String nivelDem) {
		// A missing level on either side is not an error here.
		if (!UtilesInfo.informado(nivelPfs) || !UtilesInfo.informado(nivelDem)) {
			return true;
		}
		InterfaceTV oTV = ip.getInterfaceTV();
		List parametros = new ArrayList();
		parametros.add(nivelPfs);
		// Only nivelPfs is looked up in NIVFORMA, expired codes included; nivelDem is not checked
		// against the table.
		if (oTV.getElementoConCaducados(TABLA_NIVELES, null, nivelPfs, campo) == null) {
			ip.getMapaMsgErrores().addError(campo, "ERDEM0302", parametros);
			return false;
		}
		//Un nivel sin orden conocido (no numérico) no se puede comparar
		if (esNumero(nivelPfs) && esNumero(nivelDem) && Integer.parseInt(nivelPfs.trim()) < Integer.parseInt(nivelDem.trim())) {
			// The message parameters become nivelPfs and then nivelDem, in that order.
			parametros.add(nivelDem);
			ip.getMapaMsgErrores().addError(campo, "ERDEM0301", parametros);
			return false;
		}
		return true;
	}

	/** @return true si el texto es un número de una a dos cifras. */
	private static boolean esNumero(String sValor) {
		// Accepts one or two digits after trimming; longer values are left uncompared.
		return sValor.trim().matches("[0-9]{1,2}");
	}
}
