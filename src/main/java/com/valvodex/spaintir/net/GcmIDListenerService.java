package com.valvodex.spaintir.net;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "GcmIDListenerService";

    /**
     * Called if InstanceID token is updated.
     * This call is initiated by the InstanceID provider.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's servers of any changes (if required)
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // This only starts RegistrationIntentService, which decides whether the server needs the
        // new token.
        startService(intent);
    }
}
