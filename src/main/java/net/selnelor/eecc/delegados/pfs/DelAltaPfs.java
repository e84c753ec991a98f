package net.selnelor.eecc.delegados.pfs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfacePersonaFisica;
import net.obj.InfoDem;
import net.obj.InfoError;
import net.obj.InfoPfs;
import net.obj.InfoProceso;
import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.dem.delegados.DelCondicionaDem;
import net.selnelor.eecc.CtesClientePfs;
import net.selnelor.eecc.delegados.DelProcesoAlta;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.util.dem.UtilesClienteDem;
import net.selnelor.util.eecc.ValidaClientePfs;

/**
 * Proceso de alta de una persona física (también como demandante de empleo,
 * DEM): la identificación (pfsidenAlta), que se pregunta al servidor, y, con
 * Siguiente, el formulario (pfsalta) con la identificación ya puesta. Aceptar
 * valida los datos y busca en el servidor personas con el mismo nombre, primer
 * apellido y fecha de nacimiento; si las hay, se revisan en el diálogo de
 * duplicidades (continuar con el alta o modificar la existente, con su cambio
 * de identificador).
 */
public class DelAltaPfs extends DelProcesoAlta implements IDuplicidadesPfs, InterfacePersonaFisica {

	/** Nombre con el que las vistas llaman al delegado que condiciona sus campos. */
	private static final String DEL_CONDICIONA = "DelCondicionaPfs";

	/** Pestaña del formulario con los datos del demandante, que sólo queda en el módulo DEM. */
	private static final String TAB_DEM = "tab_DEM";

	/** Tabla de los ámbitos de búsqueda de empleo del demandante. */
	private static final String AGR_AMBITOS = "AGR_DEM_AMB_RES";

	/** Campos de la identificación que el formulario muestra sin dejar cambiarlos. */
	private static final String[] CAMPOS_ID = {"CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC"};

	/** Datos de los que se calcula un identificador U/W. */
	private static final String[] CAMPOS_ID_CALCULADO = {"CAM_PFS_NOM", "CAM_PFS_APE_1", "CAM_PFS_FEC_NAC"};

	/** Proceso con el que se inició (ALTA, INSCRIPCION_COMPLETA). */
	private final String procesoInicial;

	/** Condicionado de los campos en el proceso inicial. */
	private final DelCondicionaPfs condicionaInicial;

	/** Revisión de duplicidades. */
	private final DelDuplicidadesPfs duplicidades;

	/** Condicionado de los campos en el proceso en curso. */
	private DelCondicionaPfs condiciona;

	/** Al modificar, la persona tal como está guardada. */
	private InfoPfs anterior;

	/** Al modificar, sus datos de demandante guardados, si los tiene. */
	private InfoDem demAnterior;

	/** Al modificar, el nuevo identificador aceptado (CAM_PFS_*_NUE), o null. */
	private Map cambioId;

	/** Datos del formulario al abrir el cambio de identificador, que el tipo nuevo condiciona. */
	private HashMap<String, Object> formularioAntesDelCambio;

	/** Advertencias de la última validación del formulario, que se muestran con la respuesta del servidor. */
	private InfoError avisos;

	/**
	 * @param st Interfaz, con el proceso inicial en procesoActual.
	 * @param condiciona Delegado que condiciona los campos de las vistas del proceso.
	 * @param duplicidades Delegado de los diálogos de duplicidades.
	 */
	public DelAltaPfs(SiThinlet st, DelCondicionaPfs condiciona, DelDuplicidadesPfs duplicidades) {
		super(st);
		// Captured once: iniciaProceso restores it after a modification has set procesoActual to
		// MODIFICAR.
		this.procesoInicial = st.procesoActual;
		this.condicionaInicial = condiciona;
		this.condiciona = condiciona;
		this.duplicidades = duplicidades;
	}

	/**
	 * Muestra la identificación vacía, en el proceso inicial: sin identificador
	 * calculado ni botón de calcularlo hasta que el tipo de documento lo pida.
	 */
	public void iniciaProceso() {
		sithinlet.procesoActual = procesoInicial;
		// Resets every piece of modification state, so a new alta never validates against or saves
		// with a previous person, demandant data or identifier change.
		usaCondiciona(condicionaInicial);
		anterior = null;
		demAnterior = null;
		cambioId = null;
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClientePfs.PNL_IDEN_ALTA);
		// The name panel and the Calcular button stay hidden until the document type calls for a
		// calculated identifier.
		sithinlet.ocultarComp("pnl_nom");
		sithinlet.ocultarComp("btnCALCULA");
		sithinlet.iraComponente("CAM_PFS_TIP_DOC");
	}

	/**
	 * Siguiente: con la identificación completa y válida, la pregunta al
	 * servidor. Si no existe, muestra el formulario del alta con ella (y, si se
	 * calculó, el nombre, el primer apellido y la fecha de nacimiento de los que
	 * sale) sin dejar cambiarla. Si existe y es U/W, abre dlguwdupl con la
	 * persona que la tiene; si es de otro tipo, muestra ERPFS0301.
	 */
	public void siguiente() {
		if (!completo(CtesClientePfs.PNL_IDEN_ALTA)) {
			return;
		}
		InfoPfs identificacion = new InfoPfs();
		identificacion.putAll(sithinlet.recuperaPanel(CtesClientePfs.PNL_IDEN_ALTA));
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		if (!ValidaClientePfs.validaIdPfs(ip, identificacion)) {
			muestraErrores(ip);
			return;
		}
		InfoProceso respuesta = pide("PFS", "CONSULTA_ID", identificacion);
		String tipo = (String) identificacion.get("CAM_PFS_TIP_DOC");
		// ERPFS0300 is the not-found answer, the only one that lets the alta go on; it is checked
		// first so the next branch does not treat it as a failure.
		if (respuesta.getMapaMsgErrores().contieneError("ERPFS0300")) {
			muestraFormulario(identificacion);
			// A name in the identification means the identifier was calculated from it; name,
			// first surname and birth date are locked so they keep matching it.
			if (identificacion.get("CAM_PFS_NOM") != null) {
				for (String campo : CAMPOS_ID_CALCULADO) {
					sithinlet.noEditar(campo);
				}
			}
		} else if (muestraErrores(respuesta)) {
			return;
		} else if ("U".equals(tipo) || "W".equals(tipo)) {
			sithinlet.abrirDialogo(CtesClientePfs.DLG_UW_DUPLICADOS);
			sithinlet.rellenaTabla(CtesClientePfs.AGR_DATOS_DUPLICADOS, Arrays.asList(respuesta.getDatos(0)));
		} else {
			// Any other taken identifier is an error on the number, with the composed identifier
			// as the message parameter.
			respuesta.getMapaMsgErrores().addError("CAM_PFS_NUM_DOC", "ERPFS0301",
					Arrays.asList(identificador(identificacion)));
			muestraErrores(respuesta);
		}
	}

	/**
	 * Sigue con el siguiente identificador U/W: lo pone en la identificación y
	 * vuelve a preguntarlo al servidor, como Siguiente.
	 * @param infoPfs Identificación con el nuevo número y letra.
	 */
	public void calcularNuevoIdUW(InfoPfs infoPfs) {
		sithinlet.rellenaPanel(CtesClientePfs.PNL_IDEN_ALTA, infoPfs);
		// Re-entering siguiente puts the new identifier through the same validation and server
		// check, so it may land in the dialog again if that one is taken too.
		siguiente();
	}

	/**
	 * Aceptar: con el formulario completo y válido, al modificar guarda la
	 * modificación; en el alta busca duplicados en el servidor (si los hay, abre
	 * su revisión; si no, da el alta).
	 */
	public void aceptar() {
		if (!completo(CtesClientePfs.PNL_ALTA)) {
			return;
		}
		// Validation uses the form without the new identifier; that is checked on its own in
		// aceptarCambioId.
		InfoPfs pfs = persona(null);
		// While modifying, the process is MODIFICACION; otherwise it is the initial one, ALTA or
		// INSCRIPCION_COMPLETA.
		String proceso = MODIFICAR.equals(sithinlet.procesoActual) ? "MODIFICACION" : procesoInicial;
		InfoProceso ip = new InfoProceso("PFS", proceso, "", "", sithinlet.getTablasValores());
		if (!ValidaClientePfs.validaPfs(ip, pfs, anterior, demandante())) {
			muestraErrores(ip);
			return;
		}
		// Kept for guarda, which adds them to the server's answer; every valid Aceptar replaces
		// them.
		avisos = ip.getMapaMsgAdvertencias();
		List filas = aceptaValidado("PFS", pfs, CtesClientePfs.AGR_DATOS_DUPLICADOS);
		if (filas != null) {
			duplicidades.iniciaProceso(filas);
		}
	}

	/**
	 * Muestra en el formulario, para modificarla, la persona guardada con el
	 * identificador de la fila (proceso MODIFICAR), con el botón de cambio de
	 * identificador.
	 * @param mapaPfs Fila de la revisión de duplicidades.
	 */
	public void modificar(Map mapaPfs) {
		InfoProceso respuesta = consultaParaModificar("PFS", mapaPfs);
		if (respuesta == null) {
			return;
		}
		// The DEM variant is kept when the process began with it; usaCondiciona also registers the
		// new delegate for the views.
		usaCondiciona(condicionaInicial instanceof DelCondicionaPfsDem ? new DelCondicionaPfsDem(sithinlet, MODIFICAR)
				: new DelCondicionaPfs(sithinlet, MODIFICAR));
		anterior = new InfoPfs();
		anterior.putAll((Map) respuesta.getDatos(0));
		// getDatos(1) may be null when the person has no demandant data.
		demAnterior = (InfoDem) respuesta.getDatos(1);
		// En el módulo DEM, con sus datos de demandante, que el condicionado del formulario ya ve
		Map datos = new HashMap(anterior);
		if (esDem() && demAnterior != null) {
			datos.putAll(demAnterior);
		}
		muestraFormulario(datos);
		sithinlet.setTextoLabel("lblTitulo", "Modificación de persona física");
		sithinlet.mostrarComp("btnCAMBIO_ID");
	}

	/**
	 * Cambiar identificador (al modificar): abre dlgideantiguo, guardando antes
	 * los datos del formulario.
	 */
	public void cambiarIdentificador() {
		// A snapshot for cancelarCambioId, since conditioning for the new type changes form fields
		// while the dialog is open.
		formularioAntesDelCambio = sithinlet.recuperaPanel(CtesClientePfs.PNL_ALTA);
		((DelDialogoPfs) sithinlet.misDelegados.get("DelDialogoPfs")).mostrarDialogoCambioId();
	}

	/**
	 * Cancelar del cambio de identificador: cierra el diálogo y deja la
	 * modificación sin cambio de identificador, con el formulario como estaba
	 * al abrirlo (el condicionado del tipo nuevo cambia, p. ej., la
	 * nacionalidad) y condicionado según su identificador.
	 */
	public void cancelarCambioId() {
		sithinlet.cerrarDialogo(CtesClientePfs.DLG_IDE_ANTIGUO);
		cambioId = null;
		sithinlet.setTextoLabel("btnCAMBIO_ID", "Cambiar identificador");
		// Restores the snapshot; condicionaFormulario then conditions the fields for the unchanged
		// identifier.
		sithinlet.rellenaPanel(CtesClientePfs.PNL_ALTA, formularioAntesDelCambio);
		condicionaFormulario();
	}

	/**
	 * Aceptar del cambio de identificador (dlgideantiguo): si
	 * ValidaClientePfs.validaCambioId admite el nuevo, lo guarda para la
	 * modificación, lo muestra en el botón del cambio y cierra el diálogo; si
	 * no, muestra los errores.
	 */
	public void aceptarCambioId() {
		if (!completo(CtesClientePfs.DLG_IDE_ANTIGUO)) {
			return;
		}
		HashMap<String, Object> nuevo = sithinlet.recuperaPanel(CtesClientePfs.DLG_IDE_ANTIGUO);
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		// persona(nuevo) lays the CAM_PFS_*_NUE fields over the current form data, so the change
		// is checked against the whole person.
		boolean valido = ValidaClientePfs.validaCambioId(ip, persona(nuevo), demandante());
		// The error button is shown only when validation fails.
		sithinlet.verBotonErrores("bt_error", ip, !valido);
		if (!valido) {
			return;
		}
		// Kept for guarda; it stays null unless this validation succeeded.
		cambioId = nuevo;
		sithinlet.cerrarDialogo(CtesClientePfs.DLG_IDE_ANTIGUO);
		sithinlet.setTextoLabel("btnCAMBIO_ID", "Nuevo identificador: " + UtilesClienteReglas.componerNIF(
				(String) nuevo.get("CAM_PFS_TIP_DOC_NUE"), (String) nuevo.get("CAM_PFS_NUM_DOC_NUE"),
				(String) nuevo.get("CAM_PFS_LET_DOC_NUE")));
	}

	/**
	 * Evento del ámbito de búsqueda de empleo (CAM_DEM_AMB_BUS_EMP): quita de
	 * AGR_DEM_AMB_RES las filas deducidas del domicilio y, con un ámbito de 01
	 * a 05, pone la del domicilio de residencia (el condicionado del municipio
	 * de residencia).
	 * @param campo Nombre del campo.
	 */
	public void condicionaAmbitoBusqueda(String campo) {
		// The rows deduced from the residence are removed first, so the call below can add the
		// current one without leaving a duplicate row.
		sithinlet.rellenaTabla(AGR_AMBITOS, UtilesClienteDem.eliminarAGRRestringido(sithinlet, AGR_AMBITOS));
		condiciona.condicionaMunicipioDomicilioResidenciaEspana();
	}

	/**
	 * Muestra el formulario con unos datos (sin la pestaña del demandante fuera
	 * del módulo DEM) y condiciona sus campos; la identificación no se puede
	 * cambiar en él.
	 */
	private void muestraFormulario(Map datos) {
		sithinlet.removeAll();
		sithinlet.formatearPantalla(CtesClientePfs.PNL_ALTA);
		if (!esDem()) {
			// Outside DEM, the demandant tab is removed, so its fields are never shown or read
			// there.
			sithinlet.remove(sithinlet.find(TAB_DEM));
		}
		sithinlet.rellenaPanel(CtesClientePfs.PNL_ALTA, datos);
		// Identification fields are locked; the identifier changes only through the change dialog.
		for (String campo : CAMPOS_ID) {
			sithinlet.noEditar(campo);
		}
		condicionaFormulario();
	}

	/** Deja los campos del formulario de acuerdo con lo que ya tiene informado. */
	private void condicionaFormulario() {
		condiciona.condicionaNombre();
		condiciona.condicionaPrimerApellido();
		condiciona.condicionaTipoDocumentoIdentidad();
		condiciona.condicionaNacionalidad();
		condiciona.condicionaPaisDomicilioResidencia();
		condiciona.condicionaPaisDomicilioNotificacion();
		// Four contact phones, each with its indicator, e.g. CAM_PFS_TLF_CON_2 with
		// CAM_PFS_IND_MEN_TLF_2.
		for (int i = 1; i <= 4; i++) {
			condiciona.condicionaTelefonoContacto("CAM_PFS_TLF_CON_" + i, "CAM_PFS_IND_MEN_TLF_" + i);
		}
		condiciona.condicionaCorreuElectronic();
		condiciona.condicionaMinusvalia();
		condiciona.condicionaCargasFamiliares();
		condiciona.condicionaRentaGarantizadaTipoLaboral();
		condiciona.condicionaFechaNacimiento();
		if (esDem()) {
			((DelCondicionaDem) sithinlet.misDelegados.get("DelCondicionaDem")).condicionaMovilidad();
		}
	}

	/**
	 * Envía la persona del formulario al servidor (al modificar, con el nuevo
	 * identificador si se cambió; en el módulo DEM, con sus datos de
	 * demandante). Si la guarda, deja la identificación lista para otra alta
	 * con el mensaje IRPFS0301; si no, muestra sus errores.
	 * @param comando ALTA o MODIFICACION.
	 */
	protected void guarda(String comando) {
		InfoPfs pfs = persona(cambioId);
		// Only in DEM are the demandant data sent with the person.
		InfoProceso respuesta = esDem() ? pide("PFS", comando, pfs, demandante()) : pide("PFS", comando, pfs);
		// Warnings from the last validation are shown together with the server's answer.
		if (avisos != null) {
			respuesta.getMapaMsgAdvertencias().addAll(avisos);
		}
		muestraGuardado(respuesta, "IRPFS0301");
	}

	protected List parametrosGuardado(Map guardado) {
		return Arrays.asList(identificador(guardado));
	}

	/**
	 * @return Los datos de persona del formulario con un nuevo identificador
	 *         (CAM_PFS_*_NUE), si lo hay.
	 */
	private InfoPfs persona(Map nuevoId) {
		// The cast holds because formulario returns the same map it was given.
		InfoPfs pfs = (InfoPfs) formulario(new InfoPfs(), false);
		if (nuevoId != null) {
			// Adds the _NUE keys; the current identification stays in its own keys.
			pfs.putAll(nuevoId);
		}
		return pfs;
	}

	/**
	 * Pone en unos datos los del formulario que son del demandante (CAM_DEM_*,
	 * AGR_DEM_*), o los que no lo son.
	 * @return Los datos.
	 */
	private Map formulario(Map datos, boolean demandante) {
		for (Map.Entry<String, Object> dato : sithinlet.recuperaPanel(CtesClientePfs.PNL_ALTA).entrySet()) {
			// The split is by key name: CAM_DEM_AMB_BUS_EMP and AGR_DEM_AMB_RES contain _DEM_ and
			// go to the demandant; CAM_PFS_NOM goes to the person.
			if (dato.getKey().contains("_DEM_") == demandante) {
				datos.put(dato.getKey(), dato.getValue());
			}
		}
		return datos;
	}

	/**
	 * @return En el módulo DEM, los datos del demandante del formulario; fuera
	 *         de él, los guardados de la persona que se modifica, si los tiene.
	 */
	private InfoDem demandante() {
		// Outside DEM, this is null in an alta and whatever getDatos(1) gave when modifying.
		return esDem() ? (InfoDem) formulario(new InfoDem(), true) : demAnterior;
	}

	/** Pone el delegado que condiciona los campos, también en misDelegados con el nombre que usan las vistas. */
	private void usaCondiciona(DelCondicionaPfs delegado) {
		condiciona = delegado;
		// The views find the delegate under DEL_CONDICIONA, so the field and the registry must be
		// changed together.
		sithinlet.misDelegados.put(DEL_CONDICIONA, delegado);
	}

	/** @return true en el módulo DEM, el de la inscripción como demandante. */
	private boolean esDem() {
		return "DEM".equals(sithinlet.moduloActual);
	}

	/** @return El identificador (tipo, número y letra) de unos datos de persona. */
	private static String identificador(Map datos) {
		// Tipo, número and letra joined by componerNIF, as used in messages and in the saved
		// message parameter.
		return UtilesClienteReglas.componerNIF((String) datos.get("CAM_PFS_TIP_DOC"),
				(String) datos.get("CAM_PFS_NUM_DOC"), (String) datos.get("CAM_PFS_LET_DOC"));
	}
}
