/*
 * Applies the dependent-field rules of a person-data form held in a SiThinlet screen each time a
 * field is left. condicionaCampos and condicionaCamposIden first let the screen veto leaving the
 * field and skip values that did not change, then route the field name to one condiciona* method.
 * Those methods read values with recupera and reshape other fields through the screen: enable or
 * disable, mandatory or optional, clear, fill, show or hide. Several of them cascade, for example
 * locality to municipality to island and province, or document type to nationality to the
 * work-authorisation block. All form state lives in the screen; the class keeps only the screen
 * and the proceso name, which changes a few rules.
 */
package net.selnelor.eecc.delegados.pfs;

import java.util.ArrayList;
import java.util.Map;

import net.selnelor.comunes.UtilesClienteReglas;
import net.selnelor.comunes.ValidaClienteReglas;
import net.selnelor.dem.delegados.DelCondicionaDem;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.selnelor.util.dem.UtilesClienteDem;
import net.selnelor.util.eecc.ValidaClientePfs;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfacePersonaFisica;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoError;
import net.util.eecc.UtilesPfs;

/**
 * @see net.interfaces.InterfaceAcciones
 */
public class DelCondicionaPfs implements InterfaceAcciones,
		InterfacePersonaFisica {

	// PROPIEDADES
	SiThinlet sithinlet;
	/**
	 * Process name compared in condicionaMinusvalia, condicionaFechaNacimiento and
	 * condicionaIdentificacionSegunProceso; setCampos takes its own proceso argument instead of
	 * this one.
	 */
	private String proceso;

	// CONSTRUCTORES
	public DelCondicionaPfs(SiThinlet st) {
		this.sithinlet = st;
		// Default process when none is given, so the later equals calls on proceso never run
		// against null.
		this.proceso = "ALTA";
	}

	public DelCondicionaPfs(SiThinlet st, String proceso) {
		this(st);
		// A null process keeps the "ALTA" default set by the delegated constructor, so passing
		// null is the same as using the one-argument constructor.
		if (proceso != null) {
			this.proceso = proceso;
		}
	}

	// METODOS
	public boolean condicionaCampos(String campo) {
		// The screen decides first whether the field may be left; its refusal is returned
		// unchanged, so no dependent field is touched while the value is rejected.
		if (!sithinlet.evaluarSalidaComponente(campo)) {
			return false;
		}
		// Unchanged values return true at once, so a field that is only tabbed through does not
		// re-run rules that may clear or refill other fields.
		boolean entrar = haCambiadoValor(sithinlet, campo);

		if (entrar == false)
			return true;
		// Drops any prefix before "CAM_", e.g. "xyz_CAM_PFS_NOM" is matched as "CAM_PFS_NOM"; the
		// name must contain "CAM_", since indexOf gives -1 otherwise and substring(-1) throws. The
		// stripped name is what later calls such as pasaAMays(campo) receive.
		campo = campo.substring(campo.indexOf("CAM_"));
		if (campo.equals("CAM_PFS_LET_DOC")) {
			return condicionaLetraDocumentoIdentidad();
		} else if (campo.equals("CAM_PFS_TIP_DOC")) {
			return condicionaTipoDocumentoIdentidad();
		}else if (campo.equals("CAM_PFS_LET_DOC_NUE")) {
			return condicionaLetraDocumentoIdentidadNuevo();
		}else if (campo.equals("CAM_PFS_TIP_DOC_NUE")) {
			return condicionaTipoDocumentoIdentidadNuevo();
		}else if (campo.equals("CAM_PFS_NUM_DOC_NUE")) {
			return condicionaNumeroDocumentoIdentidadNuevo();
		} else if (campo.equals("CAM_PFS_FEC_NAC")) {
			return condicionaFechaNacimiento();
		} else if (campo.equals("CAM_PFS_NAC")) {
			return condicionaNacionalidad();
		} else if (campo.equals("CAM_PFS_NOM")) {
			return condicionaNombre();
		} else if (campo.equals("CAM_PFS_APE_1")) {
			return condicionaPrimerApellido();
		} else if (campo.equals("CAM_PFS_APE_2")) {
			return condicionaSegundoApellido();
		} else if (campo.equals("CAM_PFS_NOM_SEN")) {
			return condicionaNomSentit();
		} else if (campo.equals("CAM_PFS_IND_MIN")) {
			return condicionaMinusvalia();
		} else if (campo.equals("CAM_PFS_FEC_FIN_DIS")) {
			return condicionaFechaFinDiscapacidad();
		} else if (campo.equals("CAM_PFS_IND_CAR_FAM")) {
			return condicionaCargasFamiliares();
		} else if (campo.equals("CAM_PFS_TLF_CON_1")) {
			// Each of the four phone fields is paired with its own indicator field, which
			// condicionaTelefonoContacto enables or clears depending on the phone.
			return condicionaTelefonoContacto("CAM_PFS_TLF_CON_1",
					"CAM_PFS_IND_MEN_TLF_1");

		} else if (campo.equals("CAM_PFS_TLF_CON_2")) {
			return condicionaTelefonoContacto("CAM_PFS_TLF_CON_2",
					"CAM_PFS_IND_MEN_TLF_2");

		} else if (campo.equals("CAM_PFS_TLF_CON_3")) {
			return condicionaTelefonoContacto("CAM_PFS_TLF_CON_3",
					"CAM_PFS_IND_MEN_TLF_3");

		} else if (campo.equals("CAM_PFS_TLF_CON_4")) {
			return condicionaTelefonoContacto("CAM_PFS_TLF_CON_4",
					"CAM_PFS_IND_MEN_TLF_4");

		} else if (campo.equals("CAM_PFS_SMS")) {
			return condicionaSMS("CAM_PFS_SMS");

		} else if (campo.equals("CAM_PFS_PAI_RES")) {
			return condicionaPaisDomicilioResidencia();
		} else if (campo.equals("CAM_PFS_NUM_VIA_RES") || campo.equals("CAM_PFS_NOM_VIA_RES")) {
			// Either the street name or the number triggers uppercasing of both fields, because
			// condicionaNumeroViaPublicaDomicilioResidenciaEspana always handles the pair.
			return condicionaNumeroViaPublicaDomicilioResidenciaEspana();
		} else if (campo.equals("CAM_PFS_LOC_RES")) {
			return condicionaLocalidadDomicilioResidenciaEspana();
		} else if (campo.equals("CAM_PFS_MUN_RES")) {
			return condicionaMunicipioDomicilioResidenciaEspana();
		} else if (campo.equals("CAM_PFS_CPS_RES")) {

			return condicionaCodigoPostalDomicilioResidenciaEspana();
		} else if (campo.equals("CAM_PFS_PAI_NOT")) {
			return condicionaPaisDomicilioNotificacion();
		} else if (campo.equals("CAM_PFS_NUM_VIA_NOT") || campo.equals("CAM_PFS_NOM_VIA_NOT")) {
			// For street, locality, municipality and postcode of the notification address, the
			// field-specific step runs first (uppercasing or geographic lookup) and then the
			// shared notification-address rule; each first step returns true, so the shared rule
			// always follows.
			if (condicionaNumeroViaPublicaDomicilioNotificacionEspana())
				return condicionaDomicilioNotificacionEspaña(campo);
		} else if (campo.equals("CAM_PFS_LOC_NOT")) {

			if (condicionaLocalidadDomicilioNotificacionEspana())
				return condicionaDomicilioNotificacionEspaña(campo);
		} else if (campo.equals("CAM_PFS_MUN_NOT")) {

			if (condicionaMunicipioDomicilioNotificacionEspana())
				return condicionaDomicilioNotificacionEspaña(campo);
		} else if (campo.equals("CAM_PFS_CPS_NOT")) {

			if (condicionaCodigoPostalDomicilioNotificacionEspana())
				return condicionaDomicilioNotificacionEspaña(campo);

		} else if (campo.equals("CAM_PFS_TIP_VIA_NOT")
				|| campo.equals("CAM_PFS_BIS_DUP_NOT")
				|| campo.equals("CAM_PFS_ESC_NOT")
				|| campo.equals("CAM_PFS_PIS_NOT")
				|| campo.equals("CAM_PFS_LET_NUM_PUE_NOT")
				|| campo.equals("CAM_PFS_PRO_NOT")
				|| campo.equals("CAM_PFS_ISL_NOT")
				|| campo.equals("CAM_PFS_ENT_SNG_NOT")
				|| campo.equals("CAM_PFS_AP_CORREOS")
				|| campo.equals("CAM_PFS_CP_APD_NOT")
				|| campo.equals("CAM_PFS_MUN_APD_NOT"))
			return condicionaDomicilioNotificacionEspaña(campo);
		else if (campo.equals("CAM_PFS_SSO_PRO") || campo.equals("CAM_PFS_SSO_NUM")
				|| campo.equals("CAM_PFS_SSO_DIG")) {
			// Any of the three social-security parts re-evaluates all three together, keeping them
			// all mandatory or all optional.
			return condicionaSeguridadSocial();
		} else {
			// The same twelve work-authorisation names that condicionaPermisoTrabajo clears or
			// activates; a match passes the name on so that method can react to the expiry-date
			// field.
			Object[] camposPermisoTrabajo = { "CAM_PFS_TIP_AUT_ADM",
					"CAM_PFS_NUM_AUT_ADM", "CAM_PFS_FEC_CAD_AUT_ADM",
					"CAM_PFS_SEC_AUT_ADM", "CAM_PFS_OCU_AUT_ADM",
					"CAM_PFS_AUT_AMB_TER_MUN", "CAM_PFS_AUT_AMB_TER_ISL",
					"CAM_PFS_AUT_AMB_TER_PRO", "CAM_PFS_AUT_AMB_TER_COM",
					"CAM_PFS_FEC_PRE_REN_AUT_ADM",
					"CAM_PFS_FEC_SOL_REN_AUT_ADM", "CAM_PFS_CA_AUT_ADM" };
			for (int i = 0; i < camposPermisoTrabajo.length; i++) {
				if (campo.equals(camposPermisoTrabajo[i])) {
					if (Debug.isMensajeEnabled())
						Debug.mensaje(this, "CAMPO-->", campo);
					return condicionaPermisoTrabajo(campo);
				}
			}
		}
		// Reached only for names that no earlier branch matched, including any name that fell
		// through the work-authorisation loop.
		if (campo.equals("CAM_PFS_DOM_RES_EXT_1") || campo.equals("CAM_PFS_DOM_RES_EXT_2") || campo.equals("CAM_PFS_DOM_NOT_EXT_1") || campo.equals("CAM_PFS_DOM_NOT_EXT_2")) {
			return pasaAMays(campo);
		} else if (campo.equals("CAM_PFS_IND_CONF")) {
			return condicionaIndConfidencialidad();
		} else if (campo.equals("CAM_PFS_COD_COL_PRO")) {
			return condicionaCodColectiuProtegit();
		} else if (campo.equals("CAM_PFS_COR_ELE") || campo.equals("CAM_PFS_COR_ELE_NO_INF")){
			return condicionaCorreuElectronic();
		} else if (campo.equals("CAM_PFS_RG_RES")){
			return condicionaRentaGarantizadaTipoLaboral();
		} else if (campo.equals("CAM_ATENCIO_DIVERSITAT")) {
			return condicionaDiversitat();
		} 
		// Names with no rule are accepted. Overall the method returns false only when the screen
		// refuses the exit, an SMS value fails validation or the birth date gives an age over 65.
		return true;
	}

	/**
	 * Enables the diversity list controls only when the diversity indicator is "S", then overrides
	 * that when the disability indicator is empty or "N", so the controls stay usable only when
	 * both allow it.
	 */
	private boolean condicionaDiversitat() {
		String indicador = (String) sithinlet
				.recupera("CAM_ATENCIO_DIVERSITAT");
		if (indicador != null && indicador.equals("S")) {
				//BOTON AÑADIR
				sithinlet.activar("BOTONANADIR_DIV");
				//BOTON BORRAR
				sithinlet.activar("BOTONBORRAR_DIV");
				sithinlet.activar("VALOR_CAM_ATENCIO_DIVERSITAT");
				sithinlet.activar("CAM_ATENCIO_DIVERSITAT");
				sithinlet.editar("VALOR_CAM_ATENCIO_DIVERSITAT");
				sithinlet.editar("AGR_PFS_SORD_MUTS");				
				// The chosen value is mirrored into the label of VALOR_CAM_ATENCIO_DIVERSITAT; the
				// else branch blanks the label of CAM_ATENCIO_DIVERSITAT and writes "N" into the
				// value label only when the indicator is explicitly "N".
				sithinlet.setTextoLabel("VALOR_CAM_ATENCIO_DIVERSITAT", "S");
		} else {
				sithinlet.desactivar("BOTONANADIR_DIV");
				sithinlet.desactivar("BOTONBORRAR_DIV");		
				sithinlet.desactivar("VALOR_CAM_ATENCIO_DIVERSITAT");
				sithinlet.noEditar("VALOR_CAM_ATENCIO_DIVERSITAT");
				sithinlet.noEditar("CAM_ATENCIO_DIVERSITAT");
				sithinlet.setTextoLabel("CAM_ATENCIO_DIVERSITAT", "");
				sithinlet.noEditar("AGR_PFS_SORD_MUTS");
				sithinlet.limpiar("AGR_PFS_SORD_MUTS");
				if (indicador != null && indicador.equals("N")){
					sithinlet.setTextoLabel("VALOR_CAM_ATENCIO_DIVERSITAT", "N");
				}
		}
		String indicadorMinus=(String) sithinlet
		.recupera("CAM_PFS_IND_MIN");
		// Runs after the branch above on purpose: an indicator of "S" with no disability still
		// ends with the list controls disabled and the AGR_PFS_SORD_MUTS group emptied, e.g.
		// diversity "S" and disability "N" leaves buttons off.
		if (indicadorMinus==null || indicadorMinus.equalsIgnoreCase("N")){
			sithinlet.desactivar("BOTONANADIR_DIV");
			sithinlet.desactivar("BOTONBORRAR_DIV");
			sithinlet.desactivar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.noEditar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.limpiar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.noEditar("AGR_PFS_SORD_MUTS");
			sithinlet.limpiar("AGR_PFS_SORD_MUTS");
		}
		return true;
	}

	/**
	 * Only the INFORME_POR_NOM_APE process with the community or province field prefills and locks
	 * country and community; every other combination returns false so the caller knows nothing was
	 * done.
	 */
	public boolean setCampos(String campo, String proceso) {
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "setCampos");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "campo", campo);
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "proceso", proceso);
		if (proceso.equals("INFORME_POR_NOM_APE")) {
			if (campo.equals("CAM_PFS_COM_AUT")) {
				return setProvinciasCA();
			} else if (campo.equals("CAM_PFS_PRO_RES")) {
				return setProvinciasCA();
			}
		}
		return false;
	}

	/**
	 * Order matters: country and community must be filled before they are hidden and before the
	 * province window opens, so the window can rely on those two values.
	 */
	public boolean setProvinciasCA() {
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "setProvinciasCA");
		inicializarPaisComunidad();
		ocultarCamposCAPais();
		sithinlet.abrirVentana("CAM_PFS_PRO_RES", false);
		return true;
	}

	private void inicializarPaisComunidad() {
		// RELLENAR PAIS
		String paisCA = "724";

		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "Pais del gestor", paisCA);
		// Each field is focused with iraComponente before rellena writes it, as the screen expects
		// for both country and community.
		sithinlet.iraComponente("CAM_PFS_PAI_RES");
		sithinlet.rellena("CAM_PFS_PAI_RES", paisCA);

		// RELLENAR CA
		String codCA = System.getProperty("sicas.codigo.comunidad");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "codCA del gestor", codCA);
		// The community code is read from the sicas.codigo.comunidad system property, so it
		// depends on how the client JVM was started.
		sithinlet.iraComponente("CAM_PFS_COM_AUT");
		sithinlet.rellena("CAM_PFS_COM_AUT", codCA);
	}

	private void ocultarCamposCAPais() {
		// Hides the two prefilled fields so the user can only choose the province within the fixed
		// community.
		sithinlet.ocultarComp("CAM_PFS_PAI_RES");
		sithinlet.ocultarComp("CAM_PFS_COM_AUT");
	}

	/**
	 * Same exit and change gating as condicionaCampos, but for the identification screen: only
	 * type, number and letter have rules, each of which clears the name data derived from an
	 * earlier document.
	 */
	public boolean condicionaCamposIden(String campo) {
		if (!sithinlet.evaluarSalidaComponente(campo)) {
			return false;
		}
		boolean entrar = haCambiadoValor(sithinlet, campo);

		if (entrar == false)
			return true;
		campo = campo.substring(campo.indexOf("CAM_"));
		if (campo.equals("CAM_PFS_TIP_DOC")) {
			return condicionaTipoDocumentoIdentidadIden();
		}

		else if (campo.equals("CAM_PFS_NUM_DOC")) {
			return condicionaNumeroDocumentoIdentidadIden();
		}
		else if (campo.equals("CAM_PFS_LET_DOC")) {
			return condicionaLetraDocumentoIdentidadIden();
		}
		return true;
	}

	 // Pasa a mayusculas el codigo PIN
	public boolean condicionaPIN(String szCampoPIN) {		
		// Refused exits return false and unchanged values return true before the PIN is touched.
		// The PIN read is always CAM_PFS_PIN, whatever field name was passed in.
		if (!sithinlet.evaluarSalidaComponente(szCampoPIN)) {			
			return false;
		}
		boolean entrar = haCambiadoValor(sithinlet, szCampoPIN);
		if (entrar == false) return true;
			String szPIN = null;
		try {
			// Uppercases the stored PIN in place; a NullPointerException from the screen is logged
			// and the method still returns true.
			szPIN = (String) sithinlet.recupera("CAM_PFS_PIN"); 

			if (szPIN != null){
				sithinlet.rellena("CAM_PFS_PIN", szPIN.toUpperCase());
				return true;
			} 
		} catch (NullPointerException e) {
			if (Debug.isErrorEnabled())
				Debug.error(this, e, "condicionaPIN(). Excepción.");
		}
		return true;
	} 
	
	// Pasa a mayusculas el codigo PIN
	public boolean condicionaGestionPIN(String szCampoPIN) {		
		// Uppercases CAM_CCAA_DEM_PIN without any exit or change check; the szCampoPIN argument is
		// not read.
		if (sithinlet.recupera("CAM_CCAA_DEM_PIN") != null) {
		    sithinlet.rellena("CAM_CCAA_DEM_PIN", ((String) sithinlet.recupera("CAM_CCAA_DEM_PIN")).toUpperCase());		
		}
		    return true;
	} 

	/**
	 * Applies the rules for the main document type; the uppercased type is kept only locally and
	 * not written back. A null type leaves every field as it was.
	 */
	public boolean condicionaTipoDocumentoIdentidad() {
		String sTipoDocumento = (String) sithinlet.recupera("CAM_PFS_TIP_DOC");
		if (sTipoDocumento != null) {
			sTipoDocumento = sTipoDocumento.toUpperCase();
		}

		// These six person fields become mandatory as soon as any document type is present.
		Object[] camposObligatorios = { "CAM_PFS_NOM", "CAM_PFS_APE_1",
				"CAM_PFS_FEC_NAC", "CAM_PFS_SEX", "CAM_PFS_IDI_COM", "CAM_PFS_PAI_RES" };

		if (sTipoDocumento != null) {
			for (int i = 0; i < camposObligatorios.length; i++) {
				sithinlet.obligar(camposObligatorios[i]);
			}

			// Type "D" forces nationality to 724 and locks it; every other type unlocks
			// nationality for the user to pick.
			if (sTipoDocumento.equals("D")) {
				// Si el tipo de documento es D se fija la nacionalidad espanola.
				sithinlet.rellena("CAM_PFS_NAC","724");
				sithinlet.desactivar("CAM_PFS_NAC");
			} else {
				sithinlet.activar("CAM_PFS_NAC");
			}

			if (sTipoDocumento.equals("U") || sTipoDocumento.equals("W")) {
				//Documento de identidad Europeo/Suizo
				
				if (sTipoDocumento.equals("U")) {
					// Type "U" narrows the nationality list to the TBXCPAIS-PARACEE table and
					// empties and disables the authorisation type and expiry date; type "W" keeps
					// the full TBXCPAIS list.
					sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS-PARACEE");
					
					sithinlet
						.desactivar("CAM_PFS_TIP_AUT_ADM");
					sithinlet
						.limpiar("CAM_PFS_TIP_AUT_ADM");
					sithinlet
						.desactivar("CAM_PFS_FEC_CAD_AUT_ADM");
					sithinlet
						.limpiar("CAM_PFS_FEC_CAD_AUT_ADM");					
				}else if (sTipoDocumento.equals("W")) {
					sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS");
				}
				
			} else {
				// Types other than "U" and "W" re-enable the birth date and restore the full
				// country list, undoing a narrowing left from an earlier "U".
				sithinlet.activar("CAM_PFS_FEC_NAC");
				sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS");
			}
		}
		return true;
	}
	
	/**
	 * Uppercases the new document letter in place; an empty field is left alone.
	 */
	public boolean condicionaLetraDocumentoIdentidadNuevo() {
		if (sithinlet.recupera("CAM_PFS_LET_DOC_NUE")!=null){
			sithinlet.rellena("CAM_PFS_LET_DOC_NUE",
					((String) sithinlet.recupera("CAM_PFS_LET_DOC_NUE")).toUpperCase());
		}
		return true;			
	}
	/**
	 * Rules for the new document type. Nothing happens unless the type is present and differs from
	 * the screen's previous value; the number is uppercased only locally for the "E" test below.
	 */
	public boolean condicionaTipoDocumentoIdentidadNuevo() {
		String sTipoDocumento = (String) sithinlet.recupera("CAM_PFS_TIP_DOC_NUE");
		String sNumeroDocumento = (String) sithinlet.recupera("CAM_PFS_NUM_DOC_NUE");
		
		
		if (sNumeroDocumento!=null){
			sNumeroDocumento = sNumeroDocumento.toUpperCase();
		}
		
		if (sTipoDocumento != null){
			// The uppercased type is written back before the branches, so later readers of
			// CAM_PFS_TIP_DOC_NUE see the normalised letter.
			if (haCambiadoValor(sithinlet, "CAM_PFS_TIP_DOC_NUE")) {
				sTipoDocumento = sTipoDocumento.toUpperCase();
				sithinlet.rellena("CAM_PFS_TIP_DOC_NUE", sTipoDocumento);
				
				// Selects the nationality list: TBXCPAIS-PARACEE for "U", TBXCPAIS for every other
				// type.
				if (sTipoDocumento.equals("U")) {
					sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS-PARACEE");
				}else if (sTipoDocumento.equals("W")) {
					sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS");
				}else{
					sithinlet.cambiarOrigenDato("CAM_PFS_NAC","TBXCPAIS");
				}	
				
				// Type "D" fixes nationality to 724, locks it and makes number and letter
				// mandatory.
				if (sTipoDocumento.equals("D")) {
					// Si el tipo de documento es D se fija la nacionalidad espanola.
					sithinlet.rellena("CAM_PFS_NAC","724");
					sithinlet.desactivar("CAM_PFS_NAC");		
					sithinlet.obligar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.obligar("CAM_PFS_LET_DOC_NUE");
				} else {
					sithinlet.activar("CAM_PFS_NAC");
				}
				
				
				// For "U" and "W" the number and letter are not typed but computed by
				// UtilesClienteReglas.calculaIdentificador from type, name, first surname and
				// birth date, then copied from the map keys CAM_PFS_NUM_DOC and CAM_PFS_LET_DOC
				// into the new-document fields.
				if (sTipoDocumento.equals("U") || sTipoDocumento.equals("W")) {
					//Documento de identidad Europeo/Suizo
					sithinlet.desactivar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.desactivar("CAM_PFS_LET_DOC_NUE");
					InterfaceTV oTV = sithinlet.getTablasValores();
					String sNombre = (String) sithinlet
							.recupera("CAM_PFS_NOM");
					String sApellido = (String) sithinlet
							.recupera("CAM_PFS_APE_1");
					String sFechaNacimiento = (String) sithinlet
							.recupera("CAM_PFS_FEC_NAC");
					Map mapaResult = UtilesClienteReglas
							.calculaIdentificador(oTV, sTipoDocumento, sNombre,
									sApellido, sFechaNacimiento);
					sithinlet.rellena("CAM_PFS_NUM_DOC_NUE", mapaResult.get("CAM_PFS_NUM_DOC"));
					sithinlet.rellena("CAM_PFS_LET_DOC_NUE", mapaResult.get("CAM_PFS_LET_DOC"));	
				}else if (sTipoDocumento.equals("H")) {
					sithinlet.desactivar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.desactivar("CAM_PFS_LET_DOC_NUE");
					sithinlet.opcional("CAM_PFS_NUM_DOC_NUE");
					sithinlet.opcional("CAM_PFS_LET_DOC_NUE");
				} else {
					// Any other type reopens number and letter empty, so a computed or old value
					// from a previous type is not kept.
					sithinlet.activar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.activar("CAM_PFS_LET_DOC_NUE");
					sithinlet.limpiar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.limpiar("CAM_PFS_LET_DOC_NUE");
				}
							
				
				// For "E" a number not starting with "X" is replaced by "X" and both fields become
				// mandatory; the test uses the number read at the top, before the clearing above.
				if (sTipoDocumento.equals("E")
						&& (sNumeroDocumento == null || !sNumeroDocumento
								.startsWith("X"))) {
					sithinlet.rellena("CAM_PFS_NUM_DOC_NUE", "X");
					sithinlet.obligar("CAM_PFS_NUM_DOC_NUE");
					sithinlet.obligar("CAM_PFS_LET_DOC_NUE");
				}
				
				//Se recalculan los campos de autorizacion segun la nacionalidad.
				condicionaNacionalidad();
			}
			
		}
		return true;
	}
	
	/**
	 * Uppercases the new document number and pads it by type via
	 * condicionaNumeroDocumentoIdentidad; with no type the number is left untouched. Every path
	 * returns true.
	 */
	public boolean condicionaNumeroDocumentoIdentidadNuevo() {
		String sTipo = (String) sithinlet.recupera("CAM_PFS_TIP_DOC_NUE");
		String sNumero = (String) sithinlet.recupera("CAM_PFS_NUM_DOC_NUE");
	
		if (sTipo != null) {
			sTipo = sTipo.toUpperCase();
		}
		if (sNumero != null && sTipo != null) {
			sNumero = sNumero.toUpperCase();
			sithinlet.rellena("CAM_PFS_NUM_DOC_NUE", sNumero);
			condicionaNumeroDocumentoIdentidad(sTipo,"CAM_PFS_NUM_DOC_NUE");
			if (!ValidaClientePfs.validaNumeroIdPfs(sTipo, sNumero)){
				return true;
			}
		}
		return true;
	}
	

	/**
	 * Uppercases the name in place; this method and the three that follow share that single step
	 * for their own field.
	 */
	public boolean condicionaNombre() {
		if (sithinlet.recupera("CAM_PFS_NOM") != null) {
			sithinlet.rellena("CAM_PFS_NOM",
					((String) sithinlet.recupera("CAM_PFS_NOM")).toUpperCase());
		}
		return true;
	}

	public boolean condicionaPrimerApellido() {
		if (sithinlet.recupera("CAM_PFS_APE_1") != null) {
			sithinlet.rellena("CAM_PFS_APE_1", ((String) sithinlet
					.recupera("CAM_PFS_APE_1")).toUpperCase());
		}
		return true;
	}

	public boolean condicionaSegundoApellido() {
		if (sithinlet.recupera("CAM_PFS_APE_2") != null) {
			sithinlet.rellena("CAM_PFS_APE_2", ((String) sithinlet
					.recupera("CAM_PFS_APE_2")).toUpperCase());
		}
		return true;
	}

	public boolean condicionaNomSentit() {
		if (sithinlet.recupera("CAM_PFS_NOM_SEN") != null)
			sithinlet.rellena("CAM_PFS_NOM_SEN", ((String) sithinlet
					.recupera("CAM_PFS_NOM_SEN")).toUpperCase());
		return true;
	}

	/**
	 * Switches the residence address between the domestic panel (country 724) and the foreign
	 * panel; the panel not in use is cleared, made optional and disabled so its values neither
	 * remain nor block saving.
	 */
	public boolean condicionaPaisDomicilioResidencia() {
		String DOMICILIO_EXTRANJERO = "AGR_PFS_DOM_RES_EXT";
		String DOMICILIO_NACIONAL = "AGR_PFS_DOM_RES_ESP";
		// estaInformado is checked first because recupera is then dereferenced with equals.
		if (sithinlet.estaInformado("CAM_PFS_PAI_RES")) {
			if (sithinlet.recupera("CAM_PFS_PAI_RES").equals(
					"724")) {
				// ESPAÑA ES EL PAIS
				sithinlet.limpiar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.opcional("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.desactivar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.activar("pnl0_" + DOMICILIO_NACIONAL);
				// The domestic address requires street type, name, number, province, municipality
				// and postcode.
				sithinlet.obligar("CAM_PFS_TIP_VIA_RES");
				sithinlet.obligar("CAM_PFS_NOM_VIA_RES");
				sithinlet.obligar("CAM_PFS_NUM_VIA_RES");

				sithinlet.obligar("CAM_PFS_PRO_RES");

				sithinlet.obligar("CAM_PFS_MUN_RES");
				sithinlet.obligar("CAM_PFS_CPS_RES");
				// The singular-entity field is only usable once a locality is chosen, matching
				// condicionaLocalidadDomicilioResidenciaEspana.
				if (sithinlet.estaInformado("CAM_PFS_LOC_RES")) {
					sithinlet.activar("CAM_PFS_ENT_SNG_RES");
				} else {
					sithinlet.desactivar("CAM_PFS_ENT_SNG_RES");
				}
			} else {
				// SI ES OTRO PAIS
				sithinlet.limpiar("pnl0_" + DOMICILIO_NACIONAL);
				// A foreign country requires the first free-text address line and the foreign
				// postcode.
				sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
				sithinlet.desactivar("pnl0_" + DOMICILIO_NACIONAL);
				sithinlet.activar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.obligar("CAM_PFS_DOM_RES_EXT_1");
				sithinlet.obligar("CAM_PFS_CPS_RES_EXT");
			}
		} else {
			// With no country neither panel applies, so both are emptied, made optional and
			// disabled.
			sithinlet.limpiar("pnl0_" + DOMICILIO_EXTRANJERO);
			sithinlet.limpiar("pnl0_" + DOMICILIO_NACIONAL);

			sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
			sithinlet.opcional("pnl0_" + DOMICILIO_EXTRANJERO);

			sithinlet.desactivar("pnl0_" + DOMICILIO_NACIONAL);
			sithinlet.desactivar("pnl0_" + DOMICILIO_EXTRANJERO);
		}
		return true;
	}

	/**
	 * Uppercases street name and number; the number's result is returned, which pasaAMays makes
	 * true.
	 */
	public boolean condicionaNumeroViaPublicaDomicilioResidenciaEspana() {
		String numero = "CAM_PFS_NUM_VIA_RES";
		String domicilio = "CAM_PFS_NOM_VIA_RES";
		pasaAMays(domicilio);
		return pasaAMays(numero);
	}

	public boolean condicionaLocalidadDomicilioResidenciaEspana() {
		// Choosing a locality enables the singular-entity field, looks the locality up with
		// getInfoAmbito at level argument 4, writes its municipality and then runs the
		// municipality rule, so island and province follow too.
		if (sithinlet.estaInformado("CAM_PFS_LOC_RES")) {
			sithinlet.activar("CAM_PFS_ENT_SNG_RES");
			Object valor = sithinlet.recupera("CAM_PFS_LOC_RES");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor, 4);
			sithinlet.rellena("CAM_PFS_MUN_RES", oAmbGeo.getCodMunicipio());
			condicionaMunicipioDomicilioResidenciaEspana();
		} else {
			// Clearing the locality disables the singular-entity field but leaves municipality,
			// island and province as they were.
			sithinlet.desactivar("CAM_PFS_ENT_SNG_RES");
		}
		return true;
	}

	/**
	 * Fills island and province from the municipality lookup (level argument 3), or clears only
	 * the island when no municipality is set. It also refreshes the job-search area when
	 * CAM_DEM_AMB_BUS_EMP is present, since that area depends on the residence address.
	 */
	public boolean condicionaMunicipioDomicilioResidenciaEspana() {

		if (sithinlet.estaInformado("CAM_PFS_MUN_RES")) {
			Object valor = sithinlet.recupera("CAM_PFS_MUN_RES");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor,
					3);
			sithinlet.rellena("CAM_PFS_ISL_RES", oAmbGeo.getCodIsla());
			sithinlet.rellena("CAM_PFS_PRO_RES",
					 oAmbGeo.getCodProvincia());
		} else {
			sithinlet.limpiar("CAM_PFS_ISL_RES");
		}

		// The job-search field belongs to another form section; existe is checked first because
		// this delegate also serves screens without it.
		if(sithinlet.existe("CAM_DEM_AMB_BUS_EMP") && sithinlet.estaInformado("CAM_DEM_AMB_BUS_EMP")){
			if(Debug.isMensajeEnabled()) Debug.mensaje(this, "deberia cambiar amito");
			String ambitoBusquedaEmpleo = (String) sithinlet.recupera("CAM_DEM_AMB_BUS_EMP");
			// Only codes "01" to "05" are tied to the residence address; for them the restricted
			// group AGR_DEM_AMB_RES is emptied first and its returned entries seed aResult.
			if(ambitoBusquedaEmpleo!=null && ( ambitoBusquedaEmpleo.equals("01") || ambitoBusquedaEmpleo.equals("02") || ambitoBusquedaEmpleo.equals("03") || ambitoBusquedaEmpleo.equals("04") || ambitoBusquedaEmpleo.equals("05")  ) ){
				if(Debug.isMensajeEnabled()) Debug.mensaje(this, "dependd3e de domicilio");
				ArrayList aResult = new ArrayList();
				//eliminamos el agr restringido
				aResult.addAll(UtilesClienteDem.eliminarAGRRestringido(sithinlet,"AGR_DEM_AMB_RES") );
				// The area is rebuilt only for country 724 with both municipality and province
				// set; otherwise the group just stays emptied.
				if(sithinlet.existe("CAM_PFS_PAI_RES") && sithinlet.estaInformado("CAM_PFS_PAI_RES") ){
					String paisDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_PAI_RES");
					if(paisDomicilioResidencia.equals("724")){
						InterfaceAmbitoGeografico oAmbitoGeografico=null;
						if(sithinlet.estaInformado("CAM_PFS_MUN_RES") && sithinlet.estaInformado("CAM_PFS_PRO_RES") ){
							String municipioDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_MUN_RES");
							String provinciaDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_PRO_RES");							
							String islaDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_ISL_RES");
							oAmbitoGeografico = sithinlet.getTablasValores().getInfoAmbito(municipioDomicilioResidencia,3);
							if(oAmbitoGeografico!=null){								
								// Each code picks how wide the area is built: "01" municipality,
								// "02" supra-municipal entity, "03" island (only when an island is
								// set), "04" province, "05" community.
								if(ambitoBusquedaEmpleo.equals("01")){
									if(Debug.isMensajeEnabled()) Debug.mensaje(this, "municiopio");
									UtilesClienteDem.completarPorMunicipio(sithinlet,oAmbitoGeografico,paisDomicilioResidencia,provinciaDomicilioResidencia,islaDomicilioResidencia,municipioDomicilioResidencia,aResult,false);
								}								
								else if(ambitoBusquedaEmpleo.equals("02")){
									UtilesClienteDem.completarPorEntidadSupramunicipal(sithinlet,oAmbitoGeografico,paisDomicilioResidencia,provinciaDomicilioResidencia,islaDomicilioResidencia,aResult,false);
								}else if(ambitoBusquedaEmpleo.equals("03")){
									if(sithinlet.estaInformado("CAM_PFS_ISL_RES")){
										UtilesClienteDem.completarPorIsla(sithinlet,oAmbitoGeografico,paisDomicilioResidencia,provinciaDomicilioResidencia,islaDomicilioResidencia,aResult,false);
									}									
								}else if(ambitoBusquedaEmpleo.equals("04")){
									UtilesClienteDem.completarPorProvincia(sithinlet,oAmbitoGeografico,paisDomicilioResidencia,provinciaDomicilioResidencia,aResult,false);
								}else if(ambitoBusquedaEmpleo.equals("05")){
									UtilesClienteDem.completarPorComunidad(sithinlet,oAmbitoGeografico,paisDomicilioResidencia,aResult,false);
								}
								if(Debug.isMensajeEnabled()) Debug.mensaje(this, "1");
								
							}							
						}						
						if(Debug.isMensajeEnabled()) Debug.mensaje(this, "2");
					}					
					if(Debug.isMensajeEnabled()) Debug.mensaje(this, "3");
				}				
				if(Debug.isMensajeEnabled()) Debug.mensaje(this, "4");
			}			
			if(Debug.isMensajeEnabled()) Debug.mensaje(this, "5");
		}
		return true;
	}

	/**
	 * A postcode lookup (level argument 7) fills the municipality only when none is set yet, so a
	 * municipality the user already chose wins; the municipality rule then fills island and
	 * province.
	 */
	public boolean condicionaCodigoPostalDomicilioResidenciaEspana() {
		if (sithinlet
				.estaInformado("CAM_PFS_CPS_RES")) {
			Object valor = sithinlet.recupera("CAM_PFS_CPS_RES");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor,
					7);
			if (!sithinlet
					.estaInformado("CAM_PFS_MUN_RES"))
				if (oAmbGeo != null) {
					sithinlet.rellena("CAM_PFS_MUN_RES",
							oAmbGeo.getCodMunicipio());
					condicionaMunicipioDomicilioResidenciaEspana();
				}
		}
		return true;
	}

	/**
	 * Like the residence-country rule, but the domestic notification address stays optional, the
	 * post-office-box panel is enabled alongside it, and the address-expiry date panel follows
	 * whether any country is set.
	 */
	public boolean condicionaPaisDomicilioNotificacion() {

		String DOMICILIO_EXTRANJERO = "AGR_PFS_DOM_NOT_EXT";
		String DOMICILIO_NACIONAL = "AGR_PFS_DOM_NOT_ESP";
		String APARTADO_CORREOS_ESPAÑA = "AGR_PFS_DOM_NOT_APD"; 

		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "comienza condicionaPaisDomicilioNotificacion");
		if (sithinlet.estaInformado("CAM_PFS_PAI_NOT")) {

			// Any chosen country makes the expiry date of the notification address editable; with
			// no country it is cleared and disabled below.
			sithinlet.activar("pnl0_CAM_PFS_FEC_CAD_DOM_NOT");

			if (sithinlet.recupera("CAM_PFS_PAI_NOT").equals(
					"724")) {

				sithinlet.limpiar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.opcional("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.desactivar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.activar("pnl0_" + DOMICILIO_NACIONAL);
				// Unlike the residence address, no domestic notification field is forced here;
				// condicionaDomicilioNotificacionEspaña makes them mandatory once one is filled.
				sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
				if (sithinlet.estaInformado("CAM_PFS_LOC_NOT")) {
					sithinlet.activar("CAM_PFS_ENT_SNG_NOT");
				} else {
					sithinlet.desactivar("CAM_PFS_ENT_SNG_NOT");
				}
				// For country 724 the post-office-box panel is offered as an alternative to the
				// street address.
				sithinlet.activar("pnl0_" + APARTADO_CORREOS_ESPAÑA);
			} else {
				// SI ES OTRO PAIS
				sithinlet.limpiar("pnl0_" + DOMICILIO_NACIONAL);
				sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
				sithinlet.desactivar("pnl0_" + DOMICILIO_NACIONAL);
				// A foreign country also empties and disables the post-office-box panel, which
				// only exists for the domestic case.
				sithinlet.limpiar("pnl0_" + APARTADO_CORREOS_ESPAÑA);
				sithinlet.opcional("pnl0_" + APARTADO_CORREOS_ESPAÑA);
				sithinlet.desactivar("pnl0_" + APARTADO_CORREOS_ESPAÑA);				
				sithinlet.activar("pnl0_" + DOMICILIO_EXTRANJERO);
				sithinlet.obligar("CAM_PFS_DOM_NOT_EXT_1");
				sithinlet.obligar("CAM_PFS_CPS_NOT_EXT");
			}
		} else {
			// No country: every notification panel, expiry date included, is emptied, made
			// optional and disabled.
			sithinlet.limpiar("pnl0_CAM_PFS_FEC_CAD_DOM_NOT");
			sithinlet.desactivar("pnl0_CAM_PFS_FEC_CAD_DOM_NOT");			
			
			sithinlet.limpiar("pnl0_" + DOMICILIO_EXTRANJERO);
			sithinlet.limpiar("pnl0_" + DOMICILIO_NACIONAL);
			sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
			sithinlet.opcional("pnl0_" + DOMICILIO_EXTRANJERO);
			
			sithinlet.desactivar("pnl0_" + DOMICILIO_NACIONAL);
			sithinlet.desactivar("pnl0_" + DOMICILIO_EXTRANJERO);
			
			sithinlet.limpiar("pnl0_" + APARTADO_CORREOS_ESPAÑA);
			sithinlet.opcional("pnl0_" + APARTADO_CORREOS_ESPAÑA);
			sithinlet.desactivar("pnl0_" + APARTADO_CORREOS_ESPAÑA);
									
		}
		return true;
	}

	/**
	 * Keeps the domestic street address and the post-office-box address (AP_CORREOS, CP_APD_NOT,
	 * MUN_APD_NOT) mutually exclusive for country 724: filling one side makes that side mandatory
	 * and clears and locks the other; emptying a side reopens the other.
	 */
	public boolean condicionaDomicilioNotificacionEspaña(String campo) {

		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "comienza condicionaDomicilioNotificacionEspaña, ", campo);
		// Only applies to country 724; for any other country the method changes nothing.
		if (sithinlet.estaInformado("CAM_PFS_PAI_NOT") && sithinlet.recupera("CAM_PFS_PAI_NOT").equals("724")) {
			String DOMICILIO_NACIONAL = "AGR_PFS_DOM_NOT_ESP";		
			String APARTADO_CORREOS_ESPANA = "AGR_PFS_DOM_NOT_APD";
	
			// Segun se haya informado algun campo del domicilio de notificacion
			// se habilita el apartado de correos o se obliga el domicilio
			if (campo.equals("CAM_PFS_TIP_VIA_NOT")
					|| campo.equals("CAM_PFS_NUM_VIA_NOT")
					|| campo.equals("CAM_PFS_NOM_VIA_NOT")
					|| campo.equals("CAM_PFS_BIS_DUP_NOT")
					|| campo.equals("CAM_PFS_ESC_NOT")
					|| campo.equals("CAM_PFS_PIS_NOT")
					|| campo.equals("CAM_PFS_LET_NUM_PUE_NOT")
					|| campo.equals("CAM_PFS_PRO_NOT")
					|| campo.equals("CAM_PFS_ISL_NOT")
					|| campo.equals("CAM_PFS_MUN_NOT")
					|| campo.equals("CAM_PFS_CPS_NOT")
					|| campo.equals("CAM_PFS_LOC_NOT")
					|| campo.equals("CAM_PFS_ENT_SNG_NOT")) {
				// When every street field is empty after the change, the post-office-box fields
				// reopen and the street panel stops being mandatory.
				if (!sithinlet.estaInformado("CAM_PFS_TIP_VIA_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_NUM_VIA_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_NOM_VIA_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_BIS_DUP_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_ESC_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_PIS_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_LET_NUM_PUE_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_PRO_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_ISL_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_MUN_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_CPS_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_LOC_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_ENT_SNG_NOT")) {
					// Activo campo apartado correos
					sithinlet.activar("CAM_PFS_AP_CORREOS");
					// Activo campo Conc postal (AGR_PFS_DOM_NOT_APD)
					sithinlet.activar("CAM_PFS_CP_APD_NOT");
					// Activo campo Municipio (AGR_PFS_DOM_NOT_APD)
					sithinlet.activar("CAM_PFS_MUN_APD_NOT");
					// Domicilio nacional no obligatorio
					sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
	
				} else {
					// Limpio apartado Domicilio Notificacion (apartado correos y
					// detalle del mismo)
					sithinlet.limpiar("pnl0_" + APARTADO_CORREOS_ESPANA);
					// El AGR_PFS_DOM_NOT_APD deja de ser obligatorio
					sithinlet.opcional("pnl0_" + APARTADO_CORREOS_ESPANA);
					sithinlet.desactivar("CAM_PFS_AP_CORREOS");
					sithinlet.desactivar("CAM_PFS_CP_APD_NOT");
					sithinlet.desactivar("CAM_PFS_MUN_APD_NOT");
	
					// At least one street field is filled, so the box panel is emptied and locked,
					// and these six core street fields become mandatory.
					sithinlet.obligar("CAM_PFS_TIP_VIA_NOT");
					sithinlet.obligar("CAM_PFS_NOM_VIA_NOT");
					sithinlet.obligar("CAM_PFS_NUM_VIA_NOT");
					sithinlet.obligar("CAM_PFS_PRO_NOT");
					sithinlet.obligar("CAM_PFS_MUN_NOT");
					sithinlet.obligar("CAM_PFS_CPS_NOT");
				}
			}
	
			// Box rules run when the box number itself changed or any box detail is filled, e.g.
			// editing the box postcode with the other two empty but itself filled still triggers
			// them.
			if (campo.equals("CAM_PFS_AP_CORREOS")
					|| sithinlet.estaInformado("CAM_PFS_CP_APD_NOT")
					|| sithinlet.estaInformado("CAM_PFS_MUN_APD_NOT")) {
				// All three box fields empty: the street panel is reopened as optional, the
				// singular-entity field follows the locality and the box panel stops being
				// mandatory.
				if (!sithinlet.estaInformado("CAM_PFS_AP_CORREOS")
						&& !sithinlet.estaInformado("CAM_PFS_CP_APD_NOT")
						&& !sithinlet.estaInformado("CAM_PFS_MUN_APD_NOT")) {
	
					// Activar AGR_PFS_DOM_NOT_ESP y sus campos si todos los
					// campos del APD están despoblados ...
					sithinlet.activar("pnl0_" + DOMICILIO_NACIONAL);
					sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
					
					if (sithinlet.estaInformado("CAM_PFS_LOC_NOT")) { 
                           sithinlet.activar("CAM_PFS_ENT_SNG_NOT");
                    } else {
                         sithinlet.desactivar("CAM_PFS_ENT_SNG_NOT");
                    } 

					// ... y quitar como obligatorios los campos del APD.
					sithinlet.opcional("pnl0_" + APARTADO_CORREOS_ESPANA);
					
				} else {
					// Some box field is filled: the street panel is emptied and locked and all
					// three box fields become mandatory together.
					sithinlet.limpiar("pnl0_" + DOMICILIO_NACIONAL);
					sithinlet.opcional("pnl0_" + DOMICILIO_NACIONAL);
					sithinlet.desactivar("pnl0_" + DOMICILIO_NACIONAL);
	
					// Activar como obligatorios los campos del APD (si alguno
					// está informado lo están los otros dos) ...
					sithinlet.obligar("CAM_PFS_AP_CORREOS");
					sithinlet.obligar("CAM_PFS_CP_APD_NOT");
					sithinlet.obligar("CAM_PFS_MUN_APD_NOT");
				}
			}
		}
		return true;
	}

	/**
	 * Uppercases the notification street name and number; the result returned is always true.
	 */
	public boolean condicionaNumeroViaPublicaDomicilioNotificacionEspana() {
		String numero = "CAM_PFS_NUM_VIA_NOT";
		String domicilio = "CAM_PFS_NOM_VIA_NOT";
		pasaAMays(domicilio);
		return pasaAMays(numero);
	}

	/**
	 * Same chain as the residence locality: enables the singular entity, fills the municipality
	 * from a level-4 lookup, then lets the municipality rule fill island and province.
	 */
	public boolean condicionaLocalidadDomicilioNotificacionEspana() {

		if (sithinlet.estaInformado("CAM_PFS_LOC_NOT")) {
			sithinlet.activar("CAM_PFS_ENT_SNG_NOT");
			Object valor = sithinlet.recupera("CAM_PFS_LOC_NOT");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor,
					4);
			sithinlet.rellena("CAM_PFS_MUN_NOT", oAmbGeo.getCodMunicipio());

			condicionaMunicipioDomicilioNotificacionEspana();
		} else {
			sithinlet.desactivar("CAM_PFS_ENT_SNG_NOT");
		}

		return true;
	}

	/**
	 * Fills island and province from a level-3 lookup of the notification municipality, or clears
	 * only the island when the municipality is empty.
	 */
	public boolean condicionaMunicipioDomicilioNotificacionEspana() {
		if (sithinlet
				.estaInformado("CAM_PFS_MUN_NOT")) {
			Object valor = sithinlet.recupera("CAM_PFS_MUN_NOT");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor,
					3);
			sithinlet.rellena("CAM_PFS_ISL_NOT", oAmbGeo.getCodIsla());
			sithinlet.rellena("CAM_PFS_PRO_NOT",
					oAmbGeo.getCodProvincia());
		} else {
			sithinlet.limpiar("CAM_PFS_ISL_NOT");
		}
		return true;
	}

	/**
	 * The postcode lookup fills the notification municipality only if it is still empty and the
	 * lookup found something, then cascades to island and province.
	 */
	public boolean condicionaCodigoPostalDomicilioNotificacionEspana() {
		if (sithinlet
				.estaInformado("CAM_PFS_CPS_NOT")) {
			Object valor = sithinlet.recupera("CAM_PFS_CPS_NOT");
			InterfaceTV oTV = sithinlet.getTablasValores();
			InterfaceAmbitoGeografico oAmbGeo = oTV.getInfoAmbito(
					(String) valor,
					7);

			if (!sithinlet.estaInformado("CAM_PFS_MUN_NOT")) {
				if (oAmbGeo != null) {
					sithinlet.rellena("CAM_PFS_MUN_NOT", oAmbGeo.getCodMunicipio());
					condicionaMunicipioDomicilioNotificacionEspana();
				}
			}
		}
		return true;
	}

	/**
	 * A valid phone enables its indicator; an invalid phone returns true without touching the
	 * indicator; an empty phone clears and disables it, so an indicator never stays set without a
	 * number.
	 */
	public boolean condicionaTelefonoContacto(String telefono, String indicador) {
		if (sithinlet.estaInformado(telefono)) {
			if (!UtilesPfs.validaTelefonoContacto((String) sithinlet
					.recupera(telefono))) {
				return true;
			}
			sithinlet.activar(indicador);
		} else {
			sithinlet.limpiar(indicador);
			sithinlet.desactivar(indicador);
		}
		return true;
	}

	/**
	 * An invalid SMS value is cleared and the errors gathered in the InfoError are shown; the
	 * false result lets the caller keep the user on the field.
	 */
	public boolean condicionaSMS(String sms) {
		if (sithinlet.estaInformado(sms)) {
			// InfoError is built on the screen's value tables, which ValidaClienteReglas.validaSMS
			// fills with the reasons for failure.
			InfoError ie = new InfoError(sithinlet.getTablasValores());
			if (!ValidaClienteReglas.validaSMS((String) sithinlet.recupera(sms), ie)) { 
				sithinlet.limpiar(sms);
				// Establece ventana de error
				sithinlet.verBotonErrores(null, ie, true);
				return false;
			}
		}
		return true;
	}

	// condiciona campo minusvalia
	public boolean condicionaMinusvalia() {
		// "S" makes the disability grade mandatory and opens the diversity controls; any other
		// value, null included, clears and locks the grade, end date and all diversity controls.
		String indicador = (String) sithinlet.recupera("CAM_PFS_IND_MIN");
		if (indicador != null && indicador.equals("S")) {
			sithinlet.obligar("CAM_PFS_GRA_MIN");
			sithinlet.activar("CAM_PFS_GRA_MIN");
			//BOTON AÑADIR
			sithinlet.activar("BOTONANADIR_DIV");
			//BOTON BORRAR
			sithinlet.activar("BOTONBORRAR_DIV");
			sithinlet.activar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.activar("CAM_ATENCIO_DIVERSITAT");
			sithinlet.editar("VALOR_CAM_ATENCIO_DIVERSITAT");
			// The disability end date is not offered in the ALTA_RESTRICTIVA_PFS process.
			if (!proceso.equals("ALTA_RESTRICTIVA_PFS"))
				sithinlet.activar("CAM_PFS_FEC_FIN_DIS");
			sithinlet.activar("CAM_ATENCIO_DIVERSITAT");
		} else {
			// Grade is made optional after clearing, so a hidden empty grade cannot block saving.
			sithinlet.limpiar("CAM_PFS_GRA_MIN");
			sithinlet.desactivar("CAM_PFS_GRA_MIN");
			sithinlet.limpiar("CAM_PFS_FEC_FIN_DIS");
			sithinlet.desactivar("CAM_PFS_FEC_FIN_DIS");
			sithinlet.opcional("CAM_PFS_GRA_MIN");
			sithinlet.limpiar("CAM_ATENCIO_DIVERSITAT");
			sithinlet.desactivar("CAM_ATENCIO_DIVERSITAT");  			
			sithinlet.desactivar("BOTONANADIR_DIV");
			sithinlet.desactivar("BOTONBORRAR_DIV");
			sithinlet.desactivar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.noEditar("VALOR_CAM_ATENCIO_DIVERSITAT");
			sithinlet.noEditar("CAM_ATENCIO_DIVERSITAT");
			sithinlet.setTextoLabel("CAM_ATENCIO_DIVERSITAT", "");
			sithinlet.noEditar("AGR_PFS_SORD_MUTS");
			sithinlet.limpiar("AGR_PFS_SORD_MUTS");
		}	
				
		return true;
	}

	// si se informa la fecha, activar indicador de discapacidad
	public boolean condicionaFechaFinDiscapacidad() {
		// A non-empty end date re-enables the disability indicator and the diversity field; an
		// empty date leaves both as they were.
		String fecha_fin_dis = (String) sithinlet
				.recupera("CAM_PFS_FEC_FIN_DIS");
		if (fecha_fin_dis != null && !fecha_fin_dis.equals("")) {
			sithinlet.activar("CAM_PFS_IND_MIN");
			sithinlet.activar("CAM_ATENCIO_DIVERSITAT");
		}
		return true;
	}

	// condiciona campo desc cargas familiares
	public boolean condicionaCargasFamiliares() {
		String indicador = (String) sithinlet
				.recupera("CAM_PFS_IND_CAR_FAM");
		// "S" makes the family-charges description enabled and mandatory; any other value clears
		// it, locks it and makes it optional.
		if (indicador != null && indicador.equals("S")) {
			sithinlet.activar("CAM_PFS_DES_CAR_FAM");
			sithinlet.obligar("CAM_PFS_DES_CAR_FAM");
		} else {
			sithinlet.limpiar("CAM_PFS_DES_CAR_FAM");
			sithinlet.desactivar("CAM_PFS_DES_CAR_FAM");
			sithinlet.opcional("CAM_PFS_DES_CAR_FAM");
		}
		return true;
	}

	/**
	 * On the identification screen a new type invalidates everything looked up before: number,
	 * letter, name, surname and birth date are cleared and the name panel hidden. A
	 * NullPointerException anywhere clears the type itself and still returns true.
	 */
	public boolean condicionaTipoDocumentoIdentidadIden() {
        
		try {
            String sTipoDocumento = (String) sithinlet.recupera("CAM_PFS_TIP_DOC");            
            if (sTipoDocumento != null) {
                sTipoDocumento = sTipoDocumento.toUpperCase();
                sithinlet.rellena("CAM_PFS_TIP_DOC", sTipoDocumento);
            }
            sithinlet.limpiar("CAM_PFS_NUM_DOC");
            sithinlet.limpiar("CAM_PFS_LET_DOC");
            sithinlet.limpiar("CAM_PFS_NOM");
            sithinlet.limpiar("CAM_PFS_APE_1");
            sithinlet.limpiar("CAM_PFS_FEC_NAC");
            sithinlet.ocultarComp("pnl_nom");

            // Type "E" starts the number with "X", the prefix the "E" rules expect.
            if (sTipoDocumento != null && sTipoDocumento.equals("E")) {
                sithinlet.rellena("CAM_PFS_NUM_DOC", "X");
            }

            if (sTipoDocumento != null) {
                // Types "D", "E" and "G" require a letter; others make it optional. A null type
                // skips this and the process rule below.
                if (sTipoDocumento.equals("D") ||
                    sTipoDocumento.equals("E") ||
                    sTipoDocumento.equals("G")) {
                    sithinlet.obligar("CAM_PFS_LET_DOC");
                    
                } else {
                    sithinlet.opcional("CAM_PFS_LET_DOC");
                    
                }
                condicionaIdentificacionSegunProceso();
            }
            return true;
        } catch (NullPointerException e) {
            if (Debug.isErrorEnabled())
                Debug.error(this, e, "condicionaTipoDocumentoIdentidadIden(). Excepción.");
            sithinlet.limpiar("CAM_PFS_TIP_DOC");
            return true;
        }
	}

	
	/**
	 * Pads the typed number by document type and, when ValidaClientePfs accepts type and number,
	 * clears the name data and hides the name panel so it must be looked up again.
	 */
	public boolean condicionaNumeroDocumentoIdentidadIden() {
		try {
            String sTipo = (String) sithinlet.recupera("CAM_PFS_TIP_DOC");
            String sNumero = (String) sithinlet.recupera("CAM_PFS_NUM_DOC");
            if (sTipo != null) {
            	sTipo = sTipo.toUpperCase();
            }
            if (sNumero != null) {
            	sNumero = sNumero.toUpperCase();
            }
            // An empty number is accepted without padding or validation.
            if (sNumero == null){
            	return true;
            }
            // With no type this call throws NullPointerException on tipoDocumento.equals; the
            // catch below clears the number and re-applies the type rules.
            condicionaNumeroDocumentoIdentidad(sTipo,"CAM_PFS_NUM_DOC");
            if (ValidaClientePfs.validaNumeroIdPfs(sTipo, sNumero)) {
            	sithinlet.limpiar("CAM_PFS_NOM");
            	sithinlet.limpiar("CAM_PFS_APE_1");
            	sithinlet.limpiar("CAM_PFS_FEC_NAC");
            	sithinlet.ocultarComp("pnl_nom");
            }
            return true;
        } catch (NullPointerException e) {
            if (Debug.isErrorEnabled())
                Debug.error(this, e, "condicionaNumeroDocumentoIdentidadIden(). Excepción.");
            // Re-running the type rules after clearing restores the state a freshly chosen type
            // would have, for example the "X" prefix for "E".
            sithinlet.limpiar("CAM_PFS_NUM_DOC");
            //condiciona tipo para comprobar si es no documento
            condicionaTipoDocumentoIdentidadIden();
            return true;
        }
	}

	
	/**
	 * Uppercases the letter, then clears name, surname and birth date and hides the name panel,
	 * since any letter change invalidates a previous lookup.
	 */
	public boolean condicionaLetraDocumentoIdentidadIden() {
		try {
            String sLetraDoc = (String) sithinlet.recupera("CAM_PFS_LET_DOC");
            if (sLetraDoc != null) {
            	//Pasamos a mayusculas el campo letra del documento de identidad.
            	sLetraDoc = sLetraDoc.toUpperCase();
                sithinlet.rellena("CAM_PFS_LET_DOC", sLetraDoc);
            }
            sithinlet.limpiar("CAM_PFS_NOM");
            sithinlet.limpiar("CAM_PFS_APE_1");
            sithinlet.limpiar("CAM_PFS_FEC_NAC");
            sithinlet.ocultarComp("pnl_nom");
           
            return true;
        } catch (NullPointerException e) {
            if (Debug.isErrorEnabled())
                Debug.error(this, e, "condicionaLetraDocumentoIdentidadIden(). Excepción.");
            return true;
        }
	}
	/**
	 * All three social-security parts are optional only while all are empty; filling any one, e.g.
	 * just the province, makes all three mandatory.
	 */
	public boolean condicionaSeguridadSocial(){
		String prov = (String) sithinlet.recupera("CAM_PFS_SSO_PRO");
		String num = (String) sithinlet.recupera("CAM_PFS_SSO_NUM");
		String dig= (String) sithinlet.recupera("CAM_PFS_SSO_DIG");
		if (prov==null && num==null && dig==null){
			sithinlet.opcional("CAM_PFS_SSO_PRO");
			sithinlet.opcional("CAM_PFS_SSO_NUM");
			sithinlet.opcional("CAM_PFS_SSO_DIG");
		}else{
			sithinlet.obligar("CAM_PFS_SSO_PRO");
			sithinlet.obligar("CAM_PFS_SSO_NUM");
			sithinlet.obligar("CAM_PFS_SSO_DIG");
		}
		return true;
	}
	
	/**
	 * Works out the work-authorisation block from nationality and document type. The dispatch list
	 * covers the twelve fields; the two required ones (type and expiry date) are the only ones not
	 * in camposCondicionales, so with no authorisation type only those two stay usable.
	 */
	public boolean condicionaPermisoTrabajo(String campo){
		Object[] camposPermisoTrabajo = {"CAM_PFS_TIP_AUT_ADM",
				"CAM_PFS_NUM_AUT_ADM",
				"CAM_PFS_FEC_CAD_AUT_ADM","CAM_PFS_SEC_AUT_ADM",
				"CAM_PFS_OCU_AUT_ADM","CAM_PFS_AUT_AMB_TER_MUN",
				"CAM_PFS_AUT_AMB_TER_PRO","CAM_PFS_AUT_AMB_TER_ISL",
				"CAM_PFS_AUT_AMB_TER_COM","CAM_PFS_FEC_PRE_REN_AUT_ADM",
				"CAM_PFS_FEC_SOL_REN_AUT_ADM",
				 "CAM_PFS_CA_AUT_ADM" }; 
		
		// The fields made mandatory once an authorisation applies.
		Object[] camposObligatorios = { "CAM_PFS_TIP_AUT_ADM",
				"CAM_PFS_FEC_CAD_AUT_ADM"};
		
		// Fields cleared and locked at the end when no authorisation type is chosen;
		// CAM_PFS_IND_RES is included although it is not one of the twelve.
		Object[] camposCondicionales = { "CAM_PFS_NUM_AUT_ADM",
				 "CAM_PFS_SEC_AUT_ADM","CAM_PFS_OCU_AUT_ADM",
				 "CAM_PFS_AUT_AMB_TER_MUN","CAM_PFS_AUT_AMB_TER_PRO",
				 "CAM_PFS_AUT_AMB_TER_ISL","CAM_PFS_AUT_AMB_TER_COM",
				 "CAM_PFS_IND_RES","CAM_PFS_FEC_PRE_REN_AUT_ADM",
				 "CAM_PFS_FEC_SOL_REN_AUT_ADM",
				 "CAM_PFS_CA_AUT_ADM"};
		String permiso_trab = (String) sithinlet.recupera("CAM_PFS_TIP_AUT_ADM");
		
		//Eliminar datos si desaparece tipo autorizacion.
		if (permiso_trab==null){
			// With no authorisation type every dependent value is wiped first, before the branches
			// decide which fields remain enabled.
			for (int i = 0; i < camposPermisoTrabajo.length; i++) {				
				sithinlet.limpiar(camposPermisoTrabajo[i]);				
			}		
			sithinlet.limpiar("CAM_PFS_IND_RES");
		}
		
		//Si la nacionalidad es conjunto de paises habra que informar campos de autorizacion, salvo que la misma sea Comunitario(UE).
		
		boolean brequiereAutAdmin=false;
		String nacionalidad= (String) sithinlet.recupera("CAM_PFS_NAC");
		String tipoDoc = null;
		// The new document type takes precedence; the main type is used only when no new type is
		// set.
		if (sithinlet.recupera("CAM_PFS_TIP_DOC_NUE")!= null){
			tipoDoc = (String) sithinlet.recupera("CAM_PFS_TIP_DOC_NUE");
		}
		else{
			tipoDoc = (String) sithinlet.recupera("CAM_PFS_TIP_DOC");
		}
		
		InterfaceTV oTV = sithinlet.getTablasValores();
		Map hValores = oTV.getElementos("TBXCPAIS-PARAAUTADM", null);
		boolean brellAutAdm = false;
		// An authorisation can be needed only when the nationality is a key of the
		// TBXCPAIS-PARAAUTADM table.
		if (nacionalidad!=null && hValores.containsKey(nacionalidad)){
			brequiereAutAdmin = true;
		}else{
			brequiereAutAdmin = false;
		}
		
		//Dependiendo de si es o no documento de identidad (E-Extrangero/W-Suizo/H-Sin Documento)
		if (brequiereAutAdmin && 
				("E".equals(tipoDoc) || "W".equals(tipoDoc) ||
				 "H".equals(tipoDoc))){
			
			// Nationality needs an authorisation and the document is "E", "W" or "H": type and
			// expiry become mandatory and all twelve fields are enabled.
			for (int i = 0; i < camposObligatorios.length; i++) {
				if (Debug.isMensajeEnabled()) Debug.mensaje(this, "### Marcando como obligatorio el campo", camposObligatorios[i]);
				sithinlet.obligar(camposObligatorios[i]);				
			}	
			for (int i = 0; i < camposPermisoTrabajo.length; i++) {				
				sithinlet.activar(camposPermisoTrabajo[i]);
			}
			
			//Si es Documento de identidad de Suiza los datos de fecha, presentacion y renovacion no son necesarios.  
			if (tipoDoc.equals("W")){
				// For "W" both renewal dates are cleared and locked.
				sithinlet.limpiar("CAM_PFS_FEC_PRE_REN_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_FEC_PRE_REN_AUT_ADM");
				sithinlet.limpiar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
			}
			
			brellAutAdm = true;
		}else if (!brequiereAutAdmin || nacionalidad==null || nacionalidad.equals("724") || "U".equals(tipoDoc)){
			if(Debug.isMensajeEnabled()) Debug.mensaje(this, "### PF :: Nacionalidad", nacionalidad);
			// No authorisation needed (nationality not in the table, empty, 724, or document "U"):
			// every field is cleared and locked, the required ones made optional, and the method
			// returns before the detail rules.
			for (int i = 0; i < camposPermisoTrabajo.length; i++) {				
				sithinlet.limpiar(camposPermisoTrabajo[i]);
				sithinlet.desactivar(camposPermisoTrabajo[i]);
			}			
			sithinlet.limpiar("CAM_PFS_IND_RES");
			
			for (int i = 0; i < camposObligatorios.length; i++) {
				sithinlet.opcional(camposObligatorios[i]);
			}
			
			return true;
		}else{
			// Nationality needs an authorisation but the document type is none of the above:
			// fields are enabled and become mandatory only when some of them already hold a value.
			for (int i = 0; i < camposPermisoTrabajo.length; i++) {				
				sithinlet.activar(camposPermisoTrabajo[i]);
			}
			brellAutAdm = true;
			if (UtilesClienteReglas.tieneCamposRellenos(sithinlet, camposPermisoTrabajo)){
				for (int i = 0; i < camposObligatorios.length; i++) {
					sithinlet.obligar(camposObligatorios[i]);				
				}	
			}else{
				for (int i = 0; i < camposObligatorios.length; i++) {
					sithinlet.opcional(camposObligatorios[i]);			
				}	
			}
		}
		
		// Detail rules run only when an authorisation type is chosen; its TIPPRMTRA-RESTRIC entry
		// later fills the restriction indicator.
		String tipautadm= (String) sithinlet.recupera("CAM_PFS_TIP_AUT_ADM");
		if (tipautadm!=null){
			//Restriccion para indicar si la autorizacion permite o no cambiar de sectores/ocupaciones.
			String restric = sithinlet.getTablasValores().getElemento("TIPPRMTRA-RESTRIC", tipautadm, null);
			
			//Si hemos introducido fecha cad y ha cambiado su valor hay que limpiar y desactivar campos fecha previ y soli de renovacion.
			if (campo!=null && campo.equals("CAM_PFS_FEC_CAD_AUT_ADM")){
				// A new expiry date invalidates both renewal dates, so they are emptied and locked
				// before being re-enabled below.
				sithinlet.desactivar("CAM_PFS_FEC_PRE_REN_AUT_ADM");				
				sithinlet.limpiar("CAM_PFS_FEC_PRE_REN_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
				sithinlet.limpiar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
			}
			
			if(Debug.isMensajeEnabled()) Debug.mensaje(this, "### El campo es ", campo);
			
			String sFechaCadu = (String) sithinlet.recupera("CAM_PFS_FEC_CAD_AUT_ADM");
			String sFechaSoliReno = (String) sithinlet.recupera("CAM_PFS_FEC_SOL_REN_AUT_ADM");
			String sFechaPrevReno = (String) sithinlet.recupera("CAM_PFS_FEC_PRE_REN_AUT_ADM");

			//Activar o desactivar los campos segun exista o no fecha caducidad (a excepcion de los permisos W).
			if (sFechaCadu!=null && !sFechaCadu.equals("")){
				// For non-"W" documents the renewal request date opens once an expiry date exists,
				// and the forecast renewal date opens only once a request date exists; focus moves
				// to the request date after the expiry date is entered.
				if (!"W".equals(tipoDoc)){
					sithinlet.activar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
					if (campo!=null && campo.equals("CAM_PFS_FEC_CAD_AUT_ADM"))
						sithinlet.iraComponente("CAM_PFS_FEC_SOL_REN_AUT_ADM");

					if (sFechaSoliReno!=null && !sFechaSoliReno.equals(""))
						sithinlet.activar("CAM_PFS_FEC_PRE_REN_AUT_ADM");
					else{
						sithinlet.desactivar("CAM_PFS_FEC_PRE_REN_AUT_ADM");				
						sithinlet.limpiar("CAM_PFS_FEC_PRE_REN_AUT_ADM");		
					}
				}				
			}else{
				// No expiry date: both renewal dates are emptied and locked.
				sithinlet.desactivar("CAM_PFS_FEC_PRE_REN_AUT_ADM");				
				sithinlet.limpiar("CAM_PFS_FEC_PRE_REN_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
				sithinlet.limpiar("CAM_PFS_FEC_SOL_REN_AUT_ADM");
			}
			
			try{
			//Calculo de fecha previsible de renovacion si ha definido una fecha de solicitud de renovacion y no tiene prevista.
			if (sFechaSoliReno!=null && !sFechaSoliReno.equals("") &&
				(sFechaPrevReno==null ||  sFechaPrevReno.equals(""))){
				// A request date with no forecast gets the forecast computed as request date plus
				// the DIES_SOLI_RENO_AUT number of days, e.g. a table value of "90" adds 90 days
				// via sumaDias.
				String sDiasSoliReno = oTV.getValor("DIES_SOLI_RENO_AUT");
				if (sDiasSoliReno!=null && !sDiasSoliReno.equals("")){			
					Fecha oFechaPrevReno = new Fecha(sFechaSoliReno);
					oFechaPrevReno.sumaDias(Integer.parseInt(sDiasSoliReno));
					sithinlet.rellena("CAM_PFS_FEC_PRE_REN_AUT_ADM", oFechaPrevReno.fechaAString());
				}
			}
			}catch(Exception e){
				// A bad date or day count is only logged; the forecast field stays as it was.
				if (net.util.Debug.isMensajeEnabled())
					net.util.Debug.mensaje(DelCondicionaPfs.class.getName() +"| "+e.getMessage() );
			}
			//Mostrar/Ocultar campos segun minimo un campo esté informado o no (Sector o Ocupacion).
			String sector = (String) sithinlet.recupera("CAM_PFS_SEC_AUT_ADM");
			String ocupacion = (String) sithinlet.recupera("CAM_PFS_OCU_AUT_ADM");
			// Sector and occupation exclude each other: a filled sector clears and locks
			// occupation and hides its button, otherwise a filled occupation does the same to
			// sector; with both empty both reopen. If both are filled, sector wins.
			if (sector!=null){
				sithinlet.limpiar("CAM_PFS_OCU_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_OCU_AUT_ADM");
				sithinlet.ocultarComp("btn0_CAM_PFS_OCU_AUT_ADM");
			}else if (ocupacion!=null){
				sithinlet.limpiar("CAM_PFS_SEC_AUT_ADM");
				sithinlet.desactivar("CAM_PFS_SEC_AUT_ADM");
				sithinlet.ocultarComp("btn0_CAM_PFS_SEC_AUT_ADM");
			}
			else{
				sithinlet.activar("CAM_PFS_SEC_AUT_ADM");
				sithinlet.activar("CAM_PFS_OCU_AUT_ADM");
				sithinlet.mostrarComp("btn0_CAM_PFS_SEC_AUT_ADM");
				sithinlet.mostrarComp("btn0_CAM_PFS_OCU_AUT_ADM");
			}
			
			// The restriction indicator defaults to "N" when the authorisation type has no
			// TIPPRMTRA-RESTRIC entry.
			if (restric==null){
				sithinlet.rellena("CAM_PFS_IND_RES","N");
			}else{
				sithinlet.rellena("CAM_PFS_IND_RES",restric);
			}
				
				
			// The territorial scopes (municipality, island, province, community and CA) act as one
			// choice.
			Object[] camposAmbTerrAutorizacion = {"CAM_PFS_AUT_AMB_TER_MUN","CAM_PFS_AUT_AMB_TER_ISL",
														"CAM_PFS_AUT_AMB_TER_PRO","CAM_PFS_AUT_AMB_TER_COM",
														"CAM_PFS_CA_AUT_ADM"};

				Object campoAmbTerrInformado=null;
				
				// Only whether some scope is filled matters; the loop keeps the last non-null
				// name, but only its being non-null is tested.
				for (int i = 0; i < camposAmbTerrAutorizacion.length; i++) {
					if (sithinlet.recupera(camposAmbTerrAutorizacion[i]) != null ){
						campoAmbTerrInformado=camposAmbTerrAutorizacion[i];
					}		
				}
				
				// Once one scope is filled, the empty scopes are locked and their buttons hidden;
				// with none filled all scopes and buttons are offered again.
				if (campoAmbTerrInformado!=null){
					for (int i = 0; i < camposAmbTerrAutorizacion.length; i++) {
						if (sithinlet.recupera(camposAmbTerrAutorizacion[i]) == null){
							sithinlet.desactivar(camposAmbTerrAutorizacion[i]);
							sithinlet.ocultarComp("btn0_" + camposAmbTerrAutorizacion[i]);
						}
					}
				}else{
					for (int i = 0; i < camposAmbTerrAutorizacion.length; i++) {
						sithinlet.activar(camposAmbTerrAutorizacion[i]);
						sithinlet.mostrarComp("btn0_" + camposAmbTerrAutorizacion[i]);						
					}
				}
			}else if (brellAutAdm){
			// No authorisation type but the block was enabled above: the conditional fields are
			// cleared and locked, leaving only type and expiry date usable.
			for (int i = 0; i < camposCondicionales.length; i++) {
				sithinlet.limpiar(camposCondicionales[i]);
				sithinlet.desactivar(camposCondicionales[i]);				 
			}
			sithinlet.limpiar("CAM_PFS_IND_RES");
		}
		return true;
	}

	/**
	 * Checks the birth date against the server date. Ages over 65 show informative message
	 * ARDEM0009 and return false; otherwise the minor-consent panel is shown only for minors in
	 * the four processes listed below.
	 */
	public boolean condicionaFechaNacimiento() {
		String sFechaSistema = sithinlet.fechaServidor;
		String sFechaNacimiento = (String) sithinlet.recupera("CAM_PFS_FEC_NAC");
		int iEdad;
		// An empty birth date is accepted without any check.
		if (sFechaNacimiento == null) {
			return true;
		}
		try {
			iEdad = UtilesPfs.getEdad(sFechaSistema, sFechaNacimiento);
		} catch (Exception e) {
			if (Debug.isErrorEnabled())
				Debug.error(this, e,
						"condicionaFechaNacimiento(). Excepción.\n sFechaSistema:"
								+ sFechaSistema + "\n sFechaNacimiento:"
								+ sFechaNacimiento);
			// If the age cannot be computed, the error is logged and the date is accepted.
			return true;
		}
		// Strictly over 65 is refused: an age of 66 shows the message, 65 passes.
		if (iEdad > 65) {
			// The DelUtilesPfs delegate is created on first use and stored in misDelegados under
			// "DelUtilesPfs", so later calls reuse it.
			if (sithinlet.misDelegados.get("DelUtilesPfs") == null) {
				sithinlet.misDelegados.put("DelUtilesPfs",
						new DelUtilesPfs(sithinlet));
			}
			DelUtilesPfs delUtiles = (DelUtilesPfs) sithinlet.misDelegados
					.get("DelUtilesPfs");
			delUtiles.verMsjInformativo("ARDEM0009");
			return false;
		}
		// Outside INSCRIPCION_COMPLETA, COMPLETAR_DEMANDA, MODIFICAR and MODIFICAR_ALUMNO, or for
		// an adult, the consent panel is emptied and hidden.
		if ((!proceso.equals("INSCRIPCION_COMPLETA")
				&& !proceso.equals("COMPLETAR_DEMANDA")
				&& !proceso.equals("MODIFICAR")
				&& !proceso.equals("MODIFICAR_ALUMNO"))
				|| UtilesPfs.validaMayorEdad(sFechaNacimiento)) {
			sithinlet.limpiar("pnl0_CONS_MENOR");
			sithinlet.ocultarComp("pnl0_CONS_MENOR");
		} else {
			sithinlet.mostrarComp("pnl0_CONS_MENOR");
			// For a minor the panel is shown, but stays disabled until CAM_DEM_CON_CON is filled.
			if (!sithinlet.estaInformado("CAM_DEM_CON_CON")) {
				sithinlet.desactivar("pnl0_CONS_MENOR");
			}
		}
		return true;
	}

	/**
	 * Nationality changes only re-run the authorisation rules; the null field name skips the
	 * expiry-date-specific steps there.
	 */
	public boolean condicionaNacionalidad() {
		return condicionaPermisoTrabajo(null);
	}

	/**
	 * Normalises "no number" addresses: a number of 0 or "S/N" becomes "0" with ", S/N" appended
	 * to the street, e.g. street "MAYOR" with number "S/N" becomes "MAYOR, S/N" and "0"; any other
	 * non-zero number strips a trailing ", S/N". Does nothing unless both fields are filled.
	 */
	public boolean controlaSN(String domicilio, String numero) {
		String sin_numero = "S/N";
		if (sithinlet.estaInformado(numero)
				&& sithinlet.estaInformado(domicilio)) {
			String num = (String) sithinlet.recupera(numero);
			String dir = (String) sithinlet.recupera(domicilio);

			try {
				// A non-zero number, e.g. "12" with street "MAYOR, S/N", turns the street into
				// "MAYOR" and returns true.
				if (Integer.parseInt(num) != 0) {
					if (dir.endsWith(", S/N"))
						sithinlet.rellenaInput(domicilio,
								dir.substring(0, dir.indexOf(", S/N")));
					return true;
				}
				// Zero is treated as if "S/N" had been typed, so it reaches the suffix step below.
				num = sin_numero;
			}

			catch (NumberFormatException ex) {
				// A non-numeric number is accepted only if it trims to exactly "S/N"
				// (case-sensitive here); anything else, e.g. "ABC" or "s/n", shows IRPFS0011,
				// clears the number and returns false.
				if (Debug.isErrorEnabled())
					Debug
							.error(
									this,
									ex,
									"controlaSN(String domicilio, String numero). Excepción.\n domicilio:"
											+ domicilio + "\n numero:" + numero
											+ "\n num:" + num + "\n dir:" + dir);
				// Muestra mensaje de error
				if (!num.trim().equals(sin_numero)) {
					UtilesClienteReglas
							.verMsjInformativo(sithinlet, "IRPFS0011");
					sithinlet.limpiar(numero);
					return false;
				}
			}
			if (!num.trim().equalsIgnoreCase(sin_numero)) {
				return true;
			}
			// The suffix is added only once, so re-running on "MAYOR, S/N" keeps it unchanged.
			if (!dir.endsWith(", S/N")) {
				dir = dir + ", S/N";
			}
			sithinlet.rellenaInput(domicilio, dir);
			// The number is stored as "0", which the zero branch maps back to "S/N" next time.
			sithinlet.rellenaInput(numero, "0");
		}
		return true;
	}

	/**
	 * Shows the calculate button only in the nine listed registration and routing processes and
	 * only for "U" and "W" documents; in those processes number and letter are also re-enabled.
	 */
	private void condicionaIdentificacionSegunProceso() {
		String sTipoDocumento = (String) sithinlet
				.recupera("CAM_PFS_TIP_DOC");
		if (sTipoDocumento != null) {
			sTipoDocumento = sTipoDocumento.toUpperCase();
		}
		// Si el proceso no es un alta, inscripcion o direccionamiento se oculta
		// el boton de calculo.
		if ( !proceso.equals("ALTA") && !proceso.equals("ALTA_RESTRICTIVA_PFS") && 
			!proceso.equals("INSCRIPCION_OTROS") && !proceso.equals("INSCRIPCION_SERVICIOS_PREVIOS") &&
			!proceso.equals("INSCRIPCION_COMPLETA") && !proceso.equals("INSCRIPCION_ABREVIADA") && 
			!proceso.equals("DIRECCIONAMIENTO_PARAMETROS") && !proceso.equals("DIRECCIONAMIENTO_DIRECTO") &&
			!proceso.equals("DIRECCIONAMIENTO_URGENTE")) {
			// In any other process the button is hidden and number and letter are left as they
			// are.
			sithinlet.ocultarComp("btnCALCULA");
		} else {
			if (sTipoDocumento != null
					&& (sTipoDocumento.equals("U") || sTipoDocumento
							.equals("W"))) {
				sithinlet.mostrarComp("btnCALCULA");
			} else {
				sithinlet.ocultarComp("btnCALCULA");
			}
			sithinlet.activar("CAM_PFS_NUM_DOC");
			sithinlet.activar("CAM_PFS_LET_DOC");
		}
	}

	/**
	 * Situa el foco sobre el primer campo de la pestaña activa
	 * 
	 * 
	 */
	public void situaFoco() {
		// Only the residence-address tab has a first field defined; on other tabs focus is not
		// moved.
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "## Situando el foco ... ");
		// Obtener pestaña (tray) actual
		String pestaña_activa = sithinlet.getTabActivo("tbd_Solapas");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, " ## Pestaña actual", pestaña_activa);
		if (pestaña_activa.equals("pnl0_DOM_RES")) {
			sithinlet.iraComponente("CAM_PFS_TIP_VIA_RES");
		}
	}

	// METODOS AUXILIARES
	private boolean haCambiadoValor(SiThinlet sithinlet, String campo) {
		// Se recogen el valor anterior y el valor nuevo del componente
		Object valorAntiguo = sithinlet.valorAnterior();
		// Compares the screen's valorAnterior(), which takes no field name, with the current value
		// of campo: both null means unchanged, two non-null values are compared with equals, and
		// exactly one null counts as a change, e.g. "A" to null returns true.
		Object valorNuevo = sithinlet.recupera(campo);

		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, campo + " ----> VALOR ANTIGUO: ", valorAntiguo
					+ " - VALOR NUEVO: " + valorNuevo);

		boolean entrar = false;
		// Comparo para ver si se debe entrar el la condicion.
		if ((valorAntiguo == null) && (valorNuevo == null)) {
			// Si los dos son nulos se sale ya que no hay cambio.
			entrar = false;
		} else if ((valorAntiguo != null) && (valorNuevo != null)) {
			if (valorAntiguo.equals(valorNuevo)) {
				entrar = false;
			} else {
				entrar = true;
			}
		} else {
			entrar = true;
		}
		return entrar;
	}

	/**
	 * Uppercases a String field in place; an empty field is left alone and the result is always
	 * true.
	 */
	public boolean pasaAMays(String camp) {
		Object valor = sithinlet.recupera(camp);
		if (valor != null) {
			sithinlet.rellena(camp, ((String) valor).toUpperCase());
		}
		return true;
	}

	/**
	 * Uses the one-argument overload on CAM_PFS_NUM_DOC, i.e. the 8-character padding rule.
	 */
	public boolean condicionaNumeroDocumentoIdentidad() {
		return condicionaNumeroDocumentoIdentidad("CAM_PFS_NUM_DOC");
	}

	public boolean condicionaNumeroDocumentoIdentidad(String tipoDocumento,String campo){
		// Picks the padding rule by type: "E" pads to 8 only when shorter, "G" pads to 10, any
		// other type pads towards 8. The type must not be null.
		if (tipoDocumento.equals("E")){
			return condicionaNumeroDocumentoIdentidadNIE(campo);			
		}
		else if (tipoDocumento.equals("G")){
			return condicionaNumeroDocumentoIdentidadNISS(campo);
		}else{
			return condicionaNumeroDocumentoIdentidad(campo);			
		}
		
	}
	
	/**
	 * Pads a document number to 8 characters by inserting zeros before its first digit, keeping
	 * any leading letters, e.g. "X123" becomes "X" + "0000" + "123" = "X0000123".
	 */
	public boolean condicionaNumeroDocumentoIdentidad(String campo) {
		
		if (sithinlet.recupera(campo) != null) {
			sithinlet.rellena(campo, ((String) sithinlet.recupera(campo)).toUpperCase());
			String numero = (String) sithinlet.recupera(campo);
			String numeroNuevo = new String();
			int longitud = numero.length();
			// Runs for any length other than 8; when longer, 8 - longitud is negative, no zeros
			// are added and the text is rewritten as it was.
			if (longitud != 8) {
				for (int i = 0; i < longitud; i++) {
					String let = numero.substring(i, i + 1);
					// The first digit found decides where zeros go; a value with no digit at all
					// leaves numeroNuevo empty, and the field is rewritten as an empty string.
					if (UtilesClienteReglas.esNumero(let)) {
						if (i != 0) {
							numeroNuevo = numero.substring(0, i);
						}
						for (int j = 0; j < 8 - longitud; j++) {
							numeroNuevo = numeroNuevo.concat("0");
						}
						numeroNuevo = numeroNuevo.concat(numero.substring(i));
						break;
					}
				}
				sithinlet.rellena(campo, numeroNuevo.toUpperCase());
			}
		}
		return true;
	}
	
	
	
	/**
	 * Same zero-padding as the general rule, but only for values shorter than 8, so a longer
	 * number is not rewritten.
	 */
	public boolean condicionaNumeroDocumentoIdentidadNIE(String campo) {
		
		if (sithinlet.recupera(campo) != null) {
			sithinlet.rellena(campo, ((String) sithinlet.recupera(campo)).toUpperCase());
			String numero = (String) sithinlet.recupera(campo);
			String numeroNuevo = new String();
			int longitud = numero.length();
			if (longitud < 8) {
				for (int i = 0; i < longitud; i++) {
					String let = numero.substring(i, i + 1);
					if (UtilesClienteReglas.esNumero(let)) {
						if (i != 0) {
							numeroNuevo = numero.substring(0, i);
						}
						for (int j = 0; j < 8 - longitud; j++) {
							numeroNuevo = numeroNuevo.concat("0");
						}
						numeroNuevo = numeroNuevo.concat(numero.substring(i));
						break;
					}
				}
				sithinlet.rellena(campo, numeroNuevo.toUpperCase());
			}
		}
		return true;
	}
	
	/**
	 * Pads to 10 characters for values shorter than 10, e.g. "12345" becomes "0000012345".
	 */
	public boolean condicionaNumeroDocumentoIdentidadNISS(String campo) {
		
		if (sithinlet.recupera(campo) != null) {
			sithinlet.rellena(campo, ((String) sithinlet.recupera(campo)).toUpperCase());
			String numero = (String) sithinlet.recupera(campo);
			String numeroNuevo = new String();
			int longitud = numero.length();
			if (longitud < 10) {
				for (int i = 0; i < longitud; i++) {
					String let = numero.substring(i, i + 1);
					if (UtilesClienteReglas.esNumero(let)) {
						if (i != 0) {
							numeroNuevo = numero.substring(0, i);
						}
						for (int j = 0; j < 10 - longitud; j++) {
							numeroNuevo = numeroNuevo.concat("0");
						}
						numeroNuevo = numeroNuevo.concat(numero.substring(i));
						break;
					}
				}
				sithinlet.rellena(campo, numeroNuevo.toUpperCase());
			}
		}
		return true;
	}

	/**
	 * Uppercases the main document letter in place.
	 */
	public boolean condicionaLetraDocumentoIdentidad() {
		if (sithinlet.recupera("CAM_PFS_LET_DOC") != null) {
			sithinlet.rellena("CAM_PFS_LET_DOC", ((String) sithinlet
					.recupera("CAM_PFS_LET_DOC")).toUpperCase());
		}
		return true;
	}

	/**
	 * Unlike condicionaTelefonoContacto, this variant validates with
	 * ValidaClienteReglas.validaTelefono and on failure clears the phone and its indicator and
	 * returns false; the three numbered variants that follow do the same for their own pair.
	 */
	public boolean condicionaTelefonoContacto1() {
		if (sithinlet.estaInformado("CAM_PFS_TLF_CON_1")) {
			if (!ValidaClienteReglas.validaTelefono((String) sithinlet
					.recupera("CAM_PFS_TLF_CON_1"))) {
				sithinlet.limpiar("CAM_PFS_TLF_CON_1");
				sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_1");
				sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_1");
				return false;
			}
			sithinlet.activar("CAM_PFS_IND_MEN_TLF_1");
		} else {
			sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_1");
			sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_1");
		}
		return true;
	}

	public boolean condicionaTelefonoContacto2() {
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "Lost focus de CAM_PFS_TLF_CON_2");
		if (sithinlet.estaInformado("CAM_PFS_TLF_CON_2")) {
			if (!ValidaClienteReglas.validaTelefono((String) sithinlet
					.recupera("CAM_PFS_TLF_CON_2"))) {
				sithinlet.limpiar("CAM_PFS_TLF_CON_2");
				sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_2");
				sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_2");
				return false;
			}
			sithinlet.activar("CAM_PFS_IND_MEN_TLF_2");
		} else {
			sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_2");
			sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_2");
		}
		return true;
	}

	public boolean condicionaTelefonoContacto3() {
		if (sithinlet.estaInformado("CAM_PFS_TLF_CON_3")) {
			if (!ValidaClienteReglas.validaTelefono((String) sithinlet
					.recupera("CAM_PFS_TLF_CON_3"))) {
				sithinlet.limpiar("CAM_PFS_TLF_CON_3");
				sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_3");
				sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_3");
				return false;
			}
			sithinlet.activar("CAM_PFS_IND_MEN_TLF_3");
		} else {
			sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_3");
			sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_3");
		}
		return true;
	}

	/**
	 * Stamps who and when for the confidentiality indicator: "S" or "N" fills the agent code from
	 * sicas.usuario.entidad.uagCod and the server date in two formats, any other value clears all
	 * three. Runs only when the value changed.
	 */
	public boolean condicionaIndConfidencialidad() {
		String indicador = (String) sithinlet
				.recupera("CAM_PFS_IND_CONF");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "condicionaIndConfidencialidad: indicador= ",
					indicador);
		// A second change check, so a direct call that bypasses condicionaCampos also skips
		// unchanged values.
		boolean entrar = haCambiadoValor(sithinlet, "CAM_PFS_IND_CONF");
		if (entrar == false) {
			if (Debug.isMensajeEnabled())
				Debug.mensaje(this,
						"condicionaIndConfidencialidad: entrar = false");
			return true;
		}
		if (indicador != null
				&& (indicador.equals("S") || indicador.equals("N"))) {
			sithinlet.rellena("CAM_PFS_UAG_ACT_CONF", System
					.getProperty("sicas.usuario.entidad.uagCod"));
			try {
				// Se informa con la fecha del servidor
				sithinlet.rellena("CAM_PFS_FEC_IND_CONF", new Fecha(
						sithinlet.fechaServidor).fechaAStringCom());
				if (Debug.isMensajeEnabled())
					Debug.mensaje(this,
							"condicionaIndConfidencialidad: ",
							new Fecha(sithinlet.fechaServidor)
									.fechaAStringCom());
				// Two formats of the same server date are stored: fechaAStringCom in
				// CAM_PFS_FEC_IND_CONF and fechaAString in CAM_PFS_FEC_IND_CONF_10.
				sithinlet.rellena("CAM_PFS_FEC_IND_CONF_10", new Fecha(
						sithinlet.fechaServidor).fechaAString());
			} catch (Exception e) {
				if (Debug.isErrorEnabled())
					Debug.error(this, e,
							"condicionaIndConfidencialidad: Excepción.");
				// If the server date cannot be parsed, both date fields are emptied rather than
				// left stale.
				sithinlet.rellena("CAM_PFS_FEC_IND_CONF", null);
				sithinlet.rellena("CAM_PFS_FEC_IND_CONF_10", null);
			}
		} else {
			sithinlet.rellena("CAM_PFS_UAG_ACT_CONF", null);
			sithinlet.rellena("CAM_PFS_FEC_IND_CONF", null);
			sithinlet.rellena("CAM_PFS_FEC_IND_CONF_10", null);
		}

		// Screens that have the mobility field also re-run the mobility rule, which depends on
		// confidentiality.
		if (sithinlet.existe("CAM_DEM_Q_PREF_MOB_GEO")) {
			DelCondicionaDem dcm = (DelCondicionaDem) sithinlet.misDelegados
					.get("DelCondicionaDem");
			// A registered DelCondicionaDem is reused; otherwise a new one is created for this
			// call only and is not stored in misDelegados.
			if (dcm == null)
				dcm = new DelCondicionaDem(sithinlet);
			dcm.condicionaMovilidad();
		}

		return true;
	}

	/**
	 * Codes "01" and "02" require the accreditation form; any code with an entry in
	 * TZUCONES-CONDESPE requires the real date. Each field not required is made optional, cleared
	 * and disabled.
	 */
	public boolean condicionaCodColectiuProtegit() {

		String codCol = (String) sithinlet.recupera("CAM_PFS_COD_COL_PRO");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "CODI_COLLECTIU_PROTEGIT : ", codCol);
		if ("01".equals(codCol) || "02".equals(codCol)) {
			sithinlet.obligar("CAM_PFS_FORM_ACRED_COL_PRO");
			sithinlet.activar("CAM_PFS_FORM_ACRED_COL_PRO");
		} else {
			sithinlet.opcional("CAM_PFS_FORM_ACRED_COL_PRO");
			sithinlet.limpiar("CAM_PFS_FORM_ACRED_COL_PRO");
			sithinlet.desactivar("CAM_PFS_FORM_ACRED_COL_PRO");

		}

		// The lookup decides only on whether a row exists, so any code found there, e.g. "01",
		// also requires the date.
		if ((sithinlet.getTablasValores().getElementoConCaducados(
				"TZUCONES-CONDESPE", null, codCol, "")) != null) {

			sithinlet.obligar("CAM_PFS_FEC_REAL_COL_PRO");
			sithinlet.activar("CAM_PFS_FEC_REAL_COL_PRO");
		} else {
			sithinlet.opcional("CAM_PFS_FEC_REAL_COL_PRO");
			sithinlet.limpiar("CAM_PFS_FEC_REAL_COL_PRO");
			sithinlet.desactivar("CAM_PFS_FEC_REAL_COL_PRO");
		}

		return true;
	}

	/**
	 * Same rule as condicionaTelefonoContacto1 for the fourth phone and its indicator.
	 */
	public boolean condicionaTelefonoContacto4() {
		if (sithinlet.estaInformado("CAM_PFS_TLF_CON_4")) {
			if (!ValidaClienteReglas.validaTelefono((String) sithinlet
					.recupera("CAM_PFS_TLF_CON_4"))) {
				sithinlet.limpiar("CAM_PFS_TLF_CON_4");
				sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_4");
				sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_4");
				return false;
			}
			sithinlet.activar("CAM_PFS_IND_MEN_TLF_4");
		} else {
			sithinlet.limpiar("CAM_PFS_IND_MEN_TLF_4");
			sithinlet.desactivar("CAM_PFS_IND_MEN_TLF_4");
		}
		return true;
	}

	/**
	 * An empty email offers the "not provided" checkbox; a filled email clears and locks it, so
	 * both cannot be set together. The checkbox is not cleared when the email is emptied.
	 */
	public boolean condicionaCorreuElectronic() {
		//preguntamos si informaron correo_electronico
		if (!sithinlet.estaInformado("CAM_PFS_COR_ELE")){
			
			//lo dejamos activado para que pueda informarlo
			sithinlet.activar("CAM_PFS_COR_ELE_NO_INF");
		}
		else{
			//información informada. desactivamos el checkbox correo_electronico_no_informado y lo limpiamos
			sithinlet.limpiar("CAM_PFS_COR_ELE_NO_INF");
			sithinlet.desactivar("CAM_PFS_COR_ELE_NO_INF");
		}					
		return true;
	}
	/**
	 * Activa o desactiva el tipo laboral segun el resultado de la QS
	 * seleccionado.
	 */
	public boolean condicionaRentaGarantizadaTipoLaboral() {
		boolean seleccionadoResultadoQSLaboral = false;
		// Combo value "2" (compared ignoring case) enables the labour-type combo; any other value,
		// null included, disables it.
		final String valorComboResultadoQS = sithinlet.recuperaCombo("CAM_PFS_RG_RES");
		if (valorComboResultadoQS!=null && valorComboResultadoQS.equalsIgnoreCase("2")){
			seleccionadoResultadoQSLaboral = true;
			if(Debug.isMensajeEnabled()) Debug.mensaje("DelCondicionaPfs#condicionaRentaGarantizadaTipoLaboral() - "+
					"El combo 'Resultat QS' tiene seleccionado el valor 'LABORAL' (2) "+
					"en la pestanya 'Renta Garantizada'");
		}else {
			if(Debug.isMensajeEnabled()) Debug.mensaje("DelCondicionaPfs#condicionaRentaGarantizadaTipoLaboral() - "+
					"El combo 'Resultat QS' tiene seleccionado un valor diferente de 'LABORAL' (2) "+
					"en la pestanya 'Renta Garantizada'");
		}
		// The current state is read first so activar or desactivar run only on a real change.
		final boolean esActivoComboTipoLaboral = sithinlet.isActivoComp("CAM_PFS_RG_TIP_NO_SOC");
		if (seleccionadoResultadoQSLaboral){
			if(Debug.isMensajeEnabled()) Debug.mensaje("DelCondicionaPfs#condicionaRentaGarantizadaTipoLaboral() - "+
					"Activamos el campo 'Tipo Laboral'");
			if (!esActivoComboTipoLaboral){
				sithinlet.activar("CAM_PFS_RG_TIP_NO_SOC");
			}
		} else {			
			if(Debug.isMensajeEnabled()) Debug.mensaje("DelCondicionaPfs#condicionaRentaGarantizadaTipoLaboral() - "+
					"Desactivamos el campo 'Tipo Laboral'");
			// Before disabling, the selection is removed so a hidden labour type is not kept.
			if (esActivoComboTipoLaboral){
				//Se quita la seleccion del combo, y se desactiva
				sithinlet.deSeleccionarCombo("CAM_PFS_RG_TIP_NO_SOC");
				sithinlet.desactivar("CAM_PFS_RG_TIP_NO_SOC");
			}
		}
		return true;
	}
}
