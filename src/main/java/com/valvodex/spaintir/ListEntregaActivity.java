/*
 * Shows the tracked user's deliveries as a list and lets the driver record a delivery result from
 * a long-press menu. A drawer choice (pending, done, not done, old, all) and a sort choice decide
 * which rows are listed and in what order. Each reload goes through getQueryEntregas, which builds
 * a greenDAO query, then UpdateList, which stores it in currentQuery and runs updaterTask to fetch
 * rows off the main thread and refill the shared _entregas list behind the adapter. Sync messages
 * arrive in handleMessage and re-run currentQuery when the sync touched delivery tables. The
 * search view reuses the same query builder plus filterByConstraint for suggestions and submitted
 * searches.
 */
package com.valvodex.spaintir;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaBulto;
import com.valvodex.spaintir.model.EntregaDao;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.Oficina;
import com.valvodex.spaintir.model.OficinaDao;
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
import java.util.Date;
import java.util.List;

/**
 * Acts as its own drawer listener and as the handler for sync and error messages; list state lives
 * in the fields below and is read by the background task and the search adapter.
 */
public class ListEntregaActivity extends BaseCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
                                                                        IMessageHandler {

    private RecyclerView mRecyclerView;

    private ServiceListAdapter mAdapter = null;
    /**
     * Backing list handed once to the adapter; it is never replaced, only cleared and refilled in
     * onPostExecute, so the adapter keeps reading the same list object.
     */
    private List<ServiceListViewItem> _entregas = new ArrayList<ServiceListViewItem>();
    /**
     * Most recently started loading task; onPause cancels it when the screen is finishing.
     */
    private AsyncTask<Void, Void, List<ServiceListViewItem>> uiTask = null;

    /**
     * Query behind the visible rows, re-run when a sync finishes or when a state is saved while a
     * list other than pending is shown.
     */
    private QueryBuilder<Entrega> currentQuery = null;
    /**
     * Drawer item id of the list being shown; getQueryEntregas overwrites it for any type other
     * than -1.
     */
    private int _currentListType = R.id.nav_pendientes;
    /**
     * Menu item id of the chosen sort order, read the next time a query is built.
     */
    private int _currentOrden = R.id.menu_order_by_id;

    /**
     * Contextual bar opened by a long press; set back to null each time it is finished so later
     * taps don't finish it again.
     */
    private   ActionMode actionMode = null;
    private NavigationView navigationView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private final static String TAG = "ListEntregaActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _config.setBackButton(true);
        _config.setMenuId(R.menu.lista_servicios);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_entrega);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        final Activity current = this;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh only starts a sync; the spinner is turned off in handleMessage
                // when the sync, or an error, posts a message back.
                _app.checkNetwork(false); //check for active connection
                SyncAdapter.TriggerRefresh(current); // refresh all data
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, "row recicleview click");
                // A tap first clears any selection: when removeSelected(true) returns false the
                // row's detail screen opens, otherwise the tap only closes the contextual bar.
                if (!mAdapter.removeSelected(true)) {
                    Long id = mAdapter.getItemId(position);

                        // A row without an id can't be opened, so the user gets a snackbar
                        // instead.
                        if (Util.hasValue(id)) {
                            abrirDetalleEntrega(id);
                        }
                        else{
                            makeSnackBar("unable to open");
                        }
                }
                else{
                    if (actionMode != null) {
                        actionMode.finish();
                        actionMode = null;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final int pos){

                // A long press that selects the row opens a contextual bar for it; when selectItem
                // returns false the open bar is closed instead.
                if (mAdapter.selectItem(pos)) {
                    try {
                        final Entrega entrega = (Entrega)mAdapter.getIDocument(pos);
                        final IResultadoServicio estado = mAdapter.getEstado(pos);
                        actionMode = mToolbar.startActionMode(new ActionBarCallBack() {
                            @Override
                            public int getMenu() {
                                // The bar is titled with the row's state name, and the menu
                                // follows that state: a not-completed delivery gets the two
                                // complete actions, a closed one gets only the detail menu, and
                                // any other state falls back to the default menu.
                                titleText = estado.getTipoEstado().getNombre();
                                if (estado.getTipoEstado().getEnumId() == TipoEstadoEnum.ENTREGA_NO_REALIZADA) // no realizado
                                    return R.menu.contextual_realizar;

                                if (estado.getTipoEstado().getCerrado())
                                    return R.menu.detalle;

                                return super.getMenu();
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                // Handle item selection
                                switch (item.getItemId()) {
                                    // Both actions open the same dialog; they differ only in the
                                    // target state, completed or not completed, which the dialog
                                    // receives as ENUMID_PARAM.
                                    case R.id.action_realizar_sin_reservas:
                                        showRealizarServicioDialog(pos, entrega, ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.ENTREGA_REALIZADO)); // realizado
                                        return true;

                                    case R.id.action_realizar_con_reservas:
                                        showRealizarServicioDialog(pos, entrega, ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.ENTREGA_NO_REALIZADA)); // no realizado
                                        return true;

                                    default:
                                        return false;
                                }
                            }
                        });
                    }
                    catch (Exception ex){
                        Crashlytics.logException(ex);
                        Log.e(TAG, "Error onItemLongClick.", ex);
                    }
                }
                else{
                    if (actionMode != null) {
                        actionMode.finish();
                        actionMode = null;
                    }
                }
            }
        }));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // A caller can choose the first list with the "listType" extra; without it the pending
        // list is shown.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            _currentListType = b.getInt("listType", R.id.nav_pendientes);
        }

        navigationView = (NavigationView) findViewById(R.id.nav_view_entregas);
        navigationView.setNavigationItemSelectedListener(this);
        setReciclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task is cancelled only when the screen is finishing, not on a plain pause;
        // cancel(false) lets doInBackground run to its end, and onCancelled then only dismisses
        // the dialog.
        if (uiTask != null && isFinishing()) {
            try {
                uiTask.cancel(false);
                uiTask = null;
            } catch (Exception ex) {
                Log.e(TAG, "Error cleaning resources on pause", ex);
            }
        }
    }

    private void abrirDetalleEntrega(Long id) {
        try {
            // The detail screen receives the delivery id in the "idEntrega" extra.
            Intent intent = new Intent(this,  DetalleEntregaActivity.class);
            intent.putExtra("idEntrega", id);
            startActivity(intent);
        }
        catch (Exception ex){
            Crashlytics.logException(ex);
            Log.e(TAG, "Error on open detalle entrega", ex);
        }
    }

    private void setReciclerView() {

        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is not attached here; onPostExecute attaches it after the first load, so the
        // list stays empty until rows arrive.
        mAdapter = new ServiceListAdapter(_entregas, R.layout.listview_service);
        registerForContextMenu(mRecyclerView);

    }

    @Override
    protected void onInitActivity() {
        super.onInitActivity();
        this._app.registerForMessages(299);

        // The first load shows a progress dialog; the drawer item for the current list is then
        // checked and its title shown in the toolbar.
        UpdateList(null, getQueryEntregas(this._currentListType), true);

        MenuItem item = navigationView .getMenu().findItem(this._currentListType);
        item.setChecked(true);
        mToolbar.setTitle(item.getTitle());
    }

    /**
     * Builds the query for a list type; -1 keeps the current type. Every list is limited to the
     * tracked user's deliveries via IdTransportista, and the inherited startToday and endToday
     * bound the service date.
     */
    private QueryBuilder<Entrega> getQueryEntregas(int type){
        QueryBuilder<Entrega> qb = _app.getDAOSession().getEntregaDao().queryBuilder();
        if (type != -1)
            this._currentListType = type;

        // alias index of the oficina join used for ordering
        int oficinaJoinIndex = 1;

        Join ee = null;
        // Pending takes any service date up to the end of today, so open deliveries from earlier
        // days stay listed.
        if (this._currentListType == R.id.nav_pendientes) {
            qb.where(EntregaDao.Properties.FechaServicio.le(endToday.getTime()),
                    EntregaDao.Properties.IdTransportista.eq(this._app.getUserSession().getIdTrackedUser()));
        }
        else if (this._currentListType == R.id.nav_viejos){
            // Old takes service dates from the start of today minus the configured number of days;
            // with a setting of 7 the lower bound is the start of the day seven days ago. The
            // clone keeps startToday itself unchanged.
            Calendar c = (Calendar)startToday.clone();
            c.add(Calendar.DATE, (this._app.getConfiguration().getCancelDataOlderThan() * -1));
            qb.where(EntregaDao.Properties.FechaServicio.ge(c.getTime()),
                    EntregaDao.Properties.IdTransportista.eq(this._app.getUserSession().getIdTrackedUser()));
        }
        else { //resto de listas: solamente de hoy.
            // SQL BETWEEN includes both ends, so rows dated exactly at the start or end of today
            // are kept.
            qb.where(EntregaDao.Properties.FechaServicio.between(startToday.getTime(), endToday.getTime()),
                    EntregaDao.Properties.IdTransportista.eq(this._app.getUserSession().getIdTrackedUser()));
        }
        // Every list but "all" joins the delivery's state (by its server id) and then its state
        // type, so the filters below can test TipoEstado columns. greenDAO aliases joins J1, J2,
        // ... in the order they are added, so these two are J1 and J2 and a later office join
        // becomes J3.
        if (this._currentListType != R.id.nav_todos){
            Join e = qb.join(EntregaDao.Properties.IdEntregaEstado, EntregaEstado.class, EntregaEstadoDao.Properties.ServerId);
            oficinaJoinIndex = 3;
            ee = qb.join(e, EntregaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id);
        }

        // For "all" no state join is made and ee stays null; none of these branches match that
        // list, so ee is read only when the joins above exist.
        if (this._currentListType == R.id.nav_pendientes){
            // Pending keeps every state not marked closed, whatever its type; old keeps only
            // closed ones.
            ee.where(TipoEstadoDao.Properties.Cerrado.eq(false));
        }
        else if (this._currentListType == R.id.nav_no_realizados){
            ee.where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.ENTREGA_NO_REALIZADA));
        }
        else if (this._currentListType == R.id.nav_realizados){
            ee.where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.ENTREGA_REALIZADO));
        }
        else if (this._currentListType == R.id.nav_viejos){
            ee.where(TipoEstadoDao.Properties.Cerrado.eq(true));
        }

        //////////////////////////
        //Ordenamiento de entregas
        /////////////////////////
        if (this._currentOrden == R.id.menu_order_by_urgente)
            qb.orderDesc(EntregaDao.Properties.Urgente);
        else if (this._currentOrden == R.id.menu_order_by_plaza) {
            // Sorting by office needs its own join; the raw ORDER BY names its alias, J1 for the
            // "all" list and J3 otherwise, so the pending list is ordered by " J3.NOMBRE ".
            qb.join(EntregaDao.Properties.IdOficina, Oficina.class);
            qb.orderRaw(String.format(" J%1$d.NOMBRE ", oficinaJoinIndex));
        }
        else
            qb.orderAsc(EntregaDao.Properties.Id);
        return qb;
    }

    /**
     * Narrows a built query to deliveries whose Expedicion, customer name, office name or office
     * code starts with the typed text, ORing the four conditions. For "12" each column is matched
     * with LIKE "12%". greenDAO joins are inner joins, so a delivery lacking a matching customer
     * or office row drops out of the result.
     */
    private void filterByConstraint(QueryBuilder<Entrega> qb, CharSequence constraint){

        Join oficina = qb.join(EntregaDao.Properties.IdOficina, Oficina.class);
        Join cliente = qb.join(EntregaDao.Properties.IdCliente, Cliente.class);

        WhereCondition entregaCondition = EntregaDao.Properties.Expedicion.like(constraint.toString()+"%");

        WhereCondition clienteCondition = ClienteDao.Properties.Nombre.like(constraint.toString()+"%");

        WhereCondition oficinaCondition = OficinaDao.Properties.Nombre.like(constraint.toString()+"%");

        WhereCondition codigoCondition = OficinaDao.Properties.Codigo.like(constraint.toString()+"%");

        // or entre ellas
        qb.where(qb.or(entregaCondition, cliente.or(clienteCondition, oficina.or(oficinaCondition, codigoCondition))));


    }


    /**
     * Opens the result dialog for one row with the chosen target state. When the dialog completes,
     * its result becomes a new EntregaEstado stored through crearNuevoEntregaEstado, and the
     * visible list is then brought in line either in place or by re-running the query.
     */
    private void showRealizarServicioDialog(final int position, final Entrega entrega, TipoEstado estado) {
        ResourceAdapter.init(this.getmApplication());
        final RealizarServicioFragment newFragment = new RealizarServicioFragment();
        newFragment.setUpdateCallBack(new UpdateCallBack<IResultadoServicio>() {
            @Override
            public <T> void onComplete(T resultado) {
                Log.v(TAG, "showRealizarServicioDialog--> OK");
                EntregaEstado estado = new EntregaEstado();
                try {
                    IResultadoServicio servicio = (IResultadoServicio)resultado;
                    estado.setFecha(servicio.getFecha());
                    estado.setComentarios(servicio.getComentarios());
                    estado.setTipoEstado(servicio.getTipoEstado());

                    // The reason is copied only when the result carries a reason id.
                    if (Util.hasValue(servicio.getIdTipoEstadoRazon()))
                        estado.setTipoEstadoRazon(servicio.getTipoEstadoRazon());
                    estado.setIdEntrega(entrega.getId());
                    estado.setEntrega(entrega);
                    // Lists other than pending are re-queried once the application reports the
                    // state saved, since the row may no longer belong to that list.
                    _app.crearNuevoEntregaEstado(estado,
                            new UpdateCallBack<Entrega>() {
                                @Override
                                public <Entrega> void onComplete(Entrega resultado){
                                    try {
                                        if (_currentListType != R.id.nav_pendientes)
                                            UpdateList(null, currentQuery, false);
                                    }
                                    catch (Exception ex){
                                        Crashlytics.logException(ex);
                                        Log.e(TAG, "Error on refresh data.", ex);
                                    }
                                }
                            });
                }
                catch (Exception ex){
                    Crashlytics.logException(ex);
                    Log.e(TAG, "Error processing data.", ex);
                }

                try {
                    // The pending list is updated at once instead: a closed state removes the row
                    // at its position, any other state replaces the row's state and redraws only
                    // that row.
                    if (_currentListType == R.id.nav_pendientes) {

                        if (estado.getTipoEstado().getCerrado())
                            mAdapter.removeAt(position);
                        else {
                            mAdapter.setEstado(position, estado);
                            mAdapter.notifyItemChanged(position);
                        }

                    }
                }
                catch (Exception ex){
                    Crashlytics.logException(ex);
                    Log.e(TAG, "Error on refresh screen data.", ex);
                }
            }
        });


        try {
            Bundle bundle = new Bundle();
            // The dialog gets the target state's enum id and the delivery's notices text from
            // Util.getAvisos as its arguments.
            bundle.putInt(RealizarServicioFragment.ENUMID_PARAM, estado.getEnumId());
            bundle.putString(RealizarServicioFragment.AVISOS_PARAM, Util.getAvisos(entrega, getBaseContext()));

            //pasar argumentos a fragmento
            newFragment.setArguments(bundle);
            //mostrar dialogo
            newFragment.show(getSupportFragmentManager(), "RealizarServicio");
        }
        catch (Exception ex){
            this._app.logCrashLytics(ex, "Error showing service dialog. IdEntrega --> " + Util.valueOf(entrega, EntregaDao.Properties.Id));
            Log.e(TAG, "Error showing service dialog.", ex);
        }

        // The contextual bar is closed once the dialog has been shown or has failed to show.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Loads rows for one query off the main thread and swaps them into the list on the main
     * thread. The progress dialog passed in, if any, is dismissed by the task when it ends.
     */
    private class updaterTask extends AsyncTask<Void, Void, List<ServiceListViewItem>> {
        private ProgressDialog mDialog = null;
        private QueryBuilder<Entrega> qb = null;

        public updaterTask(QueryBuilder<Entrega> qb, ProgressDialog dialog) {
            this.mDialog = dialog;
            this.qb = qb;
        }

        @Override
        protected List<ServiceListViewItem> doInBackground(Void... arg0) {
            List<ServiceListViewItem> entitiesLocal = new ArrayList<ServiceListViewItem>();
            try {
                // Looked up once per run and reused for each planned delivery.
                TipoEstado estadoEnRuta = ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.EN_RUTA);
                // If the query or wrapping a row throws, the outer catch logs it and the rows
                // collected so far are still returned.
                List<Entrega> entitiesServer = qb.list();
                for (Entrega e : entitiesServer) {
                    ServiceListViewItem item = new ServiceListViewItem(_app, e);
                    IResultadoServicio estado = item.getEstado();

                    // planned deliveries are moved to the "en ruta" state
                    if (_app.getUserSession().getSid() > 0 && estado != null && estado.getTipoEstado().getEnumId() == TipoEstadoEnum.PLANIFICADA){
                        // Runs only when the session's sid is positive and the row has a state.
                        // The new state is saved through doNuevoEntregaEstadoSync and applied to
                        // the row with item.update, so the row already shows en ruta; on failure
                        // the error is logged and the row is still listed with its planned state.
                        try {
                            Log.v(TAG, "Nuevo Estado para la entrega " + item.getIDocument().getId().toString() + " --> " + estadoEnRuta.getNombre());
                            EntregaEstado newEstado = new EntregaEstado();
                            newEstado.setEntrega((Entrega) item.getIDocument());
                            newEstado.setFecha(new Date());
                            newEstado.setTipoEstado(estadoEnRuta);
                            newEstado.setComentarios("");
                            _app.doNuevoEntregaEstadoSync(newEstado, null);
                            item.update(e, newEstado);
                        }
                        catch (Exception ex){
                            _app.logCrashLytics(ex, "Error on Accept Delivery");
                            Log.e(TAG, "Error on Accept Delivery.", ex);
                        }
                    }

                    entitiesLocal.add(item);
                }
            }
            catch (Exception ex){
                Crashlytics.logException(ex);
                Log.e(TAG, "Error on UITask", ex);
            }
            return entitiesLocal;
        }

        // A task cancelled when the screen finishes still dismisses its dialog there.
        @Override
        protected void onCancelled(List<ServiceListViewItem> result) {
            // onPostExecute sees isCancelled() as true here, so the dialog goes away but the rows
            // are not applied.
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(List<ServiceListViewItem> result) {
            // The dialog is dismissed whether or not the rows are shown.
            if (mDialog != null && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                    mDialog = null;
                } catch (Exception ex) {
                }
            }
            // Rows are applied only while the screen is active and the task wasn't cancelled. Any
            // selection is cleared first since the rows it pointed at are replaced, the shared
            // list is refilled in place, and recycled views are discarded so none built for the
            // old rows is reused.
            if (isActive() && !isCancelled()) {
                mAdapter.removeSelected(false);
                _entregas.clear();
                if (result != null)
                    _entregas.addAll(result);
                mRecyclerView.getRecycledViewPool().clear();
                // The first load attaches the adapter; later loads only notify it.
                if (mRecyclerView.getAdapter() == null)
                    mRecyclerView.setAdapter(mAdapter);
                else {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRangeChanged(0, _entregas.size());
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Any message ends the swipe spinner, whether it reports a finished sync or an error.
        swipeRefreshLayout.setRefreshing(false);

        switch (msg.what) {
            case MessageUIListener.SYNC_MESSAGES_DONE:
                // A finished sync re-runs the query currently shown, without a progress dialog;
                // UpdateList skips the reload when the sync did not touch delivery tables.
                UpdateList((SyncResult)msg.obj, this.currentQuery, false);
                break;
            case MessageUIListener.FATAL_ERROR:
                // The error message's object is parsed as an integer and passed to makeSnackBar,
                // so it must hold a number as text.
                makeSnackBar(Integer.parseInt(msg.obj.toString()));
            default:
                break;
        }

    }

    /**
     * Records qb as the current query, then reloads only when needed. With a sync result it
     * reloads if some item names Entrega, EntregaEstado or EntregaBulto; for items Cliente then
     * EntregaBulto the loop stops at the second. A result whose item list is null reloads nothing,
     * while a null result always reloads.
     */
    private void UpdateList(SyncResult result, QueryBuilder<Entrega> qb, boolean mostrarProgreso) {

        // currentQuery is updated even when no reload follows.
        this.currentQuery = qb;
        boolean isChanged = false;
        if(result != null) {
            if (result.getItems() != null) {
                for (SyncResultItem r : result.getItems()) {
                    if (r.getEntityName().equals(Entrega.class.getSimpleName()) || r.getEntityName().equals(EntregaEstado.class.getSimpleName()) || r.getEntityName().equals(EntregaBulto.class.getSimpleName())) {
                        isChanged = true;
                        break;
                    }
                }
            }
        }
        else{
            isChanged = true; //refetch data always.
        }

        if (isChanged) {
            // A request made while a task runs is queued behind it (AsyncTask runs them one at a
            // time), so the newest query's rows are shown last.
            if (!isFinishing()) {
                //consultar entregas
                Log.d(TAG, "UPDATE ASYNC TASK: starting");

                // The progress dialog, when requested, is indeterminate and cancelable by the
                // user; dismissing it does not stop the task.
                uiTask = new updaterTask(qb, mostrarProgreso ? ProgressDialog.show(this, "", getString(R.string.por_favor_espere), true, true) : null);
                uiTask.execute();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem search;

        // Associate searchable configuration with the SearchView
        search = menu.findItem(R.id.action_search);

        // The search item may be absent from the inflated menu, in which case no search is wired
        // up.
        if(search != null) {
            final SearchView searchView = (SearchView) search.getActionView();


            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setQueryHint("Search");

            // Suggestions are built from the same list query as the screen plus
            // filterByConstraint, so they cover only deliveries of the list type passed in.
            final SearchSuggestionsAdapter<Entrega> searchAdapter = new SearchSuggestionsAdapter<Entrega>(getBaseContext()) {
                @Override
                public QueryBuilder<Entrega> getQuery(int currentListType){
                    return ListEntregaActivity.this.getQueryEntregas(currentListType);
                }

                @Override
                public void filterBy(QueryBuilder<Entrega> qb, CharSequence constraint){
                    ListEntregaActivity.this.filterByConstraint(qb, constraint);
                }

                @Override
                public String getString(Entrega entrega, int choice){
                    // Two text lines per suggestion: choice 1 joins the formatted Expedicion and
                    // the customer name with " - "; choice 2 joins the office name and the full
                    // address with ", ", using "-" when the delivery has no address id, no address
                    // or an empty one.
                    switch (choice){
                        case 1:
                            return String.format("%s - %s", Util.formatExpedicion(entrega), entrega.getCliente().getNombre());

                        case 2:
                            String direccion =  (Util.hasValue(entrega.getIdDireccion()) && entrega.getDireccion() != null && !TextUtils.isEmpty(entrega.getDireccion().getDireccionCompleta()))
                                    ? entrega.getDireccion().getDireccionCompleta()
                                    : "-";
                            return String.format("%s, %s", entrega.getOficina().getNombre(), direccion);
                        default:
                            // Only choices 1 and 2 exist; any other choice throws.
                            throw new UnsupportedOperationException("unimplemented");
                    }
                }
            };
            searchView.setSuggestionsAdapter(searchAdapter);

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    Log.d("SEARCH", String.format(".onSuggestionSelect(%d)", position));
                    // Returning true overrides the default of rewriting the query text from the
                    // selected suggestion.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    Log.d("SEARCH", String.format(".onSuggestionClick(%d)", position));
                    searchView.clearFocus();
                    // The suggestion adapter's item id is used as the delivery id to open its
                    // detail screen.
                    long idEntrega = searchView.getSuggestionsAdapter().getItemId(position);
                    abrirDetalleEntrega(idEntrega);
                    return true;
                }
            });


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.d("SEARCH", String.format(".onQueryTextSubmit(%s)", query));
                    searchView.clearFocus();
                    // A submitted search rebuilds the unfiltered list query, narrows it and
                    // replaces the list, with a progress dialog.
                    QueryBuilder<Entrega> qb = ListEntregaActivity.this.getQueryEntregas(_currentListType);
                    filterByConstraint(qb, query);
                    UpdateList(null, qb, true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.d("SEARCH", String.format(".onQueryTextChange(%s)", newText));

                    // Typing does not reload the list, since suggestions follow the text; only
                    // clearing the text restores the unfiltered list.
                    if (!(newText != null && newText.length() > 0)) {
                        QueryBuilder<Entrega> qb = ListEntregaActivity.this.getQueryEntregas(_currentListType);
                        UpdateList(null, qb, true);
                    }
                    return true;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    Log.d("SEARCH", "onClose()");
                    // Returning true overrides the default close behaviour of clearing and
                    // collapsing the search view.
                    return true;
                }
            });

        }



        return true;
    }


    //////////////////// MENU OPTIONS /////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle menu item clicks here
        boolean termino = false;
        // The three sort items store the new order and reload the current list; the search item is
        // consumed here since its action view handles input, and any other item goes to the base
        // class.
        switch (item.getItemId()) {
            case  R.id.menu_order_by_id:
            case  R.id.menu_order_by_urgente:
            case  R.id.menu_order_by_plaza:{
                this._currentOrden = item.getItemId();
                UpdateList(null, getQueryEntregas(_currentListType), true);
                termino = true;
                break;
            }

            case  R.id.action_search:    // Not a button.
                termino = true;
                break;
        }

        return termino || super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int itemId = item.getItemId();
        // The five list items reload with their own type, which getQueryEntregas stores as the
        // current list, retitle the screen and close the drawer; any other item is handled as an
        // options item.
        if (itemId == R.id.nav_pendientes ||  itemId == R.id.nav_realizados || itemId == R.id.nav_no_realizados
            || itemId == R.id.nav_viejos || itemId == R.id.nav_todos){
            setTitle(item.getTitle());
            UpdateList(null, getQueryEntregas(itemId), true);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        else
            return onOptionsItemSelected(item);

        return true;
    }

}
