package com.valvodex.spaintir.net;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.Configuration;
import com.valvodex.spaintir.engine.MainApplication;

import java.io.IOException;

/**
 * This {@code IntentService} does the actual handling of the GCM token.
 * {@code GcmIDListenerService} starts it from {@code onTokenRefresh()}.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Two preference files, each holding a single key with the same name as the file.
        SharedPreferences gcmPrefs = getApplicationContext().getSharedPreferences(Configuration.PREF_GCM_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences sentPref = getApplicationContext().getSharedPreferences(Configuration.SENT_TOKEN_TO_SERVER, Context.MODE_PRIVATE);

        try {
            // R.string.gcm_defaultSenderId is the Sender ID.
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network; onHandleIntent runs on a worker thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            if (token != null) {
                Log.i(TAG, "GCM Registration Token received");

                // Guardar localmente el Token
                // Solo se envía al servidor si el token ha cambiado o aún no consta como enviado.
                if (!token.equals(gcmPrefs.getString(Configuration.PREF_GCM_TOKEN, null))
                        || !sentPref.getBoolean(Configuration.SENT_TOKEN_TO_SERVER, false)) {

                    Log.i(TAG, "SAVING Registration Token");
                    // The token is stored before sending, so an unchanged token is resent only
                    // while the sent flag is false.
                    gcmPrefs.edit().putString(Configuration.PREF_GCM_TOKEN, token).apply();

                    // Send failures are swallowed inside, so topic subscription still runs.
                    sendRegistrationToServer(token); // Invoca al servicio REST para guardar el token en servidor.

                    // An IOException here reaches the catch below, which clears both stored values
                    // so the next run repeats the whole registration.
                    subscribeTopics(token);
                }
            } else {
                Log.w(TAG, "GCM Registration Token: Null");
                // Clearing both values makes the next run treat any token as new.
                gcmPrefs.edit().putString(Configuration.PREF_GCM_TOKEN, "").apply();
                sentPref.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, false).apply();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
            Crashlytics.logException(e);
            gcmPrefs.edit().putString(Configuration.PREF_GCM_TOKEN, "").apply();
            sentPref.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    /**
     * Sends the GCM registration token to the app's server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Sending to our REST Service Layer
        try {
            // The cast expects the application class to be MainApplication; a ClassCastException
            // is caught and logged like any other failure.
            MainApplication app = (MainApplication) getApplicationContext();
            app.sendPushTokenToServer(token);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // Topics are joined as "/topics/<name>", the same prefix GcmService checks on incoming
        // messages.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
  
}
