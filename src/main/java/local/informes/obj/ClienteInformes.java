package local.informes.obj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;
import net.util.Debug;

/**
 * Cliente de informes: escribe el informe (título, parámetros y filas de datos)
 * como fichero de texto en la carpeta de la propiedad "sicas.informes.directorio"
 * (por defecto "informes").
 */
public class ClienteInformes {

	private final URL codeBase;

	/**
	 * @param codeBase Servidor del que proceden los datos del informe.
	 */
	public ClienteInformes(URL codeBase) {
		this.codeBase = codeBase;
	}

	/**
	 * Genera el informe.
	 * @param parametros Parámetros: cada uno un Map (nombre -> valor) o un texto.
	 * @param datos Filas de datos: cada una un Map (campo -> valor) o un texto.
	 * @param informe Nombre del informe.
	 * @return InfoProceso con el fichero generado como dato, o con el error ERINF0001.
	 */
	public InfoProceso generaInforme(ArrayList parametros, ArrayList datos, String informe) {
		// Built without value tables, so an ERINF0001 added below shows only its code until tables
		// are set.
		InfoProceso ip = new InfoProceso(null);
		File carpeta = new File(System.getProperty("sicas.informes.directorio", "informes"));
		// The millisecond timestamp keeps successive runs apart, e.g. informe "ventas" gives
		// ventas-<17 digits>.txt.
		File fichero = new File(carpeta, informe + "-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".txt");
		try {
			// Fails, and ends as ERINF0001, when the path exists as a plain file or cannot be
			// created.
			if (!carpeta.isDirectory() && !carpeta.mkdirs()) {
				throw new IOException("No se puede crear la carpeta " + carpeta.getAbsolutePath());
			}
			// Written as UTF-8 whatever the platform default encoding is.
			PrintWriter salida = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fichero), StandardCharsets.UTF_8));
			salida.println(informe);
			salida.println("Fecha: " + new Fecha().fechaAStringCom());
			salida.println("Servidor: " + codeBase);
			escribeSeccion(salida, "Parámetros", parametros);
			escribeSeccion(salida, "Datos", datos);
			salida.close();
			ip.addDatos(fichero.getAbsolutePath());
		} catch (IOException e) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, e, "generaInforme(). Excepción.\n informe:" + informe);
			}
			ip.getMapaMsgErrores().addError("ERINF0001", Arrays.asList(new Object[] {informe, e.getMessage()}));
		}
		return ip;
	}

	private static void escribeSeccion(PrintWriter salida, String titulo, ArrayList elementos) {
		salida.println();
		salida.println(titulo);
		// A null list throws NullPointerException, which the IOException handler does not catch.
		for (Object elemento : elementos) {
			if (elemento instanceof Map) {
				for (Iterator it = ((Map) elemento).entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Entries come in the map's own iteration order; null values print as empty.
					salida.println("  " + e.getKey() + ": " + (e.getValue() == null ? "" : e.getValue()));
				}
				salida.println();
			} else {
				salida.println("  " + elemento);
			}
		}
	}
}
