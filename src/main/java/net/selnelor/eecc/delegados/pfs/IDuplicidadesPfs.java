package net.selnelor.eecc.delegados.pfs;

import java.util.Map;

import net.obj.InfoPfs;

/**
 * Interface para clases con control del diálogo de duplicidades Pfs.
 */
public interface IDuplicidadesPfs {

	/** Modificar.
	 * @param mapaPfs Datos Pfs considerados.
	 */
	public void modificar(Map mapaPfs);

	/** Continuar.
	 */
	public void continuar();

	/** Continúa con el siguiente identificador U/W, ya calculado.
	 * @param infoPfs Identificación con el nuevo número y letra.
	 */
	public void calcularNuevoIdUW(InfoPfs infoPfs);
}
