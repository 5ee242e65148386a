/*
 * Runs the app's home screen, a list of four cards (sync status, pending deliveries, pickups and
 * unread notifications) plus a navigation drawer that opens the list screens. onInitActivity
 * subscribes to application messages, loads the card data, checks the push token, and may start a
 * sync when the last one is old enough. Loading runs in LoadIfaceTask: doInBackground queries the
 * local DAO session and changes the card objects that mAdapter shares with the UI. onPostExecute
 * then redraws only the cards flagged as updated. When a sync finishes, handleMessage receives its
 * result and the cards are reloaded.
 */
package com.valvodex.spaintir;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valvodex.spaintir.engine.IGPSActivator;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaDao;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaDao;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.SessionInfoDao;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoDao;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.net.RegistrationIntentService;
import com.valvodex.spaintir.sync.SyncAdapter;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.CardLinkViewItem;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.RecyclerItemClickListener;
import com.valvodex.spaintir.ui.ResourceAdapter;
import com.valvodex.spaintir.ui.SimpleAdapter;
import com.valvodex.spaintir.ui.UpdateOptions;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Card clicks, drawer items and application messages all lead to the same open-list helpers or to
 * updateCards.
 */
public class MainActivity extends BaseCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,  IMessageHandler, IGPSActivator {

    private static final String TAG = "MainActivity";
    /**
     * Request code passed with the Google Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Built by setReciclerView from the four card objects below, which background loading changes
     * in place.
     */
    private SimpleAdapter mAdapter = null;
    private RecyclerView mRecyclerView;
    /**
     * Each card's constructor argument is its list position, later used to tell the adapter which
     * row to redraw.
     */
    private CardLinkViewItem syncCard;
    private CardLinkViewItem entregasCard;
    private CardLinkViewItem recogidasCard;
    private CardLinkViewItem notificacionesCard;
    /**
     * Spins the sync card's icon on a long press of that card.
     */
    private RotateAnimation anim = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set on the first call to checkPlayServices, so the availability check and any dialog it
     * shows happen at most once per activity instance.
     */
    private boolean flgGoogleAPICheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the anonymous listeners can pass this activity to SyncAdapter.TriggerRefresh.
        final MainActivity current = this;
        try {
            setContentView(R.layout.activity_main);

            // Pivots at half the view's width and height, so the icon spins about its centre.
            anim = new RotateAnimation(0.0f, 360.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            // Two repeats plus the first run give three full turns of 700 ms, about 2.1 seconds in
            // all.
            anim.setRepeatCount(2);
            anim.setDuration(700);


            // This will alloc main recycler
            this.mRecyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            // A swipe down rechecks the network and asks the sync adapter for a refresh; the
            // spinner is cleared in handleMessage when SYNC_MESSAGES_DONE arrives.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    _app.checkNetwork(false);
                    SyncAdapter.TriggerRefresh(current);
                }
            });
            // Must run before setAdapter, because mAdapter is created inside setReciclerView; if
            // the order were swapped, a null adapter would be set.
            setReciclerView();
            mRecyclerView.setAdapter(mAdapter);
            // Click positions match the card order built in setReciclerView: 1 opens deliveries, 2
            // pickups, 3 notifications, and a plain click on card 0 does nothing.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        if (position == 1) {
                            abrirEntregas(R.id.nav_pendientes);
                        } else if (position == 2) {
                            abrirRecogidas(R.id.nav_pendientes);
                        } else if (position == 3) {
                            abrirNotificaciones();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error RecyclerItemClickListener.onItemClick", e);
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // Only the sync card reacts to a long press: it spins the icon and triggers
                    // the same refresh as a swipe.
                    if (position == 0) {
                        try {
                            ((ImageView) view.findViewById(R.id.cardIco)).startAnimation(anim);
                            _app.checkNetwork(false);
                            SyncAdapter.TriggerRefresh(current);
                        } catch (Exception e) {
                            Log.e(TAG, "Error RecyclerItemClickListener.onItemLongClick", e);
                            Crashlytics.logException(e);
                        }
                    }
                }
            }));

            mToolbar.setLogo(R.drawable.dbchenker);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on Create Main", e);
            MainActivity.this.finishAffinity();
            if (MainActivity.this._app != null) {
                MainActivity.this._app.close(true);
                System.exit(0);
            }
        }
    }

    /**
     * Returns false when Play services are missing or need an update, after steering the user to
     * the store or an error dialog; every call after the first returns true without checking
     * again.
     */
    private boolean checkPlayServices() {
        if (!flgGoogleAPICheck) {
            flgGoogleAPICheck = true;
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            // Tries the store app's market URI first and falls back to the web page when no
            // activity can handle it.
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://" + "play.google.com/store/apps/details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://" + "play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                return false;
            } else if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode))
                    apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                else {
                    Log.w("PLAY-CFG", "This device is not supported.");
                    // Default user label sent when no configuration is loaded.
                    String iduser = "nulo";
                    if (_app.getConfiguration().isLoaded())
                        iduser = Util.valueOf(_app.getUserSession(), SessionInfoDao.Properties.IdTrackedUser).toString();
                    Answers.getInstance().logCustom(new CustomEvent("PlayServices UnSupported").putCustomAttribute("IdTrackedUser", iduser));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing while the configuration is not loaded, so clicks before that are ignored;
     * listType tells the list screen which drawer filter to show.
     */
    private void abrirRecogidas(int listType) {
        if (getmApplication().getConfiguration().isLoaded()) {
            Intent intent = new Intent(this, ListRecogidaActivity.class);
            intent.putExtra("listType", listType);
            startActivity(intent);
        }
    }

    private void abrirEntregas(int listType) {
        if (getmApplication().getConfiguration().isLoaded()) {
            Intent intent = new Intent(this, ListEntregaActivity.class);
            intent.putExtra("listType", listType);
            startActivity(intent);
        }
    }

    private void abrirNotificaciones() {
        if (getmApplication().getConfiguration().isLoaded()) {
            Intent intent = new Intent(this, ListNotifActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Hides the loading panel before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        hideLoadingPanel();
        super.onPause();
    }

    @Override
    protected void onInitActivity() {
        super.onInitActivity();
        // Subscribes this activity so that handleMessage receives sync, authorisation and error
        // messages.
        getmApplication().registerForMessages(3289);
        // A null result makes LoadIfaceTask reload every card.
        updateCards(null);
        // Runs on every activity init; it either resends a stored token or starts registration.
        checkDeviceGMCToken();

        // Sync setup and the automatic refresh apply only to a valid user session.
        if (Util.isValidSession(getmApplication().getUserSession())) {
            if (!SyncAdapter.isEnabled()) {
                SyncAdapter.createSyncAccount(getApplicationContext(), _app);
                SyncAdapter.setSyncEnabled(true);
            }
            this._app.checkNetwork(false);
            // Milliseconds since the last sync, compared against the configured interval plus
            // offset read as seconds; for example an interval of 300 and offset of 60 give 360000
            // ms, so a sync 7 minutes (420000 ms) old triggers a refresh.
            long sinceLastSync = (new Date()).getTime() - ResourceAdapter.getInstance().getLastSync().getTime();
            int syncTimeLimit = (getmApplication().getConfiguration().getSyncInterval() + getmApplication().getConfiguration().getSyncIntervalOffset()) * 1000;
            // Skipped while a sync is running, so opening the screen does not start a second one.
            if (sinceLastSync >= syncTimeLimit && !SyncAdapter.isSyncRunning()) {
                Answers.getInstance().logCustom(new CustomEvent("Sync SemiAutomatic")
                        .putCustomAttribute("IdTrackedUser", Util.valueOf(ResourceAdapter.getInstance().getApplication().getUserSession(),
                                SessionInfoDao.Properties.IdTrackedUser)));

                SyncAdapter.TriggerRefresh(this);
            }
        }
    }

    private void checkDeviceGMCToken() {
        try {
            // With a stored token, it is resent only if the shared preference records that it has
            // not yet reached the server.
            if (!TextUtils.isEmpty(_app.getConfiguration().getDeviceGCMToken(getApplicationContext()))) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE);
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (!sentToken) {
                    //Reenviamos el token al servidor
                    _app.sendPushTokenToServer(_app.getConfiguration().getDeviceGCMToken(getApplicationContext()));
                }
            } else {
                // Without a token, registration is started only when checkPlayServices passes.
                if (checkPlayServices()) {
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    startService(intent);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on MainActivity --> checkDeviceGMCToken", e);
        }
    }

    /**
     * Starts a new background load each time; results are applied to the shared card objects in
     * onPostExecute.
     */
    private void updateCards(SyncResult res) {
        LoadIfaceTask loadIf = new LoadIfaceTask(getmApplication(), res);
        loadIf.execute();
    }

    /**
     * This function will handle all intercomponent messages
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            // The SYNC_MESSAGES_DONE result selects which cards reload, and the swipe spinner is
            // stopped.
            switch (msg.what) {
                case MessageUIListener.SYNC_MESSAGES_DONE:
                    updateCards((SyncResult) msg.obj);
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case MessageUIListener.UNAUTORIZED:
                    doLoginForResult();
                    break;
                case MessageUIListener.FATAL_ERROR:
                    // The message object must hold an integer in text form; anything else throws
                    // and is logged by the catch below.
                    makeSnackBar(Integer.parseInt(msg.obj.toString()));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on MainActivity --> handleMessage", e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();

            // Top-level deliveries and pickups items open the pending list; the prefixed items
            // choose a specific filter.
            if (id == R.id.nav_entregas) {
                abrirEntregas(R.id.nav_pendientes);
            } else if (id == R.id.nav_recogidas) {
                abrirRecogidas(R.id.nav_pendientes);
            } else if (id == R.id.nav_notificacion) {
                abrirNotificaciones();
            } else if (id == R.id.e_nav_pendientes) {
                abrirEntregas(R.id.nav_pendientes);
            } else if (id == R.id.e_nav_realizados) {
                abrirEntregas(R.id.nav_realizados);
            } else if (id == R.id.e_nav_no_realizados) {
                abrirEntregas(R.id.nav_no_realizados);
            } else if (id == R.id.e_nav_viejos) {
                abrirEntregas(R.id.nav_viejos);
            } else if (id == R.id.r_nav_pendientes) {
                abrirRecogidas(R.id.nav_pendientes);
            } else if (id == R.id.r_nav_realizados) {
                abrirRecogidas(R.id.nav_realizados);
            } else if (id == R.id.r_nav_no_realizados) {
                abrirRecogidas(R.id.nav_no_realizados);
            } else if (id == R.id.r_nav_viejos) {
                abrirRecogidas(R.id.nav_viejos);
            } else if (id == R.id.r_nav_rechazadas) {
                abrirRecogidas(R.id.nav_rechazadas);
            }

            // The drawer is closed whatever item was chosen.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            Log.e(TAG, "Error onNavigationItemSelected", e);
            Crashlytics.logException(e);
        }

        // Returning true marks the item as handled.
        return true;
    }

    /**
     * Builds the card objects in adapter order: 0 sync, 1 deliveries, 2 pickups, 3 notifications.
     */
    private void setReciclerView() {
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load data
        CardLinkViewItem auxCards[] = new CardLinkViewItem[4];
        auxCards[0] = this.syncCard = new CardLinkViewItem(0);
        auxCards[0].setText(getString(R.string.sincronizacion));
        // The sync card stores a Calendar as its subtitle data, which LoadIfaceTask compares with
        // the last sync time; the other cards start at the count 0.
        auxCards[0].setSubTitleData(new GregorianCalendar());
        auxCards[0].setSubTitle(getString(R.string.sincronizado));
        auxCards[0].setIconSrc(R.drawable.ic_sync_black_36dp);
        auxCards[1] = this.entregasCard = new CardLinkViewItem(1);
        auxCards[1].setText(getString(R.string.entregas));
        auxCards[1].setSubTitleData(0);
        auxCards[1].setSubTitle(getString(R.string.x_no_entregadas));
        auxCards[1].setIconSrc(R.drawable.ic_archive_white_36dp);
        auxCards[2] = this.recogidasCard = new CardLinkViewItem(2);
        auxCards[2].setText(getString(R.string.recogidas));
        auxCards[2].setSubTitleData(0);
        auxCards[2].setSubTitle(getString(R.string.x_no_recogidas));
        auxCards[2].setIconSrc(R.drawable.ic_inbox_black_36dp);
        auxCards[3] = this.notificacionesCard = new CardLinkViewItem(3);
        auxCards[3].setText(getString(R.string.notificaciones));
        auxCards[3].setSubTitleData(0);
        auxCards[3].setSubTitle(getString(R.string.x_no_leidas));
        auxCards[3].setIconSrc(R.drawable.ic_sms_failed_black_36dp);
        // The adapter keeps this array, so later changes to the card fields show up when the
        // adapter is notified.
        mAdapter = new SimpleAdapter(auxCards);
    }

    @Override
    protected boolean beforeGoBack() {
        // Pressing back sends the whole task to the background instead of closing the home screen.
        this.moveTaskToBack(true);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(this.getClass().getSimpleName(), ".onOptionsItemSelected(" + item.getTitle() + ")");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the card data in background
     */
    private class LoadIfaceTask extends AsyncTask<Void, Void, UpdateOptions> {
        /**
         * Held weakly so a pending task does not keep the application object alive; each query
         * block checks that it is still reachable.
         */
        private WeakReference<MainApplication> appReference;
        /**
         * Null means reload every card; otherwise its items decide which cards reload.
         */
        private SyncResult syncResult;

        LoadIfaceTask(MainApplication act, SyncResult res) {
            Log.i(TAG, "LoadIfaceTask constructor");
            appReference = new WeakReference<>(act);
            syncResult = res;
        }

        /**
         * Sets card fields and marks changed cards as updated; the UpdateOptions it returns is not
         * used in onPostExecute, which reads the card flags instead.
         */
        @Override
        protected UpdateOptions doInBackground(Void... params) {
            UpdateOptions updOpt = new UpdateOptions();
            try {
                Date syncDate = ResourceAdapter.getInstance().getLastSync();
                // With no recorded sync, the current time is shown.
                if (syncDate == null)
                    syncDate = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(syncDate);
                // The sync card is flagged only when the stored time differs from the last sync,
                // which avoids redrawing it needlessly.
                if ((syncCard.getSubTitleData() == null) || (!((Calendar) syncCard.getSubTitleData()).getTime().equals(syncDate))) {
                    syncCard.setSubTitleData(cal);
                    syncCard.setUpdated(true);
                }

                // With no sync result, UpdateOptions is told to refresh all cards; otherwise each
                // result item is passed to CheckItem, which decides which of the three counts
                // reload.
                if (syncResult == null || _app == null) {
                    updOpt.updateAll();
                } else {
                    syncCard.setEnabled(SyncAdapter.isEnabled());
                    if (syncResult.getItems() != null) {
                        for (SyncResultItem item : syncResult.getItems()) {
                            updOpt.CheckItem(item);
                        }
                    }
                }
                // Counts the user's deliveries due up to endToday whose state type is not closed.
                if (updOpt.updateEntrega() && appReference.get() != null) {
                    //Entregas de hoy o de antes no cerradas
                    QueryBuilder<Entrega> queryBuilder = appReference.get().getDAOSession().getEntregaDao().queryBuilder()
                            .where(EntregaDao.Properties.FechaServicio.le(endToday.getTime()), EntregaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
                    // Two chained joins link the delivery to its state row by server id, then that
                    // state to its type, so the closed flag of the type can be filtered.
                    queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(EntregaDao.Properties.IdEntregaEstado, EntregaEstado.class, EntregaEstadoDao.Properties.ServerId), EntregaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id)
                            .where(TipoEstadoDao.Properties.Cerrado.eq(false));

                    entregasCard.setSubTitleData(queryBuilder.count());
                    entregasCard.setUpdated(true);
                }
                if (updOpt.updateRecogida() && appReference.get() != null) {
                    //Recogidas de hoy o de antes no cerradas
                    RecogidaDao recogidaDao = appReference.get().getDAOSession().getRecogidaDao();
                    QueryBuilder<Recogida> rsNoCerradasQueryBuilder = recogidaDao.queryBuilder()
                            .where(RecogidaDao.Properties.FechaServicio.le(endToday.getTime()), RecogidaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
                    rsNoCerradasQueryBuilder.join((de.greenrobot.dao.query.Join) rsNoCerradasQueryBuilder.join(RecogidaDao.Properties.IdRecogidaEstado, RecogidaEstado.class, RecogidaEstadoDao.Properties.ServerId), RecogidaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id)
                            .where(TipoEstadoDao.Properties.Cerrado.eq(false));

                    //Recogidas de hoy con estado de tipo 2
                    QueryBuilder<Recogida> rsQueryBuilder = recogidaDao.queryBuilder()
                            .where(RecogidaDao.Properties.FechaServicio.between(startToday.getTime(), endToday.getTime()), RecogidaDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()));
                    rsQueryBuilder.join((de.greenrobot.dao.query.Join) rsQueryBuilder.join(RecogidaDao.Properties.IdRecogidaEstado, RecogidaEstado.class, RecogidaEstadoDao.Properties.ServerId), RecogidaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id)
                            .where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.PLANIFICADA));

                    // totalRec counts today's pickups in the PLANIFICADA state type, and totalPen
                    // counts all unclosed pickups up to endToday; both go into the x_no_recogidas
                    // format string in that order.
                    long totalRec = rsQueryBuilder.count();
                    long totalPen = rsNoCerradasQueryBuilder.count();
                    recogidasCard.setSubTitle(String.format(getString(R.string.x_no_recogidas), totalRec, totalPen));
                    // The pickups card is highlighted when at least one pickup planned for today
                    // remains, for example totalRec 2 turns alert mode on and 0 turns it off.
                    recogidasCard.setAlertMode(totalRec > 0);
                    recogidasCard.setUpdated(true);
                }
                // Counts unread notifications for this user dated no later than endToday.
                if (updOpt.updateNotificacion() && appReference.get() != null) {
                    NotificacionDao notifDao = appReference.get().getDAOSession().getNotificacionDao();
                    QueryBuilder<Notificacion> notificacionQueryBuilder = notifDao.queryBuilder()
                            .where(NotificacionDao.Properties.FechaMensaje.le(endToday.getTime()), NotificacionDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser()), NotificacionDao.Properties.Leida.eq(false));
                    notificacionesCard.setSubTitleData(notificacionQueryBuilder.count());
                    notificacionesCard.setUpdated(true);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e(TAG, "Error on updateCards", e);
            }
            return updOpt;
        }

        /**
         * Changes the RecyclerView only if the activity is still active and the task was not
         * cancelled.
         */
        @Override
        protected void onPostExecute(UpdateOptions updOpt) {
            try {
                // On the first load the adapter is attached and all flags are cleared, since a
                // full bind shows the current data; later loads redraw only the flagged rows by
                // position.
                if (isActive() && !isCancelled()) { // check if activity is still active
                    // Now update controls
                    if (mRecyclerView.getAdapter() == null) {
                        //The adapter is null so, is the first time to initialize it
                        mRecyclerView.setAdapter(mAdapter);
                        // Clears the flags so the next load does not redraw rows again.
                        CardLinkViewItem curCard[] = mAdapter.getCards();
                        for (CardLinkViewItem card : curCard) {
                            card.setUpdated(false);
                        }
                    } else {
                        // Each card's position matches its index in the adapter, so
                        // notifyItemChanged redraws exactly that row.
                        for (CardLinkViewItem card : mAdapter.getCards()) {
                            if (card.isUpdated()) {
                                mAdapter.notifyItemChanged(card.getCardPosition());
                                card.setUpdated(false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e(TAG, "Error on updateCards --> postExecute", e);
            }
        }
    }
}
