/*
 * Checks that Fecha reads dates with or without a time, counts the day of the year, compares with
 * or without the time, adds days to a clone without touching the source, and throws FechaException
 * for badly formed or impossible input.
 */
package net.intermediacion.clases.fecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Fecha: formatos admitidos y errores de lectura.
 */
public class FechaTest {

	@Test
	public void leeFechaConYSinHora() throws FechaException {
		Fecha conHora = new Fecha("15/03/1985 10:30");
		Fecha sinHora = new Fecha("15/03/1985");
		// Day of year for 15 March 1985: 31 (January) + 28 (February) + 15 = 74.
		assertEquals(74, sinHora.getDiaAgno());
		assertEquals("15/03/1985 10:30", conHora.fechaAStringCom());
		// With false the comparison gives 0, so the 10:30 time is left out; the one-argument form
		// on the next line ranks the date with a time after the one without.
		assertEquals(0, conHora.comparaFechas(sinHora, false));
		assertTrue(conHora.comparaFechas(sinHora) > 0);
		Fecha siguiente = (Fecha) sinHora.clone();
		// 15 March plus 17 days is 32 March, which rolls over to 1 April; the assertion after it
		// shows the original object kept its date.
		siguiente.sumaDias(17);
		assertEquals("01/04/1985", siguiente.fechaAString());
		assertEquals("15/03/1985", sinHora.fechaAString());
	}

	@Test
	public void rechazaFechasMalFormadasOInexistentes() {
		// Covers null, empty, another layout, a one-digit month, 31 February, month 13, hour 25
		// and trailing text after a valid date.
		String[] malas = {null, "", "1985-03-15", "15/3/1985", "31/02/1985", "15/13/1985", "15/03/1985 25:00", "15/03/1985x"};
		for (String mala : malas) {
			try {
				new Fecha(mala);
				// fail throws an AssertionError, which the FechaException catch does not take, so
				// any input that is accepted ends the test.
				fail("Debería rechazar " + mala);
			} catch (FechaException e) {
				// esperado
			}
		}
	}
}
