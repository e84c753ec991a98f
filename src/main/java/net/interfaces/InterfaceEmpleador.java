package net.interfaces;

/**
 * Interfaz de marca para los delegados del módulo de Empleador (EPL).
 */
public interface InterfaceEmpleador {
}
