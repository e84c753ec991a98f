package net.selnelor.eecc;

import java.util.Map;

import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

import net.obj.InfoProceso;
import net.selnelor.sithinlet.SiThinlet;
import stubs.ServidorIntermediacion;

/**
 * Base de las pruebas contra el sustituto del servidor de Intermediación: lo
 * arranca en un puerto libre con sicas.url.servidor apuntando a él (y la
 * restaura al acabar) y maneja el cliente como lo hacen los eventos de Thinlet.
 */
public class PantallaPrueba {

	/** Sustituto del servidor, arrancado para cada prueba. */
	protected HttpServer servidor;

	/** Cliente que se maneja. */
	protected SiThinlet st;

	private String urlAnterior;

	@Before
	public void arrancar() throws Exception {
		// Port 0 picks a free port. The data file path is relative to the working directory.
		servidor = ServidorIntermediacion.arrancar(0, "stubs/datos-intermediacion.txt");
		// Kept so that parar can put back, or clear, whatever value was there before.
		urlAnterior = System.getProperty("sicas.url.servidor");
		System.setProperty("sicas.url.servidor", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
	}

	@After
	public void parar() {
		servidor.stop(0);
		// clearProperty is needed here because System.setProperty throws on a null value.
		if (urlAnterior == null) {
			System.clearProperty("sicas.url.servidor");
		} else {
			System.setProperty("sicas.url.servidor", urlAnterior);
		}
	}

	/**
	 * Escribe valores (campo, valor...) como el usuario: entra en cada campo, lo
	 * cambia y sale (el método de su focuslost, si lo tiene).
	 */
	protected void escribe(String... valores) {
		// Values come in pairs. An odd count throws on the last field, which has no value.
		for (int i = 0; i < valores.length; i += 2) {
			// The steps run in the order the user causes them: entering the field, changing it,
			// then leaving it (its condiciona method).
			st.evaluarEntradaComponente(valores[i]);
			st.rellena(valores[i], valores[i + 1]);
			Object condiciona = st.getProperty(st.find(valores[i]), "condiciona");
			if (condiciona != null) {
				// condiciona holds "Class.method". A value without a dot fails at metodo[1].
				String[] metodo = condiciona.toString().split("\\.");
				st.accion(metodo[0], metodo[1], valores[i]);
			}
		}
	}

	/** @return El texto mostrado en un diálogo de mensajes, que se cierra. */
	protected String mensaje(String dialogo, String area) {
		String texto = st.getString(st.find(area), "text");
		st.cerrarDialogo(dialogo);
		return texto;
	}

	/** @return El texto de un mensaje de la tabla ERRORES. */
	protected String texto(String codigo) {
		return st.getTablasValores().getElemento("ERRORES", codigo, null);
	}

	/** @return Si el componente se ve. */
	protected boolean visible(String comp) {
		return st.getBoolean(st.find(comp), "visible");
	}

	/** @return Si el campo es obligatorio (obligatorio=S). */
	protected boolean obligatorio(String campo) {
		return "S".equals(st.getProperty(st.find(campo), "obligatorio"));
	}

	/** @return La respuesta del servidor a una petición del proceso ALTA. */
	protected InfoProceso peticion(String entidad, String comando, Map datos) {
		InfoProceso ip = new InfoProceso(entidad, "ALTA", "", comando, st.getTablasValores());
		ip.addDatos(datos);
		return (InfoProceso) st.procesarPeticion(ip, "Intermediacion");
	}

	/** @return El mapa con los pares (clave, valor...) añadidos. */
	public static Map mapa(Map mapa, String... pares) {
		// Pairs must be complete. A repeated key keeps its last value.
		for (int i = 0; i < pares.length; i += 2) {
			mapa.put(pares[i], pares[i + 1]);
		}
		return mapa;
	}
}
