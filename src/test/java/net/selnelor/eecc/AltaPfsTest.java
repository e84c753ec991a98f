package net.selnelor.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.selnelor.sithinlet.SiThinlet;

/**
 * Alta de persona física desde el arranque del cliente: identificación, cálculo
 * del identificador U/W, condicionado del formulario y colectivos protegidos.
 */
public class AltaPfsTest {

	private final SiThinlet st = ClienteEECC.inicia("PFS", "ALTA");

	/** Escribe un valor como el usuario: entra en el campo, lo cambia y sale (focuslost enlazado). */
	private void escribe(String campo, String valor) {
		st.evaluarEntradaComponente(campo);
		st.rellena(campo, valor);
		String[] condiciona = ((String) st.getProperty(st.find(campo), "condiciona")).split("\\.");
		st.accion(condiciona[0], condiciona[1], campo);
	}

	/** @return El texto mostrado en un diálogo de mensajes, que se cierra. */
	private String mensaje(String dialogo, String area) {
		String texto = st.getString(st.find(area), "text");
		st.cerrarDialogo(dialogo);
		return texto;
	}

	private String texto(String codigo) {
		return st.getTablasValores().getElemento("ERRORES", codigo, null);
	}

	private boolean visible(String comp) {
		return st.getBoolean(st.find(comp), "visible");
	}

	private boolean obligatorio(String campo) {
		return "S".equals(st.getProperty(st.find(campo), "obligatorio"));
	}

	/** Pasa al formulario con un DNI. */
	private void formularioDni() {
		escribe("CAM_PFS_TIP_DOC", "D");
		escribe("CAM_PFS_NUM_DOC", "12345678");
		escribe("CAM_PFS_LET_DOC", "z");
		st.accion("DelAltaPfs", "siguiente");
	}

	@Test(expected = IllegalArgumentException.class)
	public void procesoDesconocido() {
		ClienteEECC.inicia("PFS", "BAJA");
	}

	@Test
	public void identificacionSegunElTipoDeDocumento() {
		assertFalse(visible("btnCALCULA"));
		escribe("CAM_PFS_TIP_DOC", "e");
		assertEquals("E", st.recupera("CAM_PFS_TIP_DOC"));
		escribe("CAM_PFS_NUM_DOC", st.recupera("CAM_PFS_NUM_DOC") + "123");
		assertEquals("X0000123", st.recupera("CAM_PFS_NUM_DOC"));
		assertTrue(obligatorio("CAM_PFS_LET_DOC"));
		st.accion("DelAltaPfs", "siguiente");
		assertEquals(texto("IRGEN0001").replace("{0}", "Letra"), mensaje("dlgmensaje", "txtMensaje"));
		assertFalse(visible("btnCALCULA"));
		escribe("CAM_PFS_TIP_DOC", "U");
		assertTrue(visible("btnCALCULA"));
	}

	@Test
	public void identificadorCalculadoPasaAlFormulario() {
		escribe("CAM_PFS_TIP_DOC", "U");
		st.accion("DelDialogoPfs", "mostrarDialogoCalculoId");
		st.rellena("CAM_PFS_NOM", "María");
		st.rellena("CAM_PFS_APE_1", "de la Fuente");
		st.accion("DelDialogoPfs", "opCambioId");
		assertEquals(texto("IRGEN0001").replace("{0}", "Fecha de nacimiento (dd/mm/aaaa)"),
				mensaje("dlgmensaje", "txtMensaje"));
		st.rellena("CAM_PFS_FEC_NAC", "15/03/1985");
		st.accion("DelDialogoPfs", "opCambioId");
		assertFalse(st.existe("dlgcalciden"));
		assertEquals("41785074", st.recupera("CAM_PFS_NUM_DOC"));
		assertEquals("P", st.recupera("CAM_PFS_LET_DOC"));
		assertTrue(visible("pnl_nom"));

		st.accion("DelAltaPfs", "siguiente");
		assertTrue(st.existe("pfsalta"));
		assertEquals("41785074", st.recupera("CAM_PFS_NUM_DOC"));
		assertEquals("MARÍA", st.recupera("CAM_PFS_NOM"));
		assertFalse(st.getBoolean(st.find("CAM_PFS_APE_1"), "editable"));
	}

	@Test
	public void formularioCondicionaSusCampos() {
		formularioDni();
		assertEquals("Z", st.recupera("CAM_PFS_LET_DOC"));
		assertEquals("724", st.recupera("CAM_PFS_NAC"));
		assertFalse(st.isActivoComp("CAM_PFS_GRA_MIN") || st.isActivoComp("CAM_PFS_DES_CAR_FAM")
				|| st.isActivoComp("CAM_PFS_CPS_RES") || st.isActivoComp("CAM_PFS_RG_TIP_NO_SOC")
				|| st.isActivoComp("CAM_PFS_TIP_AUT_ADM") || st.isActivoComp("CAM_PFS_IND_MEN_TLF_1"));

		escribe("CAM_PFS_NOM", "maría");
		assertEquals("MARÍA", st.recupera("CAM_PFS_NOM"));
		escribe("CAM_PFS_IND_MIN", "S");
		assertTrue(st.isActivoComp("CAM_PFS_GRA_MIN") && obligatorio("CAM_PFS_GRA_MIN"));
		escribe("CAM_PFS_PAI_RES", "724");
		escribe("CAM_PFS_CPS_RES", "08001");
		assertEquals("08019", st.recupera("CAM_PFS_MUN_RES"));
		assertEquals("08", st.recupera("CAM_PFS_PRO_RES"));

		escribe("CAM_PFS_SMS", "61234");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0113")));
		escribe("CAM_PFS_FEC_NAC", "01/01/1950");
		assertEquals(texto("ARDEM0009"), mensaje("dlgmensaje", "txtMensaje"));
	}

	@Test
	public void colectivosProtegidos() {
		formularioDni();
		String dialogo = "dlgagrpfscolpro";
		st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		// Sin condicionar el código la fecha no es aún obligatoria: la rechaza la validación del registro.
		st.rellena("CAM_PFS_COD_COL_PRO", "01");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERPFS0122")) && visible("bt_error"));
		escribe("CAM_PFS_FEC_REAL_COL_PRO", "01/02/2020");
		st.rellena("CAM_PFS_FORM_ACRED_COL_PRO", "02");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		List<Map> filas = st.recuperaTabla("AGR_PFS_COL_PRO");
		assertEquals(1, filas.size());
		assertEquals(st.fechaServidor, filas.get(0).get("CAM_PFS_FEC_INI_COL_PRO"));

		st.accion("DelDialogoPfs", "insertarInfoTabla", dialogo, "bt_modificar", "ALTA");
		escribe("CAM_PFS_COD_COL_PRO", "01");
		escribe("CAM_PFS_FEC_REAL_COL_PRO", "01/02/2020");
		st.rellena("CAM_PFS_FORM_ACRED_COL_PRO", "02");
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");
		assertTrue(mensaje("dlgerrores", "txtMensajes").contains(texto("ERDEM0019")));
		escribe("CAM_PFS_COD_COL_PRO", "03");
		assertFalse(st.isActivoComp("CAM_PFS_FEC_REAL_COL_PRO"));
		st.accion("DelDialogoPfs", "opTabla", dialogo, "AGR_PFS_COL_PRO", "1", "ALTA");

		st.accion("DelDialogoPfs", "modificarInfoTablaColPro", "AGR_PFS_COL_PRO", dialogo, "bt_anadir", "ALTA");
		assertEquals(texto("IRPFS0010"), mensaje("dlgmensaje", "txtMensaje"));
		Object tabla = st.find("AGR_PFS_COL_PRO");
		st.setBoolean(st.getItem(tabla, 1), "selected", true);
		st.accion("DelDialogoPfs", "eliminarInfoTablaColPro", "AGR_PFS_COL_PRO");
		assertEquals(texto("ERPFS0226"), mensaje("dlgmensaje", "txtMensaje"));
		assertEquals(2, st.recuperaTabla("AGR_PFS_COL_PRO").size());
	}
}
