/*
 * Robolectric tests of the driver's messages and of the debug screen, run against the test server.
 * Messages queued there reach the app through a sync and show in a list that keeps today's and
 * older ones apart. They are reported read once shown, and the driver's own typed messages are
 * stored, queued and sent, then take the server's Id. The debug screen's log is checked for the
 * queue, the GPS and manual syncs, including one the server refuses. The helpers open and close
 * screens in Android's lifecycle order around the shared main controller, tap rows as a finger
 * does and read texts and bubbles back from the list.
 */
package com.valvodex.spaintir;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvodex.spaintir.engine.LocationHelper;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesAndDebugTest extends AppTestBase {

    /**
     * Texts the list must show among today's messages; OLD is queued by the first test and must
     * show only among the older ones.
     */
    private static final String TODAY_1 = "Buenos días. Hoy tienes 4 entregas y 4 recogidas asignadas.";
    private static final String TODAY_2 = "La entrega ENT-5002 lleva reembolso de 45,50 €. Cobrar antes de entregar.";
    private static final String OLD = "Mensaje de ayer: revisa el albarán de la ENT-5001.";

    /** Each test starts from the seed, since reading and sending change what the stand-in holds. */
    @Test
    public void messagesFromTheMainCardAndTheDrawerAreReadAndReported() throws Exception {
        // Covers reading messages: the drawer and the main card both open the list, today's and
        // older ones are shown apart, search narrows the list, and the read flags reach the
        // server.
        final MainActivity main = launchAndLogin("conductor1", "camion123");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Six hours back: 6 * 3600000L is 21,600,000 ms before app.getToday(), formatted in UTC
        // with no zone suffix; the test expects this date to land in the older view.
        String yesterday = utc.format(new Date(app.getToday().getTime() - 6 * 3600000L));
        server.queueMessage("conductor1", 1, "Notificacion", message(8100, OLD, yesterday));
        runSync();
        // After the sync the main card must report three unread; waitFor polls because the count
        // need not change at once.
        waitForUnread(main, 3);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notificacion, 0);
        // The drawer item only starts the list; taking its intent off the queue here makes the
        // next one read the card's.
        assertEquals(ListNotifActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 3 is the card that opens the message list, as the class of the next started
        // activity shows.
        tap((RecyclerView) main.findViewById(R.id.main_recycler_view), 3);
        ActivityController<ListNotifActivity> list = openFromMain(shadowOf(main).getNextStartedActivity());
        String today = listText(list.get());
        assertContains(today, TODAY_1);
        assertContains(today, TODAY_2);
        // Today's view must leave out the message dated earlier.
        assertFalse(today.contains(OLD));

        ((NavigationView) list.get().findViewById(R.id.nav_view_notificaciones)).getMenu().performIdentifierAction(R.id.nav_viejos, 0);
        // Lets the list reload after switching the drawer section before its text is read.
        settle();
        String older = listText(list.get());
        assertContains(older, OLD);
        assertFalse(older.contains(TODAY_1));

        ((NavigationView) list.get().findViewById(R.id.nav_view_notificaciones)).getMenu().performIdentifierAction(R.id.nav_pendientes, 0);
        settle();
        // A search in the pending view fills a suggestions cursor; column 1 holds a message's text
        // and column 2 its time.
        Cursor suggestions = search(list.get(), "reembolso").getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals(TODAY_2, suggestions.getString(1));
        // The time must read as one or two digits, a slash, two digits, a comma and hh:mm; the
        // actual value is the failure message.
        assertTrue(suggestions.getString(2), suggestions.getString(2).matches("\\d{1,2}/\\d{2}, \\d{2}:\\d{2}"));
        // The list itself is filtered too, so only the one matching text remains.
        assertEquals(TODAY_2 + "\n", texts(list.get()));

        closeToMain(list);
        // Back on the main screen the three shown messages now count as read, so the unread count
        // must fall to 0 before the next sync carries the flags out.
        waitForUnread(main, 0);
        runSync();
        List<Long> read = new ArrayList<Long>();
        for (JsonObject n : server.received("Notificacion")) {
            if (n.get("Leida").getAsBoolean()) read.add(n.get("Id").getAsLong());
        }
        // containsAll only demands these three ids among the read reports; other reports may be
        // present too.
        assertTrue(read.toString(), read.containsAll(Arrays.asList(8001L, 8002L, 8100L)));
    }

    /**
     * Covers the driver's own messages. A typed text is stored with a temporary negative server id
     * and queued once. Empty and blank texts are refused. The bubbles keep their styles through
     * search and scrolling, and the sync swaps in the server's Id.
     */
    @Test
    public void aTypedMessageIsStoredQueuedAndSentWithItsServerId() throws Exception {
        final MainActivity main = launchAndLogin("conductor1", "camion123");
        // Eight more incoming messages fill the list that the later bubble checks and scrolls run
        // over.
        for (int i = 0; i < 8; i++) {
            server.queueMessage("conductor1", 1, "Notificacion", message(8200 + i, "Aviso de ruta " + i, "@now"));
        }
        runSync();
        tap((RecyclerView) main.findViewById(R.id.main_recycler_view), 3);
        ActivityController<ListNotifActivity> list = openFromMain(shadowOf(main).getNextStartedActivity());
        // Baseline for the outgoing queue, since it need not be empty at this point; later counts
        // are taken relative to it.
        long queued = app.getDAOSession().getSyncMessageOutDao().count();

        send(list.get(), "Llego a las 12:30 a la ENT-5002.");
        assertContains(listText(list.get()), "Llego a las 12:30 a la ENT-5002.");
        // A successful send clears the input field.
        assertEquals("", list.get().txtNotificacion.getText().toString());
        Notificacion mine = app.getDAOSession().getNotificacionDao().queryBuilder()
                .where(NotificacionDao.Properties.ToServer.eq(true)).unique();
        // Before any sync the own message's ServerId is the negative of its local id, e.g. local
        // id 12 gives -12; the sync below replaces it with the server's Id.
        assertEquals(-mine.getId(), mine.getServerId().longValue());
        // Matches the tracked-user id that conductor1's session gets at login (7).
        assertEquals(7, mine.getIdTransportista().intValue());
        // Exactly one queue entry per sent message.
        assertEquals(queued + 1, app.getDAOSession().getSyncMessageOutDao().count());

        send(list.get(), "");
        send(list.get(), "   ");
        // Whether the button is disabled or the click is refused, empty and blank texts add no
        // queue entry and no own message.
        assertEquals(queued + 1, app.getDAOSession().getSyncMessageOutDao().count());
        assertEquals(1, app.getDAOSession().getNotificacionDao().queryBuilder()
                .where(NotificacionDao.Properties.ToServer.eq(true)).count());

        // After the refused ones the button works again, and the new bubble keeps to the driver's side.
        send(list.get(), "Voy con retraso.");
        assertEquals(queued + 2, app.getDAOSession().getSyncMessageOutDao().count());
        View bubble = row(list.get(), "Voy con retraso.");
        // getRules is indexed by verb and a non-zero entry means the rule is set, so the driver's
        // bubble is aligned right and no left or start rule lingers from a reused row.
        int[] rules = ((RelativeLayout.LayoutParams) bubble.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_START]);
        // Each bubble keeps its own colour and corners: only the driver's has the squared one.
        GradientDrawable mineBubble = (GradientDrawable) bubble.getBackground();
        assertEquals(ContextCompat.getColor(app, R.color.toServer), mineBubble.getColor().getDefaultColor());
        // getCornerRadii gives four x,y pairs clockwise from top-left, so index 2 is the top-right
        // x radius, squared to 2 on the driver's bubble.
        assertEquals(2f, mineBubble.getCornerRadii()[2], 0f);
        assertIncomingBubbles(list.get());

        // Clearing the search reloads the list, and the driver scrolls before the rows are back.
        SearchView search = (SearchView) list.get().mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Typing a query and then clearing it without submitting goes through the query-change
        // path, which reloads the list.
        search.setQuery("x", false);
        search.setQuery("", false);
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recycler_view);
        // Scrolls a full height up and down before the reload settles, so rows are reused while
        // the data changes; the check at the top then shows that no incoming bubble took the
        // driver's style.
        rows.scrollBy(0, -rows.getHeight());
        rows.scrollBy(0, rows.getHeight());
        settle();
        rows.scrollToPosition(0);
        settle();
        assertIncomingBubbles(list.get());

        // After the sync the server must hold the first typed text with the driver's id, and the
        // queue must be empty.
        runSync();
        JsonObject kept = null;
        for (JsonObject n : server.received("Notificacion")) {
            if ("Llego a las 12:30 a la ENT-5002.".equals(n.get("Texto").getAsString())) kept = n;
        }
        assertNotNull(kept);
        assertEquals(7, kept.get("IdTransportista").getAsInt());
        // Re-reads the row from the database, since the sync updated the stored row and not this
        // object.
        app.getDAOSession().getNotificacionDao().refresh(mine);
        assertEquals(kept.get("Id").getAsLong(), mine.getServerId().longValue());
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
    }

    /**
     * Covers the debug screen. Its log lists the outgoing queue and the GPS state. A sync run from
     * its menu reports the configuration changes.
     */
    @Test
    public void debugScreenListsTheQueueAndGpsAndLogsTheReferenceSync() throws Exception {
        // The driver allows the GPS, and Android hands the app's location service to it when bound.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Later binds to LocationHelper are answered with the binder of a real instance of the
        // service, so the GPS lines below have a service to report on.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationHelper.class),
                Robolectric.buildService(LocationHelper.class).create().get().onBind(null));
        // Set before login, so the value comes in with the configuration the app loads.
        server.setConfigValue("AVISO_TEMPORAL", "1");
        final MainActivity main = launchAndLogin("conductor2", "furgoñeta456");
        runSync();
        tap((RecyclerView) main.findViewById(R.id.main_recycler_view), 3);
        closeToMain(openFromMain(shadowOf(main).getNextStartedActivity()));

        main.onOptionsItemSelected(main.mToolbar.getMenu().findItem(R.id.action_debug));
        final ActivityController<DebugActivity> debug = openFromMain(shadowOf(main).getNextStartedActivity());
        String log = debugLog(debug.get());
        // The queue line for Notificacion must read 0, and the GPS lines follow from the
        // permission and the bound service above.
        assertContains(log, "Tipo: Notificacion --> 0");
        assertContains(log, "GPS --> Enabled");
        assertContains(log, "GPS --> Tracking on");

        // One configuration value changes and another is removed before the manual sync.
        server.setConfigValue("MAX_MESSAGE_X_SYNC", "20");
        server.setConfigValue("AVISO_TEMPORAL", null);
        shadowOf(debug.get()).clickMenuItem(R.id.task_sync);
        // The menu sync writes to the log later, so the test polls for its counts of one updated
        // and one deleted value.
        waitFor("the sync's counts", new Callable<Boolean>() {
            public Boolean call() {
                return debugLog(debug.get()).contains("Actualizados: 1");
            }
        });
        assertContains(debugLog(debug.get()), "SYNC --> - Network ok.");
        assertContains(debugLog(debug.get()), "Borrados: 1");
        // No error line may appear in a sync that went through.
        assertFalse(debugLog(debug.get()).contains("Errores"));
    }

    /**
     * Covers the list during syncs. An active search keeps filtering as new messages arrive. A
     * hidden message stays unread until shown. Each read is reported, and another driver sees only
     * their own message.
     */
    @Test
    public void theListFollowsSyncsKeepsItsSearchReportsEachMessageOnceAndShowsOnlyTheDriversOwn() throws Exception {
        final MainActivity main = launchAndLogin("conductor1", "camion123");
        runSync();
        tap((RecyclerView) main.findViewById(R.id.main_recycler_view), 3);
        ActivityController<ListNotifActivity> list = openFromMain(shadowOf(main).getNextStartedActivity());
        search(list.get(), "reembolso");
        server.queueMessage("conductor1", 1, "Notificacion", message(8101, "Nuevo reembolso de 12 € en la ENT-5003.", "@now"));
        server.queueMessage("conductor1", 1, "Notificacion", message(8102, "Cambio de ruta: empieza por Getafe.", "@now"));
        runSync();
        // Only the two texts containing "reembolso" show, the newly synced one after TODAY_2.
        assertEquals(TODAY_2 + "\n" + "Nuevo reembolso de 12 € en la ENT-5003.\n", texts(list.get()));
        // 8102 is hidden by the search, so it must still be unread in storage.
        assertFalse(app.getDAOSession().getNotificacionDao().queryBuilder()
                .where(NotificacionDao.Properties.ServerId.eq(8102L)).unique().getLeida());

        // Clearing the search shows 8102, which makes it read.
        search(list.get(), "");
        assertContains(texts(list.get()), "Cambio de ruta: empieza por Getafe.");
        closeToMain(list);
        runSync();
        // Reopening and closing the list after the sync must queue nothing new, so every read went
        // out and none is sent twice.
        closeToMain(openFromMain(new Intent(main, ListNotifActivity.class)));
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        List<Long> reported = new ArrayList<Long>();
        for (JsonObject n : server.received("Notificacion")) {
            if (n.get("Leida").getAsBoolean()) reported.add(n.get("Id").getAsLong());
        }
        assertTrue(reported.toString(), reported.containsAll(Arrays.asList(8001L, 8002L, 8101L, 8102L)));
        waitForUnread(main, 0);

        main.onOptionsItemSelected(main.mToolbar.getMenu().findItem(R.id.action_logout));
        // Logs out and back in as conductor2 through the login screen that the logout asked for.
        loginThroughScreen(waitForLoginRequest(main), "conductor2", "furgoñeta456");
        settle();
        runSync();
        waitForUnread(main, 1);
        list = openFromMain(new Intent(main, ListNotifActivity.class));
        // conductor2's list holds a single message and none of conductor1's.
        assertEquals("Recuerda llevar la transpaleta para los palets.\n", texts(list.get()));
    }

    /**
     * Checks that a message sent while the server has dropped the session waits in the outgoing
     * queue. It goes out after the driver logs in again, and the stored row then takes the
     * server's Id.
     */
    @Test
    public void aMessageWrittenWhenTheServerRefusesTheSessionIsSentAfterTheNextLogin() throws Exception {
        final MainActivity main = launchAndLogin("conductor1", "camion123");
        runSync();
        ActivityController<ListNotifActivity> list = openFromMain(new Intent(main, ListNotifActivity.class));
        send(list.get(), "Sin cobertura en el polígono.");
        closeToMain(list);
        endSessionOnServer();
        runSync();
        // The refused sync leaves three entries queued, the typed message among them.
        assertEquals(3, app.getDAOSession().getSyncMessageOutDao().count());

        loginThroughScreen(waitForLoginRequest(main), "conductor1", "camion123");
        settle();
        runSync();
        // After the new login one sync empties the whole queue.
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        JsonObject kept = null;
        for (JsonObject n : server.received("Notificacion")) {
            if ("Sin cobertura en el polígono.".equals(n.get("Texto").getAsString())) kept = n;
        }
        assertNotNull(kept);
        assertEquals(kept.get("Id").getAsLong(), app.getDAOSession().getNotificacionDao().queryBuilder()
                .where(NotificacionDao.Properties.ToServer.eq(true)).unique().getServerId().longValue());
    }

    /**
     * Checks that the open debug screen logs the background sync. When the server refuses the
     * session, the debug screen's sync starts the login screen with the default caller.
     */
    @Test
    public void debugScreenLogsTheBackgroundSyncAndAsksForLoginWhenTheServerRefusesTheSession() throws Exception {
        final MainActivity main = launchAndLogin("conductor1", "camion123");
        runSync();
        closeToMain(openFromMain(new Intent(main, ListNotifActivity.class)));
        final ActivityController<DebugActivity> debug = openFromMain(new Intent(main, DebugActivity.class));
        assertContains(debugLog(debug.get()), "Tipo: Notificacion --> 0");
        runSync();
        // The sync run while the debug screen is open must show up in its log with two sent.
        assertContains(debugLog(debug.get()), "SYNC --> Enviados: 2");

        endSessionOnServer();
        shadowOf(debug.get()).clickMenuItem(R.id.task_sync);
        waitFor("the refused sync", new Callable<Boolean>() {
            public Boolean call() {
                // The refused session is logged as a fatal sync error.
                return debugLog(debug.get()).contains("SYNC --> Error Fatal");
            }
        });
        Intent login = shadowOf(debug.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Started from the debug screen, login gets CALLER_DEFAULT rather than CALLER_MAIN.
        assertEquals(LoginActivity.CALLER_DEFAULT, login.getIntExtra("callerActivity", 0));
    }

    // ---- Helpers ----

    private void waitForUnread(final MainActivity main, final int count) {
        // Polls the main cards until they show the unread count, formatted from the same string
        // resource, so the wording of x_no_leidas does not matter.
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.main_recycler_view);
        waitFor(count + " unread", new Callable<Boolean>() {
            public Boolean call() {
                return screenText(cards).contains(String.format(main.getString(R.string.x_no_leidas), count));
            }
        });
    }

    /** A message from the office to driver 7, as the server sends it. */
    private static JsonObject message(long id, String text, String fechaMensaje) {
        JsonObject n = new JsonObject();
        n.addProperty("Id", id);
        n.addProperty("Texto", text);
        n.addProperty("ToClient", true);
        n.addProperty("ToServer", false);
        n.addProperty("Leida", false);
        n.addProperty("IdTransportista", 7);
        // Passed through as given, whether a formatted UTC time or the "@now" value the tests use.
        n.addProperty("FechaMensaje", fechaMensaje);
        return n;
    }

    /** Opens the screen the main screen asked for, as Android does: the main screen pauses and stops. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Activity> ActivityController<T> openFromMain(Intent request) throws Exception {
        // Mirrors Android's order: the caller pauses, the new screen is created, started and
        // resumed, and only then does the caller stop. The unchecked cast holds only if the caller
        // assigns the result to the class the intent names.
        mainController.pause();
        ActivityController<T> next = Robolectric.buildActivity((Class<T>) Class.forName(request.getComponent().getClassName()), request).setup();
        mainController.stop();
        settle();
        return next;
    }

    private void closeToMain(ActivityController<?> screen) {
        // The reverse order: the screen pauses, the main screen restarts, starts and resumes, and
        // only then is the screen stopped and destroyed; settle lets the main screen's resume work
        // finish.
        screen.pause();
        mainController.restart().start().resume();
        screen.stop().destroy();
        settle();
    }

    /** The server drops the app's session, as when it expires there. */
    private void endSessionOnServer() throws Exception {
        // A separate OkHttp client posts an empty body with the app's current token, so the app's
        // own session is untouched and only its next server call meets the refusal; close releases
        // the response.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.getBaseUrl() + "Account/LogOff")
                .header("Authorization", "Bearer " + app.getUserSession().getToken())
                .post(okhttp3.RequestBody.create(null, "")).build()).execute().close();
    }

    private static void send(ListNotifActivity list, String text) {
        list.txtNotificacion.setText(text);
        View button = list.findViewById(R.id.btEnviar_Notificacion);
        // Test code checks isEnabled because performClick runs on a disabled view too.
        if (button.isEnabled()) button.performClick(); // as a finger: a disabled button takes no tap
        // Runs the work the send posts before the caller reads the list or the queue.
        settle();
    }

    private static SearchView search(ListNotifActivity list, String query) {
        SearchView view = (SearchView) list.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submits the query, unlike the bare setQuery calls in the test, then lets the list
        // reload.
        view.setQuery(query, true);
        settle();
        return view;
    }

    /** What the list shows: each message's text and time. */
    private static String listText(ListNotifActivity list) {
        return screenText(list.findViewById(R.id.recycler_view));
    }

    /** The message texts shown, one per line, without their times. */
    private static String texts(ListNotifActivity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        // Reads only the attached children, so rows scrolled off screen are left out.
        for (int i = 0; i < view.getChildCount(); i++) {
            sb.append(((TextView) view.getChildAt(i).findViewById(R.id.mNotificacion)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** The bubble that shows this text. */
    private static View row(ListNotifActivity list, String text) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_view);
        for (int i = 0; i < view.getChildCount(); i++) {
            View bubble = view.getChildAt(i).findViewById(R.id.holderRow);
            if (text.equals(((TextView) bubble.findViewById(R.id.mNotificacion)).getText().toString())) return bubble;
        }
        // Fails with the missing text when no attached row shows it.
        throw new AssertionError(text + " not shown");
    }

    /** Every shown message to the driver has the incoming colour and round corners. */
    private static void assertIncomingBubbles(ListNotifActivity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_view);
        int seen = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View bubble = view.getChildAt(i).findViewById(R.id.holderRow);
            String text = ((TextView) bubble.findViewById(R.id.mNotificacion)).getText().toString();
            // Skips the driver's own two texts; every other attached row must be an incoming
            // message.
            if (text.equals("Voy con retraso.") || text.startsWith("Llego a las")) continue;
            GradientDrawable background = (GradientDrawable) bubble.getBackground();
            assertEquals(text, ContextCompat.getColor(list, R.color.toClient), background.getColor().getDefaultColor());
            // Null radii mean no per-corner radii were set, unlike the driver's bubble with its
            // squared corner.
            assertNull(text, background.getCornerRadii());
            seen++;
        }
        // Demands that at least one bubble was checked, so an empty list cannot pass.
        assertTrue(seen > 0);
    }

    private static String debugLog(DebugActivity debug) {
        return ((TextView) debug.findViewById(R.id.txtLog)).getText().toString();
    }

    /** Taps a row of a list as a finger does: down and up on its centre. */
    private static void tap(RecyclerView list, int position) {
        // Needs the row laid out, since findViewByPosition only finds rows the layout manager has
        // placed.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point make a short tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the touch posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
