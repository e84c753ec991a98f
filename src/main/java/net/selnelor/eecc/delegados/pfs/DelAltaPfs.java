package net.selnelor.eecc.delegados.pfs;

import java.util.HashMap;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfacePersonaFisica;
import net.selnelor.eecc.CtesClientePfs;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Proceso de alta de una persona física: la identificación (pfsidenAlta) y,
 * con Siguiente, el formulario (pfsalta) con la identificación ya puesta.
 */
public class DelAltaPfs implements InterfaceAcciones, InterfacePersonaFisica {

	/** Campos de la identificación que el formulario muestra sin dejar cambiarlos. */
	private static final String[] CAMPOS_ID = {"CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC"};

	/** Datos de los que se calcula un identificador U/W. */
	private static final String[] CAMPOS_ID_CALCULADO = {"CAM_PFS_NOM", "CAM_PFS_APE_1", "CAM_PFS_FEC_NAC"};

	private final SiThinlet sithinlet;

	/** Condicionado de los campos del formulario. */
	private final DelCondicionaPfs condiciona;

	/**
	 * @param st Interfaz.
	 * @param condiciona Delegado que condiciona los campos de las vistas del proceso.
	 */
	public DelAltaPfs(SiThinlet st, DelCondicionaPfs condiciona) {
		this.sithinlet = st;
		this.condiciona = condiciona;
	}

	/**
	 * Muestra la identificación vacía: sin identificador calculado ni botón de
	 * calcularlo hasta que el tipo de documento lo pida.
	 */
	public void iniciaProceso() {
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClientePfs.PNL_IDEN_ALTA);
		sithinlet.ocultarComp("pnl_nom");
		sithinlet.ocultarComp("btnCALCULA");
		sithinlet.iraComponente("CAM_PFS_TIP_DOC");
	}

	/**
	 * Siguiente: con la identificación completa, muestra el formulario del alta
	 * con ella (y, si se calculó, el nombre, el primer apellido y la fecha de
	 * nacimiento de los que sale), sin dejar cambiarla, y condiciona sus campos.
	 */
	public void siguiente() {
		if (!sithinlet.estaCompleto(CtesClientePfs.PNL_IDEN_ALTA)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
			return;
		}
		HashMap<String, Object> identificacion = sithinlet.recuperaPanel(CtesClientePfs.PNL_IDEN_ALTA);
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClientePfs.PNL_ALTA);
		sithinlet.rellenaPanel(CtesClientePfs.PNL_ALTA, identificacion);
		for (String campo : CAMPOS_ID) {
			sithinlet.noEditar(campo);
		}
		if (identificacion.get("CAM_PFS_NOM") != null) {
			for (String campo : CAMPOS_ID_CALCULADO) {
				sithinlet.noEditar(campo);
			}
			condiciona.condicionaNombre();
			condiciona.condicionaPrimerApellido();
		}
		condicionaFormulario();
	}

	/** Deja los campos del formulario de acuerdo con lo que ya tiene informado. */
	private void condicionaFormulario() {
		condiciona.condicionaTipoDocumentoIdentidad();
		condiciona.condicionaNacionalidad();
		condiciona.condicionaPaisDomicilioResidencia();
		condiciona.condicionaPaisDomicilioNotificacion();
		for (int i = 1; i <= 4; i++) {
			condiciona.condicionaTelefonoContacto("CAM_PFS_TLF_CON_" + i, "CAM_PFS_IND_MEN_TLF_" + i);
		}
		condiciona.condicionaCorreuElectronic();
		condiciona.condicionaMinusvalia();
		condiciona.condicionaCargasFamiliares();
		condiciona.condicionaRentaGarantizadaTipoLaboral();
		condiciona.condicionaFechaNacimiento();
	}
}
