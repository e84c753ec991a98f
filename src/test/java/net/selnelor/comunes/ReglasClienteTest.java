/*
 * Exercises the static client rules in ValidaClienteReglas and UtilesClienteReglas without any
 * screen: the NIF/NIE check letter, phone and SMS formats, the U/W identifier built from name,
 * surname and birth date, and the search for repeated keys among table rows. SMS checks add their
 * error codes to a shared InfoError, which is cleared between cases so that each check sees only
 * its own message.
 */
package net.selnelor.comunes;

import static net.selnelor.eecc.PantallaPrueba.mapa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import net.obj.InfoError;
import net.selnelor.sithinlet.TablaValores;

/**
 * Reglas del cliente: letra de NIF/NIE, teléfonos, SMS, cálculo del identificador U/W y claves repetidas.
 */
public class ReglasClienteTest {

	/** @return true si la lista tiene un solo mensaje y es el del código. */
	private static boolean soloError(InfoError errores, String codigo) {
		// The size check stops the test from passing when an earlier call's error is still in the
		// list.
		return errores.size() == 1 && errores.contieneError(codigo);
	}

	@Test
	public void letraDeNifYNie() {
		// The number must be all digits and non-empty; a letter inside the number or an empty
		// number is rejected whatever the check letter.
		assertTrue(ValidaClienteReglas.validaLetraNIF("12345678", "Z"));
		assertFalse(ValidaClienteReglas.validaLetraNIF("12345678", "A"));
		assertTrue(ValidaClienteReglas.validaLetraNIF("X0000123", "P"));
		assertFalse(ValidaClienteReglas.validaLetraNIF("1234A678", "Z"));
		assertFalse(ValidaClienteReglas.validaLetraNIF("", "Z"));
		assertEquals("P", UtilesClienteReglas.calculaLetraIdentificador("E", "X0000123"));
		// An NIE that begins with A gets no letter, while the one that begins with X gets P.
		assertNull(UtilesClienteReglas.calculaLetraIdentificador("E", "A0000123"));
	}

	@Test
	public void telefonoYSms() {
		assertTrue(ValidaClienteReglas.validaTelefono("934567890"));
		assertFalse(ValidaClienteReglas.validaTelefono("93A567890"));

		InfoError errores = new InfoError(null);
		// An empty SMS number is accepted and adds no error, so the field can be left blank.
		assertTrue(ValidaClienteReglas.validaSMS("612345678", errores));
		assertTrue(ValidaClienteReglas.validaSMS("", errores));
		assertTrue(errores.isEmpty());
		// Too short, starting with 5 instead of 6, and containing a letter each produce a
		// different single code: ERPFS0113, ERPFS0114 and ERPFS0112.
		assertFalse(ValidaClienteReglas.validaSMS("61234", errores));
		assertTrue(soloError(errores, "ERPFS0113"));
		errores.clear();
		assertFalse(ValidaClienteReglas.validaSMS("512345678", errores));
		assertTrue(soloError(errores, "ERPFS0114"));
		errores.clear();
		assertFalse(ValidaClienteReglas.validaSMS("6123A5678", errores));
		assertTrue(soloError(errores, "ERPFS0112"));
	}

	@Test
	public void identificadorCalculadoDeNombreOApellidoSoloDeParticulas() {
		TablaValores tv = new TablaValores();
		// Sin letras fuera de las partículas, la inicial es "/": /G -> 782, A/ -> 802, // -> 828; 1985 -> 85; 15 de marzo -> 074
		Map id = UtilesClienteReglas.calculaIdentificador(tv, "U", "de la", "García", "15/03/1985");
		// The number is the two initials' code (782), then the last two digits of the year (85),
		// then the day of the year padded to three digits (074).
		assertEquals("78285074", id.get("CAM_PFS_NUM_DOC"));
		assertEquals("C", id.get("CAM_PFS_LET_DOC"));
		// validaNIE accepts the upper-case form of the same name and surname, so letter case does
		// not change the computed number.
		assertTrue(ValidaClienteReglas.validaNIE(tv, "78285074", "DE LA", "GARCÍA", "15/03/1985"));
		// For W with name Ana the initials pair is A/, so the code is 802 instead of 782.
		id = UtilesClienteReglas.calculaIdentificador(tv, "W", "Ana", "de los", "15/03/1985");
		assertEquals("80285074", id.get("CAM_PFS_NUM_DOC"));
		assertEquals("D", id.get("CAM_PFS_LET_DOC"));
		// Los dos sólo de partículas; 10 de abril -> 100
		id = UtilesClienteReglas.calculaIdentificador(tv, "U", "de", "la", "10/04/1985");
		assertEquals("82885100", id.get("CAM_PFS_NUM_DOC"));
		assertEquals("T", id.get("CAM_PFS_LET_DOC"));
		assertTrue(ValidaClienteReglas.validaNIE(tv, "82885100", "DE", "LA", "10/04/1985"));
		// With an impossible birth date the whole result is null rather than a map with empty
		// fields.
		assertNull(UtilesClienteReglas.calculaIdentificador(tv, "U", "María", "Fuente", "31/02/1985"));
	}

	@Test
	public void clavesRepetidasConDosParesYUnaFilaNueva() {
		ArrayList filas = new ArrayList();
		for (String clave : new String[] {"A", "A", "B", "B"}) {
			// Each row is a map with the key column and a state of 0.
			filas.add(mapa(new HashMap(), "CLAVE", clave, "CAM_ESTADO", "0"));
		}
		// La última, nueva, aún sin estado
		((Map) filas.get(3)).remove("CAM_ESTADO");
		// Only the second occurrence of each key is reported, at 1 for A and 3 for B; the row
		// without a state still counts as a repeat.
		assertEquals(Arrays.asList(1, 3), UtilesClienteReglas.listaClavesRepetidas(filas, new ArrayList(Arrays.asList("CLAVE"))));
		assertTrue(UtilesClienteReglas.hayClavesRepetidas(filas));
	}
}
