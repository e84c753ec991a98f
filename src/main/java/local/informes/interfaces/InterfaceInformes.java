package local.informes.interfaces;

/**
 * Interfaz de marca para los delegados que generan informes.
 */
public interface InterfaceInformes {
}
