/*
 * Runs the background sync and manages the sync account's settings. On each sync, onPerformSync
 * runs one SyncCore cycle, notifies observers of Configuration.CONTENT_URI, and closes the
 * application if its configuration was not loaded when the sync began. The static helpers create
 * the account with a periodic schedule, toggle its syncability, report whether both the
 * account-level and global switches are on, and request an expedited manual sync unless one is
 * already running for this account and authority. Failures are logged to CustomLog and Crashlytics
 * instead of being rethrown.
 */
package com.valvodex.spaintir.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncInfo;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.valvodex.spaintir.engine.Configuration;
import com.valvodex.spaintir.engine.CustomLog;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.SessionInfoDao;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.util.ArrayList;

/**
 * Runs one SyncCore cycle per sync. The static helpers all use Util.getSyncAccount() and the
 * authority "com.valvodex.spaintir.sync", which must match everywhere.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = "SyncAdapter";
    /**
     * Only set by the three-argument constructor; the two-argument one leaves it null, and
     * onPerformSync uses getContext() instead.
     */
    private Context ctx;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        Log.i(TAG,"SyncAdapter Init");
    }

    /**
     * TargetApi only silences lint; the three-argument super constructor requires API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        Log.i(TAG,"SyncAdapter Init");
        ctx = context;
    }


    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "Beginning network synchronization");
        try {
            // The cast assumes the application class is MainApplication; a ClassCastException
            // lands in the catch below like any other failure.
            MainApplication app = (MainApplication)getContext().getApplicationContext();
            if(app == null)
            {
                Log.w(TAG,"MainApplication is Null");
                throw new RuntimeException("MainApplication is Null");
            }
            // Read before SyncCore runs, so the close decision below reflects the state at entry
            // rather than after the cycle.
            Boolean isAppActive = app.getConfiguration().isLoaded();
            SyncCore core = new SyncCore(app,getContext());
            core.CicloSincronizacion();
            ContentResolver resolver = getContext().getContentResolver();
            if (resolver != null) {
                // syncToNetwork is false so observers refresh without this notification requesting
                // yet another sync.
                resolver.notifyChange(
                        Configuration.CONTENT_URI, // URI where data was modified
                        null,                           // No local observer
                        false);                         // IMPORTANT: Do not sync to network
            }
            if(isAppActive ==false) {
                app.close();
            }
            Log.i(TAG, "Network synchronization OK!");
        } catch (Exception e) {
            CustomLog.getInstance().logException(TAG, "Network synchronization Fail", e);
            Crashlytics.logException(e);
            // Every exception is counted as a parse exception, which SyncResult treats as a hard
            // error, so the framework does not schedule a retry for this run and the completion
            // log below is skipped.
            syncResult.stats.numParseExceptions++;
            return;
        }
        Log.i(TAG, "Network synchronization complete");
    }
    /**
     * Enabling also turns the device-wide master sync on if it is off; disabling only marks the
     * account as not syncable (0) and leaves the master switch untouched.
     */
    public static void setSyncEnabled(boolean enabled)
    {
        try {
            Log.i("JOB","Setting Syncable " +  String.valueOf(enabled));
            if (enabled) {
                if (ContentResolver.getMasterSyncAutomatically() == false) {
                    Log.i("JOB", "Setting Master Sync " + String.valueOf(enabled));
                    ContentResolver.setMasterSyncAutomatically(true);
                }
            }
            ContentResolver.setIsSyncable(Util.getSyncAccount(),
                    Configuration.CONTENT_AUTHORITY,
                    (enabled ? 1 : 0));
            // The analytics event is sent only when sync is being turned off.
            if(enabled == false)
            {
                Answers.getInstance().logCustom(new CustomEvent("Disable Sync"));
            }
        } catch (Exception e)
        {
            CustomLog.getInstance().logException("JOB", "Error setting Syncable " +  String.valueOf(enabled), e);
            Crashlytics.logException(e);
        }
    }
    /**
     * Does nothing while a sync for this account and authority is running; otherwise the manual
     * and expedited extras ask the framework to run now, ignoring the account's auto-sync setting
     * and any backoff.
     */
    public static void TriggerRefresh() {
        if(isSyncRunning() == false) {
            CustomLog.getInstance().logEvent("JOB", "start.TriggerRefresh MANUAL");

            Bundle b = new Bundle();
            b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(GenericAccountService.GetAccount(Configuration.ACCOUNT_TYPE),
                    Configuration.CONTENT_AUTHORITY,
                    b);
        }
    }
    /**
     * Collects whichever of the three sync permissions are missing; if any are, it requests them
     * with request code 16 and requests no sync in this call, otherwise it delegates to
     * TriggerRefresh(). READ_SYNC_STATS is needed because isSyncRunning reads the current syncs.
     */
    public static void TriggerRefresh(Activity act) {
        try {
            ArrayList<String> permissions =new ArrayList();
            if (ActivityCompat.checkSelfPermission(act, android.Manifest.permission.WRITE_SYNC_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
               permissions.add(android.Manifest.permission.WRITE_SYNC_SETTINGS);
            }
            if (ActivityCompat.checkSelfPermission(act, android.Manifest.permission.READ_SYNC_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
               permissions.add(android.Manifest.permission.READ_SYNC_SETTINGS);
            }
            if (ActivityCompat.checkSelfPermission(act, android.Manifest.permission.READ_SYNC_STATS) != PackageManager.PERMISSION_GRANTED) {
               permissions.add(android.Manifest.permission.READ_SYNC_STATS);
            }
            if (!permissions.isEmpty())
            {
                ActivityCompat.requestPermissions(act, permissions.toArray(new String[permissions.size()]), 16);
            }else {
                TriggerRefresh();
            }
        }catch (Exception e){

            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on TriggerRefresh.", e);

        }
    }
    /**
     * Returns true only when both the account's auto-sync and the global master switch are on,
     * logging one event per switch that is off; for example master on and account off logs only
     * the account event and returns false.
     */
    public static boolean isEnabled()
    {
        boolean isAppEnabled = ContentResolver.getSyncAutomatically(Util.getSyncAccount(),Configuration.CONTENT_AUTHORITY);
        boolean isSystemPeriodicSyncEnabled = ContentResolver.getMasterSyncAutomatically();
        if(isSystemPeriodicSyncEnabled == false)
        {
            Answers.getInstance().logCustom(new CustomEvent("Master Sync Disabled").putCustomAttribute("IdTrackedUser", getIdTrackedUser()));
        }
        if(isAppEnabled == false)
        {
            Answers.getInstance().logCustom(new CustomEvent("Spt Sync Disabled").putCustomAttribute("IdTrackedUser", getIdTrackedUser()));
        }
        return isAppEnabled == true && isSystemPeriodicSyncEnabled == true;
    }
    /**
     * Falls back to "-1" when the session lookup throws, so the analytics attributes always get a
     * value.
     */
    private static String getIdTrackedUser()
    {
        String idTrackedUser = "-1";
        try{
            idTrackedUser = Util.valueOf(ResourceAdapter.getInstance().getApplication().getUserSession(), SessionInfoDao.Properties.IdTrackedUser);
        }catch (Exception e)
        {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on getIdTrackedUser.", e);
        }
        return idTrackedUser;
    }
    /**
     * Create a new dummy account for the sync adapter
     *
     * @param context The application context
     */
    public static Account createSyncAccount(Context context, MainApplication app) {
        Log.i("JOB","start.createSyncAccount");
        Account ret = Util.getSyncAccount();

        try {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            if (accountManager.addAccountExplicitly(ret, null, null)) {
                ContentResolver.setSyncAutomatically(ret, Configuration.CONTENT_AUTHORITY, true);
                // Recommend a schedule for automatic synchronization. The system may modify this based
                // on other scheduled syncs and network utilization.
                try {
                    // The interval is passed as the period in seconds; an IllegalArgumentException
                    // here is caught separately so the auto-sync setting made above stays in
                    // place.
                    ContentResolver.addPeriodicSync(ret, Configuration.CONTENT_AUTHORITY, Bundle.EMPTY, app.getConfiguration().getSyncInterval());
                    Answers.getInstance().logCustom(new CustomEvent("CreateSyncAccount").putCustomAttribute("IdTrackedUser", getIdTrackedUser()));
                }catch (IllegalArgumentException e)
                {
                    Answers.getInstance().logCustom(new CustomEvent("Ilegal PeriodicSync").putCustomAttribute("IdTrackedUser", getIdTrackedUser()));
                    Crashlytics.logException(e);
                    Crashlytics.logException(e);
                }
            }else{
                Log.w("JOB","createSyncAccount --> The account exists or some other error occurred.");
            }
        }catch (Exception e)
        {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on createSyncAccount.", e);
        }

        return ret;
    }
    public static boolean isSyncRunning()
    {
        // Matches on both account and authority, so a running sync of another authority on the
        // same account does not count; reading current syncs needs READ_SYNC_STATS.
        for (SyncInfo info:ContentResolver.getCurrentSyncs()){
            if(info.account.equals(Util.getSyncAccount()) && info.authority.equals(Configuration.CONTENT_AUTHORITY))
                return true;
        }
        return false;
    }
}
