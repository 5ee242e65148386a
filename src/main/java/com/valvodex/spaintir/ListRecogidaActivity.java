/*
 * Shows the tracked carrier's pickups in a list, filtered by a list type picked in the navigation
 * drawer and sorted by a picked order, and lets the user record new pickup states.
 * getQueryRecogidas builds a greenDAO query from _currentListType and the static _currentOrden.
 * UpdateList stores that query in currentQuery and starts updaterTask, which reads the rows off
 * the UI thread and refills _Recogidas on it. A long press opens a contextual bar whose menu
 * depends on the pickup's current state; its actions open dialogs that save a new RecogidaEstado
 * through _app, then either reload currentQuery or patch the adapter row. Sync messages reach
 * handleMessage, which reloads only when pickup-related entities changed and then offers to accept
 * every planned pickup.
 */
package com.valvodex.spaintir;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.Cliente;
import com.valvodex.spaintir.model.ClienteDao;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.Oficina;
import com.valvodex.spaintir.model.OficinaDao;
import com.valvodex.spaintir.model.RecogidaBulto;
import com.valvodex.spaintir.model.RecogidaDao;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoDao;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.sync.SyncAdapter;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.ActionBarCallBack;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.RecyclerItemClickListener;
import com.valvodex.spaintir.ui.ResourceAdapter;
import com.valvodex.spaintir.ui.SearchSuggestionsAdapter;
import com.valvodex.spaintir.ui.ServiceListAdapter;
import com.valvodex.spaintir.ui.ServiceListViewItem;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

/**
 * Receives UI messages through IMessageHandler, which handleMessage implements, and drawer
 * selections through onNavigationItemSelected.
 */
public class ListRecogidaActivity extends BaseCompatActivity
        implements IMessageHandler,
        NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "ListRecogidaActivity";

    /**
     * Holds the menu item id of the chosen sort order. Being static, it is shared by every
     * instance of this screen and outlives a recreated activity, so the last order chosen is
     * reused. The default sorts by id.
     */
    private static int _currentOrden = R.id.menu_order_by_id;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ServiceListAdapter mAdapter = null;
    /**
     * The same list instance is handed to mAdapter in setReciclerView, so its contents are
     * replaced with clear/addAll and the field is never reassigned. Only updaterTask.onPostExecute
     * refills it, on the UI thread.
     */
    private final List<ServiceListViewItem> _Recogidas = new ArrayList<>();
    /**
     * Latest list-loading task. UpdateList will not start another one while this one is RUNNING.
     */
    private AsyncTask<Void, Void, List<ServiceListViewItem>> uiTask = null;
    /**
     * Last query given to UpdateList. Refreshes after a state change or a sync reuse it, so an
     * applied search filter stays in place until another query replaces it.
     */
    private QueryBuilder<com.valvodex.spaintir.model.Recogida> currentQuery = null;
    /**
     * Drawer menu item id naming the current list. It is taken from the "listType" extra and is
     * overwritten by any getQueryRecogidas call whose argument is not -1.
     */
    private int _currentListType = R.id.nav_pendientes;
    /**
     * Contextual bar of the long-pressed row. Every path that ends it also sets this back to null,
     * so a non-null value means a bar is showing.
     */
    private ActionMode actionMode = null;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _config.setBackButton(true);
        _config.setMenuId(R.menu.lista_servicios);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_recogida);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // The listener below is an anonymous class, so the activity is captured here to pass to
        // SyncAdapter.
        final Activity current = ListRecogidaActivity.this;
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh only requests a sync. The spinner is stopped in
                        // handleMessage, which turns it off for any message it receives.
                        _app.checkNetwork(false);
                        SyncAdapter.TriggerRefresh(current);
                    }
                }
        );

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.d(TAG, "row recicleview click");
                        // When removeSelected(true) returns false, the tap opens the pickup. When
                        // it returns true, the tap only ends the contextual bar, so tapping while
                        // a row is selected cancels the selection instead of navigating.
                        if (!mAdapter.removeSelected(true)) {

                            Long l = mAdapter.getItemId(position);
                            // A row without a usable id shows a snackbar instead of starting the
                            // detail screen.
                            if (!Util.hasValue(l)) {
                                makeSnackBar("unable to open");
                            } else {
                                abrirDetalleRecogida(l);
                            }

                        } else {
                            if (actionMode != null) {
                                actionMode.finish();
                                actionMode = null;
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, final int pos) {

                        // If selectItem returns true, a contextual bar is started for that row.
                        // Otherwise any open bar is finished.
                        if (mAdapter.selectItem(pos)) {
                            try {
                                // Both values are captured as finals for the callbacks below; pos
                                // is also kept so a dialog result can update or remove this exact
                                // adapter row.
                                final com.valvodex.spaintir.model.Recogida recogida = (com.valvodex.spaintir.model.Recogida) mAdapter.getIDocument(pos);
                                final IResultadoServicio estado = mAdapter.getEstado(pos);

                                actionMode = mToolbar.startActionMode(new ActionBarCallBack() {
                                    @Override
                                    public int getMenu() {
                                        // The menu follows the state type, checked in this order:
                                        // RECOGIDA_NO_REALIZADA gets contextual_realizar even if
                                        // that state is closed; any other closed state gets
                                        // detalle; an open PENDIENTE_ACEPTACION gets
                                        // detalle_recogida_pendiente; an open RECOGIDA_RECHAZADA
                                        // gets detalle; every other open state gets
                                        // detalle_recogida. The bar title is set to the state name
                                        // first.
                                        titleText = estado.getTipoEstado().getNombre();
                                        if (estado.getTipoEstado().getEnumId() == TipoEstadoEnum.RECOGIDA_NO_REALIZADA)
                                            return R.menu.contextual_realizar;

                                        if (estado.getTipoEstado().getCerrado()) {
                                            return R.menu.detalle;
                                        } else {
                                            if (estado.getTipoEstado().getEnumId() == TipoEstadoEnum.PENDIENTE_ACEPTACION)
                                                return R.menu.detalle_recogida_pendiente;
                                            else {
                                                if (estado.getTipoEstado().getEnumId() == TipoEstadoEnum.RECOGIDA_RECHAZADA)
                                                    return R.menu.detalle;
                                                else
                                                    return R.menu.detalle_recogida;
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                        int i = item.getItemId();
                                        // "Without reservations" and "with reservations" open the
                                        // same fragment dialog, seeded with RECOGIDA_REALIZADO and
                                        // RECOGIDA_NO_REALIZADA respectively.
                                        if (i == R.id.action_realizar_sin_reservas) {
                                            showRealizarServicioDialog(pos, recogida, ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_REALIZADO));
                                            return true;
                                        }
                                        if (i == R.id.action_realizar_con_reservas) {
                                            showRealizarServicioDialog(pos, recogida, ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_NO_REALIZADA));
                                            return true;
                                        }
                                        if (i == R.id.action_rechazar_recogida) {
                                            Date now = new Date();
                                            // Rejection is allowed only while the current time is
                                            // not past the pickup's auto-reject date. For example,
                                            // with an auto-reject time of 10:00, a press at 10:01
                                            // only shows the time-expired snackbar.
                                            if (now.after(recogida.getAutoRechazo())) {
                                                makeSnackBar(R.string.tiempo_rechazo_agotado);
                                            } else {
                                                showRealizarServicioDialog(pos, recogida, ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_RECHAZADA));
                                            }
                                            return true;
                                        }
                                        if (i == R.id.action_aceptar_recogida) {
                                            // Accepting moves the pickup to EN_RUTA after a yes/no
                                            // confirmation built from the two string ids.
                                            showAceptarServicioDialog(pos, recogida,
                                                    ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.EN_RUTA),
                                                    R.string.action_aceptar_recogida,
                                                    R.string.text_aceptar_recogida
                                            );
                                            return true;
                                        }
                                        // action_more only shows the last reported state in a
                                        // read-only dialog.
                                        if (i == R.id.action_more) {
                                            mostrarDetalle(recogida);
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            } catch (Exception e) {
                                // A failure while casting the row or starting the bar is logged
                                // and reported, and the long press then does nothing more.
                                Crashlytics.logException(e);
                                Log.e(TAG, "Error onItemLongClick.", e);
                            }
                        } else {
                            if (actionMode != null) {
                                actionMode.finish();
                                actionMode = null;
                            }
                        }
                    }
                })
        );

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle links the drawer to the toolbar button; syncState makes the icon match the
        // drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        Bundle b = getIntent().getExtras();
        // A caller can open a specific list through the "listType" int extra; without extras the
        // pending list is used.
        if (b != null)
            _currentListType = b.getInt("listType", R.id.nav_pendientes);

        navigationView = (NavigationView) findViewById(R.id.nav_view_recogidas);
        navigationView.setNavigationItemSelectedListener(this);

        // The adapter is created here but not attached; the first updaterTask result attaches it.
        setReciclerView();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The load is cancelled only when the activity is really finishing, not on a plain pause.
        // cancel(false) lets doInBackground run to its end, after which onCancelled dismisses any
        // progress dialog.
        if( (uiTask!=null) && isFinishing()){
            try{
                uiTask.cancel(false);
                uiTask = null;
            }catch (Exception e) {
                Log.e(TAG,"Error cleaning resources on pause", e);
            }
        }
    }

    /**
     * Used both for row taps and search suggestion clicks; the id travels as a Long extra named
     * "idRecogida".
     */
    private void abrirDetalleRecogida(Long id) {
        try {
            Intent i = new Intent(this, DetalleRecogidaActivity.class);
            i.putExtra("idRecogida", id);
            startActivity(i);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on open detalle Recogida", e);
        }
    }

    private void setReciclerView() {
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows use listview_service2 and read straight from _Recogidas.
        mAdapter = new ServiceListAdapter(_Recogidas, R.layout.listview_service2);
        // The list is registered for a context menu, while row actions themselves go through the
        // contextual bar started on long press.
        registerForContextMenu(mRecyclerView);
    }

    @Override
    protected void onInitActivity() {
        super.onInitActivity();

        // Registers this screen with _app for messages with code 299.
        _app.registerForMessages(299);
        // First load: shows a progress dialog and, once rows are on screen, offers to accept
        // planned pickups.
        UpdateList(null,
                getQueryRecogidas(_currentListType),
                true,
                new UpdateCallBack<List<com.valvodex.spaintir.model.Recogida>>() {
                    @Override
                    public <T> void onComplete(T item) {
                        mostrarAceptarPlanificadas();
                    }
                }
        );

        // Marks the drawer entry matching the current list type and uses its title for the
        // toolbar, so a list opened through the intent extra is shown as selected.
        final MenuItem m = navigationView.getMenu().findItem(_currentListType);
        m.setChecked(true);
        mToolbar.setTitle(m.getTitle());
    }

    public void mostrarDetalle(com.valvodex.spaintir.model.Recogida r) {
        try {
            String strDetalle = "";
            // Reads the pickup's state through ResourceAdapter with the app's DAO session.
            RecogidaEstado e = ResourceAdapter.getInstance().getRecogidaEstado(r, getmApplication().getDAOSession(), true);
            // Text is built only for a state with a positive state type id and a loaded type.
            // Otherwise the dialog opens with an empty message.
            if (e != null && Util.getLong(e.getIdTipoEstado()) > 0 && e.getTipoEstado() != null) {
                // The reservations line is added only when a reason id is positive, and it is
                // placed before the date line.
                if (Util.getLong(e.getIdTipoEstadoRazon()) > 0)
                    strDetalle = getBaseContext().getString(R.string.reservas) + ": " + e.getTipoEstadoRazon().getNombre() + "\n";
                strDetalle += String.format(
                        getBaseContext().getString(R.string.reportado_xx), e.getFecha()) +
                        "\n" + getBaseContext().getString(R.string.observaciones) + ": " + e.getComentarios();
            }

            // The single button is labelled cancel and does nothing; the dialog can also be
            // dismissed by back or an outside tap.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
            builder.setTitle(R.string.reporte_servicio)
                    .setMessage(strDetalle)
                    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    })
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_description_black_24dp)
                    .show();
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on Ver detalles", e);
        }
    }

    /**
     * Looks for the first row whose state is PLANIFICADA and, if one exists, shows a single
     * dialog; break stops the scan so one dialog covers any number of planned pickups.
     */
    private void mostrarAceptarPlanificadas() {

        if (_Recogidas != null) {
            // Every planned pickup accepted from this dialog gets this PENDIENTE_ACEPTACION state;
            // it is resolved once, before the scan.
            final TipoEstado tipoEstado = ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.PENDIENTE_ACEPTACION);
            for (ServiceListViewItem it : _Recogidas) {
                if (it.getEstado() != null &&
                        it.getEstado().getTipoEstado() != null &&
                        it.getEstado().getTipoEstado().getEnumId() == TipoEstadoEnum.PLANIFICADA) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                    builder.setTitle(R.string.msg_pendiente_aceptacion);
                    builder.setIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(tipoEstado));
                    builder.setMessage(getString(R.string.msg_aceptacion_todas));

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new AsyncTask<Void, Integer, Boolean>() {

                                // Taken on the UI thread, which clears and refills _Recogidas.
                                private final List<ServiceListViewItem> planificadas = new ArrayList<>(_Recogidas);

                                // Runs on the worker thread. Each planned row gets a new state
                                // dated now with empty comments. A failure on one row is logged
                                // and the loop continues with the next.
                                private void enrutear(){
                                    for (ServiceListViewItem it : planificadas) {
                                        // Rows are checked again here since their states may have
                                        // changed between the dialog and the tap; the state must
                                        // carry a type id.
                                        if (it.getEstado() != null &&
                                                Util.hasValue(it.getEstado().getIdTipoEstado()) &&
                                                it.getEstado().getTipoEstado().getEnumId() == TipoEstadoEnum.PLANIFICADA) {
                                            try {
                                                Log.v(TAG, "Nuevo Estado para la recogida " + it.getIDocument().getId().toString() + " --> " + tipoEstado.getNombre());
                                                RecogidaEstado nRE = new RecogidaEstado();
                                                nRE.setRecogida((com.valvodex.spaintir.model.Recogida) it.getIDocument());
                                                nRE.setFecha(new Date());
                                                nRE.setTipoEstado(tipoEstado);
                                                nRE.setComentarios("");
                                                // The state is saved with no callback, so the row
                                                // list is only refreshed by onPostExecute below.
                                                _app.doNuevoRecogidaEstadoSync(nRE, null);
                                            } catch (Exception e) {
                                                _app.logCrashLytics(e, "Error on Accept Pickup " + String.valueOf(it.getId()));
                                                Log.e(TAG, "Error on Accept Pickup.", e);
                                            }
                                        }
                                    }
                                }

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    try {
                                        enrutear();
                                    } catch( ConcurrentModificationException e) {
                                        // The loop reads a copy of _Recogidas, which updaterTask
                                        // clears and refills on the UI thread; retried all the same.
                                        enrutear();
                                    } catch (Exception e) {
                                        // Any other failure stops the loop; the sync request and
                                        // the true result below still follow.
                                        _app.logCrashLytics(e, "Error on Accept several Pickups");
                                        Log.e(TAG, "Error on Accept several Pickups.", e);
                                    }
                                    // A sync is requested once, after the loop, whatever the
                                    // loop's outcome.
                                    SyncAdapter.TriggerRefresh();
                                    return true;
                                }

                                @Override protected void onPostExecute(Boolean result) {
                                        // Reloads the current query without a progress dialog,
                                        // only while the screen is still active.
                                        if (isActive()) {
                                            UpdateList(null, currentQuery, false);
                                        }
                                    }

                            }.execute();
                        }
                    });
                    builder.show();
                    break;
                }
            }
        }
    }

    /**
     * Builds a fresh query each call and, as a side effect, stores listType in _currentListType
     * unless it is -1; -1 keeps the current list. Every list is limited to pickups of the tracked
     * user, and callers pass the result to UpdateList or the search adapter.
     */
    public QueryBuilder<com.valvodex.spaintir.model.Recogida> getQueryRecogidas(final int listType) {

        QueryBuilder<com.valvodex.spaintir.model.Recogida> rBuilder = _app.getDAOSession().getRecogidaDao().queryBuilder();
        if (listType != -1) {
            _currentListType = listType;
        }
        Join join = null;
        // greenDAO names each joined table J1, J2 and so on, in the order joins are added. With no
        // state joins the later Oficina join is J1; after the two state joins it is J3. The raw
        // ORDER BY below relies on this index.
        int lastJoinIndex=1;

        if( _currentListType == R.id.nav_pendientes) {
            // Pending list: every pickup dated up to the end of today, so overdue ones from
            // earlier days stay visible.
            rBuilder.where(RecogidaDao.Properties.FechaServicio.le(endToday.getTime()),
                    RecogidaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
        }
        else if( _currentListType == R.id.nav_viejos ){
            Calendar c = (Calendar) startToday.clone();
            // Old list: pickups dated from the start of the day N days ago, where N is
            // getCancelDataOlderThan, with no upper bound. For example, N = 7 gives everything
            // from seven days ago onward.
            c.add(Calendar.DAY_OF_MONTH, _app.getConfiguration().getCancelDataOlderThan( )*-1);
            rBuilder.where(RecogidaDao.Properties.FechaServicio.ge( c.getTime()),
                    RecogidaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
        }
        else {
            // Every other list, including nav_todos, covers only today between startToday and
            // endToday.
            rBuilder.where(RecogidaDao.Properties.FechaServicio.between(startToday.getTime(), endToday.getTime()),
                    RecogidaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
        }

        if (_currentListType != R.id.nav_todos) {
            // Links a pickup to its current state by matching IdRecogidaEstado against the state's
            // ServerId, then links that state to its type, so the filters below can test the type.
            // nav_todos skips these joins and so has no state filter.
            join = rBuilder.join(RecogidaDao.Properties.IdRecogidaEstado, RecogidaEstado.class, RecogidaEstadoDao.Properties.ServerId);
            join = rBuilder.join(join, RecogidaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id);
            lastJoinIndex = 3;
        }

        if (_currentListType == R.id.nav_pendientes) {
            // Pending shows open states plus rejected ones, so a rejected pickup stays in this
            // list even though its state may be closed.
            join.whereOr(TipoEstadoDao.Properties.Cerrado.eq(false), TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.RECOGIDA_RECHAZADA));
        } else {
            if( _currentListType == R.id.nav_no_realizados){
                join.where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.RECOGIDA_NO_REALIZADA));
            }else if( _currentListType == R.id.nav_realizados){
                join.where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.RECOGIDA_REALIZADO));
            }else if( _currentListType == R.id.nav_rechazadas){
                join.where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.RECOGIDA_RECHAZADA));
            }else if( _currentListType == R.id.nav_viejos ){
                // The old list keeps only closed states within its date window.
                join.where(TipoEstadoDao.Properties.Cerrado.eq(true));
            }
        }
        // The order value is a menu item id. An id other than the three handled ones adds no ORDER
        // BY at all.
        if( _currentOrden != R.id.menu_order_by_id ) {
            switch (_currentOrden) {
                case R.id.menu_order_by_plaza:
                    rBuilder.join(RecogidaDao.Properties.IdOficina, Oficina.class);
                    // Orders by the NOMBRE column of the Oficina join just added; for example, on
                    // the pending list it becomes " J3.NOMBRE ".
                    rBuilder.orderRaw(String.format(" J%1$d.NOMBRE ", lastJoinIndex));
                    break;
                case R.id.menu_order_by_urgente:
                    rBuilder.orderDesc(RecogidaDao.Properties.Urgente);
                    break;
            }
        } else {
            // Default order is ascending local id.
            rBuilder.orderAsc(RecogidaDao.Properties.Id);
        }

        return rBuilder;
    }

    /**
     * Adds joins to Oficina and Cliente and requires a prefix match on any of four fields. For
     * example, "12" keeps a pickup whose expedition starts with "12" or whose client name, office
     * name or office code starts with "12". The condition is added with AND to the filters already
     * on the builder.
     */
    private void filterByConstraint(QueryBuilder<com.valvodex.spaintir.model.Recogida> recogidaQB, CharSequence constraint) {
        final Join joinOficina = recogidaQB.join(RecogidaDao.Properties.IdOficina, Oficina.class);
        final Join joinCliente = recogidaQB.join(RecogidaDao.Properties.IdCliente, Cliente.class);


        // The three or calls are nested, so the final condition is a flat OR of all four LIKE
        // tests.
        WhereCondition searchCondition = recogidaQB.or(RecogidaDao.Properties.Expedicion.like(constraint.toString() + "%"),
                joinCliente.or(
                        ClienteDao.Properties.Nombre.like(constraint.toString() + "%"),
                        joinOficina.or(
                                OficinaDao.Properties.Nombre.like(constraint.toString() + "%"),
                                OficinaDao.Properties.Codigo.like(constraint.toString() + "%")
                        )
                )
        );
        recogidaQB.where(searchCondition);
    }

    /**
     * Shows a yes/no confirmation for moving a pickup to tipoEstado. pos is the adapter row to
     * remove if the new state closes it in the pending list.
     */
    private void showAceptarServicioDialog(int pos, final com.valvodex.spaintir.model.Recogida recogida, final TipoEstado tipoEstado,
                                            int titleId, int msgId) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
            builder.setTitle(getString(titleId));
            builder.setIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(tipoEstado));
            String direccion = "";
            // The address is used only when the pickup has an address id, a loaded address and
            // non-empty full text; otherwise " - " is shown.
            if (Util.hasValue(recogida.getIdDireccion()) &&
                    recogida.getDireccion() != null &&
                    !TextUtils.isEmpty(recogida.getDireccion().getDireccionCompleta()))
                direccion = recogida.getDireccion().getDireccionCompleta();
            else
                direccion = " - ";
            // msgId must be a format string taking three strings in this order: client name,
            // office name and address.
            builder.setMessage(String.format(getString(msgId),
                    recogida.getCliente().getNombre(),
                    Util.valueOf(recogida.getOficina(), OficinaDao.Properties.Nombre),
                    direccion));
            // Add the buttons
            final int position = pos;
            builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        Log.v(TAG, "Nuevo Estado " + tipoEstado.getNombre());
                        // The new state is dated now and has empty comments.
                        // crearNuevoRecogidaEstado reports back through the callback.
                        RecogidaEstado nRE = new RecogidaEstado();
                        nRE.setRecogida(recogida);
                        nRE.setFecha(new Date());
                        nRE.setTipoEstado(tipoEstado);
                        nRE.setComentarios("");
                        _app.crearNuevoRecogidaEstado(nRE, new UpdateCallBack<com.valvodex.spaintir.model.Recogida>() {
                            @Override
                            public <Recogida> void onComplete(Recogida item) {
                                try {
                                    // Outside the pending list, or when the new state stays open,
                                    // the list is reloaded from currentQuery. Only a closed state
                                    // in the pending list removes the row in place, since the
                                    // pending query would no longer return it.
                                    if (_currentListType != R.id.nav_pendientes) {
                                        UpdateList(null, currentQuery, false);
                                    } else if (_currentListType == R.id.nav_pendientes && tipoEstado.getCerrado()) {
                                        mAdapter.removeAt(position);
                                    } else {
                                        // Pendientes y tipoEstado no es cerrado
                                        UpdateList(null, currentQuery, false);
                                    }
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    Log.e(TAG, "Error on refresh data.", e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.e(TAG, "Error Accept Pickup.", e);
                    }
                }
            });
            // Cancel just closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();

            // Close CAB
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on show dialog.", e);
            // A failure before or while showing the dialog is logged, reported and shown to the
            // user as a snackbar.
            makeSnackBar("Cannot display dialog");
        }
    }

    /**
     * Opens RealizarServicioFragment seeded with the target state's enum id. When the fragment
     * reports a result, a new RecogidaEstado is saved and the list is reloaded or the row patched.
     */
    private void showRealizarServicioDialog(final int position, final com.valvodex.spaintir.model.Recogida recogida, final TipoEstado estado) {
        // ResourceAdapter is initialised with the application before the fragment uses it.
        ResourceAdapter.init(getmApplication());

        RealizarServicioFragment fragment = new RealizarServicioFragment();

        fragment.setUpdateCallBack(new UpdateCallBack<IResultadoServicio>() {
            @Override
            public <T> void onComplete(T item) {

                Log.v( TAG , "showRealizarServicioDialog--> OK");
                RecogidaEstado recogidaE = new RecogidaEstado();
                try {
                    // The fragment result supplies date, comments, type and, only when its reason
                    // id has a value, the reason; the state is then tied to this pickup by id and
                    // object.
                    IResultadoServicio r = (IResultadoServicio) item;
                    recogidaE.setFecha(r.getFecha());
                    recogidaE.setComentarios(r.getComentarios());
                    recogidaE.setTipoEstado(r.getTipoEstado());
                    if (Util.hasValue(r.getIdTipoEstadoRazon()))
                        recogidaE.setTipoEstadoRazon(r.getTipoEstadoRazon());

                    recogidaE.setIdRecogida(recogida.getId());
                    recogidaE.setRecogida(recogida);
                    _app.crearNuevoRecogidaEstado(recogidaE, new UpdateCallBack<com.valvodex.spaintir.model.Recogida>() {
                        @Override
                        public <Recogida> void onComplete(Recogida item) {
                            try {
                                // Outside the pending list the reload waits for the save callback.
                                if (_currentListType != R.id.nav_pendientes) {
                                    UpdateList(null, currentQuery, false);
                                }
                            }catch (Exception e){
                                Crashlytics.logException(e);
                                Log.e(TAG, "Error on refresh data.", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.e(TAG, "Error processing data.", e);
                }

                try {
                    // In the pending list the row is updated at once, without waiting for the
                    // save. It is kept and redrawn when the new state is open or rejected, the
                    // same rule the pending query uses; any other closed state removes it. For
                    // example, a rejection stays visible with its new state, while a closed
                    // non-rejected state drops the row.
                    if (_currentListType == R.id.nav_pendientes) {
                        if (!recogidaE.getTipoEstado().getCerrado() || recogidaE.getTipoEstado().getEnumId() == TipoEstadoEnum.RECOGIDA_RECHAZADA) {
                            mAdapter.setEstado(position, recogidaE);
                            mAdapter.notifyItemChanged(position);
                        } else {
                            mAdapter.removeAt(position);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.e(TAG, "Error on refresh screen data.", e);
                }
            }
        });

        try {
            Bundle args = new Bundle();
            // The fragment reads the requested state from this enum id argument.
            args.putInt(RealizarServicioFragment.ENUMID_PARAM, estado.getEnumId());
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "RealizarServicio");
        } catch (Exception e) {
            _app.logCrashLytics(e, "Error showing service dialog. IdRecogida --> " + Util.valueOf(recogida, RecogidaDao.Properties.Id));
            Log.e(TAG, "Error showing service dialog.", e);
        }

        // The contextual bar ends whether or not the fragment could be shown.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message ends the pull-to-refresh spinner, including those handled by no case below.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case MessageUIListener.SYNC_MESSAGES_DONE: {
                // A finished sync reloads only if the SyncResult touched pickup data (see
                // UpdateList), then offers to accept planned pickups again.
                UpdateList((SyncResult) msg.obj, currentQuery, false,
                        new UpdateCallBack<List<com.valvodex.spaintir.model.Recogida>>() {
                            @Override public <T> void onComplete(T item) {
                                mostrarAceptarPlanificadas();
                            }
                        }
                );
                break;
            }
            case MessageUIListener.FATAL_ERROR:{
                // For FATAL_ERROR, msg.obj carries a string resource id in text form, which is
                // parsed and shown as a snackbar.
                makeSnackBar( Integer.parseInt( msg.obj.toString() ) );
                break;
            }
        }
    }

    /**
     * Overload with no completion callback; any exception is logged and reported instead of
     * reaching the caller.
     */
    private void UpdateList(final SyncResult sr, final QueryBuilder<com.valvodex.spaintir.model.Recogida> query, final boolean startDialog) {
        try {
            UpdateList(sr, query, startDialog, null);
        } catch (Exception e) {
            Log.e(TAG, "Error on UpdateList", e);
            Crashlytics.logException(e);
        }
    }

    /**
     * currentQuery is replaced even when no reload happens, so the next refresh uses this query.
     */
    private void UpdateList(final SyncResult sr,
                            final QueryBuilder<com.valvodex.spaintir.model.Recogida> query,
                            final boolean startDialog,
                            final UpdateCallBack<List<com.valvodex.spaintir.model.Recogida>> fnc){

        boolean mustUpdate = true;
        currentQuery = query;
        // With no SyncResult the list always reloads. With one, it reloads only if some item names
        // Recogida, RecogidaEstado or RecogidaBulto; a result with null items never reloads. For
        // example, items "Cliente" then "RecogidaBulto" reload on the second item.
        if (sr != null) {
            mustUpdate = false;
            if (sr.getItems() != null) {
                for (SyncResultItem it : sr.getItems()) {

                    if (it.getEntityName().equals(com.valvodex.spaintir.model.Recogida.class.getSimpleName()) ||
                        it.getEntityName().equals(RecogidaEstado.class.getSimpleName())||
                        it.getEntityName().equals(RecogidaBulto.class.getSimpleName())) {
                        mustUpdate = true;
                        break;
                    }
                }
            }
        }

        // A request made while a load is RUNNING, or while the activity is finishing, is dropped
        // rather than queued.
        if (mustUpdate &&
                (uiTask == null || uiTask.getStatus() != AsyncTask.Status.RUNNING) && !isFinishing()
                )

        {
            // The progress dialog is created only when startDialog is true; it is indeterminate
            // and cancelable, and updaterTask dismisses it.
            uiTask = new updaterTask(
                    query,
                    fnc,
                    (startDialog ? ProgressDialog.show(this, "", getString(R.string.por_favor_espere), true, true): null));
            uiTask.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class inflates the menu first, so the search item can be found in it.
        super.onCreateOptionsMenu(menu);

        //bind the search view
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            final SearchView search = (SearchView) searchItem.getActionView();
            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            //get the SearchableInfo from your searchable.xml
            search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            search.setQueryHint(getString(R.string.search_title));
            // Suggestions come from the same query as the list, built for the type the adapter
            // asks for, plus the prefix filter. getQueryRecogidas also stores that type in
            // _currentListType unless it is -1.
            SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter<com.valvodex.spaintir.model.Recogida>(getBaseContext()) {
                @Override public QueryBuilder<com.valvodex.spaintir.model.Recogida> getQuery(int lType) {
                    return getQueryRecogidas(lType);
                }

                @Override public void filterBy(QueryBuilder<com.valvodex.spaintir.model.Recogida> query, CharSequence constraint) {
                    filterByConstraint(query, constraint);
                }

                @Override public String getString(com.valvodex.spaintir.model.Recogida x, int columnIndex) {
                    switch (columnIndex) {
                        case 1:
                            // Column 1 shows the formatted expedition and client name; column 2
                            // shows the office name and the address, or "-" when there is none.
                            // Any other column index throws.
                            return String.format("%s - %s", Util.formatExpedicion(x), x.getCliente().getNombre());
                        case 2:
                            String direccion = "-";
                            if(Util.hasValue(x.getIdDireccion()) &&
                                    x.getDireccion() != null &&
                                    !TextUtils.isEmpty(x.getDireccion().getDireccionCompleta()))
                                direccion = x.getDireccion().getDireccionCompleta();
                            return String.format("%s, %s", x.getOficina().getNombre(), direccion);
                    }
                    throw new UnsupportedOperationException("unimplemented");
                }
            };

            search.setSuggestionsAdapter(adapter);
            search.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    Log.d("SEARCH", String.format(".onSuggestionSelect(%d)", position));
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    Log.d("SEARCH", String.format(".onSuggestionClick(%d)", position));
                    search.clearFocus();
                    // The suggestion's adapter item id is treated as the pickup id to open.
                    long i = search.getSuggestionsAdapter().getItemId(position);
                    abrirDetalleRecogida(i);
                    return true;
                }
            });

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.d("SEARCH", String.format(".onQueryTextSubmit(%s)", query));
                    search.clearFocus();
                    // Submitting filters the current list type by the text and reloads with a
                    // dialog; this filtered query then becomes currentQuery.
                    QueryBuilder<com.valvodex.spaintir.model.Recogida> b = getQueryRecogidas(_currentListType);
                    filterByConstraint(b, query);
                    UpdateList(null, b, true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.d("SEARCH", String.format(".onQueryTextChange(%s)", newText));


                    // Only an emptied field reloads the list, restoring the unfiltered query;
                    // typing text does not change the list.
                    if (newText == null || newText.length() <= 0) {
                        UpdateList(null, getQueryRecogidas(_currentListType), true);
                    }
                    return true;
                }
            });

            search.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    Log.d("SEARCH", "onClose()");
                    // Returning true overrides SearchView's default close handling of clearing and
                    // iconifying the field.
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean mHandled = false;
        switch (id) {
            case R.id.action_search:
                // The search item is marked handled here; its search view is expanded by the
                // toolbar itself.
                mHandled = true;
                break;

            case R.id.menu_order_by_id:
            case R.id.menu_order_by_plaza:
            case R.id.menu_order_by_urgente:
                mHandled = true;
                // Stores the chosen order in the static field and reloads the current list type
                // with it.
                _currentOrden = id;
                UpdateList(null, getQueryRecogidas(_currentListType), true);
                break;
        }

        return mHandled || super.onOptionsItemSelected(item);
    }

    /**
     * Loads one query's rows off the UI thread and publishes them on it; it also owns the progress
     * dialog started by UpdateList and dismisses it.
     */
    private class updaterTask extends AsyncTask<Void, Void, List<ServiceListViewItem>> {

        private ProgressDialog mDialog = null;
        private UpdateCallBack<List<com.valvodex.spaintir.model.Recogida>> cb = null;
        private QueryBuilder<com.valvodex.spaintir.model.Recogida> qb = null;

        public updaterTask(QueryBuilder<com.valvodex.spaintir.model.Recogida> query,
                           UpdateCallBack<List<com.valvodex.spaintir.model.Recogida>> callBack,
                           ProgressDialog pd) {
            mDialog = pd;
            cb = callBack;
            qb = query;
        }

        protected List<ServiceListViewItem> doInBackground(Void... v) {

            List<ServiceListViewItem> items = new ArrayList<>();
            try {
                // The query runs on the worker thread and each pickup is wrapped for the adapter.
                // On a failure the rows wrapped so far are returned, so the list may show a
                // partial result rather than none.
                for (com.valvodex.spaintir.model.Recogida r : qb.list()) {
                    items.add(new ServiceListViewItem(_app, r));
                }
            }catch (Exception e){
                Crashlytics.logException(e);
                Log.e( TAG , "Error on UITask" , e);
            }

            return items;
        }

        // A task cancelled when the screen finishes still dismisses its dialog there.
        @Override
        protected void onCancelled(List<ServiceListViewItem> result) {
            // isCancelled() is true here, so onPostExecute only dismisses the dialog and leaves
            // the list and callback untouched.
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(List<ServiceListViewItem> result) {
            // The dialog is dismissed whether or not the rows are shown.
            if (mDialog != null && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                    mDialog = null;
                } catch (Exception e) {
                    //Ignore
                }
            }
            // Rows are replaced only while the screen is active and the task was not cancelled.
            if (isActive() && !isCancelled()){
                _Recogidas.clear();
                if( result != null )
                    _Recogidas.addAll(result);

                mRecyclerView.getRecycledViewPool().clear();
                // The first successful load attaches the adapter; later loads notify it of the new
                // contents.
                if (mRecyclerView.getAdapter() == null) {
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRangeChanged(0, _Recogidas.size());
                }

                // The callback gets the same rows that were just shown, and only when they were
                // shown.
                if (cb != null)
                    cb.onComplete(result);
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch( id ){
            case R.id.nav_pendientes:
            case R.id.nav_todos:
            case R.id.nav_no_realizados:
            case R.id.nav_realizados:
            case R.id.nav_rechazadas:
            case R.id.nav_viejos:
                setTitle(item.getTitle());
                UpdateList(null, getQueryRecogidas(id), true);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;

            default:
                return onOptionsItemSelected(item);
        }
    }
}
