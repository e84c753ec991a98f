package net.intermediacion.clases.fecha;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fecha con formato dd/MM/yyyy, o dd/MM/yyyy HH:mm si lleva hora.
 */
public class Fecha implements Cloneable, Serializable {

	public static final String FORMATO = "dd/MM/yyyy";
	public static final String FORMATO_HORA = "dd/MM/yyyy HH:mm";

	private Calendar calendario;

	/** La fecha y hora actuales. */
	public Fecha() {
		calendario = Calendar.getInstance();
	}

	/**
	 * @param sFecha Fecha dd/MM/yyyy o dd/MM/yyyy HH:mm.
	 * @throws FechaException si no tiene ese formato o no es una fecha real.
	 */
	public Fecha(String sFecha) throws FechaException {
		if (sFecha == null) {
			throw new FechaException("Fecha nula");
		}
		String texto = sFecha.trim();
		// Any text longer than dd/MM/yyyy is taken as the form with hours.
		String formato = texto.length() > FORMATO.length() ? FORMATO_HORA : FORMATO;
		// The regex demands a two-digit day and month and a four-digit year, which the parser
		// alone would accept shorter.
		if (!texto.matches(texto.length() > FORMATO.length()
				? "\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}" : "\\d{2}/\\d{2}/\\d{4}")) {
			throw new FechaException("Formato de fecha no válido: " + sFecha);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		// Strict parsing rejects impossible values such as day 31 of February instead of rolling
		// them over.
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date fecha = sdf.parse(texto, pos);
		// A null result or a stop before the end of the text means the value is not valid.
		if (fecha == null || pos.getIndex() != texto.length()) {
			throw new FechaException("Fecha no válida: " + sFecha);
		}
		calendario = Calendar.getInstance();
		calendario.setTime(fecha);
	}

	public int getAgno() {
		return calendario.get(Calendar.YEAR);
	}

	/** @return El día del año (1 el 1 de enero). */
	public int getDiaAgno() {
		return calendario.get(Calendar.DAY_OF_YEAR);
	}

	/** Suma (o resta, si es negativo) días a la fecha. */
	public void sumaDias(int dias) {
		calendario.add(Calendar.DAY_OF_MONTH, dias);
	}

	/**
	 * Compara con otra fecha, con la hora incluida.
	 * @return Negativo si esta fecha es anterior, 0 si es igual, positivo si es posterior.
	 */
	public int comparaFechas(Fecha otra) throws FechaException {
		return comparaFechas(otra, true);
	}

	/**
	 * Compara con otra fecha.
	 * @param otra La fecha con la que se compara.
	 * @param conHora Si es false sólo cuentan día, mes y año.
	 * @return Negativo si esta fecha es anterior, 0 si es igual, positivo si es posterior.
	 */
	public int comparaFechas(Fecha otra, boolean conHora) throws FechaException {
		if (otra == null) {
			throw new FechaException("Fecha nula");
		}
		if (conHora) {
			// Compares to the millisecond, so two Fecha() made within the same minute can differ
			// although both print alike.
			return calendario.getTime().compareTo(otra.calendario.getTime());
		}
		// Fixed-width yyyyMMdd strings sort in date order, so this comparison ignores the time.
		return fechaAString(this, "yyyyMMdd").compareTo(fechaAString(otra, "yyyyMMdd"));
	}

	/** @return La fecha dd/MM/yyyy. */
	public String fechaAString() {
		return fechaAString(this, FORMATO);
	}

	/** @return La fecha completa, dd/MM/yyyy HH:mm. */
	public String fechaAStringCom() {
		return fechaAString(this, FORMATO_HORA);
	}

	/** @return La fecha corta, dd/MM/yy. */
	public String getFechaCorta() {
		return fechaAString(this, "dd/MM/yy");
	}

	private static String fechaAString(Fecha fecha, String formato) {
		// A new SimpleDateFormat on each call, since instances must not be shared between threads.
		return new SimpleDateFormat(formato).format(fecha.calendario.getTime());
	}

	public Object clone() {
		try {
			Fecha copia = (Fecha) super.clone();
			// The calendar is copied so that sumaDias on the clone leaves the original unchanged.
			copia.calendario = (Calendar) calendario.clone();
			return copia;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return fechaAStringCom();
	}
}
