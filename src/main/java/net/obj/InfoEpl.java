package net.obj;

import java.util.HashMap;

/**
 * Datos de un empleador (cuenta de cotización): campo (CAM_EPL_*) a valor.
 */
public class InfoEpl extends HashMap {
}
