package net.util.comunes;

/**
 * Reglas de validación comunes al cliente y al servidor.
 */
public class ValidaReglas {

	private ValidaReglas() {
	}

	/**
	 * Valida un CIF: letra de tipo de entidad, siete dígitos y carácter de
	 * control (dígito o letra JABCDEFGHI según el tipo de entidad).
	 * @param sCif El CIF, p. ej. "B12345674".
	 * @return true si el CIF es correcto.
	 */
	public static boolean validaCIF(String sCif) {
		if (sCif == null || !sCif.toUpperCase().matches("[ABCDEFGHJNPQRSUVW][0-9]{7}[0-9A-J]")) {
			return false;
		}
		String cif = sCif.toUpperCase();
		int suma = 0;
		// Positions 1, 3, 5 and 7 are doubled and their digits summed, e.g. 7 -> 14 -> 1 + 4 = 5.
		for (int i = 1; i <= 7; i++) {
			int digito = cif.charAt(i) - '0';
			if (i % 2 == 1) {
				digito *= 2;
				digito = digito / 10 + digito % 10;
			}
			suma += digito;
		}
		// Example "B12345674": odd positions give 2+6+1+5 = 14 and even ones 2+4+6 = 12. The sum
		// is 26, so control = (10 - 6) % 10 = 4.
		int control = (10 - suma % 10) % 10;
		char tipo = cif.charAt(0);
		char caracter = cif.charAt(8);
		char letra = "JABCDEFGHI".charAt(control);
		// Types NPQRSW require the letter and types ABEH the digit. Any other type accepts either.
		if ("NPQRSW".indexOf(tipo) >= 0) {
			return caracter == letra;
		}
		if ("ABEH".indexOf(tipo) >= 0) {
			return caracter == (char) ('0' + control);
		}
		return caracter == letra || caracter == (char) ('0' + control);
	}
}
