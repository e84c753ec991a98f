package net.selnelor.eecc;

/**
 * Interfaz con las constantes de cliente de PFS.
 */
public interface CtesClientePfs {

   //Constantes relativas a panel de Persona Fisica
   /** Nombbre del panel de modificacion de PFS
    */
   final String PNL_MODIFICACION = "pfsmodi";
   /** Nombbre del panel de alta de PFS
    */
   final String PNL_ALTA = "pfsalta";
   /** Nombbre del panel de consulta de PFS
    */
   final String PNL_CONSULTA = "pfscons";
   /** Nombbre del panel de consulta de duplicados de PFS
    */
   final String PNL_CONSULTA_DUPLICADOS = "pfsconsdup";
   /** Nombbre del panel de activacion de PFS
    */
   final String PNL_ACTIVACION = "pfsacti";
   /** Nombbre del panel de desactivacion de PFS
    */
   final String PNL_DESACTIVACION = "pfsdesa";
   /** Nombbre del panel de borrado de PFS
    */
   final String PNL_BORRADO = "pfsborr";
   /** Nombbre del panel utilizado para el campo especial de cambio de id
    * (id permanente)
    */
   final String PNL_CAMBIO_ID = "pfscambiden";
   /** Nombbre del panel utilizado para el campo especial de identificacion
    * (vacio)
    */
   final String PNL_IDEN = "pfsiden";
   /** Panel utilizado para el alta, navega a la lista de nifs antiguos
    */
   final String PNL_IDEN_ALTA = "pfsidenAlta";
   /** Panel utilizado para pedir los campos necesarios en la consulta de
    * duplicados
    */
   final String PNL_IDEN_DUP = "pfsidendup";
   /** Panel utilizado para la identificacion de pfs
    */
   final String PNL_INFO_IDEN = "pfsinfoiden";
   /** Panel utilizado para la informacion identificacion por nombre
    */
   final String PNL_INFO_NOM_APE = "pfsinfonomape";
   /** Panle utilizado para la consulta de identificación por nombre/apellido
    */
   final String PNL_CONUSLTA_NOM_APE = "pfsconsnomape";
   /** Panel utilizado para la seleccion del elemento obtenido dado el criterio
    * de nombre/apellido
    */
   final String PNL_CONUSLTA_NOM_APE_SELEC = "pfsconsnapecafsel";
   /** Panel utilizado para la seleccion de un nif dada la solicitud de un nif
    * asociado a un nombre/apellido
    */
   final String PNL_CONUSLTA_NAPE_SEL_SEPE = "pfsconsnapeselsepe";
   /** Panel utilizado para la consulta de personas fisicas tutorizadas por un
    * representante
    */
   final String PNL_CONSULTA_LISTA_TUT = "pfsconsTutor";
   /** Path del modulo
    */
   final String PATH_MODULO_PFS = "pfs/";
   // Pfsidenconsrelaciones
   /** Panel utilizado para la consulta relaciones
    */
   final String PNL_CONSULTA_RELACIONES_ID = "pfsidenconsrelaciones";
   /** Panel utilizado para la consulta de relaciones
    */
   final String PNL_CONSULTA_RELACIONES = "pfsconsrelaciones";
   // pfsidenconshist
   /** Panel utilizado para pedir los datos iniciales de la consulta de
    * historial de identificación
    */
   final String PNL_IDEN_HIST_ID = "pfsidenconshist";
   /** Panel utilizado para la consulta del historial de identificación
    */
   final String PNL_HIST_ID = "pfsconshist";
   /** Panel utilizado para la pantalla de lista agrupada
    */
   final String PNL_CONS_LLIsTA_AGRU = "pfsConsListaAgru";
   /** Panel utilizado para la pestaña con el resultado de la agrupación
    */
   // PFSAGRURESPONSABLE
   final String PNL_CONS_AGRU = "pfsAgruRes";
   final String PNL_AGRU_CONS_ESTAT_PARAM = "pfsAgruConsEstatPara";
   final String PNL_AGRU_CONS_ESTAT = "pfsAgruConsEstat";
   final String PNL_AGRU_CONS_ESTAT_REMOT = "pfsAgruConsEstatRemot";
   final String PNL_AGRU_CONS_HIST_PARAM = "pfsAgruConsHistorialPara";
   final String PNL_AGRU_CONS_HIST = "pfsAgruConsHistorial";
   final String PNL_AGRU_SOLI = "pfsAgruSoli";
   final String DLG_AVISOS = "dlgagruavisos";
   /** 
     * Panel para la identificación de la consulta CONS_ID_DATA (CO7).
     */
    final String PNL_IDEN_CONS_ID_DATA = "pfsConsIdDataIden";
    /** 
     * Panel para la consulta de persona física CONS_ID_DATA (CO7).
     */
    final String PNL_CONS_ID_DATA = "pfsConsIdData";
	
	/**
  	 * Panel para la pantalla CO15- Consulta de tablero desestimados
  	 * Paso1 - Identificación
     */
    final String PNL_IDEN_TAULER_DESEST = "pfsTaulerDesestimatsIden"; //CO15 
     
    /**
  	 * Panel para la pantalla CO15- Consulta de tablero desestimados
  	 * Paso2 - Paginacion
     */
    final String PNL_TAULER_DESEST = "pfsTaulerDesestimats"; //CO15
    
    /*
  	 * Panel para la pantalla CO16- Consulta datos discapacidad PGJ
     */
    final String PNL_CONS_DISC_PGJ = "pfsconsdiscpgj"; //CO16
	
	/*
  	 * Panel para la pantalla CK1- Sincronizacion persona fisica PGJ
     */
    final String PNL_SINC_DISC_PGJ = "pfssincpgjiden"; //CK1
	/*
	 * Panel para la consulta de histórico de registros de indicadores
     */
    final String PNL_CONS_INDI_HIST = "pfsconsindihist";
	/*
  	 * Panel para la consulta de detalle histórico de registros de indicadores
     */
    final String PNL_CONS_INDI_HIST_DETALL = "pfsconsindihistdet";
	/**
	 * Panel de identificación para la consulta de identificador antiguo
	 */
	final String PNL_CONSULTA_ID_ANTIC = "pfsconsidanticiden";
	/**
  	 * Panel para el detalle de la consulta de identificador antiguo
     */
	final String PNL_CONS_IPF_ANTIC_DETALL = "pfsconsidantic";
	
   /** Nombbre del dialogo utilizado para los datos duplicados
    */
   final String DLG_DATOS_DUPLICADOS = "dlgdatodupl";
   /** Nombbre del dialogo utilizado para el dialogo de calcular id
    */
   final String DLG_CALCULA_IDEN = "dlgcalciden";
   /* Nombbre del dialogo utilizado para mostrar el id antiguo
    */
   final String DLG_IDE_ANTIGUO = "dlgideantiguo";
   /** Nombbre del dialogo utilizado para los datos de unidades web de 
    * duplicados
    */
   final String DLG_UW_DUPLICADOS = "dlguwdupl";
   /** Nombbre del dialogo utilizado para mostrar los datos de colectivos 
    * protegidos
    */
   final String DLG_COLEC_PROTEGITS = "dlgagrpfscolpro";
   /**
    *  VIA Datos personales duplicados
    */
   final String AGR_DATOS_DUPLICADOS = "AGR_PFS_DAT_DUP";

   //panel nombre apellidos antiguos
   public static final String pnl_IDENTIFICADOR_ANTIGUO  = "pnl0_DAT_CAM_IDE";
   //Panel CERTIFICADOS DE TRABAJO
   public static final String pnl_PERMISO_TRABAJO  = "pnl0_AGR_PFS_PER_TRA";
   //panel Cargas Familiares Personas Fisicas
   public static final String pnl_CARGAS_FAMILIARES  = "pnl0_AGR_PFS_CAR_FAM";
   //Historial de condiciones especiales de CCAA
   public static final String AGR_HIS_COND_ESPE_CA = "AGR_PFS_HIS_COND_ESPE_CA";
   //Historial de condiciones especiales del SEPE
   public static final String AGR_HIS_COND_ESPE_SEPE = "AGR_PFS_HIS_COND_ESPE_SEPE";
   //Historial de informes
   public static final String pnl_INF_HIST = "pnl0_INF_HIST";
   //Seleccion del historial a consultar
   public static final String pnl_HIS_SEL_COL_IND = "pnl0_CAM_PFS_SEL_HIST_COL_IND";
   /**
    * Unlike its neighbours, this value has no "chk_" prefix and is the field code itself.
    */
   public static final String chk_COND_ESPE = "CAM_PFS_SEL_HIST_COND_ESPE";
   // Historican Confidenciales CA
   public static final String AGR_HIS_CONFIDEN_CA = "AGR_PFS_HIS_CONFIDEN_CA";
   // Historican Confidenciales Sepe
   public static final String AGR_HIS_CONFIDEN_SEPE = "AGR_PFS_HIS_CONFIDEN_SEPE";
   //   Tablas de los Historicals
   public static final String tab_HIS_TIPUS = "tab_historials";
   // Tablas y páginas de historial de condiciones especiales y confidenciales SEPE
   public static final String tab_HIST_TIPUS_CE_SEPE = "TAB_AGR_PFS_HIS_COND_ESPE_SEPE";
   /**
    * The confidential history is marked "CD" in the table constants and "CF" in the page
    * constants. When handling one history, pair tab_HIST_TIPUS_CD_SEPE with
    * pag_HIST_TIPUS_CF_SEPE, and likewise for the CA pair.
    */
   public static final String tab_HIST_TIPUS_CD_SEPE = "TAB_AGR_PFS_HIS_CONFIDEN_SEPE";
   /**
    * Each history value is its AGR_ code with a fixed prefix. For example,
    * AGR_PFS_HIS_COND_ESPE_SEPE gives the table "TAB_AGR_PFS_HIS_COND_ESPE_SEPE", the page
    * "pnl_pag_AGR_PFS_HIS_COND_ESPE_SEPE" and the order box "asc_AGR_PFS_HIS_COND_ESPE_SEPE".
    * Renaming one AGR_ code means changing all of these together.
    */
   public static final String pag_HIST_TIPUS_CE_SEPE = "pnl_pag_AGR_PFS_HIS_COND_ESPE_SEPE";
   public static final String pag_HIST_TIPUS_CF_SEPE =  "pnl_pag_AGR_PFS_HIS_CONFIDEN_SEPE";
   // Tablas de historial de condiciones especiales y confidenciales CA
   public static final String tab_HIST_TIPUS_CE_CA = "TAB_AGR_PFS_HIS_COND_ESPE_CA";
   public static final String tab_HIST_TIPUS_CD_CA = "TAB_AGR_PFS_HIS_CONFIDEN_CA";
   // Paginas de historial de condiciones especiales y confidenciales CA
   public static final String pag_HIST_TIPUS_CE_CA = "pnl_pag_AGR_PFS_HIS_COND_ESPE_CA";
   public static final String pag_HIST_TIPUS_CF_CA = "pnl_pag_AGR_PFS_HIS_CONFIDEN_CA";
   // Combos y casillas de orden de los historiales
   public static final String cmb_HIST_ORDER_CD_CA = "combo_CAM_HIS_CONFIDEN_CA";
   /**
    * Combo values leave out the AGR_PFS_ part: they are "combo_CAM_HIS_" plus the history suffix,
    * such as CONFIDEN_SEPE.
    */
   public static final String cmb_HIST_ORDER_CD_SEPE = "combo_CAM_HIS_CONFIDEN_SEPE";
   public static final String cmb_HIST_ORDER_CE_CA = "combo_CAM_HIS_COND_ESPE_CA";
   public static final String cmb_HIST_ORDER_CE_SEPE = "combo_CAM_HIS_COND_ESPE_SEPE";
   /**
    * These four checkboxes pair with the four combos above by suffix: CE_CA, CD_CA, CE_SEPE and
    * CD_SEPE.
    */
   public static final String chk_HIST_ORDER_CE_CA_ASC = "asc_AGR_PFS_HIS_COND_ESPE_CA";
   public static final String chk_HIST_ORDER_CD_CA_ASC = "asc_AGR_PFS_HIS_CONFIDEN_CA";
   public static final String chk_HIST_ORDER_CE_SEPE_ASC = "asc_AGR_PFS_HIS_COND_ESPE_SEPE";
   public static final String chk_HIST_ORDER_CD_SEPE_ASC = "asc_AGR_PFS_HIS_CONFIDEN_SEPE";
   //    Tabla de los de datos, comp los parametros de consulta
   public static final String TAB_CONS_COND_ESP_DATA = "TAB_CONS_COND_ESP_DATA";   
   /**
    * Not the same constant as TAB_CONS_COND_ESP_DATA above, whose value equals its own name. The
    * two names differ only by TABLA/TAB and ESPE/ESP.
    */
   public static final String TABLA_CONS_COND_ESPE_DATA   = "tabla_RES_COND_ESP";  
   //    Operaciones sobre las tablas de CCAA y SEPE (Tipos de Historial)
   public static final int INSERTAR_EN_TABLA = 1; 
   /**
    * Operation codes for the CCAA and SEPE history tables. The four values are distinct and start
    * at 1, so 0 matches none of them. A new operation needs a number not yet used.
    */
   public static final int MODIFICAR_EN_TABLA = 2;  
   public static final int ELIMINAR_EN_TABLA = 3;
   public static final int DETALLE_EN_TABLA = 4; 
   //-- FIN de INTERFAZ --------------------------------------------------------------//
}// Fin de Interfaz
