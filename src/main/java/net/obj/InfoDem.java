package net.obj;

import java.util.HashMap;

/**
 * Datos de la persona física como demandante de empleo: campo (CAM_DEM_*) a valor.
 */
public class InfoDem extends HashMap {
}
