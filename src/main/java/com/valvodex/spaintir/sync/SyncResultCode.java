/*
 * Result codes for SyncResultItem, where getResultName maps 0 to OK and 1 to ERROR.
 */
package com.valvodex.spaintir.sync;

public final class SyncResultCode {
    public static final int OK = 0;
    public static final int ERROR = 1;

}
