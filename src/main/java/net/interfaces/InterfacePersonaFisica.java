package net.interfaces;

/**
 * Interfaz de marca para los delegados del módulo de Persona Física (PFS).
 */
public interface InterfacePersonaFisica {
}
