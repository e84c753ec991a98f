package net.interfaces;

import java.util.Map;

/**
 * Acceso a las tablas de valores (códigos y descripciones) y a las variables
 * del sistema. Un nombre de tabla con sufijo (p. ej. "TBXCPAIS-PARACEE") es una
 * subtabla o una columna de parámetros de la tabla principal.
 */
public interface InterfaceTV {

	/**
	 * Descripción de un código vigente.
	 * @param tabla Nombre de la tabla.
	 * @param codigo Código buscado.
	 * @param campo Campo que pide el valor (no condiciona la búsqueda).
	 * @return La descripción, o null si el código no existe o está caducado.
	 */
	public String getElemento(String tabla, String codigo, String campo);

	/**
	 * Descripción de un código, vigente o caducado.
	 * @param tabla Nombre de la tabla.
	 * @param filtro Si se informa, se busca en la subtabla tabla-filtro.
	 * @param codigo Código buscado.
	 * @param campo Campo que pide el valor (no condiciona la búsqueda).
	 * @return La descripción, o null si el código no existe.
	 */
	public String getElementoConCaducados(String tabla, String filtro, String codigo, String campo);

	/**
	 * Elementos vigentes de una tabla.
	 * @param tabla Nombre de la tabla.
	 * @param codigo Si se informa, sólo el elemento de ese código.
	 * @return Mapa (java.util.HashMap) de código a descripción.
	 */
	public Map getElementos(String tabla, String codigo);

	/**
	 * Indica si un código está caducado.
	 * @param tabla Nombre de la tabla.
	 * @param codigo Código buscado.
	 * @param fecha Fecha de referencia (dd/MM/yyyy); null es hoy.
	 * @return La descripción del código si existe y está caducado; null en otro caso.
	 */
	public String esCodigoCaducado(String tabla, String codigo, String fecha);

	/**
	 * Valor de una variable del sistema.
	 * @param nombre Nombre de la variable.
	 * @return Su valor, o null si no existe.
	 */
	public String getValor(String nombre);

	/**
	 * Ámbito geográfico de un código.
	 * @param codigo Código del ámbito.
	 * @param nivel 1 provincia, 3 municipio, 4 localidad, 7 código postal.
	 * @return El ámbito; sus códigos son null si el código no se conoce.
	 */
	public InterfaceAmbitoGeografico getInfoAmbito(String codigo, int nivel);
}
