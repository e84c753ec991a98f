package net.interfaces;

/**
 * Ámbito geográfico: municipio, isla, provincia y comunidad autónoma a los que
 * pertenece un código geográfico.
 */
public interface InterfaceAmbitoGeografico {

	/**
	 * All four come back null when getInfoAmbito does not know the code.
	 */
	public String getCodMunicipio();

	public String getCodIsla();

	public String getCodProvincia();

	public String getCodCCAA();
}
