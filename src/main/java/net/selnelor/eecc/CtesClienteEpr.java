/*
 * Declares the string names of the EPR client's panels and dialogs; as interface fields they are
 * implicitly public, static and final, so classes that implement or reference this interface share
 * one fixed set of names.
 */
package net.selnelor.eecc;

/**
 * Interfaz con las constantes del Cliente de EPR.
 */
public interface CtesClienteEpr {

     /**
      * The same name as CtesClienteEpl.PNL_IDEN_GESTION_CC, so both constants refer to one panel.
      */
     public static final String PNL_IDEN = "pnl_idenEPR" ;
     public static final String PNL_ALTA = "pnl_altaEPR" ;
     public static final String PNL_MOD = "pnl_modEPR" ;
     public static final String PNL_CONS = "pnl_consEPR" ;
     public static final String PNL_ACTIV = "pnl_activEPR";
     public static final String PNL_DESACT = "pnl_desactivEPR";
     public static final String PNL_BORRADO = "pnl_borradoEPR";
     /**
      * DelInformesEECC.getNombrePanelPrincipal returns this literal for module EPR and process
      * INFORME_POR_ID, so a changed value must be changed there as well.
      */
     public static final String PNL_CONS_POR_ID = "eprconsid";
     /**
      * The same literal is returned by getNombrePanelPrincipal for process INFORME_EPLS_EPR.
      */
     public static final String PNL_CONS_EPL_POR_EPR = "eprconsEplsEpr";
     
     /* Paneles de consulta con caducados */
     public static final String PNL_CONS_DATA_IDEN_EPR = "pnl_consDataIdenEPR";
     public static final String PNL_CONS_DATA_EPR = "pnl_consDataEPR";
     public static final String PNL_CONS_CANVIS_ID_EPR_IDEN = "pnl_consCanvisIdIden";
     public static final String PNL_CONS_CANVIS_ID_EPR = "pnl_consCanvisIdEPR";
     public static final String PNL_CONS_DATA_IDEN_EPL = "pnl_consDataIdenEPL";
     public static final String PNL_CONS_EPL_POR_EPR_IDE = "eprconsEplsEprIden"; 
     public static final String PNL_CONS_EPL_POR_EPR_LLI = "eprconsEplsEprLli";
     
     public static final String PNL_CERCA_AGN = "pnl_cercaAgnEPR";
     
     public static final String DLG_AMB_ACT = "dlgambact";
     public static final String DLG_DATOS_DUPLICADOS = "dlgdup";
     public static final String DLG_CEN_TREB = "dlgcentreb";

   //--------- FIN de INTERFAZ --------------------------------------------------------------//
}// Fin de Interfaz
