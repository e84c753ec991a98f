package net.selnelor.util.dem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceAmbitoGeografico;
import net.obj.UtilesInfo;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Utilidades del cliente para el demandante (DEM): la tabla AGR_DEM_AMB_RES de
 * ámbitos de búsqueda de empleo. Las filas que se deducen del domicilio de
 * residencia llevan CAM_DEM_AMB_RES_AUT = "S"; las que informa el usuario, no.
 */
public class UtilesClienteDem {

	/** Tabla de los ámbitos de búsqueda de empleo. */
	private static final String TABLA_AMBITOS = "AGR_DEM_AMB_RES";

	/** Indicador de fila automática (deducida del domicilio). */
	private static final String CAMPO_AUTOMATICO = "CAM_DEM_AMB_RES_AUT";

	/** Campos de un ámbito: país, comunidad, provincia, isla y municipio. */
	private static final String[] CAMPOS_AMBITO = {"CAM_DEM_AMB_RES_PAI", "CAM_DEM_AMB_RES_COM",
			"CAM_DEM_AMB_RES_PRO", "CAM_DEM_AMB_RES_ISL", "CAM_DEM_AMB_RES_MUN"};

	/**
	 * Static helpers only; the class is not instantiated.
	 */
	private UtilesClienteDem() {
	}

	/**
	 * Filas de una tabla de ámbitos que ha informado el usuario (sin
	 * CAM_DEM_AMB_RES_AUT = "S"); se quedan fuera las deducidas del domicilio.
	 * @param st El formulario.
	 * @param tabla Nombre de la tabla.
	 * @return Copia de las filas informadas por el usuario; vacía si la tabla no existe.
	 */
	public static ArrayList eliminarAGRRestringido(SiThinlet st, String tabla) {
		ArrayList manuales = new ArrayList();
		List filas = st.recuperaTabla(tabla);
		// A missing table (null from recuperaTabla) gives an empty list, not an exception.
		for (int i = 0; filas != null && i < filas.size(); i++) {
			Map fila = (Map) filas.get(i);
			// Anything other than exactly "S" counts as user-entered, including a missing flag or
			// a lowercase "s".
			if (!"S".equals(fila.get(CAMPO_AUTOMATICO))) {
				// The row maps from recuperaTabla are added as they are; only the list is new.
				manuales.add(fila);
			}
		}
		return manuales;
	}

	/**
	 * Añade el ámbito del municipio (país, comunidad, provincia, isla y municipio).
	 * @param st El formulario.
	 * @param amb Ámbito geográfico del municipio.
	 * @param pais País.
	 * @param provincia Provincia; si no se informa, la del ámbito.
	 * @param isla Isla; si no se informa, la del ámbito (puede no haber).
	 * @param municipio Municipio; si no se informa, el del ámbito.
	 * @param filas Filas de la tabla, a las que se añade el ámbito.
	 * @param bManual Si lo informa el usuario (false: deducido del domicilio).
	 */
	public static void completarPorMunicipio(SiThinlet st, InterfaceAmbitoGeografico amb, String pais,
			String provincia, String isla, String municipio, ArrayList filas, boolean bManual) {
		// Province, island and municipality passed in win over the codes of amb. The community
		// always comes from amb, so amb must not be null.
		completar(st, filas, bManual, new String[] {pais, amb.getCodCCAA(), primero(provincia, amb.getCodProvincia()),
				primero(isla, amb.getCodIsla()), primero(municipio, amb.getCodMunicipio())});
	}

	/**
	 * Añade el ámbito de la entidad supramunicipal, que no tiene código propio: la
	 * isla si la hay (como {@link #completarPorIsla}); si no, la provincia.
	 */
	public static void completarPorEntidadSupramunicipal(SiThinlet st, InterfaceAmbitoGeografico amb, String pais,
			String provincia, String isla, ArrayList filas, boolean bManual) {
		// Stores the same fields as an island-level row, because a supramunicipal entity has no
		// code of its own to store.
		completarPorIsla(st, amb, pais, provincia, isla, filas, bManual);
	}

	/**
	 * Añade el ámbito de la isla (país, comunidad, provincia e isla); sin isla
	 * informada ni en el ámbito, queda el de la provincia.
	 * @see #completarPorMunicipio
	 */
	public static void completarPorIsla(SiThinlet st, InterfaceAmbitoGeografico amb, String pais,
			String provincia, String isla, ArrayList filas, boolean bManual) {
		// With a null municipality this is an island-level row. With no island from either source
		// it equals a province-level row and is deduplicated against it.
		completar(st, filas, bManual, new String[] {pais, amb.getCodCCAA(), primero(provincia, amb.getCodProvincia()),
				primero(isla, amb.getCodIsla()), null});
	}

	/**
	 * Añade el ámbito de la provincia (país, comunidad y provincia).
	 * @see #completarPorMunicipio
	 */
	public static void completarPorProvincia(SiThinlet st, InterfaceAmbitoGeografico amb, String pais,
			String provincia, ArrayList filas, boolean bManual) {
		completar(st, filas, bManual, new String[] {pais, amb.getCodCCAA(), primero(provincia, amb.getCodProvincia()),
				null, null});
	}

	/**
	 * Añade el ámbito de la comunidad autónoma (país y comunidad).
	 * @see #completarPorMunicipio
	 */
	public static void completarPorComunidad(SiThinlet st, InterfaceAmbitoGeografico amb, String pais,
			ArrayList filas, boolean bManual) {
		completar(st, filas, bManual, new String[] {pais, amb.getCodCCAA(), null, null, null});
	}

	/**
	 * Añade a las filas una nueva (CAM_ESTADO "3") con el ámbito, salvo que ya haya
	 * una fila no borrada con el mismo ámbito, y deja las filas en la tabla.
	 * @param ambito Valores de CAMPOS_AMBITO; null en los que el nivel no usa.
	 */
	private static void completar(SiThinlet st, ArrayList filas, boolean bManual, String[] ambito) {
		// Blank levels are left out of the map, so existeAmbito compares them as "".
		HashMap fila = new HashMap();
		for (int i = 0; i < CAMPOS_AMBITO.length; i++) {
			if (UtilesInfo.informado(ambito[i])) {
				fila.put(CAMPOS_AMBITO[i], ambito[i]);
			}
		}
		// bManual true stores "N" and false stores "S". eliminarAGRRestringido later keeps only
		// the rows without "S".
		fila.put(CAMPO_AUTOMATICO, bManual ? "N" : "S");
		// Marks the row as new. existeAmbito ignores rows whose state is "2".
		fila.put("CAM_ESTADO", "3");
		// When a matching row exists, it keeps its own automatic flag and the new row is dropped,
		// even if bManual differs.
		if (!existeAmbito(filas, fila)) {
			filas.add(fila);
		}
		// filas is changed in place, and the table is refilled even when nothing was added.
		st.rellenaTabla(TABLA_AMBITOS, filas);
	}

	/** @return true si alguna fila no borrada tiene el mismo ámbito que la dada. */
	private static boolean existeAmbito(List filas, Map ambito) {
		for (int i = 0; i < filas.size(); i++) {
			Map fila = (Map) filas.get(i);
			// Rows in state "2" never match, so a deleted ámbito can be added again.
			boolean bIgual = !"2".equals(fila.get("CAM_ESTADO"));
			for (int j = 0; bIgual && j < CAMPOS_AMBITO.length; j++) {
				// Compares trimmed text: null, "" and blanks are equal. A level set on only one
				// side makes the rows differ.
				bIgual = texto(fila.get(CAMPOS_AMBITO[j])).equals(texto(ambito.get(CAMPOS_AMBITO[j])));
			}
			if (bIgual) {
				return true;
			}
		}
		return false;
	}

	/** @return El primer valor si está informado; si no, el segundo. */
	private static String primero(String sValor, String sAlternativo) {
		return UtilesInfo.informado(sValor) ? sValor : sAlternativo;
	}

	/** @return El valor como texto sin blancos; "" si es nulo. */
	private static String texto(Object oValor) {
		return oValor == null ? "" : oValor.toString().trim();
	}
}
