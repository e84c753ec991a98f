/*
 * Sustituto del servidor de Intermediación, que no se puede tener: servidor HTTP
 * local que atiende las peticiones del cliente (POST /Intermediacion con un
 * InfoProceso serializado) sobre un almacén en memoria (AlmacenIntermediacion).
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.obj.InfoProceso;

/**
 * Sustituto del servidor de Intermediación en esta máquina.
 * Uso: ServidorIntermediacion [puerto] [fichero de datos]; por omisión, el
 * puerto de sicas.url.servidor y stubs/datos-intermediacion.txt.
 */
public class ServidorIntermediacion {

	private static final String FICHERO_POR_DEFECTO = "stubs/datos-intermediacion.txt";

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : puertoConfigurado();
		HttpServer servidor = arrancar(puerto, args.length > 1 ? args[1] : FICHERO_POR_DEFECTO);
		System.out.println("Sustituto del servidor de Intermediación en http://localhost:"
				+ servidor.getAddress().getPort() + "/Intermediacion");
	}

	/**
	 * Arranca el servidor en la dirección local con un almacén cargado del fichero.
	 * @param puerto Puerto; 0 para uno libre.
	 * @param fichero Fichero de datos del almacén.
	 * @return El servidor arrancado (getAddress().getPort() es su puerto).
	 */
	public static HttpServer arrancar(int puerto, String fichero) throws IOException {
		final AlmacenIntermediacion almacen = new AlmacenIntermediacion(fichero);
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/Intermediacion", new HttpHandler() {
			public void handle(HttpExchange intercambio) throws IOException {
				int codigo = 200;
				byte[] cuerpo;
				try {
					Object peticion = new ObjectInputStream(intercambio.getRequestBody()).readObject();
					ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
					try (ObjectOutputStream salida = new ObjectOutputStream(respuesta)) {
						salida.writeObject(almacen.procesa((InfoProceso) peticion));
					}
					cuerpo = respuesta.toByteArray();
					intercambio.getResponseHeaders().set("Content-Type", "application/octet-stream");
				} catch (Exception e) {
					codigo = 400;
					cuerpo = ("Petición no válida: " + e).getBytes(StandardCharsets.UTF_8);
				}
				intercambio.sendResponseHeaders(codigo, cuerpo.length);
				try (OutputStream salida = intercambio.getResponseBody()) {
					salida.write(cuerpo);
				}
			}
		});
		servidor.start();
		return servidor;
	}

	/** @return El puerto de sicas.url.servidor (una propiedad -D gana a sicas.properties). */
	private static int puertoConfigurado() throws IOException {
		Properties propiedades = new Properties();
		try (InputStream entrada = ServidorIntermediacion.class.getResourceAsStream("/sicas.properties")) {
			if (entrada != null) {
				propiedades.load(entrada);
			}
		}
		URL url = new URL(System.getProperty("sicas.url.servidor",
				propiedades.getProperty("sicas.url.servidor", "http://localhost:8099/")).trim());
		return url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
	}
}
