package com.valvodex.spaintir.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound by the system to run syncs: hands it the binder of the single SyncAdapter.
 */
public class SyncService extends Service {
    private static final String TAG = "SyncService";
    private SyncAdapter mSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, TAG + " created");
        mSyncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
