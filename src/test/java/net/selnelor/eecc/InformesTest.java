/*
 * Drives the client end to end against the stub server that PantallaPrueba starts. It fills a
 * report form the way a user would and reads the report file the client writes. Each call to
 * informe points sicas.informes.directorio at a fresh temporary folder, so only files from that
 * call can be there, and the @After here clears the property again. The tests check the lines each
 * report must contain and a search narrowed until it finds no one. They also check failures that
 * must leave no file: an unknown id, a missing required field, a local validation error and a
 * response carrying a foreign class.
 */
package net.selnelor.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.obj.InfoProceso;

/**
 * Informes de PFS, EPR y EPL desde el arranque del cliente, contra el
 * sustituto del servidor, escritos en una carpeta temporal.
 */
public class InformesTest extends PantallaPrueba {

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	private File carpeta;

	@After
	public void quitarDirectorio() {
		System.clearProperty("sicas.informes.directorio");
	}

	/**
	 * Abre el proceso, escribe los valores como el usuario (campo, valor...) y
	 * pulsa Aceptar.
	 * @return El texto del informe escrito, o null si no se ha escrito ninguno.
	 */
	private String informe(String modulo, String proceso, String... valores) throws IOException {
		// A new folder per call keeps files from earlier calls in the same test out of the listing
		// below.
		carpeta = temporal.newFolder();
		System.setProperty("sicas.informes.directorio", carpeta.getPath());
		st = ClienteEECC.inicia(modulo, proceso);
		escribe(valores);
		// The handler name is built from the module: "PFS" gives DelInformesPfs, "EPR" gives
		// DelInformesEpr.
		st.accion("DelInformes" + modulo.charAt(0) + modulo.substring(1).toLowerCase(), "aceptar");
		File[] ficheros = carpeta.listFiles();
		// Only the first listed file is read, as UTF-8; an empty folder means the client wrote
		// nothing, which the error tests check with assertNull.
		return ficheros.length == 0 ? null : new String(Files.readAllBytes(ficheros[0].toPath()), StandardCharsets.UTF_8);
	}

	/** @return La línea de un error en el diálogo de mensajes. */
	private String error(String codigo) {
		// Where the text has a {0} placeholder, the caller fills it in with replace.
		return "Error: " + codigo + " - " + texto(codigo);
	}

	@Test
	public void cadaProcesoEscribeSuInforme() throws IOException {
		// Rows come in pairs: an input row (module, process, then field/value pairs) followed by
		// the lines its report must contain. Inputs such as "d", "z" or "josé" are typed in lower
		// case, while the expected lines show them in upper case.
		String[][] casos = {
			{"PFS", "INFORME_POR_ID", "CAM_PFS_TIP_DOC", "d", "CAM_PFS_NUM_DOC", "12345678", "CAM_PFS_LET_DOC", "z"},
			{"Nombre: ANA", "Tipo de documento: D - DNI", "Fecha de nacimiento: 20/06/90", "Sexo: MUJER",
				"Provincia de residencia: 08 - BARCELONA"},
			{"PFS", "INFORME_POR_NOM_APE", "CAM_PFS_NOM", "josé", "CAM_PFS_APE_1", "garcía"},
			{"Primer apellido: GARCÍA", "Número de documento: 23456789", "Municipio de residencia: 28079 - MADRID"},
			{"EPR", "INFORME_POR_ID", "CAM_EPR_IDE", "B12345674"},
			{"Razón social: TALLERES GARCÍA SL", "Tipo de vía: CALLE", "Municipio: 08019 - BARCELONA"},
			{"EPR", "INFORME_EPLS_EPR", "CAM_EPR_IDE", "B12345674"},
			{"Razón social: TALLERES GARCÍA SL", "Régimen: 0111 - RÉGIMEN GENERAL", "Número: 123456774",
				"Número: 765432177", "Municipio: 08101 - L'HOSPITALET DE LLOBREGAT"},
			{"EPL", "INFORME_POR_ID", "CAM_EPR_IDE", "B12345674", "CAM_EPL_REG_COT", "0111", "CAM_EPL_PRO_COT", "08",
				"CAM_EPL_NUM_SEC", "123456774"},
			{"Nombre comercial: TALLERES GARCÍA", "Razón social: TALLERES GARCÍA SL",
				"Provincia de cotización: 08 - BARCELONA", "Idioma de comunicación: CASTELLANO"}};
		for (int i = 0; i < casos.length; i += 2) {
			String[] c = casos[i];
			String texto = informe(c[0], c[1], Arrays.copyOfRange(c, 2, c.length));
			for (String linea : casos[i + 1]) {
				// Each expected line must appear as a whole report line, indented by two spaces
				// and ended by a newline.
				assertTrue(c[1] + " sin " + linea + ":\n" + texto, texto.contains("  " + linea + "\n"));
			}
		}
	}

	@Test
	public void provinciaDeLaComunidadDelGestor() throws IOException {
		// Used here only to open the name search and type the name; the report this first call
		// writes is not checked.
		informe("PFS", "INFORME_POR_NOM_APE", "CAM_PFS_NOM", "JOSÉ", "CAM_PFS_APE_1", "GARCÍA");
		// Runs the province field's condition handler, which fills lstValores; the list must hold
		// two entries and CAM_PFS_COM_AUT must stay hidden.
		st.accion("DelCondicionaPfs", "setCampos", "CAM_PFS_PRO_RES", "INFORME_POR_NOM_APE");
		assertFalse(visible("CAM_PFS_COM_AUT"));
		Object lista = st.find("lstValores");
		assertEquals(2, st.getCount(lista));
		// Selecting the first entry and accepting puts 08 in the province.
		st.setBoolean(st.getItem(lista, 0), "selected", true);
		st.accion("DelVentanaValores", "aceptar");
		assertEquals("08", st.recupera("CAM_PFS_PRO_RES"));
		st.accion("DelInformesPfs", "aceptar");
		// With province 08 added, the same name search matches no one, and the report fails with
		// ERPFS0302 instead of writing a file.
		assertEquals(error("ERPFS0302"), mensaje("dlgerrores", "txtMensajes"));
	}

	@Test
	public void erroresSinInforme() throws IOException {
		assertNull(informe("EPR", "INFORME_POR_ID", "CAM_EPR_IDE", "A58818501"));
		// The stub's lookup passes the id it could not find as the {0} parameter of EREPR0300.
		assertEquals(error("EREPR0300").replace("{0}", "A58818501"), mensaje("dlgerrores", "txtMensajes"));
		assertNull(informe("PFS", "INFORME_POR_NOM_APE", "CAM_PFS_NOM", "JOSÉ"));
		// A name search without a first surname ends with an information message naming the field,
		// and no file.
		assertEquals(texto("IRGEN0001").replace("{0}", "Primer apellido"), mensaje("dlgmensaje", "txtMensaje"));

		// Sin servidor: si se le preguntara, el mensaje sería ERGEN0004.
		System.setProperty("sicas.url.servidor", "http://127.0.0.1:1/");
		// Letter A does not match 12345678, whose letter is Z because 12345678 mod 23 = 14, so the
		// client rejects the document with ERPFS0023.
		assertNull(informe("PFS", "INFORME_POR_ID", "CAM_PFS_TIP_DOC", "D", "CAM_PFS_NUM_DOC", "12345678",
				"CAM_PFS_LET_DOC", "A"));
		assertEquals(error("ERPFS0023"), mensaje("dlgerrores", "txtMensajes"));

		// Una respuesta que trae una clase que no es de las suyas no se lee
		HttpServer otro = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		otro.createContext("/", new HttpHandler() {
			public void handle(HttpExchange intercambio) throws IOException {
				InfoProceso respuesta = new InfoProceso(null);
				// The java.util.Date in the data is what the client must refuse to read.
				respuesta.addDatos(new Date());
				ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
				ObjectOutputStream salida = new ObjectOutputStream(cuerpo);
				salida.writeObject(respuesta);
				salida.close();
				// The length sent is the exact byte count of the serialized object, which is
				// written after the headers.
				intercambio.sendResponseHeaders(200, cuerpo.size());
				cuerpo.writeTo(intercambio.getResponseBody());
				intercambio.close();
			}
		});
		otro.start();
		// PantallaPrueba's @After restores the URL it saved, so these overrides do not outlive the
		// test.
		System.setProperty("sicas.url.servidor", "http://127.0.0.1:" + otro.getAddress().getPort() + "/");
		assertNull(informe("EPR", "INFORME_POR_ID", "CAM_EPR_IDE", "B12345674"));
		// ERGEN0004 carries the rejected class name as {0}; startsWith allows for more text after
		// it.
		assertTrue(mensaje("dlgerrores", "txtMensajes").startsWith(error("ERGEN0004").replace("{0}", "java.util.Date")));
		otro.stop(0);
	}
}
