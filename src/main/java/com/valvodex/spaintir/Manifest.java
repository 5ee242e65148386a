/*
 * Holds the app's cloud message permission name as a constant.
 */
package com.valvodex.spaintir;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valvodex.spaintir.permission.C2D_MESSAGE";
    }
}
