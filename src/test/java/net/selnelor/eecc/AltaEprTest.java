/*
 * Runs the employer (EPR) registration screen end to end, each test starting the client in EPR
 * ALTA. Tests pass identification with a CIF through formulario, then drive the dialogs for
 * activity scopes and placement-agency work centres, and the duplicates screen that Aceptar can
 * open. What is saved is checked afterwards through consulta or peticion, including a move of the
 * stored data and accounts to a new CIF.
 */
package net.selnelor.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Alta de empresario desde el arranque del cliente, con el sustituto del
 * servidor: identificación, ámbitos de actuación, agencia de colocación y sus
 * centros de trabajo, duplicidades y alta.
 */
public class AltaEprTest extends PantallaPrueba {

	@Before
	public void abrir() {
		st = ClienteEECC.inicia("EPR", "ALTA");
	}

	/** Pasa al formulario con un CIF y rellena la razón social y el domicilio. */
	private void formulario(String cif, String razonSocial) {
		// Entering the CIF with escribe and then pressing Siguiente is the order that moves from
		// the identification panel to the form.
		escribe("CAM_EPR_IDE", cif);
		st.accion("DelAltaEpr", "siguiente");
		st.rellena("CAM_EPR_RAZ_SOC", razonSocial);
		st.rellena("CAM_EPR_TIP_VIA", "CL");
		st.rellena("CAM_EPR_NOM_VIA", "MAYOR");
		st.rellena("CAM_EPR_NUM_VIA", "5");
		// The postal code is typed last so that province and municipality are filled from it.
		escribe("CAM_EPR_COD_POS", "08001");
	}

	/**
	 * Builds one scope row from its code, authorisation number and start date, in the shape used
	 * by AGR_EPR_AUT_REA_CON_CES.
	 */
	private static Map ambito(String ambito, String numero, String inicio) {
		return mapa(new HashMap(), "CAM_EPR_AMB_ACT", ambito, "CAM_EPR_NUM_AUT", numero, "CAM_EPR_FEC_INI_AUT",
				inicio);
	}

	/** Añade un ámbito con el diálogo dlgambact. */
	private void anadeAmbito(Map fila) {
		st.accion("DelDialogoEpr", "insertarInfoTabla", "dlgambact", "bt_modificar");
		st.rellenaPanel("dlgambact", fila);
		// Confirming with "1" adds the dialog's values as a row of the scope table.
		st.accion("DelDialogoEpr", "opTabla", "dlgambact", "AGR_EPR_AUT_REA_CON_CES", "1");
	}

	/**
	 * Returns the first data block the server gives for the CIF; tests read the stored employer
	 * from it.
	 */
	private Map consulta(String cif) {
		return (Map) peticion("EPR", "CONSULTA_ID", mapa(new HashMap(), "CAM_EPR_IDE", cif)).getDatos(0);
	}

	@Test
	public void identificacionYCif() {
		// The lower-case CIF is shown in upper case, but Siguiente rejects it and the screen stays
		// on identification without opening the form.
		escribe("CAM_EPR_IDE", "b12345675");
		assertEquals("B12345675", st.recupera("CAM_EPR_IDE"));
		st.accion("DelAltaEpr", "siguiente");
		st.cerrarDialogo("dlgerrores");
		assertTrue(st.existe("pnl_idenEPR") && !st.existe("pnl_altaEPR"));

		formulario("b12345674", "TALLERES SOLER SA");
		assertEquals("B12345674", st.recupera("CAM_EPR_IDE"));
		// Once the form is open the CIF is locked, and the province 08 comes from postal code
		// 08001.
		assertFalse(st.getBoolean(st.find("CAM_EPR_IDE"), "editable"));
		assertEquals("08", st.recupera("CAM_EPR_PRO"));
		assertFalse(st.isActivoComp("tab_AMB_ACT") || st.isActivoComp("CAM_AGN_NUM_AUT"));
		// Ticking ETT enables the scope tab, which begins disabled together with the agency
		// number.
		escribe("CAM_EPR_ETT", "S");
		assertTrue(st.isActivoComp("tab_AMB_ACT") && visible("btn_CAM_SIG"));

		st.accion("DelAltaEpr", "aceptar");
		// Accepting at this point lists EREPR0016 and shows the error button.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("EREPR0016")));
		assertTrue(visible("bt_error"));
	}

	/** Cada clic en la casilla ETT, que no pierde el foco entre uno y otro, condiciona la pestaña de ámbitos. */
	@Test
	public void cadaClicEnEttCondiciona() {
		formulario("B65432106", "TRABAJO TEMPORAL SL");
		// Evaluates the field's entry once before the loop, and each pass then only flips the tick
		// and runs condicionaCampos.
		st.evaluarEntradaComponente("CAM_EPR_ETT");
		for (int i = 0; i < 5; i++) {
			// The new state is the opposite of the current one, so the five passes alternate
			// between ticked and not ticked.
			boolean marcada = !st.activadoCheck("CAM_EPR_ETT");
			st.setBoolean(st.find("CAM_EPR_ETT"), "selected", marcada);
			st.accion("DelCondicionaEpr", "condicionaCampos", "CAM_EPR_ETT");
			assertEquals(marcada, st.isActivoComp("tab_AMB_ACT"));
		}
	}

	@Test
	public void ambitosDeActuacion() {
		formulario("B65432106", "TRABAJO TEMPORAL SL");
		escribe("CAM_EPR_ETT", "S");
		anadeAmbito(ambito("08", "082015001", "01/01/2015"));
		assertEquals(1, st.recuperaTabla("AGR_EPR_AUT_REA_CON_CES").size());

		List filas = new ArrayList();
		for (int i = 0; i < 8; i++) {
			// Gives eight distinct scopes, authorisations 282010001 to 282017001 with start years
			// 2010 to 2017, which replace the single row added above.
			filas.add(ambito("28", "28201" + i + "001", "01/01/201" + i));
		}
		st.rellenaTabla("AGR_EPR_AUT_REA_CON_CES", filas);
		anadeAmbito(ambito("99", "992019001", "01/01/2019"));
		// With eight rows a ninth scope is refused with EREPR0031.
		assertEquals(texto("EREPR0031"), mensaje("dlgmensaje", "txtMensaje"));
	}

	@Test
	public void agenciaYCentrosDeTrabajo() {
		formulario("B65432106", "COLOCACIONES SL");
		st.rellena("CAM_AGN_NUM_VIA", "7");
		st.rellena("CAM_AGN_CHK_CON", "S");
		// Checking the agency box with the alta mode copies the employer's domicile into the
		// agency fields.
		st.accion("DelCondicionaEpr", "checkAgencias", "CAM_AGN_CHK_CON", "alta");
		// The street number typed before the check is kept, while street name and municipality
		// 08019 are copied from the employer's address.
		assertEquals("7", st.recupera("CAM_AGN_NUM_VIA"));
		assertTrue(st.isActivoComp("tab_SUB_CEN_TRE") && obligatorio("CAM_AGN_NUM_AUT"));
		assertEquals("MAYOR", st.recupera("CAM_AGN_NOM_VIA"));
		assertEquals("08019", st.recupera("CAM_AGN_MUN"));

		st.accion("DelDialogoEpr", "insertarInfoTabla", "pnl3_AGR_EPR_DOM_ESP", "pnl3_AGR_CEN_TRE_DOM", "dlgcentreb",
				"bt_modificar");
		st.rellena("CAM_CEN_TRE_NOM", "OFICINA CENTRAL");
		st.accion("DelDialogoEpr", "opTabla", "dlgcentreb", "AGR_AGN_CEN_TRE", "1");
		// The new centre's address is composed from the copied domicile as street type, street,
		// number, postal code, city and province.
		assertEquals("CALLE MAYOR 5, 08001 BARCELONA (BARCELONA)",
				((Map) st.recuperaTabla("AGR_AGN_CEN_TRE").get(0)).get("CAM_CEN_TRE_DIR"));

		st.accion("DelDialogoEpr", "insertarInfoTabla", "pnl3_AGR_EPR_DOM_ESP", "pnl3_AGR_CEN_TRE_DOM", "dlgcentreb",
				"bt_modificar");
		// Reopening the centre dialog leaves CAM_EPR_NOM_VIA empty, so the first row's values are
		// loaded into the panel by hand.
		assertEquals(null, st.recupera("CAM_EPR_NOM_VIA"));
		st.rellenaPanel("dlgcentreb", (Map) st.recuperaTabla("AGR_AGN_CEN_TRE").get(0));
		st.rellena("CAM_CEN_TRE_TEL", "93ABC");
		st.accion("DelDialogoEpr", "opTabla", "dlgcentreb", "AGR_AGN_CEN_TRE", "1");
		// A phone with letters makes the centre row fail with EREPR0009.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("EREPR0009")));
	}

	@Test
	public void duplicadosYAlta() {
		formulario("A58818501", "AJUNTAMENT DE PROVA");
		st.accion("DelAltaEpr", "aceptar");
		// This CIF's data matches one stored employer, so Aceptar lists it in the duplicates
		// table.
		assertEquals(1, st.recuperaTabla("AGR_EPR_DAT_DUP").size());
		st.accion("DelDuplicidadesEpr", "opDuplicidadesModificar");
		// Modify with no duplicate selected only gives the IREPR0010 notice.
		assertEquals(texto("IREPR0010"), mensaje("dlgmensaje", "txtMensaje"));
		st.accion("DelDuplicidadesEpr", "opDuplicidadesDescartar");
		// Discarding the duplicates saves the new employer, reports IREPR0301 and returns to
		// identification; the server then returns the new name.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains("IREPR0301"));
		assertTrue(st.existe("pnl_idenEPR") && !st.existe("dlgdup"));
		assertEquals("AJUNTAMENT DE PROVA", consulta("A58818501").get("CAM_EPR_RAZ_SOC"));
	}

	@Test
	public void modificarElDuplicadoConNuevoCif() {
		formulario("B12345674", "OTRA RAZÓN SL");
		// The new-CIF panel stays hidden during a plain registration.
		assertFalse(visible("pnl_EPR_IDE_NUE"));
		st.accion("DelAltaEpr", "aceptar");
		st.setBoolean(st.getItem(st.find("AGR_EPR_DAT_DUP"), 0), "selected", true);
		st.accion("DelDuplicidadesEpr", "opDuplicidadesModificar");
		// Selecting the duplicate and choosing Modify switches the screen to MODIFICAR with the
		// stored employer's data and shows the new-CIF panel.
		assertEquals("MODIFICAR", st.procesoActual);
		assertEquals("TALLERES GARCÍA SL", st.recupera("CAM_EPR_RAZ_SOC"));
		assertTrue(visible("pnl_EPR_IDE_NUE"));
		st.rellena("CAM_EPR_TEL", "931112233");
		// An eight-character CIF is rejected with EREPR0006.
		escribe("CAM_EPR_IDE_NUE", "B1234567");
		st.accion("DelAltaEpr", "aceptar");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("EREPR0006")));
		escribe("CAM_EPR_IDE_NUE", "b08765430");
		st.accion("DelAltaEpr", "aceptar");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains("B08765430"));
		// The phone typed after switching is stored under the new CIF, the old CIF no longer
		// returns data, and both employer accounts are now listed under B08765430.
		assertEquals("931112233", consulta("B08765430").get("CAM_EPR_TEL"));
		assertFalse(peticion("EPR", "CONSULTA_ID", mapa(new HashMap(), "CAM_EPR_IDE", "B12345674"))
				.getMapaMsgErrores().isEmpty());
		Map cuentas = (Map) peticion("EPR", "CONSULTA_EPLS_EPR", mapa(new HashMap(), "CAM_EPR_IDE", "B08765430"))
				.getDatos(0);
		assertEquals(2, ((List) cuentas.get("AGR_EPR_EPL")).size());
	}
}
