package net.selnelor.eecc;

/** 'CtesClienteEpl' Constantes de Cliente de Empleador
 *
 */
public interface CtesClienteEpl {


	// Paneles
   final String PNL_MODIFICACION = "eplmodi";
   /**
    * Interface fields are implicitly public static final. PNL_ALTA, PNL_IDEN, PNL_BORRADO and
    * other names here also exist in CtesClientePfs or CtesClienteEpr with different values. A
    * class that implements more than one of these interfaces must qualify them, because the simple
    * name is then ambiguous and does not compile.
    */
   final String PNL_ALTA = "eplalta";
   final String PNL_CONSULTA = "eplcons";
   final String PNL_CONSULTADATA = "eplconsdata";
   final String PNL_ACTIVACION = "eplacti";
   final String PNL_DESACTIVACION = "epldesa";
   final String PNL_BORRADO = "eplborr";
   final String PNL_IDEN = "epliden";
   final String PNL_DATA = "eplidendata";
   final String PNL_HIST = "eplidenhist";
   final String PNL_CONSULTAHIST = "eplconshist";
   final String PNL_ALTA_IDEN = "eplaltaiden";
   /**
    * Must stay equal to the literal that DelInformesEECC.getNombrePanelPrincipal returns for
    * module EPL and process INFORME_POR_ID.
    */
   final String PNL_INFO_IDEN = "eplinfoiden";
   final String PNL_ALTA_EPL_EPR= "eplepralta";
   final String PNL_ALTA_EPL_EPR_IDEN= "eplepraltaiden";
   final String PNL_CONSULTA_EPL_EPR = "epleprcons";
   final String PNL_BUSQUEDA_EPL_EPR_IDEN = "eprbusquedaeplsepriden";
   final String DLG_DAT_AMB_ACT = "dlgdatambact";
   final String DLG_EPL_CONS = "dlgeplcons";
   final String DLG_EPR_CONS = "dlgeprcons";
   final String DLG_REAP_ACTUACIONS = "dlgeplreapactucons";
   /** Nombre del panel para la lista de Nif's de EECC/EPR's              **/
   final String PNL_LISTA_NIF = "eprlistanif";
   /** Nombre del panel para la Gestion de Cuenta de Cotizacion           **/
   final String PNL_GESTION_CC = "eprgestioncc";
   final String PNL_RESULT_GESTION_CC = "resultgestioncc";
   /** Código del panel para la lista de Nif's de EECC/EPR's              **/
   final String PANEL_CAMPOS_LISTA_NIF = "pnl_fic_AGR_EECC_EPR_consulta";
   /** Código de la tabla para la lista de Nif's de EECC/EPR's            **/
   final String TABLA_VAL_LISTA_NIF = "fic_AGR_EECC_EPR_tabla_val";
   /** Código del panel para la Gestión de Cuenta de Cotización           **/
   final String PANEL_CAMPOS_GESTIONCC = "pnl_fic_AGR_EECC_EPR_consulta";
   /** Códigos de las tablas para la Gestión de Cuenta de Cotización
    * (definitiva y provisional)                                          **/
   final String TABLA_VAL_GESTION_CC_DEF = "fic_AGR_EECC_EPR_CC_DEF_tabla_val";
   /**
    * Holds the provisional table. Its code uses "_PRO_" while the constant name says PRP.
    */
   final String TABLA_VAL_GESTION_CC_PRP = "fic_AGR_EECC_EPR_CC_PRO_tabla_val";
   /** Nombre del panel para la consulta de Cuenta Cotización en FTE Remoto  **/
   final String DLG_CONSULTA_CC_REMOTO = "dlgconsultaccremoto";
   /** Panel para identificación de la EPR de gestión de CC               **/
   final String PNL_IDEN_GESTION_CC = "pnl_idenEPR";
   final String PNL_EPR_IDE = "pnl_CAM_EPR_IDE";
   final String PNL_CC = "pnl_DAT_CC_EPR";

}//-- INTERFAZ
