/*
 * Sustituto del servidor de Intermediación, que no se puede tener: almacén en
 * memoria de personas físicas, empresarios y empleadores que responde a las
 * peticiones del cliente. Cada respuesta se calcula a partir del almacén.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obj.InfoDem;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoError;
import net.obj.InfoPfs;
import net.obj.InfoProceso;
import net.obj.UtilesInfo;

/**
 * Almacén en memoria del sustituto del servidor de Intermediación, cargado de
 * un fichero de datos. Atiende las consultas, búsquedas de duplicados, altas y
 * modificaciones de PFS, EPR y EPL.
 */
public class AlmacenIntermediacion {

	/** Campos que identifican una persona (la letra no cuenta). */
	private static final String[] CLAVE_PFS = {"CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC"};

	/** Campos del identificador de una persona que cambian con los *_NUE. */
	private static final String[] ID_PFS = {"CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC"};

	private static final String[] CLAVE_EPR = {"CAM_EPR_IDE"};

	private static final String[] CLAVE_EPL = {"CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT", "CAM_EPL_NUM_SEC"};

	private final Map<String, Map> personas = new LinkedHashMap<>();

	/** Datos de demandante de las personas que los tienen, por la clave de la persona. */
	private final Map<String, InfoDem> demandantes = new HashMap<>();

	private final Map<String, Map> empresarios = new LinkedHashMap<>();

	private final Map<String, Map> empleadores = new LinkedHashMap<>();

	/**
	 * Carga el almacén dando de alta, en orden, cada registro del fichero: una
	 * línea ENTIDAD|CAMPO=VALOR|...; una tabla AGR_* lleva sus filas separadas
	 * por ";" y cada fila CAMPO:VALOR separados por ","; los campos *_DEM_* son
	 * los datos de demandante de la persona. Las líneas con # son comentarios.
	 * @param fichero Ruta del fichero de datos (UTF-8).
	 * @throws IOException Si no se puede leer el fichero.
	 * @throws IllegalArgumentException Si un registro no se puede dar de alta.
	 */
	public AlmacenIntermediacion(String fichero) throws IOException {
		int numero = 0;
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			numero++;
			if (linea.trim().isEmpty() || linea.startsWith("#")) {
				continue;
			}
			String[] partes = linea.split("\\|");
			String entidad = partes[0].trim();
			Map registro = "PFS".equals(entidad) ? new InfoPfs() : "EPR".equals(entidad) ? new InfoEpr() : new InfoEpl();
			InfoDem dem = new InfoDem();
			for (int i = 1; i < partes.length; i++) {
				String[] par = partes[i].split("=", 2);
				Object valor = par[0].startsWith("AGR_") ? filas(par[1]) : par[1];
				(par[0].contains("_DEM_") ? dem : registro).put(par[0], valor);
			}
			InfoProceso peticion = new InfoProceso(entidad, null, null, "ALTA", null);
			peticion.addDatos(registro);
			if (!dem.isEmpty()) {
				peticion.addDatos(dem);
			}
			InfoError errores = procesa(peticion).getMapaMsgErrores();
			if (!errores.isEmpty()) {
				throw new IllegalArgumentException(fichero + ", línea " + numero + ": " + errores);
			}
		}
	}

	/** @return Las filas de una tabla AGR_* del fichero de datos. */
	private static ArrayList filas(String texto) {
		ArrayList filas = new ArrayList();
		for (String fila : texto.split(";")) {
			HashMap mapa = new HashMap();
			for (String celda : fila.split(",")) {
				String[] par = celda.split(":", 2);
				mapa.put(par[0], par[1]);
			}
			filas.add(mapa);
		}
		return filas;
	}

	/**
	 * Atiende una petición. La respuesta lleva la entidad, proceso, acción y
	 * comando de la petición, la fecha del servidor y, como datos, el resultado
	 * (datos(0) un mapa; datos(1) los datos de demandante en la consulta de una
	 * persona que los tiene), o los errores.
	 * @param ip Petición: datos(0) el mapa con los criterios o el registro.
	 * @return La respuesta.
	 */
	public synchronized InfoProceso procesa(InfoProceso ip) {
		InfoProceso respuesta = new InfoProceso(ip.getEntidad(), ip.getProceso(), ip.getAccion(), ip.getComando(), null);
		InfoError errores = respuesta.getMapaMsgErrores();
		String orden = ip.getEntidad() + " " + ip.getComando();
		Map datos = ip.getDatos(0) instanceof Map ? (Map) ip.getDatos(0) : null;
		Map resultado = null;
		InfoDem dem = null;
		switch (datos == null ? "" : orden) {
		case "PFS CONSULTA_ID":
			resultado = busca(personas, datos, CLAVE_PFS, "ERPFS0300", errores);
			dem = resultado == null ? null : demandantes.get(clave(datos, CLAVE_PFS));
			break;
		case "PFS CONSULTA_NOM_APE":
			ArrayList encontradas = new ArrayList();
			for (Map persona : personas.values()) {
				if (coinciden(persona, datos, false, "CAM_PFS_NOM", "CAM_PFS_APE_1")
						&& coinciden(persona, datos, true, "CAM_PFS_APE_2", "CAM_PFS_PRO_RES")) {
					encontradas.add(persona);
				}
			}
			if (encontradas.isEmpty()) {
				errores.addError("CAM_PFS_NOM", "ERPFS0302", null);
			} else {
				resultado = tabla("AGR_PFS_DAT_DUP", encontradas);
			}
			break;
		case "PFS DUPLICADOS":
			ArrayList duplicadas = new ArrayList();
			for (Map persona : personas.values()) {
				if (coinciden(persona, datos, false, "CAM_PFS_NOM", "CAM_PFS_APE_1", "CAM_PFS_FEC_NAC")
						|| coinciden(persona, datos, false, CLAVE_PFS)) {
					duplicadas.add(persona);
				}
			}
			resultado = tabla("AGR_PFS_DAT_DUP", duplicadas);
			break;
		case "PFS ALTA":
			resultado = alta(personas, datos, CLAVE_PFS, "ERPFS0301", errores);
			guardaDemandante(resultado, ip.getDatos(1));
			break;
		case "PFS MODIFICACION":
			String anterior = modificacion(personas, datos, CLAVE_PFS, ID_PFS, "ERPFS0300", "ERPFS0301", errores);
			if (anterior != null) {
				resultado = datos;
				InfoDem demAnterior = demandantes.remove(anterior);
				guardaDemandante(resultado, ip.getDatos(1) != null ? ip.getDatos(1) : demAnterior);
			}
			break;
		case "EPR CONSULTA_ID":
			resultado = busca(empresarios, datos, CLAVE_EPR, "EREPR0300", errores);
			break;
		case "EPR DUPLICADOS":
			ArrayList iguales = new ArrayList();
			for (Map empresario : empresarios.values()) {
				if (coinciden(empresario, datos, false, CLAVE_EPR)
						|| coinciden(empresario, datos, false, "CAM_EPR_RAZ_SOC")) {
					iguales.add(empresario);
				}
			}
			resultado = tabla("AGR_EPR_DAT_DUP", iguales);
			break;
		case "EPR ALTA":
			resultado = alta(empresarios, datos, CLAVE_EPR, "EREPR0301", errores);
			break;
		case "EPR MODIFICACION":
			String cifAnterior = modificacion(empresarios, datos, CLAVE_EPR, CLAVE_EPR, "EREPR0300", "EREPR0301", errores);
			if (cifAnterior != null) {
				resultado = datos;
				for (Map cuenta : new ArrayList<>(empleadores.values())) {
					if (cifAnterior.equals(clave(cuenta, CLAVE_EPR))) {
						empleadores.remove(clave(cuenta, CLAVE_EPL));
						cuenta.put("CAM_EPR_IDE", datos.get("CAM_EPR_IDE"));
						empleadores.put(clave(cuenta, CLAVE_EPL), cuenta);
					}
				}
			}
			break;
		case "EPR CONSULTA_EPLS_EPR":
			Map empresario = busca(empresarios, datos, CLAVE_EPR, "EREPR0300", errores);
			if (empresario != null) {
				resultado = new InfoEpr();
				resultado.putAll(empresario);
				ArrayList cuentas = new ArrayList();
				for (Map cuenta : empleadores.values()) {
					if (coinciden(cuenta, datos, false, CLAVE_EPR)) {
						cuentas.add(cuenta);
					}
				}
				resultado.put("AGR_EPR_EPL", cuentas);
			}
			break;
		case "EPL CONSULTA_ID":
			Map cuenta = busca(empleadores, datos, CLAVE_EPL, "EREPL0300", errores);
			if (cuenta != null) {
				resultado = new InfoEpl();
				for (Object elemento : empresarios.get(clave(cuenta, CLAVE_EPR)).entrySet()) {
					Map.Entry entrada = (Map.Entry) elemento;
					if (entrada.getKey().toString().startsWith("CAM_EPR_")) {
						resultado.put(entrada.getKey(), entrada.getValue());
					}
				}
				resultado.putAll(cuenta);
			}
			break;
		case "EPL ALTA":
			if (busca(empresarios, datos, CLAVE_EPR, "EREPR0300", errores) != null) {
				resultado = alta(empleadores, datos, CLAVE_EPL, "EREPL0301", errores);
			}
			break;
		default:
			errores.addError(null, "ERGEN0005", Arrays.asList(orden));
		}
		if (resultado != null) {
			respuesta.addDatos(resultado);
		}
		if (dem != null) {
			respuesta.addDatos(dem);
		}
		return respuesta;
	}

	/**
	 * @return El registro de la tabla con la clave de los criterios, o null con
	 *         el error codigo (parámetro: la clave).
	 */
	private static Map busca(Map<String, Map> tabla, Map criterios, String[] campos, String codigo, InfoError errores) {
		String clave = clave(criterios, campos);
		Map registro = tabla.get(clave);
		if (registro == null) {
			errores.addError(campos[campos.length - 1], codigo, Arrays.asList(clave));
		}
		return registro;
	}

	/**
	 * Guarda el registro en la tabla si su clave no está.
	 * @return El registro guardado, o null con el error codigoExiste.
	 */
	private static Map alta(Map<String, Map> tabla, Map registro, String[] campos, String codigoExiste, InfoError errores) {
		String clave = clave(registro, campos);
		if (tabla.containsKey(clave)) {
			errores.addError(campos[campos.length - 1], codigoExiste, Arrays.asList(clave));
			return null;
		}
		tabla.put(clave, registro);
		return registro;
	}

	/**
	 * Sustituye el registro de la tabla que tiene la clave del registro dado.
	 * Si se informa alguno de los campos CAMPO_NUE del identificador, todos
	 * ellos pasan a ser el identificador; los CAMPO_NUE no se guardan.
	 * @return La clave anterior del registro, o null con el error codigoNoExiste
	 *         (no está) o codigoExiste (el nuevo identificador es de otro).
	 */
	private static String modificacion(Map<String, Map> tabla, Map registro, String[] campos, String[] identificador,
			String codigoNoExiste, String codigoExiste, InfoError errores) {
		if (busca(tabla, registro, campos, codigoNoExiste, errores) == null) {
			return null;
		}
		String anterior = clave(registro, campos);
		boolean cambio = false;
		for (String campo : identificador) {
			cambio |= UtilesInfo.informado(registro.get(campo + "_NUE"));
		}
		for (String campo : identificador) {
			Object nuevo = registro.remove(campo + "_NUE");
			if (cambio) {
				registro.put(campo, nuevo);
			}
		}
		String clave = clave(registro, campos);
		if (!clave.equals(anterior) && tabla.containsKey(clave)) {
			errores.addError(campos[campos.length - 1] + "_NUE", codigoExiste, Arrays.asList(clave));
			return null;
		}
		tabla.remove(anterior);
		tabla.put(clave, registro);
		return anterior;
	}

	/** Guarda los datos de demandante de una persona guardada, si los hay. */
	private void guardaDemandante(Map persona, Object dem) {
		if (persona != null && dem instanceof InfoDem) {
			demandantes.put(clave(persona, CLAVE_PFS), (InfoDem) dem);
		}
	}

	/** @return Los valores de los campos, sin blancos alrededor, en mayúsculas y unidos por "-". */
	private static String clave(Map registro, String... campos) {
		StringBuilder clave = new StringBuilder();
		for (String campo : campos) {
			Object valor = registro.get(campo);
			clave.append(clave.length() == 0 ? "" : "-").append(valor == null ? "" : valor.toString().trim().toUpperCase());
		}
		return clave.toString();
	}

	/**
	 * @param soloInformados true para comparar sólo los campos informados en los criterios.
	 * @return true si el registro tiene el valor de los criterios en cada campo,
	 *         sin distinguir mayúsculas ni blancos alrededor.
	 */
	private static boolean coinciden(Map registro, Map criterios, boolean soloInformados, String... campos) {
		for (String campo : campos) {
			Object criterio = criterios.get(campo);
			Object valor = registro.get(campo);
			if ((!soloInformados || UtilesInfo.informado(criterio))
					&& !(UtilesInfo.informado(criterio) && UtilesInfo.informado(valor)
							&& criterio.toString().trim().equalsIgnoreCase(valor.toString().trim()))) {
				return false;
			}
		}
		return true;
	}

	/** @return Un mapa con la tabla nombre. */
	private static Map tabla(String nombre, List filas) {
		HashMap tabla = new HashMap();
		tabla.put(nombre, filas);
		return tabla;
	}
}
