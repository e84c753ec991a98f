package net.selnelor.eecc.delegados.epr;

import java.util.Map;

/**
 * Interface para clases con control del diálogo de duplicidades Epr.
 */

public interface IDuplicidadesEpr {

	/** Modificar.
	 * @param mapaEpr Datos Epr considerados.
	 */
	public void modificar(Map mapaEpr);

	/** Continuar.
	 */
	public void continuar();

}
