package net.interfaces;

import net.obj.InfoError;

/**
 * Petición de un proceso, con sus datos y los mensajes que produce.
 */
public interface InterfaceInfoProceso {

	/** @return Los mensajes de error. */
	public InfoError getMapaMsgErrores();

	/** @return Los mensajes de advertencia. */
	public InfoError getMapaMsgAdvertencias();

	/** @return Las tablas de valores con las que se valida. */
	public InterfaceTV getInterfaceTV();

	/** @return El proceso (ALTA, MODIFICAR, ...). */
	public String getProceso();

	/** @return La fecha del servidor, dd/MM/yyyy. */
	public String getFechaServidor();
}
