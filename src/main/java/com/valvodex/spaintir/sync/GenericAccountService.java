/*
 * Bound service that creates an Authenticator in onCreate and hands its binder to the system from
 * onBind, so onBind relies on onCreate having run first.
 */
package com.valvodex.spaintir.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valvodex.spaintir.engine.Util;

public class GenericAccountService extends Service {
    private static final String TAG = "GenericAccountService";

    private Authenticator mAuthenticator;

    /**
     * The argument does not affect the result; every caller gets the single sync account.
     */
    public static Account GetAccount(String accountName) {
        return Util.getSyncAccount();
    }
    @Override
    public void onCreate() {
        Log.i(TAG, TAG + " created");
        mAuthenticator = new Authenticator(this);
    }
    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + " destroyed");
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
