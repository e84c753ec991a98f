/*
 * Loads a pipe-separated resource once, in the constructor, into an in-memory map of tables keyed
 * by code, each entry holding a description and an optional expiry date, and answers lookups from
 * that map. Most lookups go through buscar and hide codes whose expiry date has been reached, as
 * judged by caducado. getElementoConCaducados skips that check and can target a "-"-suffixed
 * subtable. getInfoAmbito chains lookups through the geographic subtables to build an
 * AmbitoGeografico. The map is filled only by the constructor and only read afterwards.
 */
package net.selnelor.sithinlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;

/**
 * Tablas de valores del cliente, leídas del fichero /tablasvalores.txt. Cada
 * línea es TABLA|CODIGO|DESCRIPCION, con una cuarta columna opcional: la fecha
 * (dd/MM/yyyy) desde la que el código está caducado. Las variables del sistema
 * son la tabla VARIABLES, y las relaciones geográficas las subtablas
 * TDPMUNIC-PROVI, TDPMUNIC-ISLA, TDPPROVI-CCAA, SLOCALTC-MUNIC y TAPCOPOS-MUNIC.
 */
public class TablaValores implements InterfaceTV {

	/** Tabla -> código -> {descripción, fecha de caducidad o null}. */
	private final Map<String, Map<String, String[]>> tablas = new HashMap<String, Map<String, String[]>>();

	public TablaValores() {
		InputStream datos = TablaValores.class.getResourceAsStream("/tablasvalores.txt");
		if (datos == null) {
			throw new IllegalStateException("No se encuentra /tablasvalores.txt");
		}
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(datos, StandardCharsets.UTF_8))) {
			for (String linea; (linea = lector.readLine()) != null;) {
				if (linea.trim().isEmpty() || linea.startsWith("#")) {
					continue;
				}
				// The -1 limit keeps trailing empty columns, so "T|C|D|" gives col[3] = "", which
				// caducado treats as no expiry. A line with fewer than three columns throws
				// ArrayIndexOutOfBoundsException out of the constructor.
				String[] col = linea.split("\\|", -1);
				Map<String, String[]> tabla = tablas.get(col[0]);
				if (tabla == null) {
					tabla = new LinkedHashMap<String, String[]>();
					tablas.put(col[0], tabla);
				}
				// A repeated code in the same table replaces the earlier description and date.
				// LinkedHashMap keeps each table in file order.
				tabla.put(col[1], new String[] {col[2], col.length > 3 ? col[3] : null});
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se pueden leer las tablas de valores", e);
		}
	}

	public String getElemento(String tabla, String codigo, String campo) {
		String[] elemento = buscar(tabla, codigo);
		// Expiry is checked against today. An expired code looks the same to callers as a missing
		// one.
		return elemento == null || caducado(elemento, null) ? null : elemento[0];
	}

	public String getElementoConCaducados(String tabla, String filtro, String codigo, String campo) {
		// For example, tabla "TDPMUNIC" and filtro "PROVI" look in "TDPMUNIC-PROVI". Expired codes
		// are still returned.
		String[] elemento = buscar(filtro == null ? tabla : tabla + "-" + filtro, codigo);
		return elemento == null ? null : elemento[0];
	}

	public Map getElementos(String tabla, String codigo) {
		HashMap<String, String> resultado = new HashMap<String, String>();
		Map<String, String[]> elementos = tablas.get(tabla);
		if (elementos != null) {
			for (Map.Entry<String, String[]> e : elementos.entrySet()) {
				// A null or empty codigo returns every unexpired entry. Otherwise the result holds
				// at most that one code.
				if ((codigo == null || codigo.isEmpty() || codigo.equals(e.getKey())) && !caducado(e.getValue(), null)) {
					resultado.put(e.getKey(), e.getValue()[0]);
				}
			}
		}
		return resultado;
	}

	public String esCodigoCaducado(String tabla, String codigo, String fecha) {
		String[] elemento = buscar(tabla, codigo);
		// Returns the description only when the code exists and is already expired at fecha, or at
		// today when fecha is null.
		return elemento != null && caducado(elemento, fecha) ? elemento[0] : null;
	}

	public String getValor(String nombre) {
		return getElemento("VARIABLES", nombre, null);
	}

	public InterfaceAmbitoGeografico getInfoAmbito(String codigo, int nivel) {
		// Levels 4 and 7 first translate the code to a municipality. Any level other than 1, 3, 4
		// or 7 leaves municipio null, which buscar turns into null for the island, province and
		// region lookups.
		String municipio = nivel == 3 ? codigo
				: nivel == 4 ? getElemento("SLOCALTC-MUNIC", codigo, null)
				: nivel == 7 ? getElemento("TAPCOPOS-MUNIC", codigo, null) : null;
		// At level 1 the code is the province itself, so municipio and isla stay null while the
		// region is still resolved.
		String provincia = nivel == 1 ? codigo : getElemento("TDPMUNIC-PROVI", municipio, null);
		return new AmbitoGeografico(municipio, getElemento("TDPMUNIC-ISLA", municipio, null), provincia,
				getElemento("TDPPROVI-CCAA", provincia, null));
	}

	private String[] buscar(String tabla, String codigo) {
		Map<String, String[]> elementos = tablas.get(tabla);
		// Guards against a null codigo, since a failed earlier lookup in getInfoAmbito feeds null
		// here.
		return elementos == null || codigo == null ? null : elementos.get(codigo);
	}

	/** @return true si el elemento está caducado en la fecha (dd/MM/yyyy; null es hoy). */
	private static boolean caducado(String[] elemento, String fecha) {
		// A missing fourth column or an empty one means the code never expires.
		if (elemento[1] == null || elemento[1].isEmpty()) {
			return false;
		}
		try {
			Fecha referencia = fecha == null ? new Fecha() : new Fecha(fecha);
			return new Fecha(elemento[1]).comparaFechas(referencia, false) <= 0;
		} catch (FechaException e) {
			// An unparseable expiry or reference date is treated as not expired.
			return false;
		}
	}

	/** Ámbito geográfico de un código. */
	private static class AmbitoGeografico implements InterfaceAmbitoGeografico {
		private final String municipio;
		private final String isla;
		private final String provincia;
		private final String comunidad;

		/**
		 * Any of the four values may be null when the corresponding lookup found nothing.
		 */
		AmbitoGeografico(String municipio, String isla, String provincia, String comunidad) {
			this.municipio = municipio;
			this.isla = isla;
			this.provincia = provincia;
			this.comunidad = comunidad;
		}

		public String getCodMunicipio() {
			return municipio;
		}

		public String getCodIsla() {
			return isla;
		}

		public String getCodProvincia() {
			return provincia;
		}

		public String getCodCCAA() {
			return comunidad;
		}
	}
}
