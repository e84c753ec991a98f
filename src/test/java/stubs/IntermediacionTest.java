package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.obj.InfoPfs;
import net.obj.InfoProceso;
import net.selnelor.eecc.PantallaPrueba;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Peticiones del cliente (SiThinlet.procesarPeticion) al sustituto del
 * servidor de Intermediación, arrancado en un puerto libre.
 */
public class IntermediacionTest extends PantallaPrueba {

	private static InfoProceso pide(String entidad, String comando, Map datos) {
		InfoProceso ip = new InfoProceso(entidad, null, null, comando, null);
		ip.addDatos(datos);
		return (InfoProceso) new SiThinlet().procesarPeticion(ip, "Intermediacion");
	}

	private static Map persona(String tipo, String numero, String nombre, String apellido, String fecha) {
		return mapa(new InfoPfs(), "CAM_PFS_TIP_DOC", tipo, "CAM_PFS_NUM_DOC", numero, "CAM_PFS_NOM", nombre,
				"CAM_PFS_APE_1", apellido, "CAM_PFS_FEC_NAC", fecha);
	}

	@Test
	public void consultaPorIdentificador() {
		InfoProceso encontrada = pide("PFS", "CONSULTA_ID", persona("D", "12345678", null, null, null));
		assertTrue(encontrada.getMapaMsgErrores().isEmpty());
		assertEquals("LÓPEZ", ((Map) encontrada.getDatos(0)).get("CAM_PFS_APE_1"));
		InfoProceso otra = pide("PFS", "CONSULTA_ID", persona("D", "87654321", null, null, null));
		assertTrue(otra.getMapaMsgErrores().contieneError("ERPFS0300"));
		assertEquals(null, otra.getDatos(0));
	}

	@Test
	public void altaRepetidaRechazada() {
		Map nueva = persona("D", "11111111", "LUIS", "SOLER", "10/10/1980");
		assertTrue(pide("PFS", "ALTA", nueva).getMapaMsgErrores().isEmpty());
		assertTrue(pide("PFS", "ALTA", nueva).getMapaMsgErrores().contieneError("ERPFS0301"));
	}

	@Test
	public void duplicadosPorNombreYFecha() {
		InfoProceso ip = pide("PFS", "DUPLICADOS", persona("X", "Y0000000", "josé", " García ", "01/02/1970"));
		List duplicados = (List) ((Map) ip.getDatos(0)).get("AGR_PFS_DAT_DUP");
		assertEquals(1, duplicados.size());
		assertEquals("23456789", ((Map) duplicados.get(0)).get("CAM_PFS_NUM_DOC"));
	}

	@Test
	public void servidorInaccesible() {
		servidor.stop(0);
		InfoProceso ip = pide("EPR", "CONSULTA_ID", new HashMap());
		assertTrue(ip.getMapaMsgErrores().contieneError("ERGEN0004"));
	}
}
