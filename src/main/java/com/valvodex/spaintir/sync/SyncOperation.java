package com.valvodex.spaintir.sync;

/**
 * OPCIONES DE MENSAJE:
 * 1: Creación de la entidad.
 * 2: Eliminación de la entidad.
 * 3: Modificación de la entidad.
 * 4: Modificación del status de la entidad.
 * 5: Representa el envio de la entidad.
 */
public final class SyncOperation {
    /**
     * Plain int codes matching the list above, so changing a value changes what the stored code
     * means.
     */
    public static final int CREATE = 1;
    public static final int DELETE = 2;
    public static final int MODIFY = 3;
    public static final int STATUS = 4;
    public static final int SENT = 5;
}
