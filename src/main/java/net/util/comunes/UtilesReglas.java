package net.util.comunes;

import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;

/**
 * Utilidades comunes al cliente y al servidor.
 */
public class UtilesReglas {

	private UtilesReglas() {
	}

	/** @return true si sNumero es un número entero (sólo dígitos, con signo opcional). */
	public static boolean esEntero(String sNumero) {
		// There is no length limit: "+" or "-" alone fails, but a value of any size passes.
		return sNumero != null && sNumero.matches("[-+]?[0-9]+");
	}

	/**
	 * Indica si dos periodos se solapan; un fin nulo es un periodo abierto, y un
	 * inicio nulo no tiene límite por la izquierda.
	 * @return true si los periodos tienen algún día en común.
	 */
	public static boolean seSolapanPeriodos(Fecha fecIni1, Fecha fecFin1, Fecha fecIni2, Fecha fecFin2) {
		try {
			// Both ends are included, so two periods that share only one day (one ends the day the
			// other starts) overlap.
			boolean empieza1AntesDeFin2 = fecIni1 == null || fecFin2 == null
					|| fecIni1.comparaFechas(fecFin2, false) <= 0;
			boolean empieza2AntesDeFin1 = fecIni2 == null || fecFin1 == null
					|| fecIni2.comparaFechas(fecFin1, false) <= 0;
			return empieza1AntesDeFin2 && empieza2AntesDeFin1;
		} catch (FechaException e) {
			// A date that cannot be compared is reported as no overlap.
			return false;
		}
	}
}
