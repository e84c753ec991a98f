/*
 * Checks ValidaClienteEpr directly, with no server or screens, using a TablaValores for message
 * texts. The identifier test pairs each accepted id with a rejected one that differs only in its
 * check character. The ambit test grows one list row by row and checks which error code each
 * change produces. It creates a new InfoProceso wherever errors from the previous call must not be
 * counted.
 */
package net.selnelor.util.eecc;

import static net.selnelor.eecc.PantallaPrueba.mapa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.interfaces.InterfaceTV;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.TablaValores;

/**
 * Validaciones de Empresario: identificador (CIF/NIF/NIE) y ámbitos de actuación de una ETT.
 */
public class ValidaClienteEprTest {

	private final InterfaceTV tv = new TablaValores();

	/**
	 * Builds one ambit row; a null date is stored as a null value, meaning that date is not given.
	 */
	private static Map ambito(String ambito, String numero, String inicio, String fin) {
		return mapa(new HashMap(), "CAM_EPR_AMB_ACT", ambito, "CAM_EPR_NUM_AUT", numero, "CAM_EPR_FEC_INI_AUT", inicio,
				"CAM_EPR_FEC_FIN_AUT", fin);
	}

	@Test
	public void identificadorDelEmpresario() {
		// Worked check for B12345674: the doubled odd-position digits 1, 3, 5, 7 give 2+6+1+5 =
		// 14, the even ones give 2+4+6 = 12, the total is 26, so the check digit is 10-6 = 4.
		assertTrue(ValidaClienteEpr.validaIdEpr(tv, "B12345674"));
		assertFalse(ValidaClienteEpr.validaIdEpr(tv, "B12345675"));
		// Q takes a letter: digits 0818002 give check value 8, whose letter is H, so Q08180028 is
		// refused even though its digit is 8.
		assertTrue(ValidaClienteEpr.validaIdEpr(tv, "Q0818002H"));
		assertFalse(ValidaClienteEpr.validaIdEpr(tv, "Q08180028"));
		assertTrue(ValidaClienteEpr.validaIdEpr(tv, "12345678Z"));
		assertFalse(ValidaClienteEpr.validaIdEpr(tv, "12345678A"));
		// NIE check: X counts as 0, and 123 mod 23 = 8 gives letter P.
		assertTrue(ValidaClienteEpr.validaIdEpr(tv, "X0000123P"));
	}

	@Test
	public void ambitosDeActuacion() {
		List ambitos = new ArrayList();
		ambitos.add(ambito("08", "082015001", "01/01/2015", "31/12/2016"));
		ambitos.add(ambito("09", "092016001", "01/06/2016", null));
		InfoProceso ip = new InfoProceso(tv);
		// The same "S" is passed in every call of this test.
		assertTrue(ValidaClienteEpr.validaAmbitosActuacion(ip, ambitos, "S"));
		assertTrue(ip.getMapaMsgErrores().isEmpty());

		ambitos.add(ambito("08", "082016002", "01/06/2016", null));
		// ip still holds the first call's result, which had no errors, so getTexto(0) is the
		// overlap message; fila 2 is the list index of the row just added, which overlaps the
		// first 08 row ending 31/12/2016.
		assertFalse(ValidaClienteEpr.validaAmbitosActuacion(ip, ambitos, "S"));
		assertTrue(ip.getMapaMsgErrores().contieneError("EREPR0002"));
		assertEquals("EREPR0002 - El ámbito de actuación de la fila 2 se solapa con otro periodo del mismo ámbito",
				ip.getMapaMsgErrores().getTexto(0));
		// Borrado (estado 2) el primero, el nuevo no se solapa con nada
		((Map) ambitos.get(0)).put("CAM_ESTADO", "2");
		ip = new InfoProceso(tv);
		assertTrue(ValidaClienteEpr.validaAmbitosActuacion(ip, ambitos, "S"));
		((Map) ambitos.get(0)).remove("CAM_ESTADO");

		ambitos.remove(2);
		// This row starts after the first 08 row ends, so nothing overlaps; its number begins with
		// 09 while its ambit is 08.
		ambitos.add(ambito("08", "092017001", "01/01/2017", null));
		ip = new InfoProceso(tv);
		assertFalse(ValidaClienteEpr.validaAmbitosActuacion(ip, ambitos, "S"));
		assertTrue(ip.getMapaMsgErrores().contieneError("EREPR0003"));

		// Una ETT informa el inicio de cada ámbito, también del que sigue a otro
		ambitos.set(2, ambito("08", "082017001", null, null));
		ip = new InfoProceso(tv);
		assertFalse(ValidaClienteEpr.validaAmbitosActuacion(ip, ambitos, "S"));
		assertTrue(ip.getMapaMsgErrores().contieneError("EREPR0004"));

		ip = new InfoProceso(tv);
		// An empty list is refused on its own with EREPR0016.
		assertFalse(ValidaClienteEpr.validaAmbitosActuacion(ip, new ArrayList(), "S"));
		assertTrue(ip.getMapaMsgErrores().contieneError("EREPR0016"));
	}
}
