/*
 * Holds only static final int constants. A Java compiler inlines them into each caller, so
 * changing a value needs a rebuild of every class that uses it. The values run 1 to 12, and 11 is
 * not assigned.
 */
package com.valvodex.spaintir.model;

public class TipoEstadoEnum {
    public static final int CREADA = 1;
    public static final int PLANIFICADA = 2;
    public static final int EN_RUTA = 3;
    public static final int EN_CURSO = 4;
    public static final int ENTREGA_REALIZADO = 5;
    public static final int ENTREGA_NO_REALIZADA = 6;
    public static final int CANCELADA = 7;
    public static final int RECOGIDA_NO_REALIZADA = 8;
    public static final int RECOGIDA_RECHAZADA = 9;
    public static final int PENDIENTE_ACEPTACION = 10;
    public static final int RECOGIDA_REALIZADO = 12;
}
