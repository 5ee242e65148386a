// Stand-in for Play services' GcmListenerService (play-services-gcm), which no registry here
// serves: a real Android Service that hands the extras of the intent it is started with to
// onMessageReceived, the sender under "from", as the push service would deliver a message.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : null;
            String from = data != null ? data.getString("from") : null;
            if (data != null) {
                data.remove("from");
            }
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
