/*
 * Tests the app's sync end to end against the test server from AppTestBase. The areas covered are
 * the paged reference data download with its configuration, the message cycle that applies
 * incoming changes and report requests, and the failure paths: bad messages, the no-sync window, a
 * 401 and an unreachable server. Each test logs in through launchAndLogin, then changes or queues
 * data on the server. It then drives a cycle with runSync or syncReferenceData and reads the local
 * DAOs and the screen. A test that stops the server starts it again on the same port in a finally
 * block.
 */
package com.valvodex.spaintir;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.ApplicationConfigurationValue;
import com.valvodex.spaintir.model.EntregaDao;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.model.TstampInfo;
import com.valvodex.spaintir.sync.SyncAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends AppTestBase {

    /** Runs the app's reference data sync as MainApplication does and waits for its end. */
    private void syncReferenceData() {
        // A one-element array lets the anonymous callback set a flag that the poll below reads; a
        // plain local could not be assigned from inside the class.
        final boolean[] done = {false};
        // Only completion matters here; the result passed to onComplete is ignored.
        app.sincronizarDatosEstructurales(true, 0, new UpdateCallBack<Boolean>() {
            public <T> void onComplete(T result) {
                done[0] = true;
            }
        });
        // Holds the test until onComplete has run, so the assertions after it see what the run
        // stored.
        waitFor("the reference data sync", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    @Test
    public void referenceDataArrivesPageByPageAndAppliesTheConfiguration() {
        // Set on the server before login, so the first reference run brings 240 as the sync
        // interval checked below.
        server.setConfigValue("SYNC_MSG_INTERVAL", "240");
        launchAndLogin("conductor1", "camion123");
        // Eleven state types after the first run; the same count after the second run shows it
        // added no duplicates.
        assertEquals(11, app.getDAOSession().getTipoEstadoDao().count());
        assertTrue(app.getDAOSession().getOficinaDao().count() > 0);
        assertEquals(240, app.getConfiguration().getSyncInterval());
        List<TstampInfo> stamps = app.getDAOSession().getTstampInfoDao().loadAll();
        // One timestamp row per synced entity. Each stamp must differ from the fixed value in the
        // assertion, with the entity name as the failure message.
        assertEquals(10, stamps.size());
        for (TstampInfo stamp : stamps) {
            assertNotEquals(stamp.getEntidad(), "0000000000000000", stamp.getTstamp());
        }

        // A second run brings only what changed on the server since.
        String before = app.getDAOSession().getTstampInfoDao().queryBuilder()
                .where(com.valvodex.spaintir.model.TstampInfoDao.Properties.Entidad.eq("TipoEstado")).unique().getTstamp();
        // A changed configuration value must arrive with the second run, while TipoEstado,
        // unchanged on the server, keeps the stamp read above.
        server.setConfigValue("PICKUP_AUTO_REJECT", "true");
        syncReferenceData();
        assertTrue(app.getConfiguration().isAutoRechazarEnabled());
        assertEquals(before, app.getDAOSession().getTstampInfoDao().queryBuilder()
                .where(com.valvodex.spaintir.model.TstampInfoDao.Properties.Entidad.eq("TipoEstado")).unique().getTstamp());
        assertEquals(11, app.getDAOSession().getTipoEstadoDao().count());
        // Puts the server value back so tests after this one do not get auto-reject turned on.
        server.setConfigValue("PICKUP_AUTO_REJECT", "false");
    }

    @Test
    public void messageCycleAppliesIncomingMessagesAndTheMainScreenShowsTheCounts() throws Exception {
        MainActivity main = launchAndLogin("conductor1", "camion123");
        // One second early, so a LastSync written during runSync is at or after it even with
        // coarse clock readings.
        long start = System.currentTimeMillis() - 1000;
        runSync();

        EntregaDao entregas = app.getDAOSession().getEntregaDao();
        // Only deliveries whose IdTransportista is 7 are counted.
        assertEquals(4, entregas.queryBuilder().where(EntregaDao.Properties.IdTransportista.eq(7)).count());
        // What the sync stored reads back with its relations.
        com.valvodex.spaintir.model.Entrega first = entregas.load(5001L);
        assertEquals(4001L, first.getDireccion().getId().longValue());
        assertEquals(3001L, first.getCliente().getId().longValue());
        assertEquals(1L, first.getOficina().getId().longValue());
        assertEquals(1L, first.getTipoServicio().getId().longValue());
        assertEquals(2001L, first.getHojaRuta().getId().longValue());
        assertFalse(first.getBultos().isEmpty());
        assertTrue(first.getDireccion().getPais() != null);
        SessionInfo session = app.getDAOSession().getSessionInfoDao().load(1L);
        // LastId holds the id of the last message applied, so it grows above zero after a cycle
        // with messages.
        assertTrue(session.getLastId() > 0);
        assertTrue(session.getLastSync().getTime() >= start);
        // Every applied message was confirmed to the server and its record removed.
        assertEquals(0, app.getDAOSession().getSyncMessageInfoDao().count());
        assertFalse(server.checkResults("conductor1").isEmpty());
        String cards = screenText(main.findViewById(R.id.main_recycler_view));
        assertContains(cards, "3 entregas pendientes");
        assertContains(cards, "2 mensajes sin leer");

        // An update, a delete and a request for a device report.
        Long entregaId = entregas.queryBuilder().where(EntregaDao.Properties.IdTransportista.eq(7)).limit(1).unique().getId();
        com.valvodex.spaintir.model.Notificacion nota = app.getDAOSession().getNotificacionDao().loadAll().get(0);
        // The codes map to what the assertions below see. Code 3 with full JSON updates the
        // existing notification's text. Code 2 with only an id removes the delivery. Code 4 with
        // no entity and no data leaves one outgoing message.
        server.queueMessage("conductor1", 3, "Notificacion",
                "{\"Id\": " + nota.getServerId() + ", \"Texto\": \"Cambio de horario\", \"FechaMensaje\": \"@now-5\", \"Leida\": false}");
        server.queueMessage("conductor1", 2, "Entrega", entregaId);
        server.queueMessage("conductor1", 4, null, null);
        runSync();
        assertNull(entregas.load(entregaId));
        assertEquals("Cambio de horario", app.getDAOSession().getNotificacionDao().load(nota.getId()).getTexto());
        // The device report waits in the outgoing table after this cycle; the next cycle sends it,
        // so the count drops to 0 and the server has it once.
        assertEquals(1, app.getDAOSession().getSyncMessageOutDao().count());
        long emptyPage = System.currentTimeMillis();
        runSync(); // nothing new comes in: the server's page of messages is empty
        // LastSync still moves forward when the page of messages is empty.
        assertTrue(app.getDAOSession().getSessionInfoDao().load(1L).getLastSync().getTime() >= emptyPage);
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        assertEquals(1, server.received("DeviceReport").size());
        // The delete above takes the pending count on the card from 3 to 2.
        assertContains(screenText(main.findViewById(R.id.main_recycler_view)), "2 entregas pendientes");

        // Pull to refresh and a long press on the sync card ask Android for a sync.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(Util.getSyncAccount(), AUTHORITY);
        // Read before acting, so the assertion checks for exactly one new request.
        int requests = status.syncRequests;
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // The support library keeps the refresh listener in the private field mListener.
        // Reflection reads it and calls onRefresh, as a finished pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(requests + 1, status.syncRequests);
        runSync();
        requests = status.syncRequests;
        RecyclerView cardsView = (RecyclerView) main.findViewById(R.id.main_recycler_view);
        // Child 0 is the sync card; the touch lands 5 pixels inside its top left corner.
        View syncCard = cardsView.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. With no ACTION_UP, advancing the main looper one second runs
        // past the long-press timeout, so the long press fires.
        cardsView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                syncCard.getLeft() + 5, syncCard.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(requests + 1, status.syncRequests);
    }

    @Test
    public void syncErrorPaths() throws Exception {
        MainActivity main = launchAndLogin("conductor2", "furgoñeta456");
        runSync();

        // A message that fails keeps LastId at the last message applied before it.
        long lastId = app.getDAOSession().getSessionInfoDao().load(1L).getLastId();
        // queueMessage returns the message id, the same value the server's check results carry in
        // their Id field.
        long bad = server.queueMessage("conductor2", 1, "Entrega", "{\"Id\": 999999, \"FechaServicio\": \"no es una fecha\"}");
        long empty = server.queueMessage("conductor2", 3, "Entrega", 5005); // an update without its data
        server.queueMessage("conductor2", 4, null, null);
        runSync();
        // An unchanged LastId shows neither failing message was recorded as applied.
        assertEquals(lastId, app.getDAOSession().getSessionInfoDao().load(1L).getLastId());
        // The failures are reported to the server with the next CheckMessages.
        int reported = 0;
        for (com.google.gson.JsonObject check : server.checkResults("conductor2")) {
            long id = check.get("Id").getAsLong();
            // Counts only the check results for these two ids that carry Result false; other
            // messages of the cycle are passed over.
            if ((id == bad || id == empty) && !check.get("Result").getAsBoolean()) reported++;
        }
        assertEquals(2, reported);

        // Inside the no-sync window a cycle does nothing.
        long queued = app.getDAOSession().getSyncMessageOutDao().count();
        // Something must be waiting to go out, or an unchanged count after the run would prove
        // nothing.
        assertTrue(queued > 0);
        // The restriction rows go straight into the local configuration table and take effect
        // after ReloadConfig. They are not sent from the server.
        ApplicationConfigurationValue on = new ApplicationConfigurationValue();
        on.setKey("SYNC_RESTICTION_ENABLED");
        on.setValue("true");
        ApplicationConfigurationValue start = new ApplicationConfigurationValue();
        start.setKey("NOSYNC_START_TIME");
        start.setValue("00:00");
        ApplicationConfigurationValue end = new ApplicationConfigurationValue();
        end.setKey("NOSYNC_END_TIME");
        end.setValue("23:59");
        app.getDAOSession().getApplicationConfigurationValueDao().insertInTx(on, start, end);
        app.getConfiguration().ReloadConfig(app);
        runSync();
        assertEquals(queued, app.getDAOSession().getSyncMessageOutDao().count());
        // Restrictions are turned off again before the 401 part, which needs a cycle to run.
        app.getDAOSession().getApplicationConfigurationValueDao().deleteInTx(on, start, end);
        on.setValue("false");
        app.getDAOSession().getApplicationConfigurationValueDao().insert(on);
        app.getConfiguration().ReloadConfig(app);

        // A 401 sends the driver to the login screen and turns periodic sync off.
        new com.valvodex.spaintir.net.ClienteREST(app.getConfiguration(), app.getUserSession()).sendGET("Account/LogOff");
        runSync();
        assertEquals(LoginActivity.class.getName(), waitForLoginRequest(main).getComponent().getClassName());
        syncReferenceData();
        // An isSyncable value of 0 for the sync account is how the turned-off periodic sync shows.
        assertEquals(0, ContentResolver.getIsSyncable(Util.getSyncAccount(), AUTHORITY));

        // An unreachable server is reported to the screen.
        int port = java.net.URI.create(server.getBaseUrl()).getPort();
        server.stop();
        try {
            app.checkNetwork(true);
            final MainActivity screen = main;
            waitFor("the server check", new Callable<Boolean>() {
                public Boolean call() {
                    View text = screen.findViewById(android.support.design.R.id.snackbar_text);
                    // checkNetwork reports through a snackbar, so the wait looks for the support
                    // design library's snackbar text view showing msg_no_server.
                    return text != null && screenText(text).contains(screen.getString(R.string.msg_no_server));
                }
            });
        } finally {
            // Runs even when the wait fails, so later tests get a running server in the server
            // field.
            server = stubserver.RestStandInServer.start(port);
        }
    }
}
