package net.selnelor.sithinlet;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoError;
import net.obj.InfoProceso;
import net.obj.UtilesInfo;
import net.selnelor.sithinlet.util.Debug;
import thinlet.Thinlet;

/**
 * Motor de formularios del cliente EECC sobre Thinlet.
 * <p>
 * Las vistas son ficheros XML de Thinlet en el classpath, "/vistas/&lt;nombre&gt;.xml",
 * una por panel o diálogo, con esta clase como manejador de sus eventos. Cada
 * componente se llama como su campo: CAM_* (campos), AGR_* (tablas), pnl*
 * (paneles), tab* / tbd* (pestañas), btn* / bt_* (botones), dlg* (diálogos).
 * Los metadatos de un campo van en el atributo "property" de Thinlet:
 * <ul>
 * <li>tv=TABLA: tabla de valores del campo (rellena el combo, valida el código
 * de un textfield, es la lista de valores de abrirVentana).</li>
 * <li>formato=fecha (dd/MM/yyyy) o formato=entero (sólo dígitos).</li>
 * <li>filtro=SUBTABLA:CAMPO: la lista de valores sólo muestra los códigos c
 * cuya SUBTABLA de c vale lo que tiene CAMPO.</li>
 * <li>obligatorio=S: el campo es obligatorio desde que se muestra.</li>
 * <li>condiciona=Delegado.metodo (en la raíz de la vista o en el campo): método
 * del delegado al que se llama, con el nombre del campo, al perder el foco
 * (un valor sin punto, p. ej. condiciona=ninguno, no enlaza nada).</li>
 * <li>campo=CLAVE en una columna de tabla: clave de la fila que muestra (con tv,
 * muestra "código - descripción").</li>
 * </ul>
 * Los eventos de las vistas llaman a los delegados (misDelegados, por nombre
 * simple de clase) con {@link #accion(String, String)} y sus variantes, p. ej.
 * <code>action="accion('DelDialogoPfs','opTabla','dlgagrpfscolpro','AGR_PFS_COL_PRO','1','ALTA')"</code>.
 * Al mostrar una vista, cada campo CAM_* recibe focusgained =
 * evaluarEntradaComponente(this) y, si hay condiciona, focuslost =
 * accion('Delegado','metodo','CAM_...'); las vistas no declaran esos eventos.
 * <p>
 * Un método que recibe Object admite el nombre de un componente o el propio
 * componente; el nombre se busca antes en los diálogos abiertos (el último
 * abierto primero) y luego en todo el escritorio. Un nombre que no existe no
 * produce errores: los métodos de estado no hacen nada y las consultas
 * responden null o false.
 * <p>
 * La configuración se lee de "/sicas.properties" a las propiedades del sistema,
 * sin sustituir las ya definidas (una -D tiene prioridad).
 */
public class SiThinlet extends Thinlet {

	/** Fichero de configuración en el classpath. */
	private static final String FICHERO_CONFIGURACION = "/sicas.properties";

	/** Servidor por defecto, si no se configura sicas.url.servidor. */
	private static final String SERVIDOR_POR_DEFECTO = "http://localhost:8099/";

	/** Diálogo emergente de verMsjEmergente. */
	private static final String DLG_MENSAJE = "dlgmensaje";

	/** Diálogo de mensajes de verMsjError. */
	private static final String DLG_ERRORES = "dlgerrores";

	/** Diálogo de la lista de valores de abrirVentana. */
	private static final String DLG_VALORES = "dlgvalores";

	/** Separador entre código y descripción en combos, tablas y listas. */
	private static final String SEPARADOR = " - ";

	/** Clases de Thinlet que contienen otros componentes. */
	private static final List<String> CONTENEDORES = Arrays.asList(new String[] {"desktop", "panel", "dialog",
			"tabbedpane", "tab", "splitpane"});

	/** Clases de Thinlet que son campos de datos. */
	private static final List<String> CAMPOS = Arrays.asList(new String[] {"textfield", "passwordfield", "textarea",
			"spinbox", "combobox", "checkbox", "list", "table"});

	/** Clases de Thinlet con texto editable. */
	private static final List<String> TEXTOS = Arrays.asList(new String[] {"textfield", "passwordfield",
			"textarea", "spinbox"});

	/** Clases que, con las de net.obj, puede traer la respuesta del servidor (InfoProceso y sus datos). */
	private static final List<String> CLASES_RESPUESTA = Arrays.asList(new String[] {"java.util.ArrayList",
			"java.util.Arrays$ArrayList", "java.util.HashMap", "java.lang.Integer", "java.lang.Number",
			"[Ljava.lang.Object;", "[Ljava.lang.String;"});

	static {
		// This runs once, when the class loads, before any instance reads sicas.url.servidor.
		cargarConfiguracion();
	}

	/** Fecha del servidor, dd/MM/yyyy; hoy hasta que el servidor responde. */
	public String fechaServidor = new Fecha().fechaAString();

	/** Módulo en curso (PFS, EPR, EPL...). */
	public String moduloActual;

	/** Proceso en curso (ALTA, INFORME_POR_ID...). */
	public String procesoActual;

	/** Delegados por nombre simple de clase. */
	public Map misDelegados = new HashMap();

	/** Metadatos por nombre de campo: un Map por campo (CAM_VAL_OMI es el valor por omisión). */
	public Map metaCampos = new HashMap();

	/** Tablas de valores compartidas. */
	private static InterfaceTV tablasValores;

	/** Nombre del campo que tiene el foco. */
	private String campoFoco;

	/** Valor del campo al entrar en él. */
	private Object valorEntrada;

	/** Mensaje de la última comprobación de estaCompleto. */
	private String mensajeCompleto;

	/** Mensajes guardados para verMsjError. */
	private InfoError msjErrores;
	private InfoError msjAdvertencias;
	private InfoError msjInformativos;

	/** Delegado de la lista de valores (dlgvalores). */
	private DelVentanaValores ventanaValores;

	/** true mientras se quitan vistas del escritorio: no se condicionan sus campos al perder el foco. */
	private boolean quitandoVistas;

	// ------------------------------------------------------------------
	// ESTADO DE LOS COMPONENTES
	// ------------------------------------------------------------------

	/**
	 * Activa un componente (y la etiqueta de un campo); en un contenedor, también
	 * todo lo que tiene dentro.
	 * @param comp Nombre o componente.
	 */
	public void activar(Object comp) {
		ponerEnTodos(comp, "enabled", true);
	}

	/**
	 * Desactiva un componente (y la etiqueta de un campo); en un contenedor,
	 * también todo lo que tiene dentro.
	 * @param comp Nombre o componente.
	 */
	public void desactivar(Object comp) {
		ponerEnTodos(comp, "enabled", false);
	}

	/**
	 * Hace obligatorio un campo (propiedad "obligatorio" y etiqueta en negrita);
	 * en un contenedor, todos los campos que tiene dentro.
	 * @param comp Nombre o componente.
	 */
	public void obligar(Object comp) {
		marcarObligatorio(comp, true);
	}

	/**
	 * Hace opcional un campo; en un contenedor, todos los campos que tiene dentro.
	 * @param comp Nombre o componente.
	 */
	public void opcional(Object comp) {
		marcarObligatorio(comp, false);
	}

	/**
	 * Muestra un componente (sólo el propio componente o contenedor).
	 * @param comp Nombre o componente.
	 */
	public void mostrarComp(Object comp) {
		ponerBooleano(buscar(comp), "visible", true);
	}

	/**
	 * Oculta un componente (sólo el propio componente o contenedor).
	 * @param comp Nombre o componente.
	 */
	public void ocultarComp(Object comp) {
		ponerBooleano(buscar(comp), "visible", false);
	}

	/**
	 * Permite modificar un campo; en un contenedor, todo lo que tiene dentro.
	 * Los textos usan el atributo editable; un combo con tabla de valores o un
	 * checkbox, que en Thinlet no tienen modo de sólo lectura, se activan.
	 * @param comp Nombre o componente.
	 */
	public void editar(Object comp) {
		ponerEditable(comp, true);
	}

	/**
	 * Impide modificar un campo; en un contenedor, todo lo que tiene dentro.
	 * Los textos usan el atributo editable; un combo con tabla de valores o un
	 * checkbox, que en Thinlet no tienen modo de sólo lectura, se desactivan.
	 * @param comp Nombre o componente.
	 */
	public void noEditar(Object comp) {
		ponerEditable(comp, false);
	}

	/**
	 * Vacía un campo (una tabla pierde sus filas); en un contenedor, vacía todos
	 * los campos que tiene dentro.
	 * @param comp Nombre o componente.
	 */
	public void limpiar(Object comp) {
		Object c = buscar(comp);
		if (c == null) {
			return;
		}
		if (esContenedor(c)) {
			for (Object hijo : contenido(c)) {
				if (esCampo(hijo)) {
					vaciar(hijo);
				}
			}
		} else {
			vaciar(c);
		}
	}

	/**
	 * @param comp Nombre o componente.
	 * @return true si el componente existe y está activo.
	 */
	public boolean isActivoComp(Object comp) {
		Object c = buscar(comp);
		return c != null && booleano(c, "enabled", false);
	}

	/**
	 * @param comp Nombre o componente.
	 * @return true si el componente existe en los diálogos abiertos o en el escritorio.
	 */
	public boolean existe(Object comp) {
		return buscar(comp) != null;
	}

	/**
	 * Cambia el texto de un componente (etiqueta, botón, campo...).
	 * @param comp Nombre o componente.
	 * @param texto Texto nuevo; null lo vacía.
	 */
	public void setTextoLabel(Object comp, String texto) {
		ponerTexto(buscar(comp), texto == null ? "" : texto);
	}

	/**
	 * Lleva el foco a un componente, seleccionando antes las pestañas que lo
	 * contienen, y lo recuerda como el campo con el foco.
	 * @param comp Nombre o componente.
	 */
	public void iraComponente(Object comp) {
		Object c = buscar(comp);
		if (c == null) {
			return;
		}
		Object hijo = c;
		// Each tab on the way up is selected in its tabbedpane, so nested tabs all switch before
		// the focus request.
		for (Object padre = getParent(c); padre != null; hijo = padre, padre = getParent(padre)) {
			if ("tabbedpane".equals(getClass(padre)) && "tab".equals(getClass(hijo))) {
				int posicion = Arrays.asList(getItems(padre)).indexOf(hijo);
				if (posicion >= 0 && getSelectedIndex(padre) != posicion) {
					setInteger(padre, "selected", posicion);
				}
			}
		}
		campoFoco = nombre(c);
		if (!requestFocus(c) && Debug.isMensajeEnabled()) {
			Debug.mensaje(this, "iraComponente: no puede tener el foco", campoFoco);
		}
	}

	/**
	 * @return El nombre del campo con el foco, según lo último anotado por
	 *         iraComponente o evaluarEntradaComponente.
	 */
	public String campoConFoco() {
		return campoFoco;
	}

	/**
	 * @param tabbedpane Nombre o componente de un tabbedpane.
	 * @return El nombre de la pestaña seleccionada (o, si no tiene, el de su
	 *         contenido); null si no hay ninguna.
	 */
	public String getTabActivo(Object tabbedpane) {
		Object c = buscar(tabbedpane);
		if (c == null || !"tabbedpane".equals(getClass(c))) {
			return null;
		}
		int posicion = getSelectedIndex(c);
		if (posicion < 0 || posicion >= getCount(c)) {
			return null;
		}
		Object tab = getItem(c, posicion);
		String sNombre = nombre(tab);
		// A tab without a name is reported by the name of its first child.
		if (sNombre == null && getCount(tab) > 0) {
			sNombre = nombre(getItem(tab, 0));
		}
		return sNombre;
	}

	// ------------------------------------------------------------------
	// VALORES
	// ------------------------------------------------------------------

	/**
	 * Valor de un campo: el texto sin espacios a los lados, el código
	 * seleccionado de un combo o una lista, "S"/"N" de un checkbox, las filas de
	 * una tabla.
	 * @param campo Nombre o componente.
	 * @return El valor, o null si está vacío o el campo no existe.
	 */
	public Object recupera(Object campo) {
		Object c = buscar(campo);
		return c == null ? null : valorDe(c);
	}

	/**
	 * Pone el valor de un campo (lo contrario de recupera): null lo vacía, un
	 * combo selecciona la opción con ese código, un checkbox se marca con "S",
	 * una tabla recibe una lista de filas.
	 * @param campo Nombre o componente.
	 * @param valor Valor nuevo.
	 */
	public void rellena(Object campo, Object valor) {
		Object c = buscar(campo);
		if (c != null) {
			ponerValor(c, valor);
		}
	}

	/**
	 * Pone el texto de un campo tal cual, sin conversiones.
	 * @param campo Nombre o componente.
	 * @param texto Texto; null lo vacía.
	 */
	public void rellenaInput(Object campo, String texto) {
		Object c = buscar(campo);
		if (c == null) {
			return;
		}
		if (tieneTexto(c)) {
			ponerTexto(c, texto == null ? "" : texto);
		} else {
			ponerValor(c, texto);
		}
	}

	/**
	 * @param campo Nombre o componente.
	 * @return El texto del campo tal cual, o null si el campo no existe.
	 */
	public String valorInput(Object campo) {
		Object c = buscar(campo);
		if (c == null) {
			return null;
		}
		if (tieneTexto(c)) {
			return texto(c);
		}
		Object valor = valorDe(c);
		return valor == null ? null : valor.toString();
	}

	/**
	 * @param campo Nombre o componente.
	 * @return true si recupera devuelve un valor no vacío.
	 */
	public boolean estaInformado(Object campo) {
		return UtilesInfo.informado(recupera(campo));
	}

	/**
	 * @param campo Nombre o componente de un checkbox.
	 * @return true si el checkbox está marcado.
	 */
	public boolean activadoCheck(Object campo) {
		Object c = buscar(campo);
		return c != null && "checkbox".equals(getClass(c)) && booleano(c, "selected", false);
	}

	/**
	 * @param campo Nombre o componente de un combo.
	 * @return El código seleccionado, o null.
	 */
	public String recuperaCombo(Object campo) {
		Object c = buscar(campo);
		if (c == null || !"combobox".equals(getClass(c))) {
			return null;
		}
		Object opcion = getSelectedItem(c);
		return opcion == null ? null : vacioANulo(codigoDe(opcion));
	}

	/**
	 * Quita la selección de un combo.
	 * @param campo Nombre o componente de un combo.
	 */
	public void deSeleccionarCombo(Object campo) {
		Object c = buscar(campo);
		if (c != null && "combobox".equals(getClass(c))) {
			deseleccionar(c);
		}
	}

	/**
	 * Carga un campo de otra tabla de valores, sin códigos caducados.
	 * @see #cambiarOrigenDato(Object, String, boolean)
	 */
	public void cambiarOrigenDato(Object campo, String tabla) {
		cambiarOrigenDato(campo, tabla, false);
	}

	/**
	 * Carga un campo de otra tabla de valores, manteniendo su valor si está en
	 * ella. Con caducados, el campo admite además los códigos caducados de la
	 * tabla (el valor actual o los que reciba con rellena).
	 * @param campo Nombre o componente (combo o textfield).
	 * @param tabla Tabla de valores nueva.
	 * @param conCaducados true para admitir también los códigos caducados.
	 */
	public void cambiarOrigenDato(Object campo, String tabla, boolean conCaducados) {
		Object c = buscar(campo);
		if (c == null || tabla == null) {
			return;
		}
		// The value is read before the property changes, because cargarCombo clears the selection.
		Object actual = valorDe(c);
		putProperty(c, "tv", tabla);
		// caducados is set before loading and selecting, because seleccionarCodigo and
		// codigoValido read it.
		putProperty(c, "caducados", conCaducados ? "S" : "N");
		if ("combobox".equals(getClass(c))) {
			cargarCombo(c);
			if (actual != null) {
				seleccionarCodigo(c, actual.toString());
			}
		} else if (actual != null && tieneTexto(c) && codigoValido(c, actual.toString()) == null) {
			vaciar(c);
		}
	}

	/**
	 * @param panel Nombre o componente de un contenedor.
	 * @return Cada campo CAM_* de dentro con su valor (recupera) y cada tabla
	 *         AGR_* con su lista de filas; null si no existe.
	 */
	public HashMap<String, Object> recuperaPanel(Object panel) {
		Object c = buscar(panel);
		if (c == null) {
			return null;
		}
		HashMap<String, Object> datos = new HashMap<String, Object>();
		for (Object hijo : contenido(c)) {
			String sNombre = nombre(hijo);
			if (sNombre == null) {
				continue;
			}
			// AGR_* names count only when the component is a table. CAM_* names use valorDe, so a
			// CAM_ table also gives its rows.
			if (sNombre.startsWith("AGR_") && "table".equals(getClass(hijo))) {
				datos.put(sNombre, filasDe(hijo));
			} else if (sNombre.startsWith("CAM_")) {
				datos.put(sNombre, valorDe(hijo));
			}
		}
		return datos;
	}

	/**
	 * Rellena cada campo o tabla de un contenedor cuyo nombre es clave de los datos.
	 * @param panel Nombre o componente de un contenedor.
	 * @param datos Valores por nombre de campo (las tablas, listas de filas).
	 */
	public void rellenaPanel(Object panel, Map datos) {
		Object c = buscar(panel);
		if (c == null || datos == null) {
			return;
		}
		for (Object hijo : contenido(c)) {
			String sNombre = nombre(hijo);
			// Labels are also filled by name, besides fields.
			if (sNombre != null && datos.containsKey(sNombre) && (esCampo(hijo) || "label".equals(getClass(hijo)))) {
				ponerValor(hijo, datos.get(sNombre));
			}
		}
	}

	// ------------------------------------------------------------------
	// TABLAS
	// ------------------------------------------------------------------

	/**
	 * Sustituye las filas de una tabla. Cada fila guarda su mapa completo; las
	 * celdas muestran las claves de las columnas (property campo=CLAVE).
	 * @param tabla Nombre o componente de una tabla.
	 * @param filas Lista de mapas; null deja la tabla vacía.
	 */
	public void rellenaTabla(Object tabla, List filas) {
		Object c = buscarTabla(tabla);
		if (c == null) {
			return;
		}
		removeAll(c);
		if (filas != null) {
			for (Object fila : filas) {
				// Each element must be a Map. Any other element throws ClassCastException.
				add(c, crearFila(c, (Map) fila));
			}
		}
	}

	/**
	 * @param tabla Nombre o componente de una tabla.
	 * @return Copias de los mapas de sus filas, con todas sus claves; null si no existe.
	 */
	public ArrayList recuperaTabla(Object tabla) {
		Object c = buscarTabla(tabla);
		return c == null ? null : filasDe(c);
	}

	/**
	 * Añade una fila al final de una tabla.
	 * @param tabla Nombre o componente de una tabla.
	 * @param fila Datos de la fila.
	 */
	public void addFilaTabla(Object tabla, Map fila) {
		Object c = buscarTabla(tabla);
		if (c != null && fila != null) {
			add(c, crearFila(c, fila));
		}
	}

	/**
	 * Sustituye la fila seleccionada de una tabla.
	 * @param tabla Nombre o componente de una tabla.
	 * @param fila Datos nuevos de la fila.
	 */
	public void modificarFilaTabla(Object tabla, Map fila) {
		Object c = buscarTabla(tabla);
		if (c == null || fila == null) {
			return;
		}
		int posicion = getSelectedIndex(c);
		if (posicion < 0) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "modificarFilaTabla: no hay fila seleccionada en", nombre(c));
			}
			return;
		}
		// The new row goes in at the old row's index and is selected again, so the selection stays
		// on the same position.
		Object nueva = crearFila(c, fila);
		remove(getItem(c, posicion));
		add(c, nueva, posicion);
		setBoolean(nueva, "selected", true);
	}

	/**
	 * Borra la fila seleccionada de una tabla.
	 * @param tabla Nombre o componente de una tabla.
	 */
	public void borrarFilaTabla(Object tabla) {
		Object c = buscarTabla(tabla);
		if (c == null) {
			return;
		}
		Object fila = getSelectedItem(c);
		if (fila != null) {
			remove(fila);
		}
	}

	/**
	 * @param tabla Nombre o componente de una tabla.
	 * @return Un HashMap copia de la fila seleccionada, con la clave "posicion"
	 *         (Integer) de la fila; null si no hay ninguna seleccionada.
	 */
	public Object getElementoSeleccionado(Object tabla) {
		Object c = buscarTabla(tabla);
		if (c == null) {
			return null;
		}
		int posicion = getSelectedIndex(c);
		if (posicion < 0) {
			return null;
		}
		HashMap datos = datosFila(c, getItem(c, posicion));
		// "posicion" is added only to the returned copy. The map stored in the row does not
		// change.
		datos.put("posicion", Integer.valueOf(posicion));
		return datos;
	}

	// ------------------------------------------------------------------
	// FOCO
	// ------------------------------------------------------------------

	/**
	 * Anota el campo que recibe el foco y su valor (valorAnterior). Se llama
	 * desde el evento focusgained de cada campo CAM_*.
	 * @param campo Nombre o componente.
	 */
	public void evaluarEntradaComponente(Object campo) {
		Object c = buscar(campo);
		// An unknown name given as a String is still recorded as the field with the focus, with a
		// null entry value.
		campoFoco = c != null ? nombre(c) : (campo instanceof String ? (String) campo : null);
		valorEntrada = c == null ? null : valorDe(c);
	}

	/**
	 * @return El valor del campo cuando se anotó con evaluarEntradaComponente.
	 */
	public Object valorAnterior() {
		return valorEntrada;
	}

	/**
	 * Comprueba si se puede dejar el valor de un campo: un valor no vacío debe
	 * cumplir su formato y, en un textfield con tabla de valores, ser uno de sus
	 * códigos (se compara en mayúsculas y se deja el código de la tabla). Si no,
	 * muestra ERGEN0001 y vacía el campo.
	 * @param campo Nombre o componente.
	 * @return false si el valor no es válido; true en otro caso o si no existe.
	 */
	public boolean evaluarSalidaComponente(Object campo) {
		Object c = buscar(campo);
		if (c == null || !tieneTexto(c)) {
			return true;
		}
		// An empty value always passes. Required fields are checked by estaCompleto, not here.
		String valor = vacioANulo(texto(c).trim());
		if (valor == null) {
			return true;
		}
		boolean valido = formatoValido(c, valor);
		// Only textfields are checked against the value table. A combo can only hold its loaded
		// options.
		if (valido && getProperty(c, "tv") != null && "textfield".equals(getClass(c))) {
			String codigo = codigoValido(c, valor);
			valido = codigo != null;
			// The text is replaced by the table's code, for example "abc" by "ABC".
			if (valido && !codigo.equals(valor)) {
				ponerTexto(c, codigo);
			}
		}
		if (!valido) {
			// The message is shown before the field is emptied, so it can still quote the rejected
			// text.
			verMsjEmergente(textoMensaje("ERGEN0001", valor, etiqueta(c)));
			vaciar(c);
		}
		return valido;
	}

	// ------------------------------------------------------------------
	// PANTALLAS
	// ------------------------------------------------------------------

	/**
	 * Vacía el escritorio de Thinlet: quita todos los paneles y diálogos.
	 */
	public void removeAll() {
		// The flag stays set while the desktop is emptied, and finally always clears it, even if
		// removal throws. The focus state is then forgotten.
		quitandoVistas = true;
		try {
			removeAll(getDesktop());
		} finally {
			quitandoVistas = false;
		}
		super.removeAll();
		campoFoco = null;
		valorEntrada = null;
	}

	/**
	 * Muestra un panel: lee /vistas/&lt;panel&gt;.xml, rellena sus combos, pone
	 * las marcas de obligatorio, enlaza los eventos de foco de sus campos y lo
	 * añade al escritorio.
	 * @param panel Nombre de la vista.
	 */
	public void formatearPantalla(String panel) {
		Object raiz = cargarVista(panel);
		if (raiz != null) {
			prepararVista(raiz);
			add(raiz);
		}
	}

	/**
	 * Abre un diálogo modal de /vistas/&lt;dialogo&gt;.xml, preparado como en
	 * formatearPantalla. Si ya está abierto no hace nada.
	 * @param dialogo Nombre de la vista.
	 */
	public void abrirDialogo(String dialogo) {
		// A dialog that is already open is neither reloaded nor prepared again.
		if (dialogoAbierto(dialogo) != null) {
			return;
		}
		Object raiz = cargarVista(dialogo);
		if (raiz == null) {
			return;
		}
		if (!"dialog".equals(getClass(raiz))) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "abrirDialogo: la vista " + dialogo + " no es un dialog");
			}
			return;
		}
		// Every dialog opened here is modal, whatever its XML says.
		setBoolean(raiz, "modal", true);
		prepararVista(raiz);
		add(raiz);
	}

	/**
	 * Cierra un diálogo abierto. El campo del diálogo que tenía el foco no se
	 * condiciona (su evento focuslost no llega al delegado).
	 * @param dialogo Nombre del diálogo.
	 */
	public void cerrarDialogo(String dialogo) {
		Object d = dialogoAbierto(dialogo);
		if (d != null) {
			// focuslost from the dialog's field is ignored while the dialog is removed.
			quitandoVistas = true;
			try {
				remove(d);
			} finally {
				quitandoVistas = false;
			}
		}
	}

	/**
	 * Abre la lista de valores de un campo activo, sin códigos caducados; para
	 * los botones de las vistas: <code>action="abrirVentana(CAM_...)"</code>.
	 * Con el campo desactivado no hace nada.
	 * @see #abrirVentana(Object, boolean)
	 */
	public void abrirVentana(Object campo) {
		// Only this one-argument form checks that the field is active.
		if (isActivoComp(campo)) {
			abrirVentana(campo, false);
		}
	}

	/**
	 * Abre la lista de valores (dlgvalores) de la tabla de un campo, con el
	 * filtro del campo si lo tiene (si el campo del filtro está vacío, sin
	 * filtrar). Aceptar o doble clic pone el código elegido en el campo y llama
	 * al método de su evento focuslost para que el delegado lo condicione.
	 * @param campo Nombre o componente.
	 * @param conCaducados true para listar también el valor actual del campo si es un código caducado.
	 */
	public void abrirVentana(Object campo, boolean conCaducados) {
		Object c = buscar(campo);
		String tabla = c == null ? null : (String) getProperty(c, "tv");
		if (tabla == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "abrirVentana: el campo " + campo + " no existe o no tiene tabla de valores");
			}
			return;
		}
		InterfaceTV oTV = getTablasValores();
		String sNombre = nombre(c);
		// This is a sorted copy, so the filter below removes entries from the copy and never from
		// the map returned by the value tables.
		TreeMap<String, String> codigos = new TreeMap<String, String>(oTV.getElementos(tabla, null));
		String filtro = (String) getProperty(c, "filtro");
		// The subtable part must not be empty. An empty filter field (valorFiltro null) lists
		// every code.
		if (filtro != null && filtro.indexOf(':') > 0) {
			String subtabla = filtro.substring(0, filtro.indexOf(':'));
			Object valorFiltro = recupera(filtro.substring(filtro.indexOf(':') + 1));
			if (valorFiltro != null) {
				for (Iterator<String> it = codigos.keySet().iterator(); it.hasNext();) {
					// A code is kept only when its value in the subtable equals the filter field's
					// value as text.
					if (!valorFiltro.toString().equals(oTV.getElemento(subtabla, it.next(), null))) {
						it.remove();
					}
				}
			}
		}
		Object actual = valorDe(c);
		if (conCaducados && actual != null && !codigos.containsKey(actual.toString())) {
			String descripcion = oTV.getElementoConCaducados(tabla, null, actual.toString(), sNombre);
			if (descripcion != null) {
				codigos.put(actual.toString(), descripcion);
			}
		}
		// Any earlier list is closed first. abrirDialogo does nothing for an open dialog, so new
		// items would otherwise never be loaded.
		cerrarDialogo(DLG_VALORES);
		if (ventanaValores == null) {
			ventanaValores = new DelVentanaValores();
		}
		// The same delegate instance is registered again on every opening.
		misDelegados.put(DelVentanaValores.class.getSimpleName(), ventanaValores);
		abrirDialogo(DLG_VALORES);
		Object dialogo = dialogoAbierto(DLG_VALORES);
		Object lista = dialogo == null ? null : find(dialogo, "lstValores");
		if (lista == null) {
			return;
		}
		// aceptar reads the target field from this property on the dialog.
		putProperty(dialogo, "campo", c);
		setString(dialogo, "text", "Lista de valores: " + etiqueta(c));
		for (Map.Entry<String, String> e : codigos.entrySet()) {
			Object item = create("item");
			setString(item, "text", e.getKey() + SEPARADOR + e.getValue());
			putProperty(item, "codigo", e.getKey());
			add(lista, item);
			if (actual != null && e.getKey().equals(actual.toString())) {
				setBoolean(item, "selected", true);
			}
		}
	}

	/**
	 * Comprueba que están informados los campos obligatorios, activos y
	 * visibles de un contenedor; si no, prepara el mensaje IRGEN0001 con sus
	 * etiquetas (getMensajeCompleto).
	 * @param panel Nombre o componente de un contenedor.
	 * @return true si no falta ninguno; false si falta alguno o no existe.
	 */
	public boolean estaCompleto(Object panel) {
		mensajeCompleto = null;
		Object c = buscar(panel);
		if (c == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "estaCompleto: no existe " + panel);
			}
			return false;
		}
		List<String> faltan = new ArrayList<String>();
		for (Object hijo : contenido(c)) {
			if (esCampo(hijo) && "S".equals(getProperty(hijo, "obligatorio")) && enUso(hijo, c)
					&& !UtilesInfo.informado(valorDe(hijo))) {
				faltan.add(etiqueta(hijo));
			}
		}
		if (faltan.isEmpty()) {
			return true;
		}
		StringBuilder lista = new StringBuilder();
		for (String etiqueta : faltan) {
			// Labels are joined with ", ", for example "Nombre, Fecha".
			lista.append(lista.length() == 0 ? "" : ", ").append(etiqueta);
		}
		mensajeCompleto = textoMensaje("IRGEN0001", lista.toString());
		return false;
	}

	/**
	 * @return El mensaje de la última llamada a estaCompleto, o null si estaba completo.
	 */
	public String getMensajeCompleto() {
		return mensajeCompleto;
	}

	/**
	 * Comprueba que ningún campo con tabla de valores de un contenedor tiene un
	 * código caducado (en la fecha del servidor). Cada uno es un error
	 * ERGEN0003, que se muestra con verBotonErrores("bt_error", errores, true).
	 * @param panel Nombre o componente de un contenedor.
	 * @return true si no hay ninguno; false si hay alguno o no existe.
	 */
	public boolean validaCaducados(Object panel) {
		Object c = buscar(panel);
		if (c == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "validaCaducados: no existe " + panel);
			}
			return false;
		}
		InterfaceTV oTV = getTablasValores();
		InfoError errores = new InfoError(oTV);
		List<Object> campos = new ArrayList<Object>(contenido(c));
		// The container itself is checked too, so a field passed directly as panel is validated.
		campos.add(0, c);
		for (Object hijo : campos) {
			String tabla = (String) getProperty(hijo, "tv");
			// Only fields with a value table, and String values, are checked. Table values are
			// lists and are skipped.
			Object valor = tabla == null || !esCampo(hijo) ? null : valorDe(hijo);
			if (valor instanceof String && oTV.esCodigoCaducado(tabla, (String) valor, fechaServidor) != null) {
				errores.addError(nombre(hijo), "ERGEN0003", UtilesInfo.parametros(valor, etiqueta(hijo)));
			}
		}
		if (errores.isEmpty()) {
			return true;
		}
		verBotonErrores("bt_error", errores, true);
		return false;
	}

	// ------------------------------------------------------------------
	// MENSAJES
	// ------------------------------------------------------------------

	/**
	 * Muestra un texto en el diálogo emergente dlgmensaje, con Aceptar. Si ya
	 * está abierto, el texto se añade al que muestra.
	 * @param texto Texto del mensaje.
	 */
	public void verMsjEmergente(String texto) {
		Object dialogo = dialogoAbierto(DLG_MENSAJE);
		String anterior = null;
		if (dialogo == null) {
			abrirDialogo(DLG_MENSAJE);
			dialogo = dialogoAbierto(DLG_MENSAJE);
		} else {
			// The existing text is read only when the dialog was already open. A new message is
			// then added on a new line.
			anterior = texto(find(dialogo, "txtMensaje"));
		}
		Object area = dialogo == null ? null : find(dialogo, "txtMensaje");
		if (area == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "verMsjEmergente: no se puede mostrar: " + texto);
			}
			return;
		}
		String sTexto = texto == null ? "" : texto;
		ponerTexto(area, anterior == null || anterior.length() == 0 ? sTexto : anterior + "\n" + sTexto);
	}

	/**
	 * Guarda los mensajes de una lista para verMsjError (sustituyendo los
	 * guardados), clasificados por la letra inicial de su código (A o W aviso,
	 * I informativo, otra error), muestra el botón si existe y, si se
	 * pide, abre el diálogo de mensajes.
	 * @param boton Nombre del botón de errores, o null.
	 * @param errores Mensajes.
	 * @param ver true para abrir ya el diálogo de mensajes.
	 * @return true si hay algún mensaje.
	 */
	public boolean verBotonErrores(String boton, InfoError errores, boolean ver) {
		InterfaceTV oTV = getTablasValores();
		InfoError err = new InfoError(oTV);
		InfoError adv = new InfoError(oTV);
		InfoError inf = new InfoError(oTV);
		if (errores != null) {
			for (InfoError.Mensaje m : errores) {
				char tipo = m.getCodigo() == null || m.getCodigo().length() == 0 ? 'E' : m.getCodigo().charAt(0);
				(tipo == 'A' || tipo == 'W' ? adv : tipo == 'I' ? inf : err).add(m);
			}
		}
		return guardarMensajes(boton, err, adv, inf, ver);
	}

	/**
	 * Guarda los mensajes de un proceso para verMsjError sin abrirlo.
	 * @see #verBotonErrores(String, InfoProceso, boolean)
	 */
	public boolean verBotonErrores(String boton, InfoProceso ip) {
		return verBotonErrores(boton, ip, false);
	}

	/**
	 * Guarda los errores, advertencias e informativos de un proceso para
	 * verMsjError (sustituyendo los guardados), muestra el botón si existe y,
	 * si se pide, abre el diálogo de mensajes.
	 * @param boton Nombre del botón de errores, o null.
	 * @param ip Proceso con los mensajes.
	 * @param ver true para abrir ya el diálogo de mensajes.
	 * @return true si hay algún mensaje.
	 */
	public boolean verBotonErrores(String boton, InfoProceso ip, boolean ver) {
		InterfaceTV oTV = getTablasValores();
		// The lists are copied, so later changes to ip do not alter what verMsjError shows.
		return guardarMensajes(boton, copia(ip == null ? null : ip.getMapaMsgErrores(), oTV),
				copia(ip == null ? null : ip.getMapaMsgAdvertencias(), oTV),
				copia(ip == null ? null : ip.getMapaMsgInformativos(), oTV), ver);
	}

	/**
	 * Muestra en el diálogo dlgerrores los mensajes guardados por
	 * verBotonErrores ("Error: ", "Aviso: ", "Información: " y su texto). Si ya
	 * está abierto, lo actualiza.
	 */
	public void verMsjError() {
		InterfaceTV oTV = getTablasValores();
		StringBuilder texto = new StringBuilder();
		agregarMensajes(texto, "Error: ", msjErrores, oTV);
		agregarMensajes(texto, "Aviso: ", msjAdvertencias, oTV);
		agregarMensajes(texto, "Información: ", msjInformativos, oTV);
		// With nothing stored, the dialog is not opened.
		if (texto.length() == 0) {
			return;
		}
		abrirDialogo(DLG_ERRORES);
		Object dialogo = dialogoAbierto(DLG_ERRORES);
		Object area = dialogo == null ? null : find(dialogo, "txtMensajes");
		if (area == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "verMsjError: no se puede mostrar: " + texto);
			}
			return;
		}
		ponerTexto(area, texto.toString());
	}

	// ------------------------------------------------------------------
	// CONTEXTO
	// ------------------------------------------------------------------

	/**
	 * @return Las tablas de valores, una sola instancia de TablaValores compartida.
	 */
	public InterfaceTV getTablasValores() {
		// The value tables are static, so every instance shares them. The lock on the class makes
		// sure only one is created.
		synchronized (SiThinlet.class) {
			if (tablasValores == null) {
				tablasValores = new TablaValores();
			}
			return tablasValores;
		}
	}

	/**
	 * @return La URL del servidor (sicas.url.servidor, por defecto http://localhost:8099/), acabada en "/".
	 */
	public URL getCodeBase() {
		String servidor = System.getProperty("sicas.url.servidor", SERVIDOR_POR_DEFECTO).trim();
		if (!servidor.endsWith("/")) {
			servidor = servidor + "/";
		}
		try {
			return new URL(servidor);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("sicas.url.servidor no es una URL: " + servidor, e);
		}
	}

	/**
	 * Envía un proceso al servidor (POST a getCodeBase()+servicio del
	 * InfoProceso serializado) y devuelve el InfoProceso de la respuesta, con
	 * las tablas de valores puestas; la respuesta sólo puede traer clases de net.obj
	 * y de CLASES_RESPUESTA. Anota la fecha del servidor. Si no se puede
	 * comunicar, devuelve la propia petición con el error ERGEN0004. No lanza
	 * excepciones.
	 * @param ip Petición.
	 * @param servicio Servicio del servidor (p. ej. "Intermediacion").
	 * @return El InfoProceso de respuesta.
	 */
	public Object procesarPeticion(InfoProceso ip, String servicio) {
		InterfaceTV oTV = null;
		HttpURLConnection conexion = null;
		try {
			oTV = getTablasValores();
			URL url = new URL(getCodeBase(), servicio == null ? "" : servicio);
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "procesarPeticion", url);
			}
			// The request is serialized in memory before any connection is opened. A serialization
			// failure therefore never reaches the network, and the exact byte count is known for
			// setFixedLengthStreamingMode.
			ByteArrayOutputStream peticion = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(peticion);
			oos.writeObject(ip);
			oos.close();
			conexion = (HttpURLConnection) url.openConnection();
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setDoInput(true);
			conexion.setUseCaches(false);
			// The connect timeout is 15 seconds and the read timeout 300 seconds (5 minutes), both
			// in milliseconds.
			conexion.setConnectTimeout(15000);
			conexion.setReadTimeout(300000);
			conexion.setRequestProperty("Content-Type", "application/octet-stream");
			// This sends a Content-Length of peticion.size(). Exactly that many bytes must be
			// written to the stream, which writeTo does.
			conexion.setFixedLengthStreamingMode(peticion.size());
			OutputStream salida = conexion.getOutputStream();
			peticion.writeTo(salida);
			salida.close();
			int codigo = conexion.getResponseCode();
			if (codigo != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + codigo + " " + conexion.getResponseMessage());
			}
			ObjectInputStream ois = new ObjectInputStream(conexion.getInputStream()) {
				// Only classes whose name starts with "net.obj." or appears in CLASES_RESPUESTA
				// are resolved. Any other class in the stream throws InvalidClassException, which
				// the outer catch turns into ERGEN0004 on the request. A reply object that needs a
				// new JDK class fails until that class is added to the list. Arrays match by their
				// binary name, such as "[Ljava.lang.String;".
				protected Class resolveClass(ObjectStreamClass clase) throws IOException, ClassNotFoundException {
					if (!clase.getName().startsWith("net.obj.") && !CLASES_RESPUESTA.contains(clase.getName())) {
						throw new InvalidClassException(clase.getName(), "clase no admitida en la respuesta");
					}
					return super.resolveClass(clase);
				}
			};
			Object respuesta;
			try {
				respuesta = ois.readObject();
			} finally {
				ois.close();
			}
			// A null or non-InfoProceso reply is treated as a communication failure.
			if (!(respuesta instanceof InfoProceso)) {
				throw new IOException("Respuesta no válida: "
						+ (respuesta == null ? "null" : respuesta.getClass().getName()));
			}
			InfoProceso resultado = (InfoProceso) respuesta;
			// The client's value tables are attached to the deserialized reply.
			resultado.setInterfaceTV(oTV);
			// The server date changes only when the reply carries one. Otherwise the previous
			// value, today at first, stays.
			if (resultado.getFechaServidor() != null) {
				fechaServidor = resultado.getFechaServidor();
			}
			return resultado;
		} catch (Exception e) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, e, "procesarPeticion: no se ha podido comunicar con " + servicio);
			}
			// On any failure the caller gets back its own request object, with ERGEN0004 added to
			// its error list. A new InfoProceso is made only when ip is null. oTV can still be
			// null here if getTablasValores itself threw.
			InfoProceso resultado = ip == null ? new InfoProceso(oTV) : ip;
			if (oTV != null) {
				resultado.setInterfaceTV(oTV);
			}
			// Some exceptions have no message, so toString is used to always give the parameter
			// some text.
			resultado.getMapaMsgErrores().addError("ERGEN0004",
					UtilesInfo.parametros(e.getMessage() == null ? e.toString() : e.getMessage()));
			return resultado;
		} finally {
			if (conexion != null) {
				conexion.disconnect();
			}
		}
	}

	/**
	 * @param acciones Acciones (códigos).
	 * @return Las acciones que son códigos de la tabla MODUACCI, en el mismo orden.
	 */
	public Collection filtrarModAcc(ArrayList acciones) {
		ArrayList filtradas = new ArrayList();
		if (acciones == null) {
			return filtradas;
		}
		InterfaceTV oTV = getTablasValores();
		for (Object accion : acciones) {
			if (accion != null && oTV.getElemento("MODUACCI", accion.toString(), null) != null) {
				filtradas.add(accion);
			}
		}
		return filtradas;
	}

	/**
	 * Guarda un indicador en un diálogo (propiedad "intercambio").
	 * @param dialogo Nombre del diálogo.
	 * @param valor Valor del indicador.
	 */
	public void setIntercambio(String dialogo, String valor) {
		Object d = dialogoAbierto(dialogo);
		if (d == null) {
			d = buscar(dialogo);
		}
		if (d != null) {
			putProperty(d, "intercambio", valor);
		}
	}

	// ------------------------------------------------------------------
	// PUENTE DE LAS VISTAS A LOS DELEGADOS
	// ------------------------------------------------------------------

	/**
	 * Llama a un método público de un delegado desde un evento de una vista:
	 * <code>action="accion('Delegado','metodo','arg1',...)"</code>. El delegado
	 * se busca en misDelegados por su nombre simple de clase; el método, por
	 * nombre y número de argumentos (String u Object).
	 * @param delegado Nombre simple de la clase del delegado.
	 * @param metodo Nombre del método.
	 */
	public void accion(String delegado, String metodo) {
		ejecutarDelegado(delegado, metodo, new Object[0]);
	}

	/** @see #accion(String, String) */
	public void accion(String delegado, String metodo, String a1) {
		ejecutarDelegado(delegado, metodo, new Object[] {a1});
	}

	/** @see #accion(String, String) */
	public void accion(String delegado, String metodo, String a1, String a2) {
		ejecutarDelegado(delegado, metodo, new Object[] {a1, a2});
	}

	/** @see #accion(String, String) */
	public void accion(String delegado, String metodo, String a1, String a2, String a3) {
		ejecutarDelegado(delegado, metodo, new Object[] {a1, a2, a3});
	}

	/** @see #accion(String, String) */
	public void accion(String delegado, String metodo, String a1, String a2, String a3, String a4) {
		ejecutarDelegado(delegado, metodo, new Object[] {a1, a2, a3, a4});
	}

	/** @see #accion(String, String) */
	public void accion(String delegado, String metodo, String a1, String a2, String a3, String a4, String a5) {
		ejecutarDelegado(delegado, metodo, new Object[] {a1, a2, a3, a4, a5});
	}

	// ------------------------------------------------------------------
	// AUXILIARES
	// ------------------------------------------------------------------

	/** Carga /sicas.properties en las propiedades del sistema, sin sustituir las definidas. */
	private static void cargarConfiguracion() {
		InputStream entrada = SiThinlet.class.getResourceAsStream(FICHERO_CONFIGURACION);
		if (entrada == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(SiThinlet.class, null, "No se encuentra " + FICHERO_CONFIGURACION);
			}
			return;
		}
		try {
			Properties propiedades = new Properties();
			try {
				// The file is read as UTF-8 through a Reader. Properties.load(InputStream) would
				// read it as ISO-8859-1.
				propiedades.load(new InputStreamReader(entrada, StandardCharsets.UTF_8));
			} finally {
				entrada.close();
			}
			for (String clave : propiedades.stringPropertyNames()) {
				// A property that is already set, for example by -D, is never overwritten. Values
				// from the file are trimmed.
				if (System.getProperty(clave) == null) {
					System.setProperty(clave, propiedades.getProperty(clave).trim());
				}
			}
		} catch (IOException e) {
			if (Debug.isErrorEnabled()) {
				Debug.error(SiThinlet.class, e, "No se puede leer " + FICHERO_CONFIGURACION);
			}
		}
	}

	/**
	 * Componente de un nombre o un componente: el nombre se busca en los
	 * diálogos abiertos (el último primero) y luego en todo el escritorio.
	 */
	private Object buscar(Object comp) {
		// Thinlet components are Object[], so an array is taken as the component itself. Anything
		// other than a String or an array finds nothing.
		if (comp instanceof Object[]) {
			return comp;
		}
		if (!(comp instanceof String)) {
			return null;
		}
		String sNombre = (String) comp;
		// Open dialogs are searched before the whole desktop. A name used both in a dialog and in
		// a panel therefore resolves to the dialog's component.
		for (Object hijo : getItems(getDesktop())) {
			if ("dialog".equals(getClass(hijo))) {
				Object encontrado = find(hijo, sNombre);
				if (encontrado != null) {
					return encontrado;
				}
			}
		}
		return find(sNombre);
	}

	/** Tabla de un nombre o componente, o null si no es una tabla. */
	private Object buscarTabla(Object tabla) {
		Object c = buscar(tabla);
		return c != null && "table".equals(getClass(c)) ? c : null;
	}

	/** Diálogo abierto en el escritorio con ese nombre, o null. */
	private Object dialogoAbierto(String dialogo) {
		for (Object hijo : getItems(getDesktop())) {
			if ("dialog".equals(getClass(hijo)) && dialogo != null && dialogo.equals(nombre(hijo))) {
				return hijo;
			}
		}
		return null;
	}

	private boolean esContenedor(Object c) {
		return CONTENEDORES.contains(getClass(c));
	}

	private boolean esCampo(Object c) {
		return CAMPOS.contains(getClass(c));
	}

	private boolean tieneTexto(Object c) {
		return TEXTOS.contains(getClass(c)) || "combobox".equals(getClass(c)) || "label".equals(getClass(c));
	}

	/** Todos los componentes de dentro de un contenedor (sin él), en orden. */
	private List<Object> contenido(Object contenedor) {
		List<Object> lista = new ArrayList<Object>();
		agregarContenido(contenedor, lista);
		return lista;
	}

	/**
	 * This is a pre-order walk that descends only into CONTENEDORES. Rows, cells and items of
	 * tables, lists and combos are never included.
	 */
	private void agregarContenido(Object c, List<Object> lista) {
		if (!esContenedor(c)) {
			return;
		}
		for (Object hijo : getItems(c)) {
			lista.add(hijo);
			agregarContenido(hijo, lista);
		}
	}

	/** Nombre de un componente, o null. */
	private String nombre(Object c) {
		// Any IllegalArgumentException from getString, raised for a class without that attribute,
		// is turned into null.
		try {
			return getString(c, "name");
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Texto de un componente, "" si no tiene. */
	private String texto(Object c) {
		try {
			String sTexto = getString(c, "text");
			return sTexto == null ? "" : sTexto;
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private void ponerTexto(Object c, String texto) {
		if (c == null) {
			return;
		}
		try {
			setString(c, "text", texto);
			if (TEXTOS.contains(getClass(c))) {
				// El cursor, tras el texto: lo que se escriba después lo continúa
				int fin = texto == null ? 0 : texto.length();
				setInteger(c, "start", fin);
				setInteger(c, "end", fin);
			}
		} catch (IllegalArgumentException e) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "sin texto: " + getClass(c), nombre(c));
			}
		}
	}

	private boolean booleano(Object c, String clave, boolean defecto) {
		try {
			return getBoolean(c, clave);
		} catch (IllegalArgumentException e) {
			return defecto;
		}
	}

	/** Pone un atributo booleano si la clase del componente lo tiene. */
	private void ponerBooleano(Object c, String clave, boolean valor) {
		if (c == null) {
			return;
		}
		try {
			setBoolean(c, clave, valor);
		} catch (IllegalArgumentException e) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "sin " + clave + ": " + getClass(c), nombre(c));
			}
		}
	}

	/**
	 * Pone un atributo booleano en un componente y, si es contenedor, en todo lo
	 * de dentro; si es un campo, también en su etiqueta (un textfield
	 * desactivado no se distingue a la vista, su etiqueta sí).
	 */
	private void ponerEnTodos(Object comp, String clave, boolean valor) {
		Object c = buscar(comp);
		if (c == null) {
			return;
		}
		ponerBooleano(c, clave, valor);
		// Only fields also change their label. For anything else ponerBooleano receives null and
		// does nothing.
		ponerBooleano(esCampo(c) ? etiquetaDe(c) : null, clave, valor);
		for (Object hijo : contenido(c)) {
			ponerBooleano(hijo, clave, valor);
		}
	}

	private void ponerEditable(Object comp, boolean valor) {
		Object c = buscar(comp);
		if (c == null) {
			return;
		}
		List<Object> componentes = contenido(c);
		componentes.add(0, c);
		for (Object hijo : componentes) {
			String clase = getClass(hijo);
			// Texts, and combos without a value table, switch "editable". A combo with a value
			// table, or a checkbox, switches "enabled" instead.
			if (TEXTOS.contains(clase) || ("combobox".equals(clase) && getProperty(hijo, "tv") == null)) {
				ponerBooleano(hijo, "editable", valor);
			} else if ("combobox".equals(clase) || "checkbox".equals(clase)) {
				ponerBooleano(hijo, "enabled", valor);
			}
		}
	}

	/** Marca o desmarca como obligatorio un campo o los campos de un contenedor. */
	private void marcarObligatorio(Object comp, boolean obligatorio) {
		Object c = buscar(comp);
		if (c == null) {
			return;
		}
		if (!esContenedor(c)) {
			marcarCampo(c, obligatorio);
			return;
		}
		putProperty(c, "obligatorio", obligatorio ? "S" : "N");
		for (Object hijo : contenido(c)) {
			if (esCampo(hijo)) {
				marcarCampo(hijo, obligatorio);
			}
		}
	}

	/** Propiedad "obligatorio" y etiqueta en negrita (o su letra normal). */
	private void marcarCampo(Object c, boolean obligatorio) {
		putProperty(c, "obligatorio", obligatorio ? "S" : "N");
		Object marca = etiquetaDe(c);
		if (marca == null && "checkbox".equals(getClass(c))) {
			marca = c;
		}
		if (marca == null) {
			return;
		}
		// The label's own font is saved once, before the first change. Repeated obligar calls then
		// never stack bold, and opcional returns to that saved font. A label with no font of its
		// own saves this Thinlet's default font.
		if (getProperty(marca, "fuenteNormal") == null) {
			Font propia = getFont(marca, "font");
			putProperty(marca, "fuenteNormal", propia == null ? getFont() : propia);
		}
		Font normal = (Font) getProperty(marca, "fuenteNormal");
		setFont(marca, obligatorio ? normal.deriveFont(Font.BOLD) : normal);
	}

	/** Etiqueta (label) anterior al campo en su contenedor, o null. */
	private Object etiquetaDe(Object c) {
		Object padre = getParent(c);
		if (padre == null) {
			return null;
		}
		Object[] hermanos = getItems(padre);
		int posicion = Arrays.asList(hermanos).indexOf(c);
		// Only the sibling directly before the field counts as its label. A first child, or a
		// component not found among the items (index -1), has no label.
		return posicion > 0 && "label".equals(getClass(hermanos[posicion - 1])) ? hermanos[posicion - 1] : null;
	}

	/** Texto que ve el usuario para un campo: su etiqueta sin ":" ni "*", o su nombre. */
	private String etiqueta(Object c) {
		Object marca = etiquetaDe(c);
		if (marca == null && "checkbox".equals(getClass(c))) {
			marca = c;
		}
		String sTexto = marca == null ? "" : texto(marca).trim();
		// Trailing ":" and "*" are stripped repeatedly, so "Fecha alta: *" becomes "Fecha alta".
		while (sTexto.endsWith(":") || sTexto.endsWith("*")) {
			sTexto = sTexto.substring(0, sTexto.length() - 1).trim();
		}
		if (sTexto.length() > 0) {
			return sTexto;
		}
		String sNombre = nombre(c);
		return sNombre == null ? getClass(c) : sNombre;
	}

	/** true si el campo y sus contenedores hasta la raíz están activos y visibles. */
	private boolean enUso(Object c, Object raiz) {
		// The walk goes up to raiz inclusive. A hidden or disabled container above the checked
		// panel does not make a field count as unused. A component not under raiz is checked all
		// the way to the top.
		for (Object actual = c; actual != null; actual = getParent(actual)) {
			// A class without the visible or enabled attribute counts as visible or active.
			if (!booleano(actual, "visible", true) || !booleano(actual, "enabled", true)) {
				return false;
			}
			if (actual == raiz) {
				break;
			}
		}
		return true;
	}

	private static String vacioANulo(String texto) {
		return texto == null || texto.length() == 0 ? null : texto;
	}

	/** Código de una opción de combo o elemento de lista: propiedad codigo, nombre o texto. */
	private String codigoDe(Object opcion) {
		// Options loaded from a value table carry the codigo property. Options written in the XML
		// fall back to their name, then to their trimmed text.
		Object codigo = getProperty(opcion, "codigo");
		if (codigo != null) {
			return codigo.toString();
		}
		String sNombre = nombre(opcion);
		return sNombre != null ? sNombre : texto(opcion).trim();
	}

	/** Valor de un componente (ver recupera). */
	private Object valorDe(Object c) {
		String clase = getClass(c);
		if ("checkbox".equals(clase)) {
			return booleano(c, "selected", false) ? "S" : "N";
		}
		if ("combobox".equals(clase)) {
			Object opcion = getSelectedItem(c);
			if (opcion != null) {
				return vacioANulo(codigoDe(opcion));
			}
			// With no selection, only an editable combo gives its typed text. Combos with a value
			// table always return null here.
			return booleano(c, "editable", false) ? vacioANulo(texto(c).trim()) : null;
		}
		if ("list".equals(clase)) {
			Object item = getSelectedItem(c);
			return item == null ? null : vacioANulo(codigoDe(item));
		}
		if ("table".equals(clase)) {
			ArrayList filas = filasDe(c);
			// An empty table is reported as null, so estaInformado and estaCompleto treat it as
			// not filled in.
			return filas.isEmpty() ? null : filas;
		}
		if (tieneTexto(c)) {
			return vacioANulo(texto(c).trim());
		}
		return null;
	}

	/** Pone el valor de un componente (ver rellena). */
	private void ponerValor(Object c, Object valor) {
		if (valor == null) {
			vaciar(c);
			return;
		}
		String clase = getClass(c);
		if ("checkbox".equals(clase)) {
			// "S" in any case, or Boolean.TRUE, ticks the box. Any other value clears it.
			setBoolean(c, "selected", "S".equalsIgnoreCase(valor.toString()) || Boolean.TRUE.equals(valor));
		} else if ("combobox".equals(clase)) {
			seleccionarCodigo(c, valor.toString());
		} else if ("list".equals(clase)) {
			for (Object item : getItems(c)) {
				setBoolean(item, "selected", valor.toString().equals(codigoDe(item)));
			}
		} else if ("table".equals(clase)) {
			// A table accepts only a List of row maps. Any other value is ignored.
			if (valor instanceof List) {
				rellenaTabla(c, (List) valor);
			}
		} else if (tieneTexto(c)) {
			ponerTexto(c, valor.toString());
		}
	}

	/** Vacía un componente. */
	private void vaciar(Object c) {
		String clase = getClass(c);
		if ("checkbox".equals(clase)) {
			setBoolean(c, "selected", false);
		} else if ("combobox".equals(clase)) {
			deseleccionar(c);
		} else if ("table".equals(clase) || "list".equals(clase)) {
			removeAll(c);
		} else if (tieneTexto(c)) {
			ponerTexto(c, "");
		}
	}

	/**
	 * Both selected and text are reset, because the combo's text is set separately from its
	 * selection.
	 */
	private void deseleccionar(Object combo) {
		setInteger(combo, "selected", -1);
		setString(combo, "text", "");
	}

	/**
	 * Selecciona en un combo la opción de un código. Si no está y el campo
	 * admite caducados, añade la opción del código caducado; si es editable,
	 * deja el texto; si no, queda sin selección.
	 */
	private void seleccionarCodigo(Object combo, String codigo) {
		Object[] opciones = getItems(combo);
		for (int i = 0; i < opciones.length; i++) {
			// The option's text is copied too, so the combo shows "code - description".
			if (codigo.equals(codigoDe(opciones[i]))) {
				setInteger(combo, "selected", i);
				setString(combo, "text", texto(opciones[i]));
				return;
			}
		}
		String tabla = (String) getProperty(combo, "tv");
		if (tabla != null && "S".equals(getProperty(combo, "caducados"))) {
			String descripcion = getTablasValores().getElementoConCaducados(tabla, null, codigo, nombre(combo));
			if (descripcion != null) {
				add(combo, crearOpcion(codigo, descripcion));
				// opciones was read before the add, so opciones.length is the index of the new
				// option.
				setInteger(combo, "selected", opciones.length);
				setString(combo, "text", codigo + SEPARADOR + descripcion);
				return;
			}
		}
		// Free text is kept only in an editable combo without a value table. Otherwise an unknown
		// code leaves the combo with no selection.
		if (booleano(combo, "editable", false) && tabla == null) {
			setInteger(combo, "selected", -1);
			setString(combo, "text", codigo);
		} else {
			deseleccionar(combo);
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "el código no está en el combo " + nombre(combo), codigo);
			}
		}
	}

	private Object crearOpcion(String codigo, String descripcion) {
		Object opcion = create("choice");
		setString(opcion, "text", codigo + SEPARADOR + descripcion);
		putProperty(opcion, "codigo", codigo);
		return opcion;
	}

	/** Carga las opciones de un combo de su tabla de valores, ordenadas por código y sin selección. */
	private void cargarCombo(Object combo) {
		String tabla = (String) getProperty(combo, "tv");
		removeAll(combo);
		// Codes are sorted as Strings, so "10" comes before "2".
		TreeMap<String, String> elementos = new TreeMap<String, String>(getTablasValores().getElementos(tabla, null));
		for (Map.Entry<String, String> e : elementos.entrySet()) {
			add(combo, crearOpcion(e.getKey(), e.getValue()));
		}
		deseleccionar(combo);
	}

	/**
	 * Código de la tabla de valores del campo que corresponde al texto (tal
	 * cual o en mayúsculas); con caducados, también los caducados. null si no hay.
	 */
	private String codigoValido(Object c, String texto) {
		String tabla = (String) getProperty(c, "tv");
		if (tabla == null) {
			// A field without a value table accepts any text as its code.
			return texto;
		}
		InterfaceTV oTV = getTablasValores();
		boolean conCaducados = "S".equals(getProperty(c, "caducados"));
		String sNombre = nombre(c);
		// The exact text is tried first, then the text in upper case. Typing "abc" returns "ABC"
		// when only "ABC" is in the table. An all-uppercase text is simply checked twice.
		for (String codigo : new String[] {texto, texto.toUpperCase()}) {
			if (oTV.getElemento(tabla, codigo, sNombre) != null
					|| (conCaducados && oTV.getElementoConCaducados(tabla, null, codigo, sNombre) != null)) {
				return codigo;
			}
		}
		return null;
	}

	/** true si el texto cumple el formato del campo (fecha o entero), o no lo tiene. */
	private boolean formatoValido(Object c, String texto) {
		Object formato = getProperty(c, "formato");
		if ("fecha".equals(formato)) {
			try {
				new Fecha(texto);
			} catch (FechaException e) {
				return false;
			}
		} else if ("entero".equals(formato)) {
			// Only ASCII digits are accepted, with no sign or spaces, so "007" passes and "-5"
			// fails. The caller has already trimmed the text.
			return texto.matches("[0-9]+");
		}
		return true;
	}

	/** Columnas de la cabecera de una tabla. */
	private Object[] columnas(Object tabla) {
		Object cabecera = getWidget(tabla, "header");
		return cabecera == null ? new Object[0] : getItems(cabecera);
	}

	/** Fila de una tabla con una copia del mapa y una celda por columna. */
	private Object crearFila(Object tabla, Map datos) {
		Object fila = create("row");
		for (Object columna : columnas(tabla)) {
			Object clave = getProperty(columna, "campo");
			Object valor = clave == null ? null : datos.get(clave);
			String sTexto = valor == null ? "" : valor.toString();
			String tablaColumna = (String) getProperty(columna, "tv");
			// valor can be non-null only when clave is. clave.toString() is therefore only reached
			// with a key.
			if (tablaColumna != null && valor != null) {
				String descripcion = getTablasValores().getElementoConCaducados(tablaColumna, null, sTexto, clave.toString());
				if (descripcion != null) {
					sTexto = sTexto + SEPARADOR + descripcion;
				}
			}
			Object celda = create("cell");
			setString(celda, "text", sTexto);
			add(fila, celda);
		}
		// The row keeps its own copy of the map. Later changes to the caller's map do not affect
		// it.
		putProperty(fila, "fila", new HashMap(datos));
		return fila;
	}

	/** Copias de los mapas de las filas de una tabla. */
	private ArrayList filasDe(Object tabla) {
		ArrayList filas = new ArrayList();
		for (Object fila : getItems(tabla)) {
			filas.add(datosFila(tabla, fila));
		}
		return filas;
	}

	/** Copia del mapa de una fila; si no lo tiene (fila de la vista), de sus celdas. */
	private HashMap datosFila(Object tabla, Object fila) {
		// Rows written in the XML have no stored map, so one is rebuilt from the cells. Extra
		// columns or extra cells are ignored, and an empty cell gives null.
		Map guardado = (Map) getProperty(fila, "fila");
		if (guardado != null) {
			return new HashMap(guardado);
		}
		HashMap datos = new HashMap();
		Object[] columnas = columnas(tabla);
		Object[] celdas = getItems(fila);
		for (int i = 0; i < columnas.length && i < celdas.length; i++) {
			Object clave = getProperty(columnas[i], "campo");
			if (clave != null) {
				datos.put(clave, vacioANulo(texto(celdas[i])));
			}
		}
		return datos;
	}

	/**
	 * Lee la vista /vistas/&lt;nombre&gt;.xml con esta clase como manejador. El
	 * texto se lee en UTF-8 y los caracteres no ASCII se pasan como referencias
	 * numéricas, que Thinlet entiende con cualquier codificación por defecto.
	 * @return La raíz de la vista, con su nombre; null si no se puede leer.
	 */
	private Object cargarVista(String vista) {
		String ruta = "/vistas/" + vista + ".xml";
		InputStream entrada = SiThinlet.class.getResourceAsStream(ruta);
		if (entrada == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "No se encuentra la vista " + ruta);
			}
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] bloque = new byte[8192];
			try {
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = entrada.read(bloque)) > 0;) {
					bytes.write(bloque, 0, n);
				}
			} finally {
				entrada.close();
			}
			String xml = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			if (xml.startsWith("\uFEFF")) {
				xml = xml.substring(1);
			}
			// The declaration is dropped because the bytes passed to parse are plain ASCII,
			// whatever encoding the declaration names. indexOf works on the untrimmed text, so
			// leading whitespace is kept.
			if (xml.trim().startsWith("<?xml")) {
				xml = xml.substring(xml.indexOf("?>") + 2);
			}
			StringBuilder ascii = new StringBuilder(xml.length());
			for (int i = 0; i < xml.length(); i++) {
				char car = xml.charAt(i);
				// Every char from 128 up becomes a numeric reference, for example "ñ" becomes
				// "&#241;". The parser then sees only ASCII bytes.
				if (car < 128) {
					ascii.append(car);
				} else {
					ascii.append("&#").append((int) car).append(';');
				}
			}
			Object raiz = parse(new ByteArrayInputStream(ascii.toString().getBytes(StandardCharsets.US_ASCII)), this);
			// A nameless root takes the view name so that dialogoAbierto and cerrarDialogo can
			// find it by that name.
			if (nombre(raiz) == null) {
				setString(raiz, "name", vista);
			}
			return raiz;
		} catch (Exception e) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, e, "No se puede leer la vista " + ruta);
			}
			return null;
		}
	}

	/**
	 * Prepara una vista antes de mostrarla: carga sus combos con tabla de
	 * valores, marca los obligatorios y enlaza focusgained y focuslost de sus
	 * campos CAM_*.
	 */
	private void prepararVista(Object raiz) {
		String condicionaRaiz = (String) getProperty(raiz, "condiciona");
		for (Object c : contenido(raiz)) {
			String sNombre = nombre(c);
			// Combos with a value table are always made non-editable. Their value is then only a
			// loaded code, and valorDe returns null when nothing is selected.
			if ("combobox".equals(getClass(c)) && getProperty(c, "tv") != null) {
				setBoolean(c, "editable", false);
				cargarCombo(c);
			}
			if (esCampo(c) && "S".equals(getProperty(c, "obligatorio"))) {
				marcarCampo(c, true);
			}
			if (sNombre == null || !sNombre.startsWith("CAM_")) {
				continue;
			}
			try {
				// focusgained is linked on every CAM_* field, whether or not it has condiciona.
				setMethod(c, "focusgained", "evaluarEntradaComponente(this)", raiz, this);
				String condiciona = (String) getProperty(c, "condiciona");
				condiciona = condiciona == null ? condicionaRaiz : condiciona;
				// There must be at least one character before the dot. "ninguno" and ".x" link
				// nothing.
				int punto = condiciona == null ? -1 : condiciona.indexOf('.');
				if (punto > 0) {
					// The effective value, whether the field's own or inherited from the root, is
					// stored on the field. aplicarValorVentana reads it from there.
					putProperty(c, "condiciona", condiciona);
					// For example, condiciona=DelPfs.cambio on CAM_X builds
					// accion('DelPfs','cambio','CAM_X').
					setMethod(c, "focuslost", "accion('" + condiciona.substring(0, punto) + "','"
							+ condiciona.substring(punto + 1) + "','" + sNombre + "')", raiz, this);
				}
			} catch (IllegalArgumentException e) {
				if (Debug.isErrorEnabled()) {
					Debug.error(this, e, "No se pueden enlazar los eventos de foco de " + sNombre);
				}
			}
		}
	}

	/** Llama por reflexión al método de un delegado de misDelegados. */
	private Object ejecutarDelegado(String delegado, String metodo, Object[] args) {
		// While views are being removed, Thinlet can fire focuslost on the field that had the
		// focus. This drops that call so no delegate condiciona runs against a view that is going
		// away.
		if (quitandoVistas) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "accion ignorada al quitar una vista: " + delegado + "." + metodo, Arrays.asList(args));
			}
			return null;
		}
		Object objeto = misDelegados.get(delegado);
		if (objeto == null) {
			if (Debug.isErrorEnabled()) {
				Debug.error(this, null, "accion: no hay delegado " + delegado + " para " + metodo);
			}
			return null;
		}
		// The first public method, inherited ones included, with this name and argument count
		// whose parameters all accept a String (String, Object, CharSequence) is invoked.
		// getMethods gives no fixed order, so two such overloads make the choice unpredictable.
		for (Method m : objeto.getClass().getMethods()) {
			if (!m.getName().equals(metodo) || m.getParameterTypes().length != args.length) {
				continue;
			}
			boolean admite = true;
			for (Class tipo : m.getParameterTypes()) {
				admite = admite && tipo.isAssignableFrom(String.class);
			}
			if (!admite) {
				continue;
			}
			try {
				if (Debug.isMensajeEnabled()) {
					Debug.mensaje(this, "accion " + delegado + "." + metodo, Arrays.asList(args));
				}
				Object resultado = m.invoke(objeto, args);
				// Condicionado el campo que sigue con el foco, su valor es el de partida (otro clic en un checkbox)
				if (args.length > 0 && args[0] != null && args[0].equals(campoFoco)) {
					evaluarEntradaComponente(campoFoco);
				}
				return resultado;
			} catch (InvocationTargetException e) {
				if (Debug.isErrorEnabled()) {
					Debug.error(this, e.getTargetException(), "accion: error en " + delegado + "." + metodo);
				}
				return null;
			} catch (IllegalAccessException e) {
				if (Debug.isErrorEnabled()) {
					Debug.error(this, e, "accion: no se puede llamar a " + delegado + "." + metodo);
				}
				return null;
			}
		}
		if (Debug.isErrorEnabled()) {
			Debug.error(this, null, "accion: " + delegado + " no tiene " + metodo + " con " + args.length
					+ " argumentos String");
		}
		return null;
	}

	/** Texto de un mensaje de la tabla ERRORES con sus parámetros (el código si no está en la tabla). */
	private String textoMensaje(String codigo, Object... valores) {
		String patron = getTablasValores().getElemento("ERRORES", codigo, null);
		if (patron == null) {
			// A code missing from ERRORES still gives readable text, for example "ERGEN0001 [abc,
			// Fecha]".
			return codigo + " " + Arrays.asList(valores);
		}
		// Single quotes are doubled so that MessageFormat prints them instead of treating them as
		// quoting. For "Valor '{0}' no válido" with "X", the output is "Valor 'X' no válido".
		// Without the doubling, the output would be "Valor {0} no válido".
		return MessageFormat.format(patron.replace("'", "''"), valores);
	}

	private static InfoError copia(InfoError lista, InterfaceTV oTV) {
		InfoError nueva = new InfoError(oTV);
		if (lista != null) {
			nueva.addAll(lista);
		}
		return nueva;
	}

	/** Guarda los mensajes para verMsjError, muestra u oculta el botón y abre el diálogo si se pide. */
	private boolean guardarMensajes(String boton, InfoError err, InfoError adv, InfoError inf, boolean ver) {
		msjErrores = err;
		msjAdvertencias = adv;
		msjInformativos = inf;
		boolean hayMensajes = !err.isEmpty() || !adv.isEmpty() || !inf.isEmpty();
		// A view without the button is skipped instead of logging.
		if (boton != null && existe(boton)) {
			if (hayMensajes) {
				mostrarComp(boton);
			} else {
				ocultarComp(boton);
			}
		}
		if (hayMensajes && ver) {
			verMsjError();
		}
		return hayMensajes;
	}

	private static void agregarMensajes(StringBuilder texto, String tipo, InfoError lista, InterfaceTV oTV) {
		if (lista == null) {
			return;
		}
		lista.setInterfaceTV(oTV);
		for (int i = 0; i < lista.size(); i++) {
			// Each message goes on its own line, prefixed by its type.
			texto.append(texto.length() == 0 ? "" : "\n").append(tipo).append(lista.getTexto(i));
		}
	}

	/**
	 * Pone el código elegido en la lista de valores en su campo, como si el
	 * usuario lo hubiera escrito, y llama al método de su evento focuslost.
	 */
	private void aplicarValorVentana(Object campo, String codigo) {
		// This reproduces what the user would do: focus the field, take the value on entry, write
		// the code, then call condiciona. valorAnterior therefore returns the value from before
		// the choice.
		iraComponente(campo);
		evaluarEntradaComponente(campo);
		ponerValor(campo, codigo);
		String sNombre = nombre(campo);
		String condiciona = (String) getProperty(campo, "condiciona");
		int punto = condiciona == null ? -1 : condiciona.indexOf('.');
		if (punto > 0) {
			// The first argument equals campoFoco, set by iraComponente. ejecutarDelegado
			// therefore snapshots the new value afterwards.
			ejecutarDelegado(condiciona.substring(0, punto), condiciona.substring(punto + 1), new Object[] {sNombre});
		}
	}

	/**
	 * Delegado de la vista dlgvalores (lista de valores): se registra en
	 * misDelegados al abrirla y la vista lo llama con
	 * accion('DelVentanaValores','aceptar').
	 */
	private class DelVentanaValores {

		/** Pone en el campo el código seleccionado y cierra la lista; sin selección no hace nada. */
		public void aceptar() {
			// The dialog is closed before the code is applied. Its focuslost is ignored through
			// quitandoVistas, and the focus moves happen with the list gone.
			Object dialogo = dialogoAbierto(DLG_VALORES);
			Object lista = dialogo == null ? null : find(dialogo, "lstValores");
			Object item = lista == null ? null : getSelectedItem(lista);
			if (item == null) {
				return;
			}
			Object campo = getProperty(dialogo, "campo");
			String codigo = codigoDe(item);
			cerrarDialogo(DLG_VALORES);
			if (campo != null) {
				aplicarValorVentana(campo, codigo);
			}
		}
	}
}
