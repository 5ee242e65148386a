/*
 * Holds the process-wide state of the app: a lazily opened DAO session, the user session, the
 * configuration, the current activity and a main-thread message listener. Location fixes arrive
 * from a bound LocationHelper service, pass the accuracy, speed and stopped-area filters in
 * isValidPosition, and are stored as Position rows that also become the reference for the next
 * fix. Sync status messages drive the sync notification, and a CONFIG_LOADED message runs a
 * structural sync and then starts location tracking. State changes for deliveries, pickups and
 * notifications are saved locally with a negative temporary server id and queued as Base64 JSON
 * SyncMessageOut rows. close() tears down in order: location service, message listener, database,
 * then cached state.
 */
package com.valvodex.spaintir.engine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvodex.spaintir.BaseCompatActivity;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.model.DaoMaster;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.IEntityDao;
import com.valvodex.spaintir.model.LocalizedMessage;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.model.SessionInfoDao;
import com.valvodex.spaintir.model.SyncMessageInfo;
import com.valvodex.spaintir.model.SyncMessageOut;
import com.valvodex.spaintir.model.SyncMessageOutDao;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.net.ClienteREST;
import com.valvodex.spaintir.net.DataResponse;
import com.valvodex.spaintir.net.DataResponseDeserializer;
import com.valvodex.spaintir.net.RestError;
import com.valvodex.spaintir.net.RestResponse;
import com.valvodex.spaintir.sync.SyncAdapter;
import com.valvodex.spaintir.sync.SyncDatosEstructuralesTask;
import com.valvodex.spaintir.sync.SyncOperation;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncStatus;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.ResourceAdapter;

import io.fabric.sdk.android.Fabric;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * The annotation covers the many String.format calls in this class that use the default locale,
 * such as the coordinate and speed formatting in the location code.
 */
@SuppressLint("DefaultLocale")
public class MainApplication extends Application {

    /**
     * Crashlytics key that the save methods overwrite before each database step, so a logged
     * exception carries the last step that was started.
     */
    public final static String ISSUE = "Issue";
    /**
     * Used for Log and CustomLog output; the position filters log under a separate "GPS" tag
     * instead.
     */
    public static final String TAG = "AcmeApp";

    /**
     * Nombre del grupo para los mensajes broadcast de Recogidas
     */
    public static final String GROUP_KEY_RECOGIDA = Recogida.class.getSimpleName();
    /**
     * Set by setCurrentActivity and cleared by unRegisterAtivity only when the same activity
     * unregisters. It anchors permission requests, progress dialogs, login and message delivery,
     * and it can be null at any time, so every use checks it first.
     */
    private BaseCompatActivity _currentActivity;

    /**
     * Created once in onCreate and reused for starting, binding and stopping the service, so start
     * and stop always target the same component.
     */
    private Intent intentLocation;
    /**
     * Assigned only when the service connection reports the bound LocationHelper, and nulled by
     * close; a non-null value means a usable service instance is available.
     */
    private LocationHelper _locationHelper;
    /**
     * Filled on the first getToday call and not reset by any code in this class, so it keeps the
     * day on which it was first computed.
     */
    private Calendar startToday;
    /**
     * Built lazily under mLock in getMessageUIListener; close unregisters it and sets it back to
     * null so a later call builds a new one.
     */
    private MessageUIListener _UIlistener = null;
    /**
     * Opened by getDAOSession and closed by CloseBBDD; both are synchronized on this instance, so
     * opening and closing never interleave.
     */
    private DaoSession _daoSession;
    /**
     * Assigned through setUserSession and nulled by close; getUserSession tries to load it when it
     * is null.
     */
    private SessionInfo _sessionInfo = null;
    /**
     * Created lazily by getConfiguration; close nulls it, so the next call yields a new
     * Configuration that has not been loaded yet.
     */
    private Configuration _configuration;
    /**
     * Counts SYNC_MESSAGES_DONE messages starting from 1 and is incremented before the modulo
     * tests, so the nth message sees the value n + 1.
     */
    private long contador = 1;
    /**
     * Guards the lazy creation of the message listener and the session load; it is separate from
     * the instance monitor that the synchronized methods use.
     */
    private final Object mLock = new Object();
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Passed both to the permission request and to the location-settings resolution, so the
     * activity receives both results under the code 1.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * The same instance must be given to bindService in initLocationListener and to unbindService
     * in close. On connect it keeps the service, picks a callback type by API level, initializes
     * the helper with it and starts tracking.
     */
    private ServiceConnection mLocationServiceConnection =  new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)  {
            // The cast holds only if the service bound through intentLocation returns a
            // LocationHelper.LocationBinder from onBind.
            LocationHelper.LocationBinder serviceBinder = (LocationHelper.LocationBinder) service;
            _locationHelper = serviceBinder.getService();
            // From API 26 the fused LocationCallback is used; older versions use a LocationManager
            // listener that filters by provider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.i(TAG, "INIT --> Using Location SDK >= 26");
                LocationCallback mLocationListener =  new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // Only the most recent location of a delivered batch is processed; earlier
                        // fixes in the same LocationResult are dropped.
                        super.onLocationResult(locationResult);
                        try {
                            makeUseOfNewLocation(locationResult.getLastLocation());
                        } catch (Exception e) {
                            // The exception is caught here so that a failed save is logged and
                            // does not escape into the location delivery callback.
                            Crashlytics.logException(e);
                            CustomLog.getInstance().logException(TAG, "Unable to save location",e);
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {

                    }
                };
                // LocationHelperInit has to run before the StartTracking call at the end of
                // onServiceConnected, because tracking uses the listener passed here.
                _locationHelper.LocationHelperInit(getBaseContext(),mLocationListener);
            } else {
                Log.i(TAG, "INIT --> Using Location SDK < 25");
                // Pre-26 path: the listener only accepts fixes whose provider is GPS, and it
                // restarts tracking when the provider reports itself available.
                LocationListener mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        try {
                            // Solo se aceptan las posiciones del proveedor GPS
                            if (location.getProvider().equals(LocationManager.GPS_PROVIDER))
                                makeUseOfNewLocation(location);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            CustomLog.getInstance().logException(TAG, "Unable to save location",e);
                        }
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        // Provider enable and disable events are logged only; they neither start
                        // nor stop tracking.
                        Log.d(TAG, String.format("Location Manager \"%s\" Enabled", provider));
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.d(TAG, String.format("Location Manager \"%s\" Disabled", provider));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                        // When the provider becomes AVAILABLE and the helper exists, tracking is
                        // started again with the current configuration, using the base context
                        // rather than the application.
                        CustomLog.getInstance().logEvent(TAG, String.format("Location Manager \"%s\" Status Changed --> %d", provider, status));
                        if (status == LocationProvider.AVAILABLE && _locationHelper != null) {
                                _locationHelper.StartTracking(getConfiguration(), getBaseContext());
                        }
                    }
                };
                _locationHelper.LocationHelperInit(getBaseContext(),mLocationListener);
            }
            // Runs once after either branch, with the application as the context, so tracking
            // starts as soon as the binding completes.
            _locationHelper.StartTracking(getConfiguration(), MainApplication.this);
            Log.d(TAG, "Location Service Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only logs; _locationHelper and LocationHelper.IsBound keep their values, so a later
            // initLocationListener call takes the restart-tracking branch instead of binding
            // again.
            Log.d(TAG, "Location Service DisConnected");
        }
    };


    @Override
    public void onCreate() {
        // Startup order: build the service intent, start crash reporting, install the
        // uncaught-exception handler, attach ResourceAdapter, then create the notification
        // channel.
        super.onCreate();

        // Intent del servicio de localizacion
        if (intentLocation == null)
            intentLocation = new Intent(this, LocationHelper.class);

        // Start Fabric
        try {
            // Initialization is wrapped so that a failure to start crash reporting only prints a
            // stack trace and does not stop application startup.
            Fabric.with(this, new Crashlytics(), new Answers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, ".onCreateApplication()");
        // Replaces the default handler for every thread. It records the issue and then hands off
        // to handleUncaughtException, which closes the app and exits the process; the previous
        // default handler is not called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The inner try keeps a Crashlytics failure from preventing the shutdown that
                // follows.
                try {
                    Crashlytics.setString(ISSUE, "Uncaught Exception --> fatal error.");
                    Crashlytics.logException(throwable);
                } catch (Exception ignored) {
                }
                handleUncaughtException(thread, throwable);
            }
        });
        // ResourceAdapter.join is called here at startup and again by iniciarAplicacion when the
        // app was already started; ResourceAdapter.init runs only on the first iniciarAplicacion
        // call after start or close.
        ResourceAdapter.join(this);

        //InitNotificationChanel
        InitNotificationChannel();
    }

    /**
     * Notification channels exist only from API 26, so older versions skip this method. Creating a
     * channel whose id already exists does not add a second channel, so repeated calls on each
     * process start are harmless.
     */
    private void InitNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            // High importance lets notifications on this channel appear as heads-up alerts; the
            // light colour and vibration settings apply to every notification posted to
            // Configuration.NOTIFICATION_CHANNEL_ID.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(Configuration.NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            // The array alternates off and on durations in milliseconds, as the platform defines
            // for vibration patterns.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs; no caches are released at any trim level.
        Log.d(TAG, ".onTrimMemory()");
        super.onTrimMemory(level);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; newConfig is not read.
        Log.i(TAG, "Main App onConfigurationChanged");
    }


    public void close(){
        // Normal shutdown path; it is the same teardown that the fatal-error path runs through
        // close(true).
        close(false);
    }

    /**
     * Bye Bye...
     */
    public void close(boolean isOnFatalError) {
        // The order matters: location updates stop first, then the message listener, then the
        // database, and only after that are the cached session, configuration and startup flag
        // cleared.
        Log.d(TAG, ".close()");

        // Detiene el controlador del GPS y detiene el servicio.
        if (_locationHelper != null) {
            // Tracking is stopped while the helper is still bound, so no further fixes reach
            // makeUseOfNewLocation and reopen the database through getDAOSession.
            _locationHelper.StopTracking(this);
            // IsBound is a static flag shared with initLocationListener; resetting it lets a later
            // call bind again.
            if (LocationHelper.IsBound) {
                unbindService(mLocationServiceConnection);
                LocationHelper.IsBound = false;
            }
            // The service was also started with startService or startForegroundService, and
            // unbinding alone would leave a started service running.
            stopService(intentLocation);
            _locationHelper = null;
        }

        if (_UIlistener != null) {
                    // Lets the listener release its own registrations before the reference is
                    // dropped; a later getMessageUIListener call creates a new listener.
                    _UIlistener.unRegisterAndClose();
            _UIlistener = null;
        }

        // Closed after tracking stops; a later getDAOSession call would reopen the database on
        // demand.
        CloseBBDD();

        _sessionInfo = null;
        _configuration = null;
        // Clearing the flag makes the next iniciarAplicacion call run ResourceAdapter.init again
        // instead of join.
        appIniciada = false;
        ResourceAdapter.dispose();
    }

    /**
     * Synchronized on the same monitor as getDAOSession. If clearing or closing throws, the
     * failure is logged and _daoSession keeps its value, so the next getDAOSession call finds it
     * and checks isOpen again.
     */
    private synchronized void CloseBBDD(){
        if (_daoSession != null) {
            CustomLog.getInstance().logEvent(TAG,"Close BBDD");
            try {
                _daoSession.clear();
                if (_daoSession.getDatabase() != null)
                    _daoSession.getDatabase().close();
                _daoSession = null;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * close(true) runs first, then the process exits with status 0. If close throws, the empty
     * catch falls through to exit with status 1, so the exit code shows whether teardown
     * completed.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        Log.e(TAG, "Error general", e);
        Crashlytics.logException(e);
        try {
            this.close(true);
            System.exit(0);
        } catch (Exception e1) {

        }
        System.exit(1);
    }

    @Override
    public void finalize() {
        try {
            // Only logs and delegates; any Throwable from the superclass is reported instead of
            // propagating.
            Log.d(TAG, ".finalize()");
            super.finalize();
        } catch (Throwable throwable) {
            Crashlytics.logException(throwable);
            Log.e(TAG, "Error on finalize", throwable);
        }
    }

    /**
     * Reopens whenever there is no session or its database has been closed. After CloseBBDD nulls
     * the session, the next call opens "SpaintirBBDD" through DevOpenHelper. If opening fails, the
     * error is logged and null is returned, so callers that use the result directly throw and rely
     * on their own catch blocks.
     */
    public synchronized DaoSession getDAOSession() {
        if (_daoSession == null || !_daoSession.getDatabase().isOpen()) {

            // A session whose database is closed is torn down first, so its cached state is not
            // carried into the new session.
            if (_daoSession != null && !_daoSession.getDatabase().isOpen()) {
                CloseBBDD();
            }

            // A new helper is built on every reopen; getWritableDatabase creates or upgrades the
            // schema as DevOpenHelper defines.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "SpaintirBBDD", null);

            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                this._daoSession = new DaoMaster(db).newSession();
                Log.i(TAG, "Conectado a la base de datos");
            } catch (Exception e) {
                Crashlytics.logException(e);
                CustomLog.getInstance().logException(TAG, "Error on open BBDD", e);
            }

        }
        return _daoSession;
    }

    public LocationHelper getLocationHelper() {
        // Null until the service connection delivers the helper, and again after close.
        return _locationHelper;
    }

    /**
     * Tells iniciarAplicacion whether it already ran since process start or the last close.
     */
    private boolean appIniciada = false;

    /**
     * Steps: with no helper and no binding, it asks for permission through the current activity if
     * checkAcces is set and the permission is missing, and stops there. Otherwise, with
     * permission, it optionally checks the GPS settings and then starts and binds the service. If
     * a helper or binding already exists, it only restarts tracking when the helper is not
     * tracking.
     */
    public synchronized void initLocationListener(final boolean checkAcces, final IGPSActivator gpsCallBack, boolean forceTrack, Activity context){
        if(_locationHelper == null && !LocationHelper.IsBound){
            if (_currentActivity != null && checkAcces && !Util.hasPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Nothing else happens on this path; tracking starts only when this method is
                    // called again after the user grants the permission.
                    ActivityCompat.requestPermissions(
                                    _currentActivity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_CHECK_SETTINGS);

            } else {

                // Falls back to the current activity, so the settings check can still run when the
                // caller passes no context.
                if (context == null)
                    context = _currentActivity;

                // The permission is checked again; without it the method returns without starting
                // anything, for example when no activity was available to ask.
                if (Util.hasPermission(MainApplication.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // The settings check runs only when tracking is forced and there is both a
                    // callback and an activity to show a resolution dialog.
                    if (forceTrack && gpsCallBack != null && context != null) {
                        // Check gps
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


                            // A final copy is needed because the anonymous listeners below capture
                            // it.
                            final Activity currentActivity = context;

                            // The request mirrors the tracking configuration. The fastest interval
                            // is half the minimum interval but at least 1000 ms: 5000 gives 2500,
                            // and 1200 gives 1000.
                            LocationRequest locationRequest = LocationRequest.create();
                            locationRequest.setInterval(getConfiguration().getGps_min_interval());
                            locationRequest.setFastestInterval(Math.max(getConfiguration().getGps_min_interval()/2,1000));
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            locationRequest.setSmallestDisplacement(getConfiguration().getGps_min_distance());

                            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                            builder.addLocationRequest(locationRequest);
                            LocationSettingsRequest locationSettingsRequest = builder.build();

                            // Listeners are added with the activity, so the Play services task
                            // drops them when that activity stops.
                            SettingsClient settingsClient = LocationServices.getSettingsClient(context);

                            // The check is asynchronous; this call goes on to the start-and-bind
                            // block below without waiting for its result.
                            settingsClient.checkLocationSettings(locationSettingsRequest)
                                    .addOnSuccessListener(context, new OnSuccessListener<LocationSettingsResponse>() {
                                        @Override
                                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                                            Log.i(TAG, "All location settings are satisfied.");

                                            // Calls back in with checks disabled and no callback.
                                            // By then IsBound is normally set, so the call only
                                            // restarts tracking if the helper exists and is not
                                            // tracking.
                                            initLocationListener(false, null, false, currentActivity);

                                        }
                                    })
                                    .addOnFailureListener(context, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // Only the two status codes below are handled; any
                                            // other code falls out of the switch with no action.
                                            int statusCode = ((ApiException) e).getStatusCode();
                                            switch (statusCode) {
                                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                                    Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                                    try {
                                                        // Show the dialog by calling startResolutionForResult(), and check the
                                                        // result in onActivityResult().
                                                        ResolvableApiException rae = (ResolvableApiException) e;
                                                        // The dialog's result comes back to
                                                        // currentActivity's onActivityResult under
                                                        // REQUEST_CHECK_SETTINGS.
                                                        rae.startResolutionForResult(currentActivity, REQUEST_CHECK_SETTINGS);
                                                    } catch (IntentSender.SendIntentException sie) {
                                                        Log.i(TAG, "PendingIntent unable to execute request.");
                                                    }
                                                    break;
                                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                                    Log.e(TAG, errorMessage);
                                                    // The failure is shown to the user as a toast, but
                                                    // the method has already gone on to start the
                                                    // service regardless.
                                                    Toast.makeText(currentActivity, errorMessage, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                        } else {

                            // Pre-26 check: with GPS turned off, the callback asks the user and
                            // the method returns before binding, so the service is not started on
                            // this call.
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                if (gpsCallBack != null) {
                                    try {
                                        gpsCallBack.onAskForGPS();
                                        return;
                                    } catch (Exception ex) {
                                        Crashlytics.logException(ex);
                                        Log.e(TAG, "Error on Ask for GPS", ex);
                                    }
                                }
                            }
                        }
                    }

                    // Inicia el tracking
                    Log.d(TAG, " START --> LocationHelper Service");
                    // IsBound is set before starting and binding, so the re-entrant call from the
                    // settings success listener takes the restart branch instead of binding a
                    // second time.
                    if (!LocationHelper.IsBound) {
                        LocationHelper.IsBound = true;
                        // From API 26 a background start needs startForegroundService, and the
                        // started service must then promote itself to the foreground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            startForegroundService(intentLocation);
                        }else {
                            startService(intentLocation);
                        }
                        // BIND_IMPORTANT raises the service's priority to that of the bound
                        // client; onServiceConnected fills _locationHelper later.
                        bindService(intentLocation, mLocationServiceConnection, Context.BIND_IMPORTANT);
                    } else {
                        // When bound but not yet connected, the helper is still null and nothing
                        // happens; onServiceConnected starts tracking once the binding completes.
                        if (_locationHelper != null && !_locationHelper.IsTracking()) {
                            _locationHelper.StartTracking(getConfiguration(), getBaseContext());
                        }
                    }
                }
            }

        } else {
            // This branch also covers a connection that is bound but has not delivered the helper
            // yet, in which case no action is taken.
            if (_locationHelper != null && !_locationHelper.IsTracking()) {
                _locationHelper.StartTracking(getConfiguration(), getBaseContext());
            }
        }
    }


    /**
     * Graba la nueva posicion si es valida.
     */
    private void makeUseOfNewLocation(Location location) {

        // A fix is stored only for a logged-in user (idUser above 0) and only if isValidPosition
        // accepts it. That check may replace the coordinates with the previous position, so the
        // logged text, built first, can differ from what is stored.
        if (location != null) {

            String lastPosText = String.format(" --> lnglat: %.6f %.6f - speed: %.2f", location.getLongitude(), location.getLatitude(), location.getSpeed());

            // Grabar la nueva Posicion.
            SessionInfo session = getUserSession();
            if (session != null && session.getIdUser() != null && session.getIdUser() > 0 && isValidPosition(location)) {

                // Log
                Log.d(TAG, lastPosText);
                Position pos = new Position();
                // The position is credited to the tracked user id, which can differ from idUser.
                pos.setIdTransportista(getUserSession().getIdTrackedUser());
                // Float values are rounded to integers: a speed of 3.6 m/s is stored as 4, and a
                // bearing of 359.6 as 360.
                pos.setAccuracy(Math.round(location.getAccuracy()));
                pos.setSpeed( Math.round(location.getSpeed()));
                pos.setCourse(Math.round(location.getBearing()));
                // The time stored is the device clock at processing time, not the time of the fix
                // itself.
                pos.setPositionTime(new Date());
                pos.setLat(location.getLatitude());
                pos.setLng(location.getLongitude());
                // Any failure here propagates to the location callback's catch block, and the last
                // position is then left unchanged.
                getDAOSession().insert(pos);
                // The stored position becomes the reference that isValidPosition compares the next
                // fix against.
                if (_locationHelper != null)
                    _locationHelper.setLastPosition(pos);
            } else {
                Log.w("GPS", "Posicion descartada.");
            }
        }
    }

    /**
     * Valida si la posicion es correcta dentro del margen de error configurado.
     */
    private boolean isValidPosition(Location location) {

        // The filters run in order: accuracy while stopped, accuracy while moving, maximum speed,
        // then the stopped-area check against the last position. A speed of exactly 0.5 falls into
        // neither accuracy branch, so no accuracy limit applies to it.
        Configuration config = getConfiguration();
        if (location == null) {
            Log.d("GPS", "La posicion es nula");
            return false;
        }

        boolean result = true;
        // Example: with a stopped limit of 20 m, a fix at 0.2 m/s with 35 m accuracy is rejected.
        if (location.getSpeed() < 0.5 && location.getAccuracy() > config.getGps_maxAccuracyStopped()) {
            Log.d("GPS", String.format("Position invalid: La posicion en parado no tiene suficiente precisión: %.2f limit_accuracy: %d", location.getAccuracy(), config.getGps_maxAccuracyStopped()));
            result = false;
        }

        if (result && location.getSpeed() > 0.5 && location.getAccuracy() > config.getGps_maxAccuracyMoving()) {
            Log.d("GPS", String.format("Position invalid: La posicion en movimiento no tiene suficiente precisión: %.2f limit_accuracy: %d", location.getAccuracy(), config.getGps_maxAccuracyMoving()));
            result = false;
        }
        // getSpeed is in metres per second, so the configured maximum is compared in the same
        // unit.
        if (result && location.getSpeed() > config.getGps_maxSpeedFilter() ) {
            Log.d("GPS", String.format("Position invalid: La posicion supera el limite de velocidad máximo: %.2f limit_speed: %d", location.getSpeed(), config.getGps_maxSpeedFilter()));
            result = false;
        }


        // Without a helper or a previous position, the result of the filters above decides alone.
        if (_locationHelper != null) {
            if (_locationHelper.getLastPosition() == null) {
                Log.w("GPS", "LastPosition is null");
                // Sin posicion previa la posicion se acepta si pasa los filtros.
                return result;
            } else {
                if (result) {
                    // The stopped-area logic applies only when both the previous and the new fix
                    // are nearly stationary; the stored speed is a rounded integer, so "below 1"
                    // means it was stored as 0.
                    if (_locationHelper.getLastPosition().getSpeed() < 1 && location.getSpeed() < 0.5) {
                        // Modificamos la posicion de la nueva a la última valida.
                        Position lastPos = _locationHelper.getLastPosition();
                        float[] distance = new float[1];
                        // distanceBetween writes the distance in metres into distance[0].
                        Location.distanceBetween(lastPos.getLat(), lastPos.getLng(), location.getLatitude(), location.getLongitude(), distance);
                        Log.d("DISTANCIA", String.format("Distancia: %.2f", distance[0]));

                        // Fixes farther than the area limit are accepted with their own
                        // coordinates.
                        if (distance[0] < config.getGps_stoppedAreaLimit()) {

                            // Within the area, a fix is rejected until stoppedTimeLimit minutes
                            // have passed since the last position's time. Each rejection moves
                            // that time to now (in memory only), so with a 5 minute limit and one
                            // fix per minute, every stationary fix is rejected.
                            Calendar tmp = Calendar.getInstance();
                            tmp.setTime(lastPos.getPositionTime());
                            tmp.add(Calendar.MINUTE, config.getGps_stoppedTimeLimit());

                            if (!new Date().after(tmp.getTime())) {
                                Log.d("GPS", "La posicion no es actual");
                                lastPos.setPositionTime(new Date());
                                result = false;

                            } else {
                                // Once the time limit has passed, the fix is accepted but takes
                                // the previous coordinates, so the stored point repeats the last
                                // position and stationary jitter is not recorded.
                                location.setLatitude(lastPos.getLat());
                                location.setLongitude(lastPos.getLng());
                            }
                        }
                    }
                } else {
                    // Reached only when the accuracy or speed filters already rejected the fix.
                    Log.d("GPS", String.format("Position invalid: speed: %.2f accuracy: %.2f", location.getSpeed(), location.getAccuracy()));
                }

            }
        } else {
            // Same outcome as a missing last position: the filter result is returned as it stands.
            Log.w("GPS", "LastPosition is null");
            // Sin posicion previa la posicion se acepta si pasa los filtros.
            return result;
        }

        return result;
    }

    public void setCurrentActivity(BaseCompatActivity currentActivity) {
        if (currentActivity == null)
            Log.v(TAG, "Current Activity --> null" );
        else
            Log.v(TAG, "Current Activity --> " + currentActivity.getClass().getSimpleName());
        // Activities are expected to call this when they come to the front; it replaces any
        // previous value without unregistering it.
        this._currentActivity = currentActivity;
    }

    public BaseCompatActivity getCurrentActivity() {
        return _currentActivity;
    }

    public void registerForMessages(int id) {
        // Creates the listener on first use, so registering can happen before any message has been
        // dispatched.
        getMessageUIListener().RegisterActivity(id);
    }

    public void unRegisterAtivity(BaseCompatActivity activity) {
        // The activity is compared by hashCode and cleared only when it is the current one; the
        // listener is unregistered whatever activity is passed.
        if (_currentActivity != null && _currentActivity.hashCode() == activity.hashCode()) {
            _currentActivity = null;
        }
        if (_UIlistener != null) {
            _UIlistener.unRegister();
        }
    }

    /**
     * Double-checked creation under mLock. The Handler is tied to the main looper, so
     * handleMessage always runs on the UI thread, whichever thread posts to the listener.
     */
    public MessageUIListener getMessageUIListener() {
        if (_UIlistener == null) {
            synchronized (mLock) {
                if (_UIlistener == null) _UIlistener = new MessageUIListener(this.getBaseContext(), new Handler(Looper.getMainLooper()) {
                    /** Gets calls with new messages. */
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // STATUS messages carry their code as text in msg.obj and it is parsed
                            // here; a non-numeric value throws, is caught at the end, and the
                            // message is dropped.
                            if (msg.what == MessageUIListener.STATUS) {
                                int code = Integer.parseInt(msg.obj.toString());
                                Log.i(TAG, "Dispatch Message --> STATUS " + Util.getStatusText(code) );
                                // Both notification calls use R.string.app_name as the id, so the
                                // end-of-sync cancel removes the notification posted at the start.
                                if (code == SyncStatus.SYNC_START) {
                                    // Inicio de la sincronizacion: se muestra la notificacion.
                                    Util.setNotification(getBaseContext(), R.string.app_name,R.string.sync_notification,android.R.drawable.ic_popup_sync);
                                } else if (code == SyncStatus.SYNC_END) {

                                    // Fin de la sincronizacion: se quita la notificacion.
                                    Util.cancelNotification(getBaseContext(), R.string.app_name);
                                } else if (code == SyncStatus.START_SYNC_DATA) {
                                    // Sin acción para este estado.
                                } else if (code == SyncStatus.CONFIG_LOADED){
                                    // CONFIG_LOADED first notifies the activity, then either syncs
                                    // or asks for login, depending on the session id.
                                    if (_currentActivity != null)
                                        _currentActivity.onConfigLoaded(MainApplication.this);
                                    // A sid of -1 is the value LogOut writes, so a logged-out
                                    // session leads to the login screen instead of a sync.
                                    if (!getUserSession().getSid().equals(-1)) {
                                        // sincronizarDatosEstructurales calls its callback with
                                        // true on both success and error, so location tracking is
                                        // started after the sync in either case. The current
                                        // activity serves as both the GPS callback and the
                                        // context.
                                        sincronizarDatosEstructurales(false, 1000, new UpdateCallBack<Boolean>() {
                                            @Override
                                            public <T> void onComplete(final T result) {
                                                initLocationListener(true, getCurrentActivity(), true, getCurrentActivity());
                                            }
                                        });

                                    } else {
                                        if (_currentActivity != null) {
                                            _currentActivity.doLoginForResult();
                                        } else {
                                            CustomLog.getInstance().logEvent(TAG, "Unable to deliver message Unautorized--> doLogin()");
                                        }
                                    }

                                }
                            } else {

                                Log.i(TAG, "Dispatch Message --> " + Util.getStatusText(msg.what));
                                // Example with a sync factor of 10: the counter reaches 10 on the
                                // 9th message, so structural sync runs on messages 9, 19, 29 and
                                // so on, and the old-data cleanup runs when the counter reaches
                                // 2000, 4000 and so on.
                                if (msg.what == MessageUIListener.SYNC_MESSAGES_DONE) {
                                    contador++;
                                    if (contador % getConfiguration().getSyncDataFactor() == 0) {
                                        // A background sync: no progress dialog and no callback.
                                        sincronizarDatosEstructurales(true, 0, null);
                                    }
                                    if (contador % 2000 == 0) {
                                        // This cleanup runs on the UI thread, unlike
                                        // borradoDatosAntiguosAsync.
                                        Util.borrarDatosAntiguos(getDAOSession(), getConfiguration());
                                    }
                                }
                                // Pasamos el evento a la activity.
                                if (_currentActivity != null && !_currentActivity.isFinishing() && _currentActivity.isActive() && _currentActivity instanceof IMessageHandler) {
                                    ((IMessageHandler) _currentActivity).handleMessage(msg);
                                } else {
                                    // Messages arriving while no active, unfinished
                                    // IMessageHandler activity is current are logged and dropped,
                                    // not queued.
                                    Log.w(TAG, "Unable to deliver message: " + Util.getStatusText(msg.what));
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in dispatch is logged here so that the main-thread
                            // Handler keeps running.
                            Crashlytics.logException(e);
                            CustomLog.getInstance().logException(TAG,"ERROR handleMessage on thread UI",e);
                        }
                    }
                });
            }
        }
        return _UIlistener;
    }

    /**
     * Opens the database first if needed, then calls LoadConfig under mLock when no session is
     * held yet. The returned value can still be null if loading did not assign a session, and
     * several callers dereference it directly.
     */
    public SessionInfo getUserSession() {
        if (_sessionInfo == null) {
            if (_daoSession == null) {
                getDAOSession();
            }
            synchronized (mLock) {
                if (_sessionInfo == null) {
                    getConfiguration().LoadConfig(this);
                }
            }
        }
        return _sessionInfo;
    }

    public void setUserSession(SessionInfo session) {
        // Replaces the cached session; close clears it again.
        _sessionInfo = session;
    }

    /**
     * A null callback makes this return without doing anything. Ids that Util.getLong turns into
     * zero or less complete synchronously with null on the calling thread. Otherwise the entity is
     * loaded by dao.load on an AsyncTask and delivered on the UI thread, as null if loading
     * throws.
     */
    public <T> void getItemAsync(final Long entityId, final IEntityDao<T> dao, final UpdateCallBack<T> cb) {

        if (cb == null) {
            Log.w(TAG, "GetItemAsync --> Callback is Null");
            return;
        }

        if (Util.getLong(entityId) <= 0) {
            cb.onComplete(null);
            return;
        }

        (new AsyncTask<Long, Void, T>() {
            protected T doInBackground(Long... params) {
                Long entityId = params[0];
                T result = null;
                try {
                    result = dao.load(entityId);
                } catch (Exception ex) {
                    logCrashLytics(ex,"Load Item in background.");
                    Log.e(TAG, "Error on LoadItem Task", ex);
                }
                return result;
            }

            protected void onPostExecute(T result) {
                cb.onComplete(result);
            }
        }).execute(entityId);
    }

    /**
     * Devuelve el manejador de configuración.
     * @return
     */
    public Configuration getConfiguration() {
        // Not synchronized; after close a new, unloaded Configuration is created on the next call.
        if (_configuration == null)
            _configuration = new Configuration();
        return _configuration;
    }

    /**
     * The result is false with no network, and the session is not touched. With a valid session a
     * logout GET is sent, and a valid reply or HTTP 401 counts as success and clears the session
     * locally. An invalid session leaves the result true with no change. Any exception yields
     * false.
     */
    public void LogOut(final UpdateCallBack<Boolean> cb) {

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                boolean result = true;
                if (!ClienteREST.IsNetworkAvariable(getBaseContext())) {
                    result = false;
                } else {
                    try {
                        SessionInfo session = getUserSession();
                        if (Util.isValidSession(session)) {
                            ClienteREST client = new ClienteREST(getConfiguration(), session);
                            RestResponse response = client.sendGET(ClienteREST.LOGOUT);
                            result = response.IsValid();
                            // A 401 means the server no longer accepts the session, so the local
                            // logout still proceeds.
                            if (!result && response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                result = true;
                            }

                            if (result) {
                                Answers.getInstance().logCustom(new CustomEvent("LogOut")
                                                .putCustomAttribute("IdTrackedUser", Util.valueOf(session, SessionInfoDao.Properties.IdTrackedUser))
                                );

                                // These values mark a logged-out session: sid -1 is what the
                                // CONFIG_LOADED handler checks before sending the user to login,
                                // and the expiry is set to the epoch.
                                session.setToken(null);
                                session.setIdUser(-1);
                                session.setExpires(new Date(0));
                                session.setSid(-1);
                                session.setLastId(0L);
                                session.setIdTrackedUser(0);

                                try {
                                    // A failed save is only logged; the in-memory session keeps
                                    // the cleared values and the result stays true.
                                    getDAOSession().getSessionInfoDao().update(session);
                                } catch (Exception ex) {
                                    Crashlytics.logException(ex);
                                    CustomLog.getInstance().logException(TAG, "Cannot update session info.", ex);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        logCrashLytics(ex,"LogOut Background.");
                        CustomLog.getInstance().logException(TAG, "Cannot update session info.", ex);
                        return false;
                    }


                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    // The callback runs on the UI thread; a null cb throws here and ends up in the
                    // catch block below.
                    cb.onComplete(result);
                } catch (Exception ex) {
                    logCrashLytics(ex,"Logout CallBack.");
                    CustomLog.getInstance().logException(TAG, "Cannot callback logout.", ex);
                }
            }

        };
        task.execute();
    }

    public void iniciarAplicacion() {
        // Only the first call after start or close runs ResourceAdapter.init; later calls only
        // join.
        if (!appIniciada) {
            appIniciada = true;
            Log.d(TAG, "iniciarAplicacion()");
            ResourceAdapter.init(MainApplication.this);
        } else {
            ResourceAdapter.join(this);
        }
    }

    public void checkNetwork(final boolean force) {
        try {
            if (!ClienteREST.IsNetworkAvariable(getBaseContext())) {
                // With no network at all, a fatal message is posted and no server check is
                // attempted.
                getMessageUIListener().PostFatal(R.string.msg_no_networks);
            } else {
                // Example with a 60000 ms ping interval: a last sync 90 s ago triggers the check,
                // while one 30 s ago does not unless force is set. getLastSync is read before
                // force is tested, so it must not be null even for forced checks.
                if ( ((new Date()).getTime() - ResourceAdapter.getInstance().getLastSync().getTime()) >= getConfiguration().getNoSyncPingInverval() || force ) {
                    // Skipped while a sync is running, since that sync already talks to the
                    // server.
                    if (!SyncAdapter.isSyncRunning()) {
                        Log.i(TAG, "Check Network");
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The reachability check runs on its own thread and only for a
                                    // session with a positive sid.
                                    if (getUserSession().getSid() > 0) {
                                        ClienteREST client = new ClienteREST(getConfiguration(), getUserSession());
                                        if (!client.IsServerReachable()) {
                                            CustomLog.getInstance().logEvent(TAG, "Unable to connect acme");
                                            getMessageUIListener().PostFatal(R.string.msg_no_server);
                                            String idTrackedUser = "nulo";
                                            // Without a loaded configuration the event is tagged
                                            // "nulo" instead of reading the tracked user id.
                                            if (getConfiguration().isLoaded()) {
                                                idTrackedUser =  Util.valueOf(getUserSession(),SessionInfoDao.Properties.IdTrackedUser).toString();
                                            }
                                            Answers.getInstance().logCustom(new CustomEvent("No Server Connection")
                                                            .putCustomAttribute("IdTrackedUser", idTrackedUser)
                                            );

                                        }
                                    }
                                } catch (Exception ex) {
                                    CustomLog.getInstance().logException(TAG, "Error checking network", ex);
                                    Crashlytics.logException(ex);
                                }
                            }
                        });
                        thread.start();
                    }
                }
            }
        } catch (Exception ex) {
            CustomLog.getInstance().logException(TAG, "Error checking network", ex);
            Crashlytics.logException(ex);
        }
    }

    public void borradoDatosAntiguosAsync() {
        // Each call starts its own thread, and the cleanup runs off the UI thread, unlike the
        // counter-driven cleanup in the message handler.
        Thread tmp = new Thread() {
            @Override
            public void run() {
                Util.borrarDatosAntiguos(getDAOSession(), getConfiguration());
            }
        };
        tmp.start();
    }

    public void sincronizarDatosEstructurales( final boolean doOutSync, long delay, final UpdateCallBack<Boolean> cb) {

        // The delay is passed both to the task and to syncDataAsync.
        SyncDatosEstructuralesTask task = new SyncDatosEstructuralesTask(delay, this, getMessageUIListener());
        ProgressDialog tmp = null;
        // doOutSync true marks a background sync with no dialog; otherwise a modal dialog is shown
        // when an activity is current, and it is handed to the TaskCallBack.
        if (!doOutSync) {
            try {
                if (_currentActivity != null) {
                    tmp = ProgressDialog.show(_currentActivity, "", getString(R.string.por_favor_espere), true);
                }
            } catch (Exception ex) {
                logCrashLytics(ex);
            }
        }


        final ProgressDialog dialog = tmp;
        task.syncDataAsync(new TaskCallBack<SyncResult>(dialog) {
            @Override
            public void onResultOK(SyncResult result) {
                // The callback runs before the sync-account update, and it gets true on error as
                // well, so callers cannot tell the outcome from it.
                if (cb != null)
                    cb.onComplete(true);

                // An unauthorized result turns periodic sync off; any other success creates the
                // sync account and turns it on.
                if (result.isUnauthorized()) {
                    SyncAdapter.setSyncEnabled(false);
                } else {
                    SyncAdapter.createSyncAccount(MainApplication.this.getApplicationContext(),MainApplication.this);
                    SyncAdapter.setSyncEnabled(true);
                }
            }

            @Override
            public void onError(int code, String textCode, Exception ex) {
                // logCrashLytics ignores a null exception, so an error without an exception only
                // reaches the callback.
                logCrashLytics(ex, "Sycn dataAsync");
                if (cb != null)
                    cb.onComplete(true);

                // Background sync errors leave the sync setting unchanged. Foreground errors with
                // a loaded configuration turn sync on for a positive sid and off otherwise.
                if (!doOutSync && getConfiguration().isLoaded()) {
                    if (getUserSession().getSid() > 0) {
                        SyncAdapter.createSyncAccount(MainApplication.this.getApplicationContext(),MainApplication.this);
                        SyncAdapter.setSyncEnabled(true);

                    } else {
                        SyncAdapter.setSyncEnabled(false);
                    }
                }
            }

            @Override
            public void onProgress(int code, String message, ProgressDialog progressDialog) {
                // Progress text is shown only when a dialog exists, which is never the case for a
                // background sync.
                if (progressDialog != null)
                    progressDialog.setMessage(message);
            }
        },delay);
    }

    public void enviarNotificacion(final Notificacion notificacion, final String texto, final UpdateCallBack<Notificacion> cb) {


        // A non-null notificacion takes precedence and texto is then ignored. Otherwise a
        // texto that is not blank once trimmed is required.
        if ((texto != null && !TextUtils.isEmpty(texto.trim())) || notificacion != null) {

            // A new notification is inserted with the tracked user id, marked read and outbound,
            // and sent with CREATE and server id 0. An existing one is sent with MODIFY and its
            // own ids. Either way a SyncMessageOut row queues it for the server.
            AsyncTask<Notificacion, Void, Notificacion> task = new AsyncTask<Notificacion, Void, Notificacion>() {
                @Override
                protected Notificacion doInBackground(Notificacion... params) {

                    // execute(null) passes an array holding one null, so params[0] is null and the
                    // text branch builds a new notification.
                    Notificacion result = ((params != null && params.length > 0) ? params[0] : null);
                    Long idLocal = 0L;
                    Long serverId = 0L;
                    // 1: alta, 3: actualizacion
                    int op = SyncOperation.CREATE;

                    try {
                        // Grabamos en la BBDD
                        if (result == null) {
                            Log.i(TAG, "Start save new Notificacion.");
                            result = new Notificacion();
                            result.setTexto(texto.trim());
                            result.setIdTransportista(MainApplication.this.getUserSession().getIdTrackedUser());
                            result.setFechaMensaje(new Date());
                            result.setLeida(true);
                            result.setToClient(false);
                            result.setToServer(true);
                            // Store message
                            idLocal = MainApplication.this.getDAOSession().getNotificacionDao().insert(result);
                            result.setServerId(idLocal * -1L);

                            Crashlytics.setString(ISSUE,"Update temp serverId Notificacion -->" + Util.valueOf(result,NotificacionDao.Properties.ServerId));

                            MainApplication.this.getDAOSession().getNotificacionDao().update(result);

                        } else {
                            idLocal = result.getId();
                            serverId = result.getServerId();
                            op = SyncOperation.MODIFY;
                        }

                        // Mensaje de salida para el servidor
                        SyncMessageOut entity = new SyncMessageOut();
                        entity.setIdUserSession(MainApplication.this.getUserSession().getSid());
                        entity.setEntityName(result.getSimpleClassName());
                        entity.setOp(op);
                        entity.setCreationDate(new Date());
                        entity.setServerId(serverId);
                        entity.setLocalId(idLocal);

                        GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
                        // The payload is the notification as Gson JSON, encoded in UTF-8 and then
                        // in Base64.DEFAULT, which wraps lines, and stored in the outgoing row.
                        gsonBuilder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer(new TypeToken<Collection<SyncMessageInfo>>() {}.getType()));

                        byte[] temp = gsonBuilder.create().toJson(result).getBytes(Charset.forName("UTF-8"));
                        entity.setData(Base64.encodeToString(temp, 0, temp.length, Base64.DEFAULT));
                        Crashlytics.setString(ISSUE,"Insert messageOut -->" + Util.valueOf(entity, SyncMessageOutDao.Properties.EntityName));
                        MainApplication.this.getDAOSession().getSyncMessageOutDao().insert(entity);

                        Answers.getInstance().logCustom(new CustomEvent("Notificacion")
                                        .putCustomAttribute("EntityId", Util.valueOf(result, NotificacionDao.Properties.EntityId))
                                        .putCustomAttribute("EntitiName", Util.valueOf(result, NotificacionDao.Properties.EntityName))
                        );

                    } catch (Exception ex) {
                        logCrashLytics(ex, "Send notification.");
                        CustomLog.getInstance().logException(TAG, "Error saving data.", ex);
                        // On failure the user gets a save error, and the notification is still
                        // returned; onPostExecute then decides from its id.
                        getMessageUIListener().PostFatal(R.string.error_guardar);
                    } finally {
                        Log.v(TAG, "End save new Notificacion.");
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(Notificacion result) {
                    if (cb != null) {
                        // The callback gets the notification only if it has a positive local id,
                        // and null otherwise, for example when the first insert threw.
                        if (result != null && Util.getLong(result.getId()) > 0) {
                            cb.onComplete(result);
                        } else {
                            cb.onComplete(null);
                        }
                    }
                }

            };

            // Runs on the serial AsyncTask executor, so the save and the callback come after any
            // earlier queued AsyncTask.
            task.execute(notificacion);
        } else {
            if (cb != null)
                cb.onComplete(null);
            // With blank text and no notification nothing is saved; the callback gets null right
            // away on the calling thread.
            Crashlytics.log(Log.DEBUG, TAG, "Bad Notificacition.");
        }
    }

    public void crearNuevoEntregaEstado(final EntregaEstado nuevoEstado, final UpdateCallBack<Entrega> cb) {

        // The save runs on a new plain thread, so the callback in doNuevoEntregaEstadoSync is
        // invoked off the UI thread.
        Thread tmp = new Thread() {
            @Override
            public void run() {
                doNuevoEntregaEstadoSync(nuevoEstado,cb);
            }
        }; tmp.start();
    }

    /**
     * Steps: insert the state, give it the negative row id as a temporary server id, point the
     * delivery at that id, save both, then queue the state with the last position as a CREATE
     * message. Example: row id 17 gives server id -17, the delivery's state id -17, and an
     * outgoing message with local id 17 and server id 0.
     */
    public void doNuevoEntregaEstadoSync(EntregaEstado nuevoEstado, UpdateCallBack<Entrega> cb) {

        try {
            // Grabamos en la BBDD
            Log.v(TAG, "Start save new EntregaEstado.");
                Crashlytics.setString(ISSUE,"Insert nuevo estado to entrega -->" + Util.valueOf(nuevoEstado, EntregaEstadoDao.Properties.IdEntrega));
                nuevoEstado.setIdTransportista(getUserSession().getIdTrackedUser());
                Long idLocal = getDAOSession().getEntregaEstadoDao().insert(nuevoEstado);
                // Para poder representar la entrega vamos a utilizar el id del registro como temporal con signo negativo.
                nuevoEstado.setServerId(idLocal * -1L);
                Crashlytics.setString(ISSUE,"Update temp serverId nuevo estado -->" + Util.valueOf(nuevoEstado, EntregaEstadoDao.Properties.ServerId));
                getDAOSession().getEntregaEstadoDao().update(nuevoEstado);
                nuevoEstado.getEntrega().setIdEntregaEstado(idLocal * -1L);
                Crashlytics.setString(ISSUE,"Update entrega -->" + Util.valueOf(nuevoEstado, EntregaEstadoDao.Properties.IdEntrega));
                getDAOSession().getEntregaDao().update(nuevoEstado.getEntrega());

            // The outgoing payload pairs the new state with the last accepted position from the
            // location helper, not with a fresh fix.
            LocalizedMessage<EntregaEstado> message = new LocalizedMessage<>(Util.getLastPosition(getLocationHelper()),nuevoEstado);

                // Enviamos el mensaje al Server.
                SyncMessageOut entity = new SyncMessageOut();
                entity.setIdUserSession(getUserSession().getSid());
                entity.setEntityName(EntregaEstado.class.getSimpleName());
                entity.setOp(SyncOperation.CREATE);
                entity.setCreationDate(new Date());
                entity.setServerId(0L);
                entity.setLocalId(idLocal);
                GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
                gsonBuilder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer(new TypeToken<Collection<SyncMessageInfo>>() {}.getType()));
                byte[] temp = gsonBuilder.create().toJson(message).getBytes(Charset.forName("UTF-8"));
                entity.setData(Base64.encodeToString(temp, 0, temp.length, Base64.DEFAULT));

                Crashlytics.setString(ISSUE,"Insert messageOut -->" + Util.valueOf(entity, SyncMessageOutDao.Properties.EntityName));
                getDAOSession().getSyncMessageOutDao().insert(entity);

                // The callback is invoked after the outgoing message is queued and before the
                // analytics event, on the calling thread.
                if (cb != null)
                    cb.onComplete(nuevoEstado.getEntrega());

            Answers.getInstance().logCustom(new CustomEvent("EntregaEstado")
                            .putCustomAttribute("TipoEstado", nuevoEstado.getTipoEstado().getNombre())
            );
        } catch (Exception ex) {
            logCrashLytics(ex);
            CustomLog.getInstance().logException(TAG, "Error saving data.", ex);
            // A save error is posted to the UI, and the failure is recorded with the state type,
            // delivery identifier and message.
            getMessageUIListener().PostFatal(R.string.error_guardar);

            Answers.getInstance().logCustom(new CustomEvent("EntregaEstado")
                            .putCustomAttribute("TipoEstado", nuevoEstado.getTipoEstado().getNombre())
                            .putCustomAttribute("Entrega", nuevoEstado.getEntrega().getIdentificador())
                            .putCustomAttribute("Error",ex.getMessage())
            );

        } finally {
            Log.v(TAG, "End save new EntregaEstado.");
        }
    }

    /**
     * Gestionar el cambio de estado.
     */
    public void crearNuevoRecogidaEstado(final RecogidaEstado nuevoEstado, final UpdateCallBack<Recogida> cb) {

        // As with deliveries, the save runs on a new plain thread, and the callback is invoked off
        // the UI thread.
        Thread tmp = new Thread() {
            @Override
            public void run() {
                doNuevoRecogidaEstadoSync(nuevoEstado,cb);
            }
        };
        tmp.start();
    }

    /**
     * For these three state types the pickup's notification is removed first, keyed by the pickup
     * string and the pickup id converted to an int; this step sits outside the try block below.
     */
    public void doNuevoRecogidaEstadoSync(RecogidaEstado nuevoEstado, UpdateCallBack<Recogida> cb) {

        // Si el nuevo estado de la recogida es Aceptada o Rechazada, eliminamos la notificación
        if (nuevoEstado.getTipoEstado().getEnumId() == TipoEstadoEnum.EN_RUTA ||
                nuevoEstado.getTipoEstado().getEnumId() == TipoEstadoEnum.RECOGIDA_RECHAZADA ||
                nuevoEstado.getTipoEstado().getEnumId() == TipoEstadoEnum.PENDIENTE_ACEPTACION) {
            Util.cancelNotification(getBaseContext(),getBaseContext().getString(R.string.Recogida),Integer.valueOf(nuevoEstado.getIdRecogida().toString()));
        }

        try {
            // Grabamos en la BBDD
            Log.v(TAG, "Start save new RecogidaEstado.");

            Crashlytics.setString(ISSUE,"Insert nuevo estado to recogida -->" + Util.valueOf(nuevoEstado, RecogidaEstadoDao.Properties.IdRecogida));
            nuevoEstado.setIdTransportista(getUserSession().getIdTrackedUser());
            Long idLocal = getDAOSession().getRecogidaEstadoDao().insert(nuevoEstado);
            // Para poder representar la recogida vamos a utilizar el id del registro con signo negativo.
            nuevoEstado.setServerId(idLocal * -1L);
            Crashlytics.setString(ISSUE,"Update temp serverId nuevo estado --> -->" + Util.valueOf(nuevoEstado, RecogidaEstadoDao.Properties.ServerId));
            getDAOSession().getRecogidaEstadoDao().update(nuevoEstado);
            // The pickup's state id is set to the same negative temporary id, but the pickup row
            // is saved only after the auto-reject time is updated.
            nuevoEstado.getRecogida().setIdRecogidaEstado(idLocal * -1L);


            // Si la recogida se rechaza automaticamente se actualiza la fecha de autorechazo.
            if (nuevoEstado.getTipoEstado().getEnumId() == TipoEstadoEnum.PENDIENTE_ACEPTACION) {

                Log.d(TAG,"AUTORECHAZO--> " + nuevoEstado.getRecogida().getAutoRechazo().toString());

                Calendar tmp = Calendar.getInstance();
                tmp.add(Calendar.MINUTE, getConfiguration().getAutoRechazarDelay());
                nuevoEstado.getRecogida().setAutoRechazo(tmp.getTime());
                Log.d(TAG,"AUTORECHAZO NUEVO--> " + nuevoEstado.getRecogida().getAutoRechazo().toString());
            }

            Crashlytics.setString(ISSUE,"Update recogida -->" + Util.valueOf(nuevoEstado, RecogidaEstadoDao.Properties.IdRecogida));
            // One update saves both the new state reference and any new auto-reject time.
            getDAOSession().getRecogidaDao().update(nuevoEstado.getRecogida());

            // Same payload shape as for deliveries: the last accepted position paired with the new
            // state.
            LocalizedMessage<RecogidaEstado> message = new LocalizedMessage<>(Util.getLastPosition(getLocationHelper()),nuevoEstado);

            // Enviamos el mensaje al Server.
            SyncMessageOut entity = new SyncMessageOut();
            entity.setIdUserSession(getUserSession().getSid());
            entity.setEntityName(RecogidaEstado.class.getSimpleName());
            entity.setOp(SyncOperation.CREATE);
            entity.setCreationDate(new Date());
            entity.setServerId(0L);
            entity.setLocalId(idLocal);
            GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
            gsonBuilder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer(new TypeToken<Collection<SyncMessageInfo>>() {}.getType()));
            byte[] temp = gsonBuilder.create().toJson(message).getBytes(Charset.forName("UTF-8"));
            entity.setData(Base64.encodeToString(temp, 0, temp.length, Base64.DEFAULT));

            Crashlytics.setString(ISSUE,"Insert messageOut -->" + Util.valueOf(entity, SyncMessageOutDao.Properties.EntityName));

            getDAOSession().getSyncMessageOutDao().insert(entity);

            // Called after the outgoing row is inserted, on the thread that ran the save.
            if (cb != null)
                cb.onComplete(nuevoEstado.getRecogida());

            Answers.getInstance().logCustom(new CustomEvent("RecogidaEstado")
                            .putCustomAttribute("TipoEstado", nuevoEstado.getTipoEstado().getNombre())
            );
        } catch (Exception ex) {
            logCrashLytics(ex);
            CustomLog.getInstance().logException(TAG, "Error saving data.", ex);
            // The error path mirrors the delivery one and records the pickup identifier.
            getMessageUIListener().PostFatal(R.string.error_guardar);

            Answers.getInstance().logCustom(new CustomEvent("RecogidaEstado")
                            .putCustomAttribute("TipoEstado", nuevoEstado.getTipoEstado().getNombre())
                            .putCustomAttribute("Recogida", nuevoEstado.getRecogida().getIdentificador())
                            .putCustomAttribute("Error",ex.getMessage())
            );

        } finally {
            Log.v(TAG, "End save new RecogidaEstado.");
        }
    }

    /**
     * Devuelve el inicio del dia de hoy.
     */
    public Date getToday() {
        // Example: a first call at 14:30 returns midnight of that day, and calls on later days
        // keep returning that same midnight because the value is cached.
        if (startToday == null) {
            startToday = Calendar.getInstance();
            startToday.set(Calendar.HOUR_OF_DAY, 0);
            startToday.set(Calendar.MINUTE, 0);
            startToday.set(Calendar.SECOND, 0);
            startToday.set(Calendar.MILLISECOND, 0);
        }
        return startToday.getTime();
    }


    /**
     * Establece los datos de session en Crashlytics.
     */
    public void ConfigureCrashlytics() {
        // Tags crash reports with the session's login, user id and sid; it needs a loaded session,
        // since the result of getUserSession is dereferenced directly.
        SessionInfo session = getUserSession();
        Crashlytics.setUserEmail(session.getLogin());
        Crashlytics.setUserIdentifier(String.valueOf(session.getIdUser()));
        Crashlytics.setInt("IdUserSession",session.getSid());
    }

    public void logCrashLytics(Exception ex){
        // Delegates with no title, so the previous ISSUE value stays on the report.
        logCrashLytics(ex,null);
    }

    /**
     * A null exception is ignored. A non-empty title replaces the ISSUE key, and with a loaded
     * configuration the last message id and last sync are added; a failure while adding them is
     * logged and the exception is still reported.
     */
    public void logCrashLytics(Exception ex, String title){

        if (ex != null) {
            if (!TextUtils.isEmpty(title)) {
                Crashlytics.setString(ISSUE, title);
            }
            if (getConfiguration().isLoaded()) {
                try {
                    Crashlytics.setLong("LastIdMessage",getUserSession().getLastId());
                    Crashlytics.setString("LastSync",  Util.valueOf(getUserSession(),SessionInfoDao.Properties.LastSync) );
                }catch(Exception innerException){
                    CustomLog.getInstance().logException(TAG, "Error setting CrashLytics", innerException);
                }
            }
            Crashlytics.logException(ex);
        }
    }

    public void sendPushTokenToServer(final String token) {

        Log.i(TAG,"sendPushTokenToServer");
        // En caso de que que no se haya configurado el usuario.
        if (!getConfiguration().isLoaded()) {
            // Without a loaded configuration there is no session to send with, so the call returns
            // and nothing is stored.
            Log.w(TAG, "sendPushTokenToServer --> Application is not configured");
            Crashlytics.log(Log.ERROR, "sendPushTokenToServer", "Application is not configured");
            return;
        }

        // The same constant serves as the preferences file name and as the boolean key inside it.
        final SharedPreferences sharedPrefsSent_To_Server = getApplicationContext().getSharedPreferences(Configuration.SENT_TOKEN_TO_SERVER, Context.MODE_PRIVATE);

        Thread sendToServer = new Thread() {
            @Override
            public void run() {
                try {

                    ClienteREST cliente = new ClienteREST(getConfiguration(),getUserSession());
                    RestResponse response =  cliente.sendPOST(ClienteREST.UPDATEGCMTOKEN,token,true);
                    // The flag becomes true only on a valid response; every other outcome,
                    // exceptions included, stores false. apply writes asynchronously.
                    if (response.IsValid()) {
                        sharedPrefsSent_To_Server.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, true).apply();
                    } else if (response.getJsonData() != null ) {
                        sharedPrefsSent_To_Server.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, false).apply();
                        RestError restError = new RestError(response.getJsonData());
                        String error = restError.getMessage();
                        Crashlytics.log(Log.ERROR, "sendPushTokenToServer", error);
                        Log.w(TAG, error);
                    } else {
                        sharedPrefsSent_To_Server.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, false).apply();
                        String error = response.getErrorMessage();
                        Crashlytics.log(Log.ERROR, "sendPushTokenToServer", error);
                        Log.w(TAG, error);
                    }
                } catch (Exception ex) {

                    sharedPrefsSent_To_Server.edit().putBoolean(Configuration.SENT_TOKEN_TO_SERVER, false).apply();
                    CustomLog.getInstance().logException(TAG,"Failed to complete token refresh", ex);
                    Crashlytics.logException(ex);
                }
            }
        };

        sendToServer.start();
    }


	public void doLog(String tag, String message){
	}
}
