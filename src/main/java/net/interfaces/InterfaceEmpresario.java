package net.interfaces;

/**
 * Interfaz de marca para los delegados del módulo de Empresario (EPR).
 */
public interface InterfaceEmpresario {
}
