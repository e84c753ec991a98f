/*
 * Runs the employer-account (EPL) registration screen end to end: each test starts the client in
 * EPL ALTA, identifies an account number for an employer CIF with identifica, then drives the
 * screen through st.accion and checks fields, messages and what the server stores. The employer's
 * data is loaded read-only into the form, while the account's own fields, locality codes and, for
 * an ETT employer, the activity-scope table stay editable. After Aceptar, tests query the server
 * with peticion to confirm what was saved.
 */
package net.selnelor.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Alta de empleador (cuenta de cotización) desde el arranque del cliente,
 * contra el sustituto del servidor de Intermediación.
 */
public class AltaEplTest extends PantallaPrueba {

	/** Cuenta nueva: 08 seguido de 1111111, módulo 97, es 02. */
	private static final String CUENTA = "111111102";

	@Before
	public void abrir() {
		// Each test gets a fresh client, so no screen state carries over between tests.
		st = ClienteEECC.inicia("EPL", "ALTA");
	}

	/** Identifica la cuenta 0111/08/numero del empresario cif y pulsa Siguiente. */
	private void identifica(String cif, String numero) {
		// The CIF is typed in lower case to show that entry is accepted regardless of case.
		escribe("CAM_EPR_IDE", cif.toLowerCase());
		st.rellena("CAM_EPL_REG_COT", "0111");
		escribe("CAM_EPL_PRO_COT", "08");
		escribe("CAM_EPL_NUM_SEC", numero);
		st.accion("DelAltaEpl", "siguiente");
	}

	@Test
	public void cuentaNoValidaOEmpresarioDesconocido() {
		// The number 111111103 differs from CUENTA only in its last two digits and is rejected
		// with EREPL0003 before the employer is looked up.
		identifica("A08000002", "111111103");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("EREPL0003")));
		escribe("CAM_EPL_NUM_SEC", CUENTA);
		st.accion("DelAltaEpl", "siguiente");
		// With a valid account the unknown employer A08000002 is reported through EREPR0300 with
		// its CIF in place of {0}, and the screen stays on identification.
		assertTrue(mensaje("dlgerrores", "txtMensajes")
				.contains(texto("EREPR0300").replace("{0}", "A08000002")));
		assertTrue(st.existe("eplaltaiden"));
	}

	@Test
	public void formularioConElEmpresarioSinCambiarlo() {
		identifica("B12345674", CUENTA);
		assertEquals("TALLERES GARCÍA SL", st.recupera("CAM_EPR_RAZ_SOC"));
		assertEquals("250", st.recupera("CAM_EPR_NUM_VIA"));
		// The employer's name, phone and scope tab, and the account number taken at
		// identification, are all locked; only the account's own fields are open.
		assertFalse(st.isActivoComp("CAM_EPR_RAZ_SOC") || st.isActivoComp("CAM_EPR_TEL")
				|| st.getBoolean(st.find("CAM_EPL_NUM_SEC"), "editable") || st.isActivoComp("tab_DAT_AMB_ACT"));
		assertEquals(CUENTA, st.recupera("CAM_EPL_NUM_SEC"));
		assertTrue(st.isActivoComp("CAM_EPL_NOM_COM") && st.isActivoComp("CAM_EPL_PRI_TEL"));
		assertFalse(st.isActivoComp("CAM_EPL_FEC_CAL_CEN_ESP_EMP") || st.isActivoComp("CAM_EPL_ENT_SIN"));

		escribe("CAM_EPL_CEN_ESP_EMP", "S");
		assertTrue(st.isActivoComp("CAM_EPL_FEC_CAL_CEN_ESP_EMP"));
		escribe("CAM_EPL_FEC_CAL_CEN_ESP_EMP", "01/03/2021");
		// Switching the flag back to N disables the date and also clears the value typed before.
		escribe("CAM_EPL_CEN_ESP_EMP", "N");
		assertFalse(st.isActivoComp("CAM_EPL_FEC_CAL_CEN_ESP_EMP"));
		assertEquals(null, st.recupera("CAM_EPL_FEC_CAL_CEN_ESP_EMP"));

		// The locality code fills municipality 07040, island 071 and province 07, and only then is
		// ENT_SIN enabled.
		escribe("CAM_EPL_LOC", "0704001");
		assertEquals("07040", st.recupera("CAM_EPL_MUN"));
		assertEquals("071", st.recupera("CAM_EPL_ISL"));
		assertEquals("07", st.recupera("CAM_EPL_PRO"));
		assertTrue(st.isActivoComp("CAM_EPL_ENT_SIN"));
	}

	@Test
	public void aceptarDaDeAltaLaCuenta() {
		identifica("B12345674", CUENTA);
		escribe("CAM_EPL_NOM_COM", "TALLERES GARCÍA GIRONA");
		escribe("CAM_EPL_ACT_ECO", "4711");
		escribe("CAM_EPL_NOM_VIA_PUB", "riera");
		escribe("CAM_EPL_COD_POS", "17001");
		st.accion("DelAltaEpl", "aceptar");
		// The success message carries the full account code, registry/province/number, and the
		// screen returns to identification for the next account.
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains("0111/08/" + CUENTA));
		assertTrue(st.existe("eplaltaiden"));

		Map epr = (Map) peticion("EPR", "CONSULTA_EPLS_EPR", mapa(new HashMap(), "CAM_EPR_IDE", "B12345674"))
				.getDatos(0);
		// The new account is the third entry in the employer's account list.
		Map cuenta = (Map) ((List) epr.get("AGR_EPR_EPL")).get(2);
		assertEquals(CUENTA, cuenta.get("CAM_EPL_NUM_SEC"));
		// The street is stored in upper case and the municipality 17079 comes from postal code
		// 17001; the employer's name is not copied into the account.
		assertEquals("RIERA", cuenta.get("CAM_EPL_NOM_VIA_PUB"));
		assertEquals("17079", cuenta.get("CAM_EPL_MUN"));
		assertEquals(null, cuenta.get("CAM_EPR_RAZ_SOC"));
	}

	@Test
	public void ambitosDeActuacionDeUnaEtt() {
		identifica("B87654323", CUENTA);
		assertTrue(st.isActivoComp("tab_DAT_AMB_ACT") && visible("btn0_SIGUIENTE"));
		String tabla = "AGR_EPR_AUT_REA_CON_CES";
		List<Map> filas = st.recuperaTabla(tabla);
		// Eight copies of the existing row fill the table so that one more addition is refused
		// with EREPR0031.
		st.rellenaTabla(tabla, Collections.nCopies(8, filas.get(0)));
		st.accion("DelDialogoEpl", "insertarInfoTabla", "dlgdatambact", "bt_modificar");
		st.rellena("CAM_EPR_AMB_ACT", "99");
		st.accion("DelDialogoEpl", "opTabla", "dlgdatambact", tabla, "1");
		assertEquals(texto("EREPR0031"), mensaje("dlgmensaje", "txtMensaje"));
		// Restores the original rows so that the later save has just the one stored row plus the
		// new one.
		st.rellenaTabla(tabla, filas);

		// Modify with no row selected gives the notice IREPL0009 instead of opening the dialog.
		st.accion("DelDialogoEpl", "modificarInfoTabla", tabla, "dlgdatambact", "bt_anadir");
		assertEquals(texto("IREPL0009"), mensaje("dlgmensaje", "txtMensaje"));
		st.accion("DelDialogoEpl", "insertarInfoTabla", "dlgdatambact", "bt_modificar");
		escribe("CAM_EPR_AMB_ACT", "28");
		escribe("CAM_EPR_NUM_AUT", "282020017");
		escribe("CAM_EPR_FEC_INI_AUT", "01/01/2020");
		st.accion("DelDialogoEpl", "opTabla", "dlgdatambact", tabla, "1");
		escribe("CAM_EPL_ACT_ECO", "4711");
		escribe("CAM_EPL_NOM_VIA_PUB", "BALMES");
		escribe("CAM_EPL_COD_POS", "08001");
		st.accion("DelAltaEpl", "aceptar");
		Map cuenta = (Map) peticion("EPL", "CONSULTA_ID", mapa(new HashMap(), "CAM_EPR_IDE", "B87654323",
				"CAM_EPL_REG_COT", "0111", "CAM_EPL_PRO_COT", "08", "CAM_EPL_NUM_SEC", CUENTA)).getDatos(0);
		filas = (List<Map>) cuenta.get(tabla);
		// Two rows are saved: the original one and the new scope with authorisation 282020017 at
		// index 1.
		assertEquals(2, filas.size());
		assertEquals("282020017", filas.get(1).get("CAM_EPR_NUM_AUT"));
	}
}
