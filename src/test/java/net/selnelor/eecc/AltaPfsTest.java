/*
 * Runs the natural-person (PFS) registration screen end to end, each test starting the client in
 * PFS ALTA, or DEM INSCRIPCION_COMPLETA for the last one. formularioDni passes identification with
 * a DNI and aceptaPersona fills the required fields and presses Aceptar; duplicadoDeJose sets up a
 * person whose data match a stored one so that the duplicates table opens. Tests cover identifier
 * types and the computed U/W identifier, field conditioning, the protected-group and
 * communication-support tables, validation messages, duplicates, changing the identifier while
 * modifying, and the jobseeker data saved with the person.
 */
package net.selnelor.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import net.selnelor.eecc.delegados.pfs.DelCondicionaPfs;

/**
 * Alta de persona física desde el arranque del cliente, con el sustituto del
 * servidor: identificación, identificador U/W, condicionado del formulario,
 * colectivos protegidos, validación, duplicidades, modificación con cambio de
 * identificador e inscripción como demandante (DEM).
 */
public class AltaPfsTest extends PantallaPrueba {

	@Before
	public void abrir() {
		st = ClienteEECC.inicia("PFS", "ALTA");
	}

	/** Pasa al formulario con un DNI que no está guardado. */
	private void formularioDni(String numero, String letra) {
		escribe("CAM_PFS_TIP_DOC", "D");
		escribe("CAM_PFS_NUM_DOC", numero);
		escribe("CAM_PFS_LET_DOC", letra);
		// Siguiente opens the form only when the DNI is not already stored;
		// altaGuardadaYRepetidaRechazada relies on this.
		st.accion("DelAltaPfs", "siguiente");
	}

	/** Informa los datos obligatorios del formulario, con residencia en Barcelona, y acepta. */
	private void aceptaPersona(String nombre, String apellido, String nacimiento, String correo) {
		escribe("CAM_PFS_NOM", nombre);
		escribe("CAM_PFS_APE_1", apellido);
		escribe("CAM_PFS_FEC_NAC", nacimiento);
		st.rellena("CAM_PFS_SEX", "1");
		st.rellena("CAM_PFS_IDI_COM", "1");
		// Country 724 is typed before the postal code so that the code is read as a Spanish one
		// and fills municipality and province.
		escribe("CAM_PFS_PAI_RES", "724");
		st.rellena("CAM_PFS_TIP_VIA_RES", "CL");
		st.rellena("CAM_PFS_NOM_VIA_RES", "MAYOR");
		st.rellena("CAM_PFS_NUM_VIA_RES", "1");
		escribe("CAM_PFS_CPS_RES", "08001");
		escribe("CAM_PFS_COR_ELE", correo);
		st.accion("DelAltaPfs", "aceptar");
	}

	/** Con una persona con los datos de JOSÉ GARCÍA (guardado), Aceptar abre la revisión de duplicidades. */
	private void duplicadoDeJose() {
		formularioDni("33333333", "P");
		aceptaPersona("josé", "garcía", "01/02/1970", "jose@correo.es");
		// The first duplicate row is the stored person with document 23456789, whose name and
		// birth date match.
		assertEquals("23456789", ((Map) st.recuperaTabla("AGR_PFS_DAT_DUP").get(0)).get("CAM_PFS_NUM_DOC"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void procesoDesconocido() {
		// Only the listed processes are accepted; an unknown one throws IllegalArgumentException.
		ClienteEECC.inicia("PFS", "BAJA");
	}

	@Test
	public void identificacionSegunElTipoDeDocumento() {
		assertFalse(visible("btnCALCULA"));
		// Type e is stored as E, and the number field is prefilled, so appending 123 gives
		// X0000123.
		escribe("CAM_PFS_TIP_DOC", "e");
		assertEquals("E", st.recupera("CAM_PFS_TIP_DOC"));
		escribe("CAM_PFS_NUM_DOC", st.recupera("CAM_PFS_NUM_DOC") + "123");
		assertEquals("X0000123", st.recupera("CAM_PFS_NUM_DOC"));
		assertTrue(obligatorio("CAM_PFS_LET_DOC"));
		st.accion("DelAltaPfs", "siguiente");
		// Without the letter, Siguiente reports IRGEN0001 with the label "Letra" in place of {0}.
		assertEquals(texto("IRGEN0001").replace("{0}", "Letra"), mensaje("dlgmensaje", "txtMensaje"));
		escribe("CAM_PFS_LET_DOC", "A");
		st.accion("DelAltaPfs", "siguiente");
		// Letter A does not match X0000123, so ERPFS0023 is listed and the form does not open.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0023")) && visible("bt_error"));
		assertFalse(visible("btnCALCULA"));
		// The calculate button appears only for type U, not for E.
		escribe("CAM_PFS_TIP_DOC", "U");
		assertTrue(visible("btnCALCULA"));
	}

	@Test
	public void identificadorCalculadoExistenteOfreceElSiguiente() {
		escribe("CAM_PFS_TIP_DOC", "U");
		st.accion("DelDialogoPfs", "mostrarDialogoCalculoId");
		st.rellena("CAM_PFS_NOM", "María");
		st.rellena("CAM_PFS_APE_1", "de la Fuente");
		st.accion("DelDialogoPfs", "opCambioId");
		// The calculation needs the birth date; without it IRGEN0001 names the date field.
		assertEquals(texto("IRGEN0001").replace("{0}", "Fecha de nacimiento (dd/mm/aaaa)"),
				mensaje("dlgmensaje", "txtMensaje"));
		st.rellena("CAM_PFS_FEC_NAC", "15/03/1985");
		st.accion("DelDialogoPfs", "opCambioId");
		assertFalse(st.existe("dlgcalciden"));
		// Number 41785074 is the initials code 417, year 85 and day 074; the dialog closes and the
		// name panel is shown.
		assertEquals("41785074", st.recupera("CAM_PFS_NUM_DOC"));
		assertEquals("P", st.recupera("CAM_PFS_LET_DOC"));
		assertTrue(visible("pnl_nom"));

		st.accion("DelAltaPfs", "siguiente");
		// The computed identifier already exists, so Siguiente opens its duplicate list with the
		// stored surname.
		assertEquals("DE LA FUENTE", ((Map) st.recuperaTabla("AGR_PFS_DAT_DUP").get(0)).get("CAM_PFS_APE_1"));
		st.accion("DelDuplicidadesPfs", "uwDuplicidadesDescartar");
		assertFalse(st.existe("dlguwdupl"));
		assertTrue(st.existe("pfsalta"));
		// Discarding the duplicate moves to the next number, 41785075, with its letter D, and
		// opens the form with the name in upper case and the surname locked.
		assertEquals("41785075", st.recupera("CAM_PFS_NUM_DOC"));
		assertEquals("D", st.recupera("CAM_PFS_LET_DOC"));
		assertEquals("MARÍA", st.recupera("CAM_PFS_NOM"));
		assertFalse(st.getBoolean(st.find("CAM_PFS_APE_1"), "editable"));
	}

	@Test
	public void formularioCondicionaSusCampos() {
		formularioDni("87654321", "x");
		assertEquals("X", st.recupera("CAM_PFS_LET_DOC"));
		// The jobseeker field exists only in the DEM process, and the identifier-change button
		// only when modifying.
		assertFalse(st.existe("CAM_DEM_AMB_BUS_EMP") || visible("btnCAMBIO_ID"));
		// Nationality defaults to 724 and the listed fields start disabled until their conditions
		// are met.
		assertEquals("724", st.recupera("CAM_PFS_NAC"));
		assertFalse(st.isActivoComp("CAM_PFS_GRA_MIN") || st.isActivoComp("CAM_PFS_DES_CAR_FAM")
				|| st.isActivoComp("CAM_PFS_CPS_RES") || st.isActivoComp("CAM_PFS_RG_TIP_NO_SOC")
				|| st.isActivoComp("CAM_PFS_TIP_AUT_ADM") || st.isActivoComp("CAM_PFS_IND_MEN_TLF_1"));

		escribe("CAM_PFS_NOM", "maría");
		assertEquals("MARÍA", st.recupera("CAM_PFS_NOM"));
		escribe("CAM_PFS_IND_MIN", "S");
		// Setting IND_MIN to S makes the grade field both enabled and required.
		assertTrue(st.isActivoComp("CAM_PFS_GRA_MIN") && obligatorio("CAM_PFS_GRA_MIN"));
		escribe("CAM_PFS_PAI_RES", "724");
		escribe("CAM_PFS_CPS_RES", "08001");
		assertEquals("08019", st.recupera("CAM_PFS_MUN_RES"));
		assertEquals("08", st.recupera("CAM_PFS_PRO_RES"));

		escribe("CAM_PFS_FEC_NAC", "01/01/1950");
		// A birth date of 01/01/1950 brings up the notice ARDEM0009.
		assertEquals(texto("ARDEM0009"), mensaje("dlgmensaje", "txtMensaje"));

		// Sin tipo de documento, una nacionalidad que pide autorización de trabajo la activa
		st.limpiar("CAM_PFS_TIP_DOC");
		escribe("CAM_PFS_NAC", "504");
		assertTrue(st.isActivoComp("CAM_PFS_TIP_AUT_ADM"));
		// The delegate is fetched from the client's registry and called directly; it returns true
		// for this PIN field.
		assertTrue(((DelCondicionaPfs) st.misDelegados.get("DelCondicionaPfs")).condicionaGestionPIN("CAM_CCAA_DEM_PIN"));
	}

	@Test
	public void colectivosProtegidos() {
		formularioDni("87654321", "X");
		String dialogo = "dlgagrpfscolpro";
		st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		// Sin condicionar el código la fecha no es aún obligatoria: la rechaza la validación del registro.
		st.rellena("CAM_PFS_COD_COL_PRO", "01");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		// ERPFS0122 is listed and the row is not added until the date and the accreditation form
		// are given.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0122")) && visible("bt_error"));
		escribe("CAM_PFS_FEC_REAL_COL_PRO", "01/02/2020");
		st.rellena("CAM_PFS_FORM_ACRED_COL_PRO", "02");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		List<Map> filas = st.recuperaTabla("AGR_PFS_COL_PRO");
		assertEquals(1, filas.size());
		// The row's start date is set to the date the client holds as the server's date.
		assertEquals(st.fechaServidor, filas.get(0).get("CAM_PFS_FEC_INI_COL_PRO"));

		st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		escribe("CAM_PFS_COD_COL_PRO", "01");
		escribe("CAM_PFS_FEC_REAL_COL_PRO", "01/02/2020");
		st.rellena("CAM_PFS_FORM_ACRED_COL_PRO", "02");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		// Adding code 01 a second time is refused with ERDEM0019.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERDEM0019")));
		escribe("CAM_PFS_COD_COL_PRO", "04");
		// Code 04 disables the real-date field, and that row is then added, making two rows.
		assertFalse(st.isActivoComp("CAM_PFS_FEC_REAL_COL_PRO"));
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");

		st.accion("DelDialogoPfs", "modificarInfoTablaColPro", "AGR_PFS_COL_PRO", dialogo, "bt_anadir", "ALTA");
		// Modify with no row selected gives the IRPFS0010 notice.
		assertEquals(texto("IRPFS0010"), mensaje("dlgmensaje", "txtMensaje"));
		// Un colectivo que no se gestiona a mano (03) sólo llega con los datos guardados de la persona
		st.addFilaTabla("AGR_PFS_COL_PRO", mapa(new HashMap(), "CAM_PFS_COD_COL_PRO", "03"));
		Object tabla = st.find("AGR_PFS_COL_PRO");
		st.setBoolean(st.getItem(tabla, 2), "selected", true);
		st.accion("DelDialogoPfs", "eliminarInfoTablaColPro", "AGR_PFS_COL_PRO");
		// Deleting the code 03 row, at index 2, is refused with ERPFS0226.
		assertEquals(texto("ERPFS0226"), mensaje("dlgmensaje", "txtMensaje"));
		st.setBoolean(st.getItem(tabla, 2), "selected", false);
		st.setBoolean(st.getItem(tabla, 1), "selected", true);
		// Row 1, code 04, can be deleted, leaving the code 01 and code 03 rows.
		st.accion("DelDialogoPfs", "eliminarInfoTablaColPro", "AGR_PFS_COL_PRO");
		assertEquals(2, st.recuperaTabla("AGR_PFS_COL_PRO").size());
	}

	@Test
	public void apoyosALaComunicacionSeGuardanConLaPersona() {
		formularioDni("55555555", "K");
		// The disability flag and grade and the diversity flag are set before the support table is
		// used.
		escribe("CAM_PFS_IND_MIN", "S");
		escribe("CAM_PFS_GRA_MIN", "40");
		escribe("CAM_ATENCIO_DIVERSITAT", "S");
		st.accion("DelDialogoPfs", "eliminarInfoTabla", "AGR_PFS_SORD_MUTS");
		// Deleting with no row selected gives IRPFS0010.
		assertEquals(texto("IRPFS0010"), mensaje("dlgmensaje", "txtMensaje"));
		String dialogo = "dlgagrpfssordmuts";
		st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_SORD_MUTS", "1", "ALTA");
		// Confirming without a support code reports IRGEN0001 with the label "Apoyo".
		assertEquals(texto("IRGEN0001").replace("{0}", "Apoyo"), mensaje("dlgmensaje", "txtMensaje"));
		for (String apoyo : new String[] {"01", "02"}) {
			st.rellena("CAM_PFS_COD_SORD_MUTS", apoyo);
			st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_SORD_MUTS", "1", "ALTA");
			// Each pass adds one support and reopens the dialog, so it is still open after the
			// loop and is closed by hand.
			st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		}
		st.cerrarDialogo(dialogo);
		st.setBoolean(st.getItem(st.find("AGR_PFS_SORD_MUTS"), 0), "selected", true);
		// Row 0, support 01, is deleted, so only 02 is saved with the person.
		st.accion("DelDialogoPfs", "eliminarInfoTabla", "AGR_PFS_SORD_MUTS");
		aceptaPersona("eva", "puig", "10/10/1980", "eva@correo.es");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains("D-55555555-K"));
		Map persona = (Map) peticion("PFS", "CONSULTA_ID", mapa(new HashMap(),
				"CAM_PFS_TIP_DOC", "D", "CAM_PFS_NUM_DOC", "55555555")).getDatos(0);
		List<Map> apoyos = (List<Map>) persona.get("AGR_PFS_SORD_MUTS");
		assertEquals(1, apoyos.size());
		assertEquals("02", apoyos.get(0).get("CAM_PFS_COD_SORD_MUTS"));
	}

	@Test
	public void correoMalFormadoSeListaAlAceptar() {
		formularioDni("22222222", "J");
		aceptaPersona("ana", "soler", "10/10/1980", "ana@");
		// The malformed address ana@ is listed as ERPFS0217 on Aceptar and the form stays open.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0217")));
		assertTrue(st.existe("pfsalta") && visible("bt_error"));
	}

	@Test
	public void altaGuardadaYRepetidaRechazada() {
		formularioDni("11111111", "H");
		aceptaPersona("luis", "soler", "10/10/1980", "luis@correo.es");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("IRPFS0301").replace("{0}", "D-11111111-H")));
		// After saving, the screen returns to identification with the document type cleared.
		assertTrue(st.existe("pfsidenAlta") && st.recupera("CAM_PFS_TIP_DOC") == null);
		formularioDni("11111111", "H");
		// The same DNI is then refused at Siguiente with ERPFS0301 and the form is not opened.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0301").replace("{0}", "D-11111111-H")));
		assertFalse(st.existe("pfsalta"));
	}

	@Test
	public void duplicadosContinuarGuardaLaNueva() {
		duplicadoDeJose();
		st.accion("DelDuplicidadesPfs", "opDuplicidadesModificar");
		// Modify with no duplicate selected gives IRPFS0010; discarding closes the dialog and
		// saves the new person.
		assertEquals(texto("IRPFS0010"), mensaje("dlgmensaje", "txtMensaje"));
		st.accion("DelDuplicidadesPfs", "opDuplicidadesDescartar");
		assertFalse(st.existe("dlgdatodupl"));
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("IRPFS0301").replace("{0}", "D-33333333-P")));
	}

	@Test
	public void modificarDuplicadoConCambioDeIdentificador() {
		duplicadoDeJose();
		st.setBoolean(st.getItem(st.find("AGR_PFS_DAT_DUP"), 0), "selected", true);
		st.accion("DelDuplicidadesPfs", "opDuplicidadesModificar");
		// Modifying the selected duplicate switches to MODIFICAR with the stored person's data and
		// shows the identifier-change button.
		assertEquals("MODIFICAR", st.procesoActual);
		assertEquals("23456789", st.recupera("CAM_PFS_NUM_DOC"));
		assertEquals("PÉREZ", st.recupera("CAM_PFS_APE_2"));
		assertTrue(visible("btnCAMBIO_ID"));

		st.accion("DelAltaPfs", "cambiarIdentificador");
		escribe("CAM_PFS_TIP_DOC_NUE", "U");
		// Choosing type U clears the nationality, and accepting the change from D to U is refused
		// with ERPFS0054 naming both types.
		assertEquals(null, st.recupera("CAM_PFS_NAC"));
		st.accion("DelAltaPfs", "aceptarCambioId");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(
				texto("ERPFS0054").replace("{0}", "D").replace("{1}", "U")));
		st.accion("DelAltaPfs", "cancelarCambioId");
		// Cancelling the change restores nationality 724.
		assertEquals("724", st.recupera("CAM_PFS_NAC"));
		st.accion("DelAltaPfs", "cambiarIdentificador");
		escribe("CAM_PFS_TIP_DOC_NUE", "D");
		escribe("CAM_PFS_NUM_DOC_NUE", "23456780");
		escribe("CAM_PFS_LET_DOC_NUE", "t");
		// The lower-case letter t is accepted for 23456780 and the old-identifier dialog closes.
		st.accion("DelAltaPfs", "aceptarCambioId");
		assertFalse(st.existe("dlgideantiguo"));
		escribe("CAM_PFS_COR_ELE", "jose@correo.es");
		st.accion("DelAltaPfs", "aceptar");
		// Saving stores the person under D-23456780-T and the screen returns to ALTA.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("IRPFS0301").replace("{0}", "D-23456780-T")));
		assertEquals("ALTA", st.procesoActual);
	}

	@Test
	public void inscripcionDemGuardaLaDemandaConElAmbitoDeLaResidencia() {
		st = ClienteEECC.inicia("DEM", "INSCRIPCION_COMPLETA");
		formularioDni("44444444", "A");
		escribe("CAM_PFS_PAI_RES", "724");
		escribe("CAM_PFS_CPS_RES", "08001");
		// Search scope 01 creates one residence-scope row with the municipality 08019 from postal
		// code 08001.
		escribe("CAM_DEM_AMB_BUS_EMP", "01");
		List<Map> ambitos = st.recuperaTabla("AGR_DEM_AMB_RES");
		assertEquals(1, ambitos.size());
		assertEquals("08019", ambitos.get(0).get("CAM_DEM_AMB_RES_MUN"));
		// Changing the scope to 04 before saving is what leaves the stored row with province 08
		// and no municipality.
		escribe("CAM_DEM_AMB_BUS_EMP", "04");
		escribe("CAM_DEM_NIV_FOR_INT", "40");
		escribe("CAM_DEM_Q_PREF_MOB_GEO", "S");
		aceptaPersona("rosa", "vila", "05/05/1990", "rosa@correo.es");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains("D-44444444-A"));

		Map dem = (Map) peticion("PFS", "CONSULTA_ID", mapa(new HashMap(), "CAM_PFS_TIP_DOC", "D",
				"CAM_PFS_NUM_DOC", "44444444")).getDatos(1);
		assertEquals("40", dem.get("CAM_DEM_NIV_FOR_INT"));
		assertEquals("S", dem.get("CAM_DEM_Q_PREF_MOB_GEO"));
		ambitos = (List<Map>) dem.get("AGR_DEM_AMB_RES");
		assertEquals(1, ambitos.size());
		assertEquals("08", ambitos.get(0).get("CAM_DEM_AMB_RES_PRO"));
		assertEquals(null, ambitos.get(0).get("CAM_DEM_AMB_RES_MUN"));
	}
}
