/*
 * Integer status constants numbered 1001 through 1004, named for stages of a sync run.
 */
package com.valvodex.spaintir.sync;

public final class SyncStatus {
    public static final int SYNC_START = 1001;
    public static final int SYNC_END = 1002;
    public static final int START_SYNC_DATA = 1003;
    public static final int CONFIG_LOADED = 1004;
}
