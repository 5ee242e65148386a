/*
 * Robolectric tests that drive the pickup screens (the list with its drawer, orders and search,
 * the detail, the long-press contextual bar, the acceptance prompts, the done and reject forms and
 * the notices) against the seeded server that AppTestBase provides. Each test first calls
 * loginAndSync. It then builds each next activity from the intent the previous screen started,
 * acts on menus, dialogs and rows, and waits until a state change is both stored and queued as an
 * outgoing message. Only then does it run a sync and check, through sent and tipos, the states the
 * server received in order. Rows are always found by client name through rows(), because their
 * positions change with the list type and the order.
 */
package com.valvodex.spaintir;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.SyncMessageOutDao;
import com.valvodex.spaintir.ui.ResourceAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * conductor1's pickups in the seed: 6001 Levante (planned, EnumId 2), 6002 López (pending
 * acceptance, 10), 6003 Sol (accepted, 3), 6004 Cervantes (done without reserves, 12).
 */
public class PickupsTest extends AppTestBase {

    /**
     * Client names exactly as each row's lblTitulo shows them; the tests check row order and
     * membership against these strings.
     */
    private static final String LEVANTE = "Distribuciones Levante S.A.", LOPEZ = "Ferretería López S.L.",
            SOL = "Farmacia Sol", CERVANTES = "Librería Cervantes";

    @Test
    public void pickupsListOpensFromTheDrawerAndShowsItsListTypesOrdersAndSearch() throws Exception {
        MainActivity main = loginAndSync();
        // The drawer item goes straight to the listener, so the drawer never has to open; the list
        // is then built from the intent that main started, and the done list holds only 6004.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.r_nav_realizados));
        ListRecogidaActivity list = openList(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("Realizados", list.mToolbar.getTitle().toString());
        assertEquals(Collections.singletonList(CERVANTES), rows(list));

        // The pending list keeps the planned, pending-acceptance and accepted pickups, first in id
        // order.
        showList(list, R.id.nav_pendientes);
        assertEquals(Arrays.asList(LEVANTE, LOPEZ, SOL), rows(list));
        // Ordering by urgency moves López to the top; the detail test shows that pickup as
        // "Urgente 24h".
        list.onOptionsItemSelected(list.mToolbar.getMenu().findItem(R.id.menu_order_by_urgente));
        assertEquals(LOPEZ, rows(list).get(0));
        list.onOptionsItemSelected(list.mToolbar.getMenu().findItem(R.id.menu_order_by_plaza));
        assertEquals(LEVANTE, rows(list).get(2)); // Valencia Puerto after Madrid Centro
        list.onOptionsItemSelected(list.mToolbar.getMenu().findItem(R.id.menu_order_by_id));
        assertEquals(Arrays.asList(LEVANTE, LOPEZ, SOL), rows(list));

        // The search view is the action view of a toolbar menu item; submitting "Farm" narrows the
        // rows to the single matching client.
        SearchView search = (SearchView) list.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Farm", true);
        assertEquals(Collections.singletonList(SOL), rows(list));
        // Clearing the query without submitting is enough to bring back all three pending rows.
        search.setQuery("", false);
        assertEquals(3, rows(list).size());

        showList(list, R.id.nav_viejos);
        assertEquals(Collections.singletonList(CERVANTES), rows(list));
        showList(list, R.id.nav_rechazadas);
        assertEquals(0, rows(list).size());
        showList(list, R.id.nav_todos);
        assertEquals(4, rows(list).size());
        assertEquals("Todos", list.getTitle().toString());
    }

    @Test
    public void theListPromptAcceptsEveryPlannedPickupAtOnce() throws Exception {
        // Opening the card list with a planned pickup in the seed raises the accept-all prompt at
        // once; pressing its positive button moves 6001 from planned (2) to pending acceptance
        // (10).
        ListRecogidaActivity list = openList(cardIntent(loginAndSync())).get();
        assertContains(dialogText(), list.getString(R.string.msg_aceptacion_todas));
        press(BUTTON_POSITIVE);
        waitForEstado(6001, 10);
        // Its new state row is stored last; the list by id still starts with it.
        showList(list, R.id.nav_pendientes);
        assertEquals(Arrays.asList(LEVANTE, LOPEZ, SOL), rows(list));
        // Now the driver has the configured 20 minutes to accept or reject it.
        assertTrue(app.getDAOSession().getRecogidaDao().load(6001L).getAutoRechazo().getTime() > System.currentTimeMillis() + 19 * 60000L);
        // After the sync the server has exactly one state for 6001, type 110, and nothing is left
        // queued.
        runSync();
        assertEquals(Collections.singletonList(110), tipos(6001));
        assertSynced(6001);
    }

    @Test
    public void pickupDetailShowsItsFieldsReportAndPhoneDialogsAndTheMenuOfItsState() throws Exception {
        ActivityController<ListRecogidaActivity> list = openList(cardIntent(loginAndSync()));
        // The accept-all prompt is dismissed first, so the later dialogText calls read only the
        // dialogs this test opens.
        ShadowDialog.getLatestDialog().dismiss();
        // The row index comes from rows(), because taps work by adapter position.
        touch((RecyclerView) list.get().findViewById(R.id.recycler_view), rows(list.get()).indexOf(LOPEZ), false);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // The list hands the pickup over in the "idRecogida" extra, the same key that
        // openDetail(long) builds.
        assertEquals(6002L, open.getLongExtra("idRecogida", 0));
        // The list is paused before the detail is built, as it would be on a real switch.
        list.pause();
        DetalleRecogidaActivity detail = openDetail(open);
        String text = screenText(detail.getWindow().getDecorView());
        // Every detail field from the seed is checked, in the form the screen formats it: bultos
        // count, both time slots joined by " - " and the package line.
        for (String part : new String[]{LOPEZ, "PED-1002", "Calle Mayor 12, 28013 Madrid", "915550101", "Pendiente de aceptación",
                "1 bultos", "09:00-13:00 - 15:00-18:00", "Almacén Tetuán", "Urgente 24h", "Frágil - CAJ - 5 Kg"}) {
            assertContains(text, part);
        }
        // A pickup pending acceptance offers accept, reject and more, in that order; assertMenu
        // fails on any extra or missing item.
        assertMenu(detail.mToolbar.getMenu(), R.id.action_aceptar_recogida, R.id.action_rechazar_recogida, R.id.action_more);

        detail.onOptionsItemSelected(detail.mToolbar.getMenu().findItem(R.id.action_more));
        assertContains(dialogText(), detail.getString(R.string.reporte_servicio));
        // A tap on the phone number asks for confirmation first; confirming starts ACTION_DIAL
        // with a tel: URI built from the number.
        detail.findViewById(R.id.valTelefono).performClick();
        assertContains(dialogText(), detail.getString(R.string.realizar_llamada));
        press(BUTTON_POSITIVE);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:915550101", dial.getData().toString());

        // The menu follows the state: accepted offers both ways to finish, done offers only more,
        // and planned offers only more but prompts for its single acceptance on opening.
        assertMenu(openDetail(6003).mToolbar.getMenu(), R.id.action_realizar_sin_reservas, R.id.action_realizar_con_reservas, R.id.action_more);
        assertMenu(openDetail(6004).mToolbar.getMenu(), R.id.action_more);
        DetalleRecogidaActivity planned = openDetail(6001);
        assertMenu(planned.mToolbar.getMenu(), R.id.action_more);
        assertContains(dialogText(), planned.getString(R.string.msg_aceptacion_una));
    }

    @Test
    public void acceptAndDoneWithoutReservesFromTheDetailAreSentOnTheNextSync() throws Exception {
        loginAndSync();
        DetalleRecogidaActivity detail = openDetail(6002);
        detail.onOptionsItemSelected(detail.mToolbar.getMenu().findItem(R.id.action_aceptar_recogida));
        // The confirmation names the client, the plaza and the street address of the pickup.
        assertContains(dialogText(), "¿Aceptar la recogida de " + LOPEZ + " en Madrid Centro, Calle Mayor 12");
        press(BUTTON_POSITIVE);
        waitForEstado(6002, 3);
        // Until the server confirms it, the pickup points at a negative, temporary state id;
        // waitForEstado relies on this when it looks up the queued message.
        assertTrue(app.getDAOSession().getRecogidaDao().load(6002L).getIdRecogidaEstado() < 0);
        assertMenu(detail.mToolbar.getMenu(), R.id.action_realizar_sin_reservas, R.id.action_realizar_con_reservas, R.id.action_more);

        detail.onOptionsItemSelected(detail.mToolbar.getMenu().findItem(R.id.action_realizar_sin_reservas));
        // Done without reserves still opens the RealizarServicio form, which is confirmed as it
        // stands.
        confirm(form(detail));
        waitForEstado(6002, 12);
        // Settling lets the detail rebind, so the state label and the menu show the new state.
        settle();
        assertEquals("Recogida", ((TextView) detail.findViewById(R.id.valEstado)).getText().toString());
        assertMenu(detail.mToolbar.getMenu(), R.id.action_more);

        runSync();
        // The server gets the accept (103) before the done state (112), in the order they were
        // made.
        assertEquals(Arrays.asList(103, 112), tipos(6002));
        assertSynced(6002);
    }

    @Test
    public void rejectAndDoneWithReservesFromALongPressedRowAreSentOnTheNextSync() throws Exception {
        ListRecogidaActivity list = openList(cardIntent(loginAndSync())).get();
        ShadowDialog.getLatestDialog().dismiss();
        // The long-pressed row opens a contextual bar whose menu matches the detail's menu for the
        // same state.
        Menu actions = longPress(list, LOPEZ);
        assertMenu(actions, R.id.action_aceptar_recogida, R.id.action_rechazar_recogida, R.id.action_more);
        // Rejecting opens the same form as finishing; confirming it at once stores state 9.
        actions.performIdentifierAction(R.id.action_rechazar_recogida, 0);
        confirm(form(list));
        waitForEstado(6002, 9);

        actions = longPress(list, SOL);
        assertMenu(actions, R.id.action_realizar_sin_reservas, R.id.action_realizar_con_reservas, R.id.action_more);
        actions.performIdentifierAction(R.id.action_realizar_con_reservas, 0);
        // With reserves the positive button starts disabled; cbRazones opens a list dialog, and
        // picking its first item enables it.
        RealizarServicioFragment reserves = form(list);
        assertFalse(((AlertDialog) reserves.getDialog()).getButton(BUTTON_POSITIVE).isEnabled());
        reserves.getDialog().findViewById(R.id.cbRazones).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        confirm(reserves);
        waitForEstado(6003, 8);
        List<String> pending = rows(list);
        assertEquals(2, pending.size()); // rejected pickups stay pending, done ones leave
        assertFalse(pending.contains(SOL));

        runSync();
        assertEquals(Collections.singletonList(109), tipos(6002));
        assertEquals(Collections.singletonList(108), tipos(6003));
        // Picking that first reason sends IdTipoEstadoRazon 5 with the done-with-reserves state.
        assertEquals(5, sent(6003).get(0).get("IdTipoEstadoRazon").getAsInt());
        assertSynced(6002, 6003);
    }

    @Test
    public void withAutoRejectFromTheServerAPickupNotAcceptedInTimeIsRejectedOnTheNextSync() throws Exception {
        MainActivity main = loginAndSync();
        // In the seed configuration, auto-rejection starts off.
        assertFalse(app.getConfiguration().isAutoRechazarEnabled());
        server.setConfigValue("PICKUP_AUTO_REJECT", "true");
        server.setConfigValue("PICKUP_AUTO_REJECTION_DELAY", "0");
        // The structural sync is run again to fetch the changed configuration; waitFor is needed
        // because it applies the values only later.
        app.sincronizarDatosEstructurales(true, 0, null);
        waitFor("the new configuration", () -> app.getConfiguration().isAutoRechazarEnabled()
                && app.getConfiguration().getAutoRechazarDelay() == 0);

        ListRecogidaActivity list = openList(cardIntent(main)).get();
        // With a delay of 0, accepting the prompt leaves 6001 pending with its deadline already
        // past, so the next sync rejects it.
        press(BUTTON_POSITIVE);
        waitForEstado(6001, 10);
        runSync();
        assertEquals(9, estado(6001));
        // The server gets the pending state (110) and then the automatic rejection (109), whose
        // comment is the rechazado_systema string.
        assertEquals(Arrays.asList(110, 109), tipos(6001));
        assertEquals(list.getString(R.string.rechazado_systema), sent(6001).get(1).get("Comentarios").getAsString());
        assertSynced(6001);
        assertEquals(10, estado(6002)); // its time to accept has not run out
    }

    @Test
    public void aSyncBringingPlannedPickupsPostsANoticeThatOpensTheDetail() throws Exception {
        loginAndSync();
        // Notices are posted with tag "Recogida" and the pickup id as their id, so a lookup by id
        // finds the one for each pickup.
        Notification notice = notice(6001);
        assertEquals("Trackme_Pickups", notice.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("Trackme_Pickups"));
        assertEquals("Nueva recogida", notice.extras.getString(Notification.EXTRA_TITLE));
        assertContains(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), LEVANTE + ", Valencia Puerto, Avenida del Puerto 80");

        // The notice's content intent, once unwrapped from its PendingIntent, opens the detail,
        // and accepting there cancels the notice.
        DetalleRecogidaActivity detail = openDetail(shadowOf(notice.contentIntent).getSavedIntent());
        assertContains(screenText(detail.getWindow().getDecorView()), LEVANTE);
        press(BUTTON_POSITIVE);
        waitForEstado(6001, 10);
        assertNull(notice(6001));

        // Up navigation starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void onlyPlannedPickupsWaitForAcceptanceAndRejectingEndsWithItsTime() throws Exception {
        MainActivity main = loginAndSync();
        assertNotNull(notice(6001));
        assertNull(notice(6002)); // already pending acceptance
        assertNull(notice(6003)); // accepted
        // The latest dialog is compared by identity, so any dialog opened after this point fails
        // the check.
        Object before = ShadowDialog.getLatestDialog();
        openDetail(6002);
        assertTrue("a pickup pending acceptance asks nothing", ShadowDialog.getLatestDialog() == before);

        // No time at all to accept or reject, and no automatic rejection.
        server.setConfigValue("PICKUP_AUTO_REJECTION_DELAY", "0");
        app.sincronizarDatosEstructurales(true, 0, null);
        waitFor("the new delay", () -> app.getConfiguration().getAutoRechazarDelay() == 0);
        ListRecogidaActivity list = openList(cardIntent(main)).get();
        press(BUTTON_POSITIVE);
        waitForEstado(6001, 10);
        settle();
        before = ShadowDialog.getLatestDialog();
        // With auto-rejection off, the sync leaves 6001 pending even though its time has run out.
        runSync();
        assertEquals(10, estado(6001));
        assertTrue("no prompt once nothing is planned", ShadowDialog.getLatestDialog() == before);

        // Once the delay has passed, a reject from either the contextual bar or the detail shows
        // the tiempo_rechazo_agotado snackbar and opens no form.
        longPress(list, LEVANTE).performIdentifierAction(R.id.action_rechazar_recogida, 0);
        assertSnackbar(list, R.string.tiempo_rechazo_agotado);
        DetalleRecogidaActivity detail = openDetail(6001);
        detail.onOptionsItemSelected(detail.mToolbar.getMenu().findItem(R.id.action_rechazar_recogida));
        assertSnackbar(detail, R.string.tiempo_rechazo_agotado);
        assertNull(form(detail));
        assertNull(form(list));
        assertEquals(10, estado(6001));
    }

    // ---- Helpers -------------------------------------------------------------------------------

    /** Logs conductor1 in, lets the reference data finish and runs the first sync, which brings the pickups. */
    @Test
    public void aPickupWithoutPackageTypeAndWithAReasonNotHeldHereShowsItsDetailAndReport() throws Exception {
        loginAndSync();
        // A pickup and its state are queued on the server for conductor1 and pulled by the next
        // sync; the state has type 108, reason 99 and the comment "Sin acceso".
        server.queueMessage("conductor1", 1, "Recogida", "{\"Id\": 6120, \"Identificador\": \"REC-6120\", \"Expedicion\": \"R06120\","
                + " \"FechaServicio\": \"@now\", \"SAR\": false, \"Urgente\": false, \"Diaria\": false, \"Plataforma\": false,"
                + " \"NumeroBultos\": 1, \"PesoTotal\": 0, \"IdTransportista\": 7, \"IdTimeZone\": 1, \"Terminal\": \"T1\","
                + " \"ReferenciaCliente\": \"PED-1120\", \"HorarioManana\": \"09:00-13:00\", \"HorarioTarde\": \"15:00-18:00\","
                + " \"Observaciones\": \"\", \"IdDireccion\": 4003, \"IdDireccionDestinatario\": 4006, \"IdCliente\": 3003,"
                + " \"IdOficina\": 3, \"IdTipoServicio\": 1, \"IdTipoMercancia\": 1, \"IdRecogidaEstado\": 96120}");
        server.queueMessage("conductor1", 1, "RecogidaEstado", "{\"Id\": 96120, \"IdRecogida\": 6120, \"Comentarios\": \"Sin acceso\","
                + " \"Fecha\": \"@now\", \"IdTipoEstado\": 108, \"IdTipoEstadoRazon\": 99}");
        runSync();
        DetalleRecogidaActivity detail = openDetail(6120);
        // IdTipoMercancia 1 shows as "Carga general" on the detail.
        assertEquals("Carga general", ((TextView) detail.findViewById(R.id.valTipoMercancia)).getText().toString());
        detail.onOptionsItemSelected(detail.mToolbar.getMenu().findItem(R.id.action_more));
        String report = dialogText();
        // The report shows the state's comment under "Observaciones" and has no "Reservas" section
        // for this state.
        assertContains(report, "Observaciones: Sin acceso");
        assertFalse(report.contains("Reservas"));
    }

    private MainActivity loginAndSync() throws Exception {
        // Returns the main activity that mainController holds; settle lets the work left over from
        // login finish before the first sync brings the seeded pickups.
        MainActivity main = launchAndLogin("conductor1", "camion123");
        settle();
        runSync();
        return main;
    }

    private Intent cardIntent(MainActivity main) {
        // Taps the third card (position 2) of the main list; the tests treat the intent it starts
        // as the one that opens the pickups list.
        touch((RecyclerView) main.findViewById(R.id.main_recycler_view), 2, false);
        return shadowOf(main).getNextStartedActivity();
    }

    private ActivityController<ListRecogidaActivity> openList(Intent intent) {
        // Main is paused before the list is built and stopped after it, the order a real switch
        // between activities goes through.
        mainController.pause();
        ActivityController<ListRecogidaActivity> c = Robolectric.buildActivity(ListRecogidaActivity.class, intent).setup();
        mainController.stop();
        final RecyclerView rows = (RecyclerView) c.get().findViewById(R.id.recycler_view);
        // rows() reads the adapter, so the helper waits until one is set; the settle after it lets
        // the first layout finish.
        waitFor("the pickups", () -> rows.getAdapter() != null);
        settle();
        return c;
    }

    private static void showList(ListRecogidaActivity list, int listType) {
        // Selecting a drawer item reloads the list in place, without starting a new activity.
        list.onNavigationItemSelected(((NavigationView) list.findViewById(R.id.nav_view_recogidas)).getMenu().findItem(listType));
    }

    private DetalleRecogidaActivity openDetail(long id) {
        return openDetail(new Intent(app, DetalleRecogidaActivity.class).putExtra("idRecogida", id));
    }

    private DetalleRecogidaActivity openDetail(Intent intent) {
        // Text in the client field is the sign that the pickup has loaded; the settle after it
        // lets the menu and any acceptance prompt appear.
        final DetalleRecogidaActivity detail = Robolectric.buildActivity(DetalleRecogidaActivity.class, intent).setup().get();
        waitFor("the pickup's detail", () -> ((TextView) detail.findViewById(R.id.valCliente)).getText().length() > 0);
        settle();
        return detail;
    }

    /** The client names of the rows, top to bottom. */
    private static List<String> rows(ListRecogidaActivity list) {
        // RecyclerView lays out only the rows on screen, so each position is scrolled to and
        // settled before findViewByPosition can return it. Scrolling back to 0 at the end leaves
        // the top rows laid out for touch, which finds its row the same way.
        settle();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle();
            names.add(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(R.id.lblTitulo)).getText().toString());
        }
        rv.scrollToPosition(0);
        settle();
        return names;
    }

    /** A finger on the row: lifted at once (a tap) or held until the long press. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        // The touch lands on the middle of the row, in the recycler's own coordinates, since both
        // events are dispatched to it.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is advanced 50 ms for a tap, or the long-press timeout plus 100 ms so
        // the pending long-press callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        // A hold ends with ACTION_CANCEL, so no click follows the long press; a tap ends with
        // ACTION_UP, and the final idle runs the click that was posted.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), hold ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the client's row and returns the menu of the contextual bar it opens. */
    private static Menu longPress(ListRecogidaActivity list, String client) {
        touch((RecyclerView) list.findViewById(R.id.recycler_view), rows(list).indexOf(client), true);
        // The contextual bar is found by walking the decor view; its ActionMenuView holds the menu
        // the tests press items on.
        return find(find(list.getWindow().getDecorView(), ActionBarContextView.class), ActionMenuView.class).getMenu();
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match, or null if
     * none matches; the loop condition stops at once for a view that is not a ViewGroup.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private Notification notice(int idRecogida) {
        // Returns null when no notice with tag "Recogida" and this id is posted, including after
        // it was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("Recogida", idRecogida);
    }

    private static String dialogText() {
        // Reads the text of the latest dialog, which may be one already dismissed if nothing newer
        // was shown.
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted, such as storing the new state or starting an
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RealizarServicioFragment form(BaseCompatActivity activity) {
        settle();
        // Returns null when no RealizarServicio form is shown, which is how the tests prove that a
        // refused reject opened none.
        return (RealizarServicioFragment) activity.getSupportFragmentManager().findFragmentByTag("RealizarServicio");
    }

    private static void confirm(RealizarServicioFragment form) {
        ((AlertDialog) form.getDialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertMenu(Menu menu, Integer... ids) {
        List<Integer> shown = new ArrayList<>();
        // Reads every item the menu holds, in order, so both the set of ids and their order must
        // match.
        for (int i = 0; i < menu.size(); i++) shown.add(menu.getItem(i).getItemId());
        assertEquals(Arrays.asList(ids), shown);
    }

    private static void assertSnackbar(BaseCompatActivity activity, int text) {
        // Settles first so the snackbar is shown; its text view is looked up through the support
        // design id.
        settle();
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }

    private int estado(long idRecogida) {
        // The current state is resolved through ResourceAdapter; 0 stands for a pickup with no
        // state at all.
        RecogidaEstado e = ResourceAdapter.getInstance().getRecogidaEstado(app.getDAOSession().getRecogidaDao().load(idRecogida), app.getDAOSession(), true);
        return e == null ? 0 : e.getTipoEstado().getEnumId();
    }

    /** Waits until the pickup has the state and the message that sends it is queued. */
    private void waitForEstado(final long idRecogida, final int enumId) {
        // Both conditions are needed because the state may be stored before its message is queued.
        // The pickup's state id is negative until synced, so negating it gives the message's
        // LocalId; for example, state id -5 is matched by LocalId 5.
        waitFor("pickup " + idRecogida + " in state " + enumId, () -> estado(idRecogida) == enumId
                && app.getDAOSession().getSyncMessageOutDao().queryBuilder().where(SyncMessageOutDao.Properties.LocalId.eq(
                -app.getDAOSession().getRecogidaDao().load(idRecogida).getIdRecogidaEstado())).count() > 0);
    }

    /** The states of the pickup the server got, in the order it got them. */
    private static List<JsonObject> sent(long idRecogida) {
        List<JsonObject> states = new ArrayList<>();
        // Keeps the order of the server's received list, so get(0) and get(1) are the first and
        // second states sent for the pickup.
        for (JsonObject s : server.received("RecogidaEstado")) {
            if (s.get("IdRecogida").getAsLong() == idRecogida) states.add(s);
        }
        return states;
    }

    /**
     * Only the IdTipoEstado of each sent state, so a whole sequence can be compared in one
     * assertion.
     */
    private static List<Integer> tipos(long idRecogida) {
        List<Integer> tipos = new ArrayList<>();
        for (JsonObject s : sent(idRecogida)) tipos.add(s.get("IdTipoEstado").getAsInt());
        return tipos;
    }

    /** Nothing is left to send, no state keeps a temporary id and each pickup points at the server's id of its last state. */
    private void assertSynced(long... ids) {
        // With no ids, only the empty queue and the lack of temporary ids are checked.
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        assertEquals(0, app.getDAOSession().getRecogidaEstadoDao().queryBuilder().where(RecogidaEstadoDao.Properties.ServerId.lt(0)).count());
        for (long id : ids) {
            // Each id passed must have at least one sent state, or reading the last one fails.
            List<JsonObject> states = sent(id);
            assertEquals(states.get(states.size() - 1).get("Id").getAsLong(), app.getDAOSession().getRecogidaDao().load(id).getIdRecogidaEstado().longValue());
        }
    }
}
