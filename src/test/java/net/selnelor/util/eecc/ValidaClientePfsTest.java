/*
 * Runs ValidaClientePfs on a fully valid person built by personaCorrecta and on variants of it,
 * then checks the error and warning codes left in a fresh InfoProceso. codigos reads the codes in
 * iteration order, so each assertion also fixes the order in which the checks report. The error
 * test shows that validation keeps going after the first failure and lists every fault.
 */
package net.selnelor.util.eecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.obj.InfoError;
import net.obj.InfoPfs;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.TablaValores;

/**
 * Validación completa de una persona física.
 */
public class ValidaClientePfsTest {

	/**
	 * Each call returns a new InfoPfs, so a test can change its copy without affecting other
	 * tests.
	 */
	private static InfoPfs personaCorrecta() {
		InfoPfs pfs = new InfoPfs();
		String[][] datos = {{"CAM_PFS_TIP_DOC", "D"}, {"CAM_PFS_NUM_DOC", "12345678"}, {"CAM_PFS_LET_DOC", "Z"},
				{"CAM_PFS_NAC", "724"}, {"CAM_PFS_NOM", "MARÍA"}, {"CAM_PFS_APE_1", "FUENTE"},
				{"CAM_PFS_APE_2", "GARCÍA"}, {"CAM_PFS_FEC_NAC", "15/03/1985"}, {"CAM_PFS_SEX", "2"},
				{"CAM_PFS_PAI_RES", "724"}, {"CAM_PFS_TIP_VIA_RES", "CL"}, {"CAM_PFS_NOM_VIA_RES", "MAYOR"},
				{"CAM_PFS_NUM_VIA_RES", "5"}, {"CAM_PFS_PRO_RES", "08"}, {"CAM_PFS_MUN_RES", "08019"},
				{"CAM_PFS_CPS_RES", "08001"}, {"CAM_PFS_COR_ELE", "maria.fuente@example.com"},
				{"CAM_PFS_SMS", "612345678"}, {"CAM_PFS_TLF_CON_1", "934567890"}};
		for (String[] dato : datos) {
			pfs.put(dato[0], dato[1]);
		}
		return pfs;
	}

	/**
	 * Keeps only the codes, in the order the InfoError yields them, so the assertions compare them
	 * as one string.
	 */
	private static List<String> codigos(InfoError errores) {
		List<String> codigos = new ArrayList<String>();
		for (InfoError.Mensaje m : errores) {
			codigos.add(m.getCodigo());
		}
		return codigos;
	}

	@Test
	public void personaCorrectaNoDaErrores() {
		InfoProceso ip = new InfoProceso("PFS", "ALTA", "", "ALTA", new TablaValores());
		assertTrue(ValidaClientePfs.validaPfs(ip, personaCorrecta(), null, null));
		assertTrue(ip.getMapaMsgErrores().isEmpty());
		assertTrue(ip.getMapaMsgAdvertencias().isEmpty());

		// Sin segundo apellido sólo hay un aviso
		InfoPfs sinSegundoApellido = personaCorrecta();
		sinSegundoApellido.remove("CAM_PFS_APE_2");
		ip = new InfoProceso("PFS", "ALTA", "", "ALTA", new TablaValores());
		assertTrue(ValidaClientePfs.validaPfs(ip, sinSegundoApellido, null, null));
		// A missing second surname still passes validation and leaves only the warning ARPFS0204.
		assertEquals("[ARPFS0204]", codigos(ip.getMapaMsgAdvertencias()).toString());
	}

	@Test
	public void personaConErroresLosListaTodos() {
		InfoPfs pfs = personaCorrecta();
		// Five fields are broken at once; the letter A for 12345678 gives ERPFS0023, the same code
		// InformesTest expects for this document.
		pfs.put("CAM_PFS_LET_DOC", "A");
		pfs.put("CAM_PFS_NAC", "504");
		pfs.put("CAM_PFS_COR_ELE", "maria.fuente@");
		pfs.put("CAM_PFS_IND_MIN", "S");
		pfs.put("CAM_PFS_IND_CAR_FAM", "S");
		InfoProceso ip = new InfoProceso("PFS", "ALTA", "", "ALTA", new TablaValores());
		assertFalse(ValidaClientePfs.validaPfs(ip, pfs, null, null));
		// The expected list is the validator's reporting order, which differs from the order in
		// which the fields were changed above.
		assertEquals("[ERPFS0023, ERPFS0201, ERPFS0217, ERPFS0218, ERPFS0029]",
				codigos(ip.getMapaMsgErrores()).toString());
	}

	@Test
	public void fechaDeConsultaNoValida() {
		InfoProceso ip = new InfoProceso(new TablaValores());
		// Both calls share ip, so the impossible date and the null each add one ERPFS0256.
		assertFalse(ValidaClientePfs.validaFechaConsulta(ip, "31/02/2020"));
		assertFalse(ValidaClientePfs.validaFechaConsulta(ip, null));
		assertEquals("[ERPFS0256, ERPFS0256]", codigos(ip.getMapaMsgErrores()).toString());
	}
}
