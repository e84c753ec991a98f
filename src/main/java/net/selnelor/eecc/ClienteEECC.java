package net.selnelor.eecc;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.selnelor.dem.delegados.DelCondicionaDem;
import net.selnelor.eecc.delegados.DelInformesEECC;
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

	/** Procesos que se pueden iniciar, "MODULO PROCESO". */
	private static final List PROCESOS = Arrays.asList(new String[] {"PFS ALTA", "DEM INSCRIPCION_COMPLETA", "EPR ALTA",
			"EPL ALTA", "PFS INFORME_POR_ID", "PFS INFORME_POR_NOM_APE", "EPR INFORME_POR_ID", "EPR INFORME_EPLS_EPR",
			"EPL INFORME_POR_ID"});

	private ClienteEECC() {
	}

	/**
	 * @param args MODULO y PROCESO (por omisión PFS ALTA). Si no es un proceso
	 *        conocido, escribe los admitidos y termina con estado 2.
	 */
	public static void main(String[] args) {
		// Locale.ROOT keeps uppercasing independent of the default locale, e.g. "pfs" is "PFS"
		// even under Turkish rules.
		String modulo = args.length > 0 ? args[0].toUpperCase(Locale.ROOT) : "PFS";
		String proceso = args.length > 1 ? args[1].toUpperCase(Locale.ROOT) : "ALTA";
		SiThinlet st;
		try {
			st = inicia(modulo, proceso);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			// The return lets st count as assigned for the launch below; it is never reached after
			// exit.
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
		// Only listed pairs pass, so below INFORME_ means PFS, EPR or EPL, and the final else is
		// EPL.
		if (!PROCESOS.contains(modulo + " " + proceso)) {
			throw new IllegalArgumentException("MODULO PROCESO desconocido: " + modulo + " " + proceso
					+ ". Se admite: " + PROCESOS);
		}
		SiThinlet st = new SiThinlet();
		st.moduloActual = modulo;
		st.procesoActual = proceso;
		if (proceso.startsWith("INFORME_")) {
			// Only PFS reports also register DelCondicionaPfs; the report delegate is registered
			// before the process starts.
			DelInformesEECC informes = modulo.equals("PFS") ? new DelInformesPfs(st)
					: modulo.equals("EPR") ? new DelInformesEpr(st) : new DelInformesEpl(st);
			if (modulo.equals("PFS")) {
				registra(st, new DelCondicionaPfs(st, proceso));
			}
			registra(st, informes);
			informes.iniciaProceso();
		} else if (modulo.equals("PFS")) {
			altaPfs(st, new DelCondicionaPfs(st, proceso));
		} else if (modulo.equals("DEM")) {
			registra(st, new DelCondicionaDem(st));
			// DEM adds DelCondicionaDem and then runs the PFS registration with its own field
			// conditioning.
			altaPfs(st, new DelCondicionaPfsDem(st, proceso));
		} else if (modulo.equals("EPR")) {
			DelCondicionaEpr condiciona = new DelCondicionaEpr(st);
			DelDuplicidadesEpr duplicidades = new DelDuplicidadesEpr(st);
			DelAltaEpr alta = new DelAltaEpr(st, condiciona, duplicidades);
			// The alta and duplicity delegates refer to each other, so the link is set once both
			// exist.
			duplicidades.setDelegadoOrigen(alta);
			registra(st, condiciona, new DelDialogoEpr(st), duplicidades, new DelUtilesEpr(st), alta);
			// Started last, once every delegate is in misDelegados.
			alta.iniciaProceso();
		} else {
			DelCondicionaEpl condiciona = new DelCondicionaEpl(st);
			DelUtilesEpl utilesEpl = new DelUtilesEpl(st);
			// DelUtilesEpr is needed here too: the EPL form also shows the empresario's data,
			// which DelAltaEpl locks.
			DelUtilesEpr utilesEpr = new DelUtilesEpr(st);
			DelAltaEpl alta = new DelAltaEpl(st, condiciona, utilesEpl, utilesEpr);
			registra(st, condiciona, new DelDialogoEpl(st), utilesEpl, utilesEpr, alta);
			alta.iniciaProceso();
		}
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
			// Keyed by simple class name; a second delegate of the same class replaces the first.
			st.misDelegados.put(delegado.getClass().getSimpleName(), delegado);
		}
	}
}
