/*
 * Tests three things: location tracking, push token registration with push messages, and removal
 * of old local data. Robolectric runs neither Play services nor real service binding, so helpers
 * do those parts. hostLocationService binds LocationHelper to a created service. deliverFix calls
 * the LocationCallback the app registered. register runs the RegistrationIntentService the app
 * started, and nextStartedService takes start requests from Robolectric's queue. Tracking tests
 * bind the host service before login; the permission is granted before login, or later in one
 * test.
 */
package com.valvodex.spaintir;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.valvodex.spaintir.engine.LocationHelper;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.ApplicationConfigurationValue;
import com.valvodex.spaintir.model.Cliente;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.Direccion;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.net.GcmIDListenerService;
import com.valvodex.spaintir.net.GcmService;
import com.valvodex.spaintir.net.RegistrationIntentService;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.ui.MessageUIListener;

import de.greenrobot.dao.AbstractDao;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** GPS tracking, push messages and the clean-up of old data (issue 9). */
public class TrackingPushCleanupTest extends AppTestBase {

    /**
     * METRE is degrees of latitude per metre at about 111,320 m per degree. LAT + 500 * METRE is a
     * point about 500 m north, roughly 0.00449 degrees further.
     */
    private static final double LAT = 40.4000, LNG = -3.7000, METRE = 1 / 111320.0;

    /** A sync still running at the end would finish inside the next test. */
    @After
    public void letBackgroundWorkFinish() {
        settle();
    }

    @Test
    public void fixesOfTheDriverAreStoredSentWithTheNextSyncAndShownOnTheDebugScreen() throws Exception {
        // Granted before login, so tracking can start after login without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationHelper> helper = hostLocationService();
        launchAndLogin("conductor1", "camion123");
        waitForTracking();
        // The app holds the very instance bound above, which shows the binding went through the
        // host.
        assertSame(helper.get(), app.getLocationHelper());
        // The host runs the service the app started: it goes to the foreground.
        helper.withIntent(nextStartedService(LocationHelper.class)).startCommand(0, 1);
        assertNotNull(shadowOf(helper.get()).getLastForegroundNotification());

        // A fix another driver left on this device waits for that driver's own sync.
        Position other = new Position(null, 8, 10, 10, 0, new Date(), LAT, LNG);
        app.getDAOSession().insert(other);
        // Two fixes 500 m apart, both passing the default filters, give three rows; index 1 is the
        // first fix.
        deliverFix(LAT, LNG, 10f, 10f);
        deliverFix(LAT + 500 * METRE, LNG, 12f, 10f);
        List<Position> stored = app.getDAOSession().getPositionDao().loadAll();
        assertEquals(3, stored.size());
        assertEquals(7, stored.get(1).getIdTransportista().intValue());

        int before = server.received("Position").size();
        runSync();
        List<JsonObject> sent = server.received("Position");
        // Only this driver's two fixes go to the server. The last one sent is the far fix, and
        // after the sync only the other driver's row is left.
        assertEquals(before + 2, sent.size());
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals(7, last.get("IdTransportista").getAsInt());
        assertEquals(LAT + 500 * METRE, last.get("Lat").getAsDouble(), 1e-9);
        assertEquals(1, app.getDAOSession().getPositionDao().count());
        assertEquals(other.getId(), app.getDAOSession().getPositionDao().loadAll().get(0).getId());

        // The debug screen shows the log the tracking wrote.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        String log = ((TextView) debug.findViewById(R.id.txtLog)).getText().toString();
        assertContains(log, "Tracking on");
        assertContains(log, "Has Position");
    }

    @Test
    public void withoutThePermissionNothingTracksUntilItIsGivenAndTheProvidersChange() {
        // No permission is granted. The service is bound, but login leads to a permission request
        // and no helper.
        hostLocationService();
        MainActivity main = launchAndLogin("conductor2", "furgoñeta456");
        settle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(app.getLocationHelper());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The providers-changed broadcast makes the app look at the permission again and start
        // tracking.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        waitForTracking();
    }

    @Test
    public void fixesAreKeptOrDroppedByTheConfiguredAccuracySpeedAndStoppedArea() {
        // Set on the server before login. The limits are accuracy 25 when stopped and 50 when
        // moving, speed 40, a stopped area of 100 m and a stopped time of 10 minutes.
        server.setConfigValue("GPS_MAX_ACCURACY_STOPPED", "25");
        server.setConfigValue("GPS_MAX_ACCURACY_MOVING", "50");
        server.setConfigValue("GPS_MAX_SPEED_FILTER", "40");
        server.setConfigValue("GPS_STOPPED_AREA_LIMIT", "100");
        server.setConfigValue("GPS_STOPPED_TIME_LIMIT", "10");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        hostLocationService();
        launchAndLogin("conductor1", "camion123");
        waitForTracking();

        deliverFix(LAT, LNG, 0f, 30f);                      // first fix, stopped, accuracy over 25
        assertEquals(0, positions());
        deliverFix(LAT, LNG, 0f, 10f);                      // stopped: kept
        assertEquals(1, positions());
        deliverFix(LAT, LNG, 0f, 30f);                      // stopped, accuracy over 25
        deliverFix(LAT, LNG, 10f, 60f);                     // moving, accuracy over 50
        deliverFix(LAT, LNG, 45f, 10f);                     // speed over 40
        deliverFix(LAT + 50 * METRE, LNG, 0f, 10f);         // still stopped inside 100 m, within 10 min
        assertEquals(1, positions());
        // 120 m from the kept fix lies outside the 100 m area, so this fix is stored even though
        // stopped.
        deliverFix(LAT + 120 * METRE, LNG, 0f, 10f);        // stopped outside the area: kept
        assertEquals(2, positions());

        // Eleven minutes stopped at the same place: the fix is kept at the last point.
        Position last = app.getLocationHelper().getLastPosition();
        // Ages the last kept fix by 11 minutes, past the 10 minute limit. The next fix is 30 m
        // away, inside the area, and leads to a stored row.
        last.setPositionTime(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11)));
        deliverFix(LAT + 150 * METRE, LNG, 0f, 10f);
        List<Position> stored = app.getDAOSession().getPositionDao().loadAll();
        assertEquals(3, stored.size());
        // The third row carries the last point's latitude (LAT + 120 m), not the new fix's LAT +
        // 150 m.
        assertEquals(LAT + 120 * METRE, stored.get(2).getLat(), 1e-9);
    }

    @Test
    public void pushTokenIsRegisteredSentRefreshedAndAMessageRequestsASync() {
        launchAndLogin("conductor2", "furgoñeta456");
        // No token stored: back from the login the main screen starts the registration.
        String first = register(nextStartedService(RegistrationIntentService.class));
        // Both the server's copy and the local sent flag must hold before the token counts as
        // registered.
        waitFor("the token on the server and marked as sent",
                () -> first.equals(server.pushToken("conductor2")) && sentFlag().getBoolean("sentTokenToServer", false));

        // The push service gives a new token and says so: it is stored, sent and subscribed again.
        app.getSharedPreferences("InstanceID", Context.MODE_PRIVATE).edit().clear().commit();
        // Starting the listener service stands for the refresh notice; it must start
        // RegistrationIntentService again.
        Robolectric.buildService(GcmIDListenerService.class).create().startCommand(0, 1);
        String second = register(nextStartedService(RegistrationIntentService.class));
        waitFor("the new token on the server", () -> second.equals(server.pushToken("conductor2")));

        // Android has run the sync asked for on resume (Robolectric keeps a requested sync running).
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(Util.getSyncAccount(), AUTHORITY, true);
        status.syncRequests = 0;
        // A message from the global topic with a text leads to exactly one sync request.
        Robolectric.buildService(GcmService.class, new Intent().putExtra("from", "/topics/global").putExtra("message", "Nueva recogida"))
                .create().startCommand(0, 1);
        assertEquals(1, status.syncRequests);
    }

    @Test
    public void aTokenNotYetSentIsSentAgainAndAMessageWithoutDataIsIgnored() {
        launchAndLogin("conductor1", "camion123");
        // A token whose sending failed earlier.
        app.getSharedPreferences("PREF_GCM_TOKEN", Context.MODE_PRIVATE).edit().putString("PREF_GCM_TOKEN", "tk-pendiente").commit();
        sentFlag().edit().putBoolean("sentTokenToServer", false).commit();
        mainController.pause().resume();
        waitFor("the token to be sent", () -> sentFlag().getBoolean("sentTokenToServer", false));
        assertEquals("tk-pendiente", server.pushToken("conductor1"));

        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(Util.getSyncAccount(), AUTHORITY, true);
        status.syncRequests = 0;
        // An intent with no sender and no message must not request a sync.
        Robolectric.buildService(GcmService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(0, status.syncRequests);
    }

    @Test
    public void dataOlderThanTheConfiguredDaysIsRemovedOnceTheConfigurationLoads() {
        DaoSession db = app.getDAOSession();
        // Stored locally before launch. The cleanup runs once the configuration loads at start,
        // before any login, which is why waiting for the login request is enough.
        db.getApplicationConfigurationValueDao().insert(new ApplicationConfigurationValue(null, "CLIENT_CLEANUP_OLDER_THAN", "10"));
        storeServiceData(db, 1L, 12);
        storeServiceData(db, 2L, 5);
        db.getClienteDao().insert(new Cliente(3L, "Sin servicios"));

        waitForLoginRequest(launch());
        // In each of the five tables only the 5-day-old rows remain. The 12-day-old rows and the
        // client with no services are gone. Rows with null ids get ids 1 and 2 in insert order, so
        // id 2 is always the newer set.
        for (AbstractDao<?, Long> dao : Arrays.<AbstractDao<?, Long>>asList(db.getEntregaDao(), db.getEntregaEstadoDao(),
                db.getNotificacionDao(), db.getClienteDao(), db.getDireccionDao())) {
            assertEquals(dao.getTablename(), 1, dao.count());
            assertNotNull(dao.getTablename(), dao.load(2L));
        }
    }

    @Test
    public void theMessageCountRunsTheCleanUpOnItsTurn() {
        DaoSession db = app.getDAOSession();
        // Keeps the structural sync of every 20th message out of this count.
        db.getApplicationConfigurationValueDao().insert(new ApplicationConfigurationValue(null, "SYNC_DATA_FACTOR", "5000"));
        // Four days old. The test shows the cleanup on its turn removes this delivery and its
        // notification.
        storeServiceData(db, 1L, 4);
        app.getUserSession();
        // Each finished sync posts SYNC_MESSAGES_DONE; the count starts at 1, so the 1999th cleans up.
        MessageUIListener messages = app.getMessageUIListener();
        // All 1998 posts leave the delivery in place; the next post is the turn that cleans up.
        for (int i = 0; i < 1998; i++) messages.PostMessage(MessageUIListener.SYNC_MESSAGES_DONE, new SyncResult());
        // The posts are handled on the main looper, so it must run idle before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getEntregaDao().count());
        messages.PostMessage(MessageUIListener.SYNC_MESSAGES_DONE, new SyncResult());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getEntregaDao().count());
        assertEquals(0, db.getNotificacionDao().count());
    }

    /** A delivery with its state, client, address and a message, dated the given days ago. */
    private static void storeServiceData(DaoSession db, long id, int daysAgo) {
        // A delivery dated 12 days back falls past a 10-day setting; 5 days back does not.
        Date date = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        db.getClienteDao().insert(new Cliente(id, "Cliente " + id));
        db.getDireccionDao().insert(new Direccion(id));
        Entrega entrega = new Entrega(id);
        entrega.setIdentificador("ENT-" + id);
        entrega.setExpedicion("E" + id);
        entrega.setFechaServicio(date);
        entrega.setIdCliente(id);
        entrega.setIdDireccion(id);
        db.getEntregaDao().insert(entrega);
        // The state row gets a null id, so the database assigns one; the delivery id links it.
        db.getEntregaEstadoDao().insert(new EntregaEstado(null, id, id, "", date, 7, 101L, null));
        db.getNotificacionDao().insert(new Notificacion(null, null, null, id, "Entrega", "ENT-" + id, "Aviso", true, false, id, 7, false, date));
    }

    private SharedPreferences sentFlag() {
        return app.getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE);
    }

    /** The next start the app asked of the given service (other services it started are passed over). */
    private Intent nextStartedService(Class<?> service) {
        // getNextStartedService removes each intent it returns, so services passed over here are
        // gone for later calls.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (service.getName().equals(started.getComponent().getClassName())) return started;
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** Plays the host: runs the registration the app started; returns the token once stored and subscribed. */
    private String register(Intent started) {
        final SharedPreferences tokens = app.getSharedPreferences("PREF_GCM_TOKEN", Context.MODE_PRIVATE);
        final SharedPreferences topics = app.getSharedPreferences("GcmPubSub", Context.MODE_PRIVATE);
        // Kept so the wait needs a token different from the one stored before this run.
        final String before = tokens.getString("PREF_GCM_TOKEN", "");
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        waitFor("the token to be stored and subscribed", () -> {
            String token = tokens.getString("PREF_GCM_TOKEN", "");
            // The GcmPubSub preferences hold the subscribed topics keyed by token, so the new
            // token must list the global topic.
            return !token.equals(before) && topics.getStringSet(token, Collections.<String>emptySet()).contains("/topics/global");
        });
        return tokens.getString("PREF_GCM_TOKEN", "");
    }

    private long positions() {
        return app.getDAOSession().getPositionDao().count();
    }

    /** Plays the host: the app's bindService on LocationHelper gets the binder of a created service. */
    private ServiceController<LocationHelper> hostLocationService() {
        // Created first so onBind returns the live service's binder, which the app's bindService
        // call then receives.
        ServiceController<LocationHelper> service = Robolectric.buildService(LocationHelper.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationHelper.class), service.get().onBind(null));
        return service;
    }

    private void waitForTracking() {
        // Needs the helper to be set and tracking; the helper alone is not enough.
        waitFor("tracking", () -> app.getLocationHelper() != null && app.getLocationHelper().IsTracking());
    }

    /** Plays Play services' part: hands a fix to the callback the app registered with the fused client. */
    private void deliverFix(double lat, double lng, float speed, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setAccuracy(accuracy);
        // Stamped now, so the time-based stopped filter sees a fresh fix.
        fix.setTime(System.currentTimeMillis());
        // The callback sits in the private field mLocationCallback. Reading it lets the fix follow
        // the same path as one coming from Play services.
        LocationCallback callback = ReflectionHelpers.getField(app.getLocationHelper(), "mLocationCallback");
        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
    }
}
