/*
 * Reacts to broadcasts whose action matches the location-providers-changed action by logging it
 * and calling initLocationListener on the application object. Any exception from that call is
 * reported to Crashlytics and CustomLog, so it never escapes onReceive.
 */
package com.valvodex.spaintir.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class LocationSwitcher extends BroadcastReceiver {

    public static final String TAG = "valvoDexApp";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            Log.w(TAG, LocationManager.PROVIDERS_CHANGED_ACTION);
            try{
                // The cast assumes the application context is a MainApplication; if it is not, the
                // ClassCastException goes to the catch below.
                MainApplication mainApplication = (MainApplication) context.getApplicationContext();
                mainApplication.initLocationListener(false, null,false, null);
            }catch (Exception exc){
                Crashlytics.logException(exc);
                CustomLog.getInstance().logException(TAG, "Failed to start GPS after user ON/OFF GPS", exc);
            }
        }
    }
}
