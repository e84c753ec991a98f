package net.interfaces;

/**
 * Interfaz de marca para las clases de acciones (delegados) invocadas desde las vistas.
 */
public interface InterfaceAcciones {
}
