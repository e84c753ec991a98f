package net.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Utilidades sobre los datos de los objetos Info.
 */
public class UtilesInfo {

	private UtilesInfo() {
	}

	/**
	 * Deja sólo las letras (A-Z) de un texto en mayúsculas, sin las palabras que
	 * son partículas (DE, LA, ...) y sin acentos.
	 * @param texto Texto en mayúsculas.
	 * @param particulas Partículas a quitar (claves del mapa).
	 * @return Las letras válidas; "/" si todas sus palabras eran partículas, y "" si no tenía letras.
	 */
	public static String soloLetrasValidas(String texto, Map particulas) {
		StringBuilder resultado = new StringBuilder();
		// NFD splits an accented letter into base letter plus mark, so Á becomes A and a mark that
		// the A-Z filter drops.
		String normalizado = java.text.Normalizer.normalize(texto, java.text.Normalizer.Form.NFD);
		boolean habiaParticula = false;
		// Words split at anything that is not a letter or mark; e.g. "MARÍA DE LA O" with
		// particles DE and LA gives "MARIAO".
		for (String palabra : normalizado.split("[^\\p{L}\\p{M}]+")) {
			String letras = palabra.replaceAll("[^A-Z]", "");
			if (particulas.containsKey(letras)) {
				habiaParticula = true;
			} else {
				resultado.append(letras);
			}
		}
		return resultado.length() == 0 && habiaParticula ? "/" : resultado.toString();
	}

	/**
	 * @param hijas Filas de una tabla, o null.
	 * @return Las filas que no están borradas (CAM_ESTADO distinto de "2"), o null.
	 */
	public static List obtenerItemsNoBorrados(List hijas) {
		if (hijas == null) {
			return null;
		}
		ArrayList resultado = new ArrayList();
		for (Object fila : hijas) {
			// Each row must be a Map; rows without CAM_ESTADO are kept.
			if (!"2".equals(((Map) fila).get("CAM_ESTADO"))) {
				resultado.add(fila);
			}
		}
		return resultado;
	}

	/**
	 * @param valor Valor de un campo.
	 * @return true si tiene algo más que blancos (una lista, si tiene elementos).
	 */
	public static boolean informado(Object valor) {
		if (valor instanceof Collection) {
			return !((Collection) valor).isEmpty();
		}
		return valor != null && valor.toString().trim().length() > 0;
	}

	/** @return Lista (serializable) con los parámetros de un mensaje. */
	public static List parametros(Object... valores) {
		// Copied into a java.util.ArrayList, which, unlike the Arrays.asList view, can grow.
		return new ArrayList(Arrays.asList(valores));
	}
}
