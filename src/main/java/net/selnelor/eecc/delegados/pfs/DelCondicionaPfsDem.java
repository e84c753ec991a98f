/*
 * Extends the parent's automatic filling of the residence municipality so that, once the parent
 * reports it filled the data, the job-search ambit group is rebuilt from the residence address.
 * The overridden method calls the parent first, reads the ambit code, clears the "AGR_DEM_AMB_RES"
 * group and, for a residence country of "724" with municipality and province informed, calls the
 * UtilesClienteDem completion helper matching the code. Its boolean result is the parent's,
 * unchanged.
 */
package net.selnelor.eecc.delegados.pfs;

import java.util.ArrayList;

import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.selnelor.util.dem.UtilesClienteDem;
import net.interfaces.InterfaceAmbitoGeografico;

public class DelCondicionaPfsDem extends DelCondicionaPfs {

	public DelCondicionaPfsDem(SiThinlet st) {
		super(st);
	}

	public DelCondicionaPfsDem(SiThinlet st, String proceso) {
		super(st, proceso);
	}

	/** Condiciona domicilio de residencia a España, si se considera que debe completarse de forma automática.
	 * (Recupera el domicilio ya informado)
	 * @return Indica si ha completado los datos.
	 */
	@Override
	public boolean condicionaMunicipioDomicilioResidenciaEspana() {
		if(Debug.isMensajeEnabled()) Debug.mensaje(this, "aliiiiiiiiiiiiiiiiiicia");
		if(Debug.isMensajeEnabled()) Debug.mensaje(this, "Inicio: DelCondicionaPfsDem - condicionaMunicipioDomicilioResidenciaEspana");
		// The parent runs first; its result gates all the work below and is also what this method
		// returns.
		boolean retorno = super.condicionaMunicipioDomicilioResidenciaEspana();
		//Si ha rellenado el datito cambio el ambito de la informacio 
		if(Debug.isMensajeEnabled()) Debug.mensaje(this, "vuelvo de papa");
		// Nothing is rebuilt when the parent filled nothing or when no ambit code is informed.
		if(retorno && sithinlet.estaInformado("CAM_DEM_AMB_BUS_EMP")){
			if(Debug.isMensajeEnabled()) Debug.mensaje(this, "deberia cambiar amito");
			String ambitoBusquedaEmpleo=(String)sithinlet.recupera("CAM_DEM_AMB_BUS_EMP");					

			// Only codes "01" to "05" are handled; any other value, or null, leaves the ambit
			// groups untouched.
			if (ambitoBusquedaEmpleo!=null && (ambitoBusquedaEmpleo.equals("01")||ambitoBusquedaEmpleo.equals("02")||ambitoBusquedaEmpleo.equals("03")||ambitoBusquedaEmpleo.equals("04")||ambitoBusquedaEmpleo.equals("05"))){
				if(Debug.isMensajeEnabled())Debug.mensaje(this,"dependd3e de domicilio");
				// Collects what eliminarAGRRestringido returns and is handed on to whichever
				// completion helper runs. The removal happens before the country and address
				// checks, so those checks can fail after the group is already cleared.
				ArrayList aResult=new ArrayList();
				//Eliminar AGR_DEM_AMB_RES
				aResult.addAll(UtilesClienteDem.eliminarAGRRestringido(sithinlet, "AGR_DEM_AMB_RES"));

				// existe is tested before estaInformado, so a screen without this control skips
				// the rebuild.
				if (sithinlet.existe("CAM_PFS_PAI_RES")&& sithinlet.estaInformado("CAM_PFS_PAI_RES")){
					String paisDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_PAI_RES");				
					if (paisDomicilioResidencia.equals("724")){
						InterfaceAmbitoGeografico oAmbitoGeografico = null;
						//Tiene que tener municipio y provincia
						if (sithinlet.estaInformado("CAM_PFS_MUN_RES")&& sithinlet.estaInformado("CAM_PFS_PRO_RES")){
							String municipioDomicilioResidencia=(String) sithinlet.recupera("CAM_PFS_MUN_RES");					
							String provinciaDomicilioResidencia = (String) sithinlet.recupera("CAM_PFS_PRO_RES");
							// Read without an estaInformado check; only the "03" branch below
							// requires the island to be informed.
							String islaDomicilioResidencia=(String) sithinlet.recupera("CAM_PFS_ISL_RES");					
							oAmbitoGeografico = sithinlet.getTablasValores().getInfoAmbito(municipioDomicilioResidencia, 3);
							// A null ambit lookup skips all completion even though the group was
							// already cleared.
							if (oAmbitoGeografico != null) {								
								if (ambitoBusquedaEmpleo.equals("01")){
									//Nos ha puesto municipio
									if(Debug.isMensajeEnabled())Debug.mensaje(this,"municiopio");
									UtilesClienteDem.completarPorMunicipio(sithinlet, oAmbitoGeografico, paisDomicilioResidencia, provinciaDomicilioResidencia, islaDomicilioResidencia,municipioDomicilioResidencia, aResult, false);
								}else if (ambitoBusquedaEmpleo.equals("02")){
									UtilesClienteDem.completarPorEntidadSupramunicipal(sithinlet, oAmbitoGeografico, paisDomicilioResidencia, provinciaDomicilioResidencia, islaDomicilioResidencia, aResult, false);
								}else if (ambitoBusquedaEmpleo.equals("03")){
									//la isla es obligatoria (se supone que por defecto da isla)
									if (sithinlet.estaInformado("CAM_PFS_ISL_RES")){
										// With code "03" and no island informed, no helper runs.
										UtilesClienteDem.completarPorIsla(sithinlet, oAmbitoGeografico, paisDomicilioResidencia, provinciaDomicilioResidencia, islaDomicilioResidencia, aResult, false);
									}
								}else if (ambitoBusquedaEmpleo.equals("04")){
									UtilesClienteDem.completarPorProvincia(sithinlet, oAmbitoGeografico, paisDomicilioResidencia, provinciaDomicilioResidencia, aResult, false);
								} else if (ambitoBusquedaEmpleo.equals("05")){
									UtilesClienteDem.completarPorComunidad(sithinlet, oAmbitoGeografico, paisDomicilioResidencia, aResult, false);
								}
								if(Debug.isMensajeEnabled())Debug.mensaje(this,"1");
							}
						}
						if(Debug.isMensajeEnabled())Debug.mensaje(this,"2");
					}
					if(Debug.isMensajeEnabled())Debug.mensaje(this,"3");
				}
				if(Debug.isMensajeEnabled())Debug.mensaje(this,"4");
			}
			if(Debug.isMensajeEnabled())Debug.mensaje(this,"5");
		}
		if(Debug.isMensajeEnabled()) Debug.mensaje(this, "Fin: DelCondicionaPfsDem - condicionaMunicipioDomicilioResidenciaEspana");
		// Returned unchanged whatever the ambit rebuild did.
		return (retorno);
	}
	

}
