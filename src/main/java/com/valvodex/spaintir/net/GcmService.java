package com.valvodex.spaintir.net;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.valvodex.spaintir.sync.SyncAdapter;

public class GcmService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Any message carrying data triggers a sync, whatever its sender or content; a null bundle
        // is ignored.
        if (data != null) {
            Log.d(TAG, "Message: " + data.getString("message"));

            if(from != null && from.startsWith("/topics/") ) {

            }

            SyncAdapter.TriggerRefresh();
        }
    }
}
