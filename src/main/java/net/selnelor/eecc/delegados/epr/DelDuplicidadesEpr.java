package net.selnelor.eecc.delegados.epr;

import java.util.List;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpresario;

/**
 *	Clase que controla la acción.
 */

public class DelDuplicidadesEpr implements InterfaceAcciones, InterfaceEmpresario {

	protected SiThinlet sithinlet = null;
	/**
	 * Receives the user's choice from the duplicates dialog. It must be set, through the
	 * two-argument constructor or setDelegadoOrigen, before any op* option runs.
	 */
	protected IDuplicidadesEpr delegadoOrigen = null;

	public DelDuplicidadesEpr(SiThinlet st) {
		sithinlet = st;
	}

	public DelDuplicidadesEpr(SiThinlet st, IDuplicidadesEpr ide) {
		sithinlet = st;
		delegadoOrigen = ide;
	}

	public void setDelegadoOrigen(IDuplicidadesEpr ide) {
		delegadoOrigen = ide;
	}

	public void iniciaProceso(List listaDatos) {
		// The dialog "dlgdup" and table "AGR_EPR_DAT_DUP" must match the names used by the op*
		// options below.
		mostrarDialogoDuplicidades("dlgdup");
		sithinlet.rellenaTabla("AGR_EPR_DAT_DUP", listaDatos);
	}

	/** Muestra el diálogo para revisión duplicidades.
	 * @param sNombreDialogo Identificador del diálogo.
	 */
	private void mostrarDialogoDuplicidades(String sNombreDialogo) {
		sithinlet.abrirDialogo(sNombreDialogo);
	}

	/** Opción continuar del diálogo revisión duplicidades. */
	public void opDuplicidadesDescartar() {
		// Identificadores de controles implicados:
		String sDialogo = "dlgdup";

		delegadoOrigen.continuar();

		// Cierra diálogo.
		sithinlet.cerrarDialogo(sDialogo);
	}

	/** Opción modificar del diálogo revisión duplicidades. */
	public void opDuplicidadesModificar() {
		// Identificadores de controles implicados:
		String sDialogo = "dlgdup";
		String sTabla = "AGR_EPR_DAT_DUP";

		// Verifica que se haya seleccionado alguna línea de la tabla.
		Map mapaEpr = (Map) sithinlet.getElementoSeleccionado(sTabla);
		
		// A null or empty selection counts as no row chosen. Only a message is shown, the dialog
		// stays open and the delegate is not called.
		if((mapaEpr == null) || (mapaEpr.isEmpty())) {
			// Mensaje informativo.
			UtilesClienteReglas.verMsjInformativo(sithinlet, "IREPR0010");
		}
		else {
			// The selected row map is passed as is. The dialog closes only after the delegate
			// returns.
			delegadoOrigen.modificar(mapaEpr);

			// Cierra diálogo.
			sithinlet.cerrarDialogo(sDialogo);
		}
	}

	/** Opción cerrar del diálogo revisión duplicidades. */
	public void opDuplicidadesCerrar() {
		// Identificadores de controles implicados:
		String sDialogo = "dlgdup";

		// Cierra diálogo.
		sithinlet.cerrarDialogo(sDialogo);
	}

	/** @return	Devuelve el objeto SiThinlet considerado */
	public SiThinlet getSiThinlet() {
		return (sithinlet);
	}

}
