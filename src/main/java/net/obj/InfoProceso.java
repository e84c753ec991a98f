package net.obj;

import java.io.Serializable;
import java.util.ArrayList;

import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;

/**
 * Petición de un proceso al servidor y su respuesta: entidad, proceso, acción y
 * comando pedidos, los datos que van y vuelven y los mensajes de errores,
 * advertencias e informativos. Las tablas de valores no viajan.
 */
public class InfoProceso implements InterfaceInfoProceso, Serializable {

	private String entidad;
	private String proceso;
	private String accion;
	private String comando;
	/**
	 * Taken from the clock where the object is built, and carried along when serialized.
	 */
	private final String fechaServidor = new Fecha().fechaAString();
	private final ArrayList datos = new ArrayList();
	private final InfoError errores;
	private final InfoError advertencias;
	private final InfoError informativos;
	/**
	 * After deserialization this and the lists' tables are null until setInterfaceTV.
	 */
	private transient InterfaceTV oTV;

	public InfoProceso(InterfaceTV tv) {
		oTV = tv;
		// All three lists share the request's tables so their texts resolve the same way.
		errores = new InfoError(tv);
		advertencias = new InfoError(tv);
		informativos = new InfoError(tv);
	}

	public InfoProceso(String entidad, String proceso, String accion, String comando, InterfaceTV tv) {
		this(tv);
		this.entidad = entidad;
		this.proceso = proceso;
		this.accion = accion;
		this.comando = comando;
	}

	public InfoError getMapaMsgErrores() {
		return errores;
	}

	public InfoError getMapaMsgAdvertencias() {
		return advertencias;
	}

	public InfoError getMapaMsgInformativos() {
		return informativos;
	}

	public InterfaceTV getInterfaceTV() {
		return oTV;
	}

	/**
	 * Pone las tablas de valores (que no viajan) en la petición y en sus tres
	 * listas de mensajes, p. ej. al recibir la respuesta del servidor.
	 * @param tv Tablas de valores.
	 */
	public void setInterfaceTV(InterfaceTV tv) {
		oTV = tv;
		errores.setInterfaceTV(tv);
		advertencias.setInterfaceTV(tv);
		informativos.setInterfaceTV(tv);
	}

	public String getEntidad() {
		return entidad;
	}

	public String getProceso() {
		return proceso;
	}

	public String getAccion() {
		return accion;
	}

	public String getComando() {
		return comando;
	}

	public String getFechaServidor() {
		return fechaServidor;
	}

	/** Añade un dato a la petición o a la respuesta. */
	public void addDatos(Object dato) {
		// Position matters: getDatos(0) is the first one added, e.g. the form data or the server's
		// result map.
		datos.add(dato);
	}

	/** @return El dato i-ésimo, o null si no hay tantos. */
	public Object getDatos(int i) {
		// Only the upper bound is checked; a negative index throws IndexOutOfBoundsException.
		return i < datos.size() ? datos.get(i) : null;
	}
}
