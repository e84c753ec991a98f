package net.selnelor.eecc;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.intermediacion.clases.fecha.Fecha;
import net.selnelor.dem.delegados.DelCondicionaDem;
import net.selnelor.eecc.delegados.epl.DelAltaEpl;
import net.selnelor.eecc.delegados.epl.DelCondicionaEpl;
import net.selnelor.eecc.delegados.epl.DelDialogoEpl;
import net.selnelor.eecc.delegados.epl.DelInformesEpl;
import net.selnelor.eecc.delegados.epl.DelUtilesEpl;
import net.selnelor.eecc.delegados.epr.DelAltaEpr;
import net.selnelor.eecc.delegados.epr.DelCondicionaEpr;
import net.selnelor.eecc.delegados.epr.DelDialogoEpr;
import net.selnelor.eecc.delegados.epr.DelDuplicidadesEpr;
import net.selnelor.eecc.delegados.epr.DelInformesEpr;
import net.selnelor.eecc.delegados.epr.DelUtilesEpr;
import net.selnelor.eecc.delegados.pfs.DelAltaPfs;
import net.selnelor.eecc.delegados.pfs.DelCondicionaPfs;
import net.selnelor.eecc.delegados.pfs.DelCondicionaPfsDem;
import net.selnelor.eecc.delegados.pfs.DelDialogoPfs;
import net.selnelor.eecc.delegados.pfs.DelDuplicidadesPfs;
import net.selnelor.eecc.delegados.pfs.DelInformesPfs;
import net.selnelor.eecc.delegados.pfs.DelUtilesPfs;
import net.selnelor.sithinlet.SiThinlet;
import thinlet.FrameLauncher;

/**
 * Arranque del cliente EECC: <code>ClienteEECC [MODULO PROCESO]</code>, por
 * omisión PFS ALTA, abre la ventana con la primera pantalla del proceso.
 */
public final class ClienteEECC {

	/**
	 * Inicio de cada proceso, por "MODULO PROCESO": registra los delegados del
	 * módulo y el del proceso, y muestra la primera pantalla.
	 */
	private static final Map<String, Consumer<SiThinlet>> PROCESOS = new LinkedHashMap<String, Consumer<SiThinlet>>();

	static {
		PROCESOS.put("PFS ALTA", st -> altaPfs(st, new DelCondicionaPfs(st, st.procesoActual)));
		PROCESOS.put("DEM INSCRIPCION_COMPLETA", st -> {
			registra(st, new DelCondicionaDem(st));
			altaPfs(st, new DelCondicionaPfsDem(st, st.procesoActual));
		});
		Consumer<SiThinlet> informesPfs = st -> {
			DelInformesPfs informes = new DelInformesPfs(st);
			registra(st, new DelCondicionaPfs(st, st.procesoActual), informes);
			informes.iniciaProceso();
		};
		PROCESOS.put("PFS INFORME_POR_ID", informesPfs);
		PROCESOS.put("PFS INFORME_POR_NOM_APE", informesPfs);
		Consumer<SiThinlet> informesEpr = st -> {
			DelInformesEpr informes = new DelInformesEpr(st);
			registra(st, informes);
			informes.iniciaProceso();
		};
		PROCESOS.put("EPR INFORME_POR_ID", informesEpr);
		PROCESOS.put("EPR INFORME_EPLS_EPR", informesEpr);
		PROCESOS.put("EPR ALTA", st -> {
			DelCondicionaEpr condiciona = new DelCondicionaEpr(st);
			DelDuplicidadesEpr duplicidades = new DelDuplicidadesEpr(st);
			DelAltaEpr alta = new DelAltaEpr(st, condiciona, duplicidades);
			duplicidades.setDelegadoOrigen(alta);
			registra(st, condiciona, new DelDialogoEpr(st), duplicidades, new DelUtilesEpr(st), alta);
			alta.iniciaProceso();
		});
		PROCESOS.put("EPL ALTA", st -> {
			DelCondicionaEpl condiciona = new DelCondicionaEpl(st);
			DelUtilesEpl utilesEpl = new DelUtilesEpl(st);
			DelUtilesEpr utilesEpr = new DelUtilesEpr(st);
			DelAltaEpl alta = new DelAltaEpl(st, condiciona, utilesEpl, utilesEpr);
			registra(st, condiciona, new DelDialogoEpl(st), utilesEpl, utilesEpr, alta);
			alta.iniciaProceso();
		});
		PROCESOS.put("EPL INFORME_POR_ID", st -> {
			DelInformesEpl informes = new DelInformesEpl(st);
			registra(st, informes);
			informes.iniciaProceso();
		});
	}

	private ClienteEECC() {
	}

	/**
	 * @param args MODULO y PROCESO (por omisión PFS ALTA). Si no es un proceso
	 *        conocido, escribe los admitidos y termina con estado 2.
	 */
	public static void main(String[] args) {
		String modulo = args.length > 0 ? args[0].toUpperCase(Locale.ROOT) : "PFS";
		String proceso = args.length > 1 ? args[1].toUpperCase(Locale.ROOT) : "ALTA";
		SiThinlet st;
		try {
			st = inicia(modulo, proceso);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(2);
			return;
		}
		new FrameLauncher("Cliente EECC - " + modulo + " " + proceso, st, 1000, 720);
	}

	/**
	 * Prepara el cliente sin ventana: crea la interfaz (que carga la
	 * configuración) con el módulo, el proceso y la fecha de hoy, registra los
	 * delegados en misDelegados por su nombre simple de clase e inicia el proceso.
	 * @param modulo Módulo (PFS...).
	 * @param proceso Proceso (ALTA...).
	 * @return La interfaz, con la primera pantalla del proceso.
	 * @throws IllegalArgumentException si no es un proceso conocido.
	 */
	public static SiThinlet inicia(String modulo, String proceso) {
		Consumer<SiThinlet> inicio = PROCESOS.get(modulo + " " + proceso);
		if (inicio == null) {
			throw new IllegalArgumentException("MODULO PROCESO desconocido: " + modulo + " " + proceso
					+ ". Se admite: " + String.join(", ", PROCESOS.keySet()));
		}
		SiThinlet st = new SiThinlet();
		st.moduloActual = modulo;
		st.procesoActual = proceso;
		st.fechaServidor = new Fecha().fechaAString();
		inicio.accept(st);
		return st;
	}

	/**
	 * Inicia el alta de persona física (también la inscripción como
	 * demandante). El delegado que condiciona los campos lo pone DelAltaPfs en
	 * misDelegados como DelCondicionaPfs, el nombre con que lo llaman las vistas
	 * (y lo sustituye al modificar una persona).
	 */
	private static void altaPfs(SiThinlet st, DelCondicionaPfs condiciona) {
		DelDuplicidadesPfs duplicidades = new DelDuplicidadesPfs(st);
		DelAltaPfs alta = new DelAltaPfs(st, condiciona, duplicidades);
		duplicidades.setDelegadoOrigen(alta);
		registra(st, new DelDialogoPfs(st), duplicidades, new DelUtilesPfs(st), alta);
		alta.iniciaProceso();
	}

	/** Pone cada delegado en misDelegados con su nombre simple de clase. */
	private static void registra(SiThinlet st, Object... delegados) {
		for (Object delegado : delegados) {
			st.misDelegados.put(delegado.getClass().getSimpleName(), delegado);
		}
	}
}
