package net.selnelor.eecc.delegados;

import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceAcciones;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Parte común de los procesos de alta de PFS, EPR y EPL: las peticiones al
 * servidor de Intermediación y sus mensajes, los obligatorios de un panel, el
 * alta o la modificación de lo del formulario y, antes del alta, la búsqueda
 * de duplicados.
 */
public abstract class DelProcesoAlta implements InterfaceAcciones {

	/** Proceso en curso al modificar uno existente. */
	protected static final String MODIFICAR = "MODIFICAR";

	protected final SiThinlet sithinlet;

	/**
	 * @param st Interfaz.
	 */
	protected DelProcesoAlta(SiThinlet st) {
		this.sithinlet = st;
	}

	/** Muestra la identificación vacía, el inicio del proceso. */
	public abstract void iniciaProceso();

	/**
	 * Envía los datos del formulario al servidor y muestra su respuesta con
	 * muestraGuardado.
	 * @param comando ALTA o MODIFICACION.
	 */
	protected abstract void guarda(String comando);

	/**
	 * @param guardado Datos guardados, los de la respuesta del servidor.
	 * @return Los parámetros del mensaje informativo de lo guardado.
	 */
	protected abstract List parametrosGuardado(Map guardado);

	/** Da el alta en el servidor de los datos del formulario. */
	public void continuar() {
		guarda("ALTA");
	}

	/**
	 * Sigue con los datos del formulario ya validados: al modificar, guarda la
	 * modificación; en el alta busca duplicados en el servidor y, si no los
	 * hay, da el alta.
	 * @param entidad Entidad de la petición (PFS, EPR).
	 * @param datos Datos del formulario.
	 * @param tabla Tabla de la respuesta con los duplicados.
	 * @return Los duplicados, que se han de revisar; null si no los hay o hay errores.
	 */
	protected List aceptaValidado(String entidad, Map datos, String tabla) {
		List filas = null;
		// In MODIFICAR the duplicate search is skipped, since the record already exists.
		if (MODIFICAR.equals(sithinlet.procesoActual)) {
			guarda("MODIFICACION");
		} else {
			InfoProceso respuesta = pide(entidad, "DUPLICADOS", datos);
			// A table missing from the response also gives null, so neither review nor alta
			// follows.
			filas = muestraErrores(respuesta) ? null : (List) ((Map) respuesta.getDatos(0)).get(tabla);
			// No duplicates: the alta is done right away, and null is returned so the caller shows
			// no review.
			if (filas != null && filas.isEmpty()) {
				continuar();
				filas = null;
			}
		}
		return filas;
	}

	/**
	 * Pide al servidor lo guardado con el identificador de una fila de la
	 * revisión de duplicidades para modificarlo: si no da mensajes, pasa al
	 * proceso MODIFICAR.
	 * @param entidad Entidad de la petición (PFS, EPR).
	 * @param fila Fila de la revisión de duplicidades.
	 * @return La respuesta del servidor, o null si muestra sus mensajes.
	 */
	protected InfoProceso consultaParaModificar(String entidad, Map fila) {
		InfoProceso respuesta = pide(entidad, "CONSULTA_ID", fila);
		if (muestraErrores(respuesta)) {
			return null;
		}
		// Switched only after a clean answer; later requests and aceptaValidado then work as a
		// modification.
		sithinlet.procesoActual = MODIFICAR;
		return respuesta;
	}

	/**
	 * Muestra la respuesta del servidor a un alta o una modificación; si no
	 * trae errores, antes vuelve al inicio del proceso y le añade el mensaje
	 * informativo con los parámetros de lo guardado.
	 * @param respuesta Respuesta del servidor.
	 * @param informativo Código del mensaje informativo.
	 */
	protected void muestraGuardado(InfoProceso respuesta, String informativo) {
		if (respuesta.getMapaMsgErrores().isEmpty()) {
			// Reset first, so the informative message shows over the fresh identification screen;
			// with errors the form stays as it is.
			iniciaProceso();
			respuesta.getMapaMsgInformativos().addError(informativo, parametrosGuardado((Map) respuesta.getDatos(0)));
		}
		muestraErrores(respuesta);
	}

	/** @return La respuesta del servidor a un comando con unos datos. */
	protected InfoProceso pide(String entidad, String comando, Map... datos) {
		// The request carries the current process, e.g. MODIFICAR after consultaParaModificar, an
		// empty action, and the value tables.
		InfoProceso ip = new InfoProceso(entidad, sithinlet.procesoActual, "", comando, sithinlet.getTablasValores());
		for (Map dato : datos) {
			ip.addDatos(dato);
		}
		return (InfoProceso) sithinlet.procesarPeticion(ip, "Intermediacion");
	}

	/**
	 * Muestra los mensajes de un proceso con el botón de errores, abriendo ya
	 * su diálogo.
	 * @return true si hay algún mensaje.
	 */
	protected boolean muestraErrores(InfoProceso ip) {
		return sithinlet.verBotonErrores("bt_error", ip, true);
	}

	/** @return true si el panel tiene informados sus obligatorios; si no, lo dice. */
	protected boolean completo(String panel) {
		if (sithinlet.estaCompleto(panel)) {
			return true;
		}
		sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
		return false;
	}
}
