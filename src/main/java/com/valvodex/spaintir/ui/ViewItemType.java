/*
 * Integer item type codes 0 to 3, one per named constant.
 */
package com.valvodex.spaintir.ui;

public class ViewItemType {
    public final static int SYNC = 0;
    public final static int ENTREGA = 1;
    public final static int RECOGIDA = 2;
    public final static int NOTIFICACION = 3;
}
