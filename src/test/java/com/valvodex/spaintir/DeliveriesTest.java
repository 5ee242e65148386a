/*
 * End-to-end tests of the deliveries screens, which drive the real activities in Robolectric
 * against the local REST test server. Each test logs in through AppTestBase and lets runSync pull
 * the seeded or queued Entrega and EntregaEstado messages. It then opens screens with open,
 * touches rows with tapRow and leaves screens with back; together these keep a stack of
 * ActivityControllers in screens that follows the activity lifecycle. A new state is recorded
 * either through the realizar dialog or through record, and waitForState and sentState check the
 * local database and what the server received. The helpers at the end build messages and dates
 * relative to today.
 */
package com.valvodex.spaintir;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.SyncMessageOut;
import com.valvodex.spaintir.model.SyncMessageOutDao;
import com.valvodex.spaintir.ui.ClickToSelectEditText;
import com.valvodex.spaintir.ui.ServiceListViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deliveries: the list, the detail and recording what happened, against the REST stand-in. */
public class DeliveriesTest extends AppTestBase {

    /**
     * Covers both ways into the list: the drawer item for Realizados and the main screen's second
     * card for Pendientes. Then checks row text, icon tints, the three sort orders, switching type
     * from the list's own drawer, and search.
     */
    @Test
    public void theListOpensFromTheCardAndTheDrawerWithItsTypesOrdersRowsAndSearch() throws Exception {
        MainActivity main = launchAndLogin("conductor1", "camion123");
        // Adds delivery 5110 for today at 11:00 with state 103. Its state id is 5110 + 90000 =
        // 95110. After the sync it is the pending list's fourth row.
        queueDelivery(5110, 2, 3005, day(0, 11, 0), 103, 7);
        runSync();
        drawer(main, R.id.nav_view, R.id.e_nav_realizados);
        // The drawer item starts the list through an intent; open checks that the intent targets
        // ListEntregaActivity and builds the screen from it.
        ListEntregaActivity list = open(ListEntregaActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Realizados", list.mToolbar.getTitle().toString());
        assertEquals(Arrays.asList(5003L), ids(list));
        // Pops the list and resumes the main screen, so the next tap reaches its cards.
        back();

        // The card at position 1 opens the pending list; tapRow returns the intent that this tap
        // started.
        list = open(ListEntregaActivity.class, tapRow(main, cards(), 1, false));
        assertEquals("Pendientes", list.mToolbar.getTitle().toString());
        assertEquals(Arrays.asList(5001L, 5002L, 5004L, 5110L), ids(list));
        RecyclerView rows = rows(list);
        assertContains(screenText(rows), "Farmacia Sol\n(Frágil)\nMAD/035014-");
        // In id order, position 2 is 5004, the urgent one, and position 1 is 5002, used as the
        // plain one for comparison.
        ServiceListViewHolder urgent = (ServiceListViewHolder) rows.findViewHolderForAdapterPosition(2);
        ServiceListViewHolder plain = (ServiceListViewHolder) rows.findViewHolderForAdapterPosition(1);
        // The state icon is compared by the resource it was created from, not by its pixels.
        assertEquals(R.drawable.ic_forward_black_24dp, shadowOf(urgent.imgEstado.getDrawable()).getCreatedFromResId());
        // Flags are shown by tint: iconTint when the flag is set and iconDisable when it is not.
        // tint reads the colour of the icon's PorterDuff filter.
        assertEquals(ContextCompat.getColor(list, R.color.iconTint), tint(urgent.imgUrgente));
        assertEquals(ContextCompat.getColor(list, R.color.iconDisable), tint(plain.imgUrgente));
        assertEquals(ContextCompat.getColor(list, R.color.iconDisable), tint(urgent.imgSar));

        // Ordering by urgency puts 5004 first. Ordering by plaza puts 5110 first and 5004 last.
        // Ordering by id restores the first order.
        menu(list, R.id.menu_order_by_urgente);
        assertEquals(5004L, ids(list).get(0).longValue());
        menu(list, R.id.menu_order_by_plaza);
        assertEquals(5110L, ids(list).get(0).longValue());
        assertEquals(5004L, ids(list).get(3).longValue());
        menu(list, R.id.menu_order_by_id);
        assertEquals(Arrays.asList(5001L, 5002L, 5004L, 5110L), ids(list));
        // Switching to Anteriores and back checks that the list's own drawer changes the title,
        // and it leaves the later steps on the pending list again.
        drawer(list, R.id.nav_view_entregas, R.id.nav_viejos);
        assertEquals("Anteriores", list.mToolbar.getTitle().toString());
        drawer(list, R.id.nav_view_entregas, R.id.nav_pendientes);

        // The SearchView exists only after the action is expanded, so the action must be expanded
        // before getActionView is read.
        list.mToolbar.getMenu().findItem(R.id.action_search).expandActionView();
        final SearchView search = (SearchView) list.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Far", false);
        // Suggestions load off the main thread, so the test polls until the adapter has rows
        // instead of asserting at once.
        waitFor("the suggestions", new Callable<Boolean>() {
            public Boolean call() {
                return search.getSuggestionsAdapter().getCount() > 0;
            }
        });
        assertEquals(1, search.getSuggestionsAdapter().getCount());
        String suggestion = screenText(search.getSuggestionsAdapter().getView(0, null, rows));
        // The expedition's last two digits vary, so the suggestion is matched by a pattern rather
        // than compared exactly.
        assertTrue(suggestion, suggestion.matches("MAD/035014-\\d\\d - Farmacia Sol\nMadrid Centro, Calle de Alcalá 250, 28027 Madrid\n"));
        // Submitting the query (true) filters the list itself, which leaves only 5002.
        search.setQuery("Far", true);
        settle();
        assertEquals(Arrays.asList(5002L), ids(list));
        ((SearchView.SearchAutoComplete) search.findViewById(android.support.v7.appcompat.R.id.search_src_text))
                .getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The suggestion click above starts the detail screen, with the delivery id in the
        // idEntrega extra.
        assertEquals(5002L, shadowOf(list).getNextStartedActivity().getLongExtra("idEntrega", 0));
        // Clearing the query brings all four pending rows back.
        search.setQuery("", false);
        settle();
        assertEquals(4, ids(list).size());
    }

    /**
     * For 5002, checks every label of the detail screen, its state icon and colour, the menu for a
     * pending state, and the report, call and address dialogs. Then checks that a delivered
     * delivery offers only the report.
     */
    @Test
    public void theDetailShowsEveryFieldItsDialogsAndTheMenuOfItsState() throws Exception {
        ListEntregaActivity list = pendingList();
        DetalleEntregaActivity detail = open(DetalleEntregaActivity.class, tapRow(list, rows(list), 1, false));
        // Dates on screen use dd/mm/yyyy, so today's date is formatted the same way for
        // comparison.
        String today = String.format("%1$td/%1$tm/%1$tY", new Date());
        // Non-breaking spaces in the screen text become plain spaces, so the expected text can use
        // ordinary ones.
        assertContains(screenText(detail.findViewById(R.id.coordinatorLayout)).replace('\u00a0', ' '), "En ruta\nFecha de entrega: " + today
                + "\nHoja de ruta\nHR-7-001\nTipo de servicio\nUrgente 24h\nTipo de mercancía\nFrágil - CAJ - 3 Kg\nUrgente\nNo\nSAR\nNo"
                + "\nCliente\nFarmacia Sol\nNombre\nFarmacia Sol\nDirección\nCalle de Alcalá 250, 28027 Madrid\nMadrid, 28027, España"
                + "\nTeléfono\n915550202\nHorario\n09:00-14:00 - 16:00-19:00\nBultos\n1 bultos\nPortes\n0,00 €\nReembolso\n45,50 €"
                + "\nObservaciones\nCobrar reembolso\n");
        assertTrue(detail.valExpedicion.getText().toString().startsWith("MAD/035014-"));
        assertEquals(R.drawable.ic_forward_black_24dp, shadowOf(detail.imgEstado.getDrawable()).getCreatedFromResId());
        // The state row's background is a ColorDrawable, so its colour is compared as an opaque
        // ARGB int.
        assertEquals(0xFF3F51B5, ((android.graphics.drawable.ColorDrawable) detail.trEstado.getBackground()).getColor());
        // A pending delivery shows both realizar actions and then the report entry, in this
        // toolbar order.
        assertMenu(detail, R.id.action_realizar_sin_reservas, R.id.action_realizar_con_reservas, R.id.action_more);

        menu(detail, R.id.action_more);
        assertContains(dialogText(), "Reporte del servicio\nReportado el " + today + " a las ");
        assertContains(dialogText(), "\nObservaciones: Aceptada");
        detail.valTelefono.performClick();
        assertContains(dialogText(), "¿Realizar la llamada?\n915550202");
        // Confirming the call dialog must start ACTION_DIAL with a tel: URI.
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:915550202", dial.getData().toString());
        // Runs pending main-thread work before the next click, so getLatestDialog then returns the
        // address dialog.
        shadowOf(Looper.getMainLooper()).idle();
        detail.valDireccion.performClick();
        assertContains(dialogText(), "Dirección\nCalle de Alcalá 250, 28027 Madrid\nMadrid, 28027, España");

        back();
        // Back on the list, Realizados holds only 5003, and its detail shows the delivered state
        // with the report as its only menu entry.
        drawer(list, R.id.nav_view_entregas, R.id.nav_realizados);
        detail = open(DetalleEntregaActivity.class, tapRow(list, rows(list), 0, false));
        assertEquals("Entregada", detail.valEstado.getText().toString());
        assertMenu(detail, R.id.action_more);
    }

    /**
     * Records 5004 from the list's contextual bar, and 5002 from the detail with a reason, a date
     * and a time. Checks the temporary negative server ids, then that a sync replaces them with
     * the server's ids and empties the outgoing queue.
     */
    @Test
    public void deliveriesAreRecordedFromTheListAndTheDetailAndTheSyncGivesTheirStatesTheServerIds() throws Exception {
        ListEntregaActivity list = pendingList();
        assertEquals(3, ids(list).size());
        // A long press on row 2 selects 5004 and opens the contextual bar whose action is clicked
        // next.
        tapRow(list, rows(list), 2, true);
        clickAction(list, R.id.action_realizar_sin_reservas);
        AlertDialog sin = realizarDialog(list);
        // Without reservations the reason picker is hidden, so only the comment is filled in.
        assertEquals(View.GONE, sin.findViewById(R.id.cbRazones).getVisibility());
        ((TextView) sin.findViewById(R.id.txtObservaciones)).setText("Entregado al encargado");
        clickButton(sin, DialogInterface.BUTTON_POSITIVE);
        // waitForState returns once state 105 of 5004 is both stored and queued; the delivery has
        // then left the pending list.
        assertEquals("Entregado al encargado", waitForState(5004L, 105L).getComentarios());
        assertEquals(Arrays.asList(5001L, 5002L), ids(list));

        DetalleEntregaActivity detail = open(DetalleEntregaActivity.class, tapRow(list, rows(list), 1, false));
        menu(detail, R.id.action_realizar_con_reservas);
        AlertDialog con = realizarDialog(detail);
        assertContains(screenText(con.getWindow().getDecorView()), "Con reservas\nAtención, Reembolso 45.5€. Asegúrese de comprobarlo.");
        // Tapping the reason field opens its picker; choosing item 0 fills the field with that
        // reason's text.
        con.findViewById(R.id.cbRazones).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Destinatario ausente", ((TextView) con.findViewById(R.id.cbRazones)).getText().toString());
        ((TextView) con.findViewById(R.id.txtObservaciones)).setText("Nadie en casa");
        con.findViewById(R.id.txtFecha).performClick();
        // Only the date parts of day(-1, 0, 0) are used; the time comes from the time picker as
        // 08:15.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(day(-1, 0, 0));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        con.findViewById(R.id.txtHora).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 15);
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        clickButton(con, DialogInterface.BUTTON_POSITIVE);
        EntregaEstado noRealizado = waitForState(5002L, 106L);
        settle();
        // The detail shows the new state at once and keeps the full menu, because the delivery is
        // still pending.
        assertEquals("Con reservas", detail.valEstado.getText().toString());
        assertMenu(detail, R.id.action_realizar_sin_reservas, R.id.action_realizar_con_reservas, R.id.action_more);
        menu(detail, R.id.action_more);
        assertContains(dialogText(), "Reservas: Destinatario ausente\nReportado el ");
        assertEquals("Nadie en casa", noRealizado.getComentarios());
        // Integer division by 60000 and multiplication back drop seconds and milliseconds:
        // 08:15:42.300 becomes 08:15:00.000, which matches day(-1, 8, 15).
        assertEquals(day(-1, 8, 15).getTime(), noRealizado.getFecha().getTime() / 60000 * 60000);
        // Before any sync the new state has a negative server id, and the delivery already points
        // at that same temporary id.
        assertTrue(noRealizado.getServerId() < 0);
        assertEquals(noRealizado.getServerId(), app.getDAOSession().getEntregaDao().load(5002L).getIdEntregaEstado());

        runSync();
        JsonObject sent = sentState(5002);
        // JsonElement.toString prints the ids without quotes, while the comment is read with
        // getAsString to drop its quotes.
        assertEquals("106 1 Nadie en casa", sent.get("IdTipoEstado") + " " + sent.get("IdTipoEstadoRazon") + " " + sent.get("Comentarios").getAsString());
        // Clearing the session's cached entities makes the loads below read rows from the
        // database.
        app.getDAOSession().clear();
        assertEquals(sent.get("Id").getAsLong(), app.getDAOSession().getEntregaEstadoDao().load(noRealizado.getId()).getServerId().longValue());
        assertEquals(sent.get("Id").getAsLong(), app.getDAOSession().getEntregaDao().load(5002L).getIdEntregaEstado().longValue());
        assertEquals(sentState(5004).get("Id").getAsLong(), app.getDAOSession().getEntregaDao().load(5004L).getIdEntregaEstado().longValue());
        // No outgoing message is left after the sync.
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        // Going back twice shows that 5001 is the only pending row left and that the main card
        // counts one pending delivery.
        back();
        assertEquals(Arrays.asList(5001L), ids(list));
        back();
        assertContains(screenText(cards()), "1 entregas pendientes");
    }

    /**
     * After 5001 is recorded and leaves the list, 5002 moves to position 0. A long press there
     * must select that row and show the contextual bar.
     */
    @Test
    public void theRowThatTakesARecordedRowsPlaceCanBeLongPressedAtOnce() throws Exception {
        ListEntregaActivity list = pendingList();
        tapRow(list, rows(list), 0, true);
        clickAction(list, R.id.action_realizar_sin_reservas);
        clickButton(realizarDialog(list), DialogInterface.BUTTON_POSITIVE);
        waitForState(5001L, 105L);
        assertEquals(Arrays.asList(5002L, 5004L), ids(list));
        tapRow(list, rows(list), 0, true);
        ServiceListViewHolder row = (ServiceListViewHolder) rows(list).findViewHolderForAdapterPosition(0);
        // A selected row is drawn with the item_selected background colour.
        assertEquals(ContextCompat.getColor(list, R.color.item_selected), ((ColorDrawable) row.holderRow.getBackground()).getColor());
        View bar = list.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * A delivery with no TipoBultos, whose state has reason id 99 that the app holds no entry for,
     * still shows its detail: the goods type shows its name and the report has no Reservas line.
     */
    @Test
    public void aDeliveryWithoutPackageTypeAndWithAReasonNotHeldHereShowsItsDetailAndReport() throws Exception {
        MainActivity main = launchAndLogin("conductor1", "camion123");
        server.queueMessage("conductor1", 1, "Entrega", map("Id", 5120, "Identificador", "ENT-5120", "Expedicion", "5120",
                "FechaServicio", day(0, 9, 0), "NumeroBultos", 1, "PesoTotal", 0, "IdTransportista", 7, "IdTimeZone", 1,
                "ImportePortes", 0, "ImporteReembolso", 0, "IdDireccion", 4001, "IdCliente", 3001, "IdOficina", 1,
                "IdTipoMercancia", 1, "IdEntregaEstado", 95120));
        server.queueMessage("conductor1", 1, "EntregaEstado", map("Id", 95120, "IdEntrega", 5120, "Fecha", day(0, 9, 30),
                "Comentarios", "Sin acceso", "IdTipoEstado", 106, "IdTipoEstadoRazon", 99));
        runSync();
        // The detail is opened straight from an intent with idEntrega, without going through the
        // list.
        DetalleEntregaActivity detail = open(DetalleEntregaActivity.class, new Intent(main, DetalleEntregaActivity.class).putExtra("idEntrega", 5120L));
        assertEquals("Carga general", detail.valTipoMercancia.getText().toString());
        menu(detail, R.id.action_more);
        assertContains(dialogText(), "Reporte del servicio\nReportado el ");
        assertFalse(dialogText().contains("Reservas"));
    }

    /**
     * With reservations the reason is required. The field shows its error and the positive button
     * is disabled. Clicking it anyway stores no state 106 and leaves the list as it was.
     */
    @Test
    public void aReasonLeftEmptyIsRefused() throws Exception {
        ListEntregaActivity list = pendingList();
        tapRow(list, rows(list), 1, true);
        clickAction(list, R.id.action_realizar_con_reservas);
        AlertDialog con = realizarDialog(list);
        ClickToSelectEditText razon = (ClickToSelectEditText) con.findViewById(R.id.cbRazones);
        assertEquals("Incidencias", razon.getHint().toString());
        assertEquals("Campo obligatorio", razon.getError().toString());
        assertFalse(con.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The click is still made and the app settled, so the count below also covers that path.
        clickButton(con, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(0, app.getDAOSession().getEntregaEstadoDao().queryBuilder().where(EntregaEstadoDao.Properties.IdTipoEstado.eq(106L)).count());
        assertEquals(Arrays.asList(5001L, 5002L, 5004L), ids(list));
    }

    /**
     * Queues deliveries around the date windows of each list type, plus one for another driver,
     * and checks which ones each type shows. Then records the only not-done delivery and checks
     * that it moves to Realizados.
     */
    @Test
    public void eachListTypeHoldsTheDriversDeliveriesOfItsStatesAndDates() throws Exception {
        final ListEntregaActivity list = pendingList();
        RecyclerView rows = rows(list);
        // From the trailing notes and the assertions: 5101 appears only in Pendientes, 5102 and
        // 5103 in Anteriores, 5103 in the not-done list, and 5104, 5105 and 5106 in no list.
        queueDelivery(5101, 1, 3001, day(-1, 10, 0), 103, 7);  // open, yesterday
        queueDelivery(5102, 1, 3002, day(-3, 0, 0), 105, 7);   // closed, first moment of the older lists' window
        queueDelivery(5103, 1, 3003, day(0, 9, 0), 106, 7);    // not done, today
        queueDelivery(5104, 1, 3004, day(-4, 23, 59), 105, 7); // closed, just before the window
        queueDelivery(5105, 1, 3005, day(1, 9, 0), 103, 7);    // open, tomorrow
        queueDelivery(5106, 1, 3001, day(0, 9, 0), 103, 8);    // another driver's
        runSync();
        assertEquals(Arrays.asList(5001L, 5002L, 5004L, 5101L), ids(list));
        // Rows from other days show day/month before the expedition; %te prints the day without a
        // leading zero.
        assertContains(screenText(rows), String.format("%1$te/%1$tm, MAD/5101-", day(-1, 0, 0)));
        drawer(list, R.id.nav_view_entregas, R.id.nav_realizados);
        assertEquals(Arrays.asList(5003L), ids(list));
        drawer(list, R.id.nav_view_entregas, R.id.nav_viejos);
        assertEquals(Arrays.asList(5003L, 5102L, 5103L), ids(list));
        drawer(list, R.id.nav_view_entregas, R.id.nav_no_realizados);
        assertEquals(Arrays.asList(5103L), ids(list));

        // 5103 is the only row here; its contextual bar offers the three titles checked next.
        tapRow(list, rows, 0, true);
        View bar = list.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        assertContains(screenText(bar), "Con reservas\nRealizado\nCon incidencias");
        clickAction(list, R.id.action_realizar_sin_reservas);
        clickButton(realizarDialog(list), DialogInterface.BUTTON_POSITIVE);
        waitForState(5103L, 105L);
        // The list refreshes after the save in the background, so the test polls until the row is
        // gone.
        waitFor("the list to follow", new Callable<Boolean>() {
            public Boolean call() {
                return ids(list).isEmpty();
            }
        });
        drawer(list, R.id.nav_view_entregas, R.id.nav_realizados);
        assertEquals(Arrays.asList(5003L, 5103L), ids(list));
        // In Realizados the contextual bar offers the report action but no realizar action.
        tapRow(list, rows, 0, true);
        assertNotNull(bar.findViewById(R.id.action_more));
        assertNull(bar.findViewById(R.id.action_realizar_sin_reservas));
        back();
        // The pending card counts 5001, 5002, 5004 and 5101.
        assertContains(screenText(cards()), "4 entregas pendientes");
    }

    /**
     * Records three states directly and deletes the outgoing message of the last one. Checks that
     * one sync sends all three, gives each its server id, updates both deliveries and leaves
     * nothing to resend.
     */
    @Test
    public void theSyncReplacesTheTemporaryIdsOfNewStatesAndOfTheirDeliveries() throws Exception {
        launchAndLogin("conductor1", "camion123");
        runSync();
        EntregaEstado first = record(5002L, 106L), second = record(5002L, 105L), lost = record(5004L, 105L);
        // The temporary server id of a new state is the negation of its local id: local id 12
        // gives -12.
        assertEquals(-first.getId(), first.getServerId().longValue());
        assertEquals(-second.getId(), second.getServerId().longValue());
        assertEquals(second.getServerId(), app.getDAOSession().getEntregaDao().load(5002L).getIdEntregaEstado());
        List<SyncMessageOut> queued = app.getDAOSession().getSyncMessageOutDao().loadAll();
        assertEquals(3, queued.size());
        // Messages are queued in recording order, and each carries the local id of its state.
        assertEquals(first.getId(), queued.get(0).getLocalId());
        assertEquals("EntregaEstado", queued.get(0).getEntityName());
        app.getDAOSession().getSyncMessageOutDao().delete(queued.get(2)); // its message lost: found again by its negative id

        runSync();
        app.getDAOSession().clear();
        EntregaEstadoDao states = app.getDAOSession().getEntregaEstadoDao();
        List<JsonObject> sent = server.received("EntregaEstado");
        assertEquals(3, sent.size());
        // The server receives the states in recording order, so the first two received map to
        // first and second. The state whose message was deleted is found by sentState instead.
        assertEquals(sent.get(0).get("Id").getAsLong(), states.load(first.getId()).getServerId().longValue());
        assertEquals(sent.get(1).get("Id").getAsLong(), states.load(second.getId()).getServerId().longValue());
        assertEquals(sentState(5004).get("Id").getAsLong(), states.load(lost.getId()).getServerId().longValue());
        // The second state recorded is 5002's current one, so the delivery points at the second
        // sent id.
        assertEquals(sent.get(1).get("Id").getAsLong(), app.getDAOSession().getEntregaDao().load(5002L).getIdEntregaEstado().longValue());
        assertEquals(sentState(5004).get("Id").getAsLong(), app.getDAOSession().getEntregaDao().load(5004L).getIdEntregaEstado().longValue());
        assertEquals(0, app.getDAOSession().getSyncMessageOutDao().count());
        // A further sync sends nothing new: the server still holds three states.
        runSync();
        assertEquals(3, server.received("EntregaEstado").size());
    }

    /** Stores a new state of the delivery as the realizar dialogs' callbacks do. */
    private EntregaEstado record(long idEntrega, long idTipoEstado) {
        EntregaEstado estado = new EntregaEstado();
        estado.setEntrega(app.getDAOSession().getEntregaDao().load(idEntrega));
        estado.setTipoEstado(app.getDAOSession().getTipoEstadoDao().load(idTipoEstado));
        estado.setFecha(new Date());
        estado.setComentarios("");
        // The test reads getId and getServerId right after this call, so it relies on the state
        // being stored before the call returns.
        app.doNuevoEntregaEstadoSync(estado, null);
        return estado;
    }

    // ---- Android's part: starting screens, touches, menus and dialogs ----

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    /** Logs conductor1 in, syncs and taps the main screen's deliveries card. */
    private ListEntregaActivity pendingList() throws Exception {
        MainActivity main = launchAndLogin("conductor1", "camion123");
        runSync();
        return open(ListEntregaActivity.class, tapRow(main, cards(), 1, false));
    }

    private static RecyclerView rows(ListEntregaActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycler_view);
    }

    private RecyclerView cards() {
        return (RecyclerView) mainController.get().findViewById(R.id.main_recycler_view);
    }

    /** Starts the screen the intent asks for, as Android does: the one below pauses and stops. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // screens holds the controllers this test opened, in start order; when it is empty, the
        // main screen is the one below.
        ActivityController<? extends Activity> below = screens.isEmpty() ? mainController : screens.get(screens.size() - 1);
        // Pause the one below, then create and resume the new one, then stop the old one: the
        // order Android uses when one activity starts another.
        below.pause();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        below.stop();
        screens.add(controller);
        settle();
        return controller.get();
    }

    /** Back: the front screen finishes and the one below comes to the front again. */
    private void back() {
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        ActivityController<? extends Activity> below = screens.isEmpty() ? mainController : screens.get(screens.size() - 1);
        // The top screen is marked finishing and paused before the one below resumes, and is
        // stopped and destroyed only after that.
        top.get().finish();
        top.pause();
        below.restart().start().resume();
        top.stop().destroy();
        settle();
    }

    /** A finger's tap, or a press held past the long-press time, on a row; returns the screen it asked for. */
    private static Intent tapRow(Activity activity, RecyclerView list, int position, boolean hold) {
        // findViewByPosition returns null for rows that are not laid out, so the position must be
        // on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the row's centre, in the RecyclerView's own coordinates, so
        // findChildViewUnder finds that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock 1000 ms while the finger is down lets the long-press timeout fire
        // before the up event.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the touch started no activity, as after a long press.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * performIdentifierAction runs the item's menu callbacks as if it had been tapped, and settle
     * waits for the screen it changes.
     */
    private static void drawer(Activity activity, int navView, int item) {
        ((NavigationView) activity.findViewById(navView)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    private static void menu(BaseCompatActivity activity, int item) {
        // Calls the activity's handler directly with the toolbar's item, bypassing the overflow
        // menu UI.
        activity.onOptionsItemSelected(activity.mToolbar.getMenu().findItem(item));
        settle();
    }

    /** Clicks an item of the contextual bar a long-pressed row opened. */
    private static void clickAction(Activity activity, int id) {
        // The contextual bar exists only after a long press has started action mode.
        activity.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_mode_bar).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Handles both the support AlertDialog and the framework one, since DatePickerDialog and
     * TimePickerDialog are framework dialogs.
     */
    private static void clickButton(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The dialog RealizarServicioFragment shows. */
    private static AlertDialog realizarDialog(BaseCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found through its fragment's tag, so it must already be shown; idling
        // first lets the fragment transaction finish.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RealizarServicio")).getDialog();
    }

    /** The ids of the menu items the toolbar shows. */
    private static void assertMenu(BaseCompatActivity activity, Integer... expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = activity.mToolbar.getMenu();
        List<Integer> shown = new ArrayList<Integer>();
        // Only visible items count, in menu order, so hidden items do not affect the comparison.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) shown.add(menu.getItem(i).getItemId());
        assertEquals(Arrays.asList(expected), shown);
    }

    private static int tint(ImageView view) {
        // Expects the icon's tint to be a PorterDuffColorFilter; any other filter fails the cast.
        return ((android.graphics.PorterDuffColorFilter) view.getColorFilter()).getColor();
    }

    /** The delivery id of every row, in the list's order. */
    private static List<Long> ids(ListEntregaActivity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        List<Long> ids = new ArrayList<Long>();
        // A list with no adapter yet gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) ids.add(adapter.getItemId(i));
        return ids;
    }

    /** Waits until MainApplication has stored the delivery's new state and queued its message. */
    private EntregaEstado waitForState(final long idEntrega, final long idTipoEstado) {
        final EntregaEstado[] found = new EntregaEstado[1];
        waitFor("the new state of " + idEntrega, new Callable<Boolean>() {
            public Boolean call() {
                // unique() requires at most one state of this type per delivery. The wait also
                // requires the state's outgoing message, so both writes have happened.
                found[0] = app.getDAOSession().getEntregaEstadoDao().queryBuilder().where(EntregaEstadoDao.Properties.IdEntrega.eq(idEntrega),
                        EntregaEstadoDao.Properties.IdTipoEstado.eq(idTipoEstado)).unique();
                return found[0] != null && app.getDAOSession().getSyncMessageOutDao().queryBuilder()
                        .where(SyncMessageOutDao.Properties.LocalId.eq(found[0].getId())).count() > 0;
            }
        });
        return found[0];
    }

    // ---- The stand-in's side ----

    /** The last state of the delivery the stand-in kept from Sync/SendMessages. */
    private static JsonObject sentState(long idEntrega) {
        JsonObject last = null;
        // Keeps the last match, so the latest state sent for the delivery wins.
        for (JsonObject s : server.received("EntregaEstado")) if (s.get("IdEntrega").getAsLong() == idEntrega) last = s;
        assertNotNull("no state sent for " + idEntrega, last);
        return last;
    }

    private static Date day(int offset, int hour, int minute) {
        // A day offset from now in local time, with seconds and milliseconds set to zero: day(-1,
        // 8, 15) is yesterday at 08:15:00.000.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The carrier's office sends conductor1 a delivery (expedition = its id) in a state (TipoEstado id). */
    private static void queueDelivery(long id, long oficina, long cliente, Date fecha, long tipoEstado, int transportista) {
        // The delivery's state id is its id plus 90000 (5101 gives 95101), and its address id is
        // the client id plus 1000 (3001 gives 4001).
        server.queueMessage("conductor1", 1, "Entrega", map("Id", id, "Identificador", "ENT-" + id, "Expedicion", "" + id,
                "FechaServicio", fecha, "NumeroBultos", 1, "TipoBultos", "CAJ", "PesoTotal", 2, "IdTransportista", transportista,
                "IdTimeZone", 1, "IdDireccion", cliente + 1000, "IdCliente", cliente, "IdOficina", oficina, "IdTipoMercancia", 1,
                "IdEntregaEstado", id + 90000));
        server.queueMessage("conductor1", 1, "EntregaEstado", map("Id", id + 90000, "IdEntrega", id, "Fecha", fecha,
                "Comentarios", "", "IdTipoEstado", tipoEstado));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Arguments alternate key and value; an odd count fails with
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
