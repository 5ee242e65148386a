/*
 * Keeps one shared instance that serves UI lookups for Entrega and Recogida state records, state
 * types and goods types, and holds the last sync time and id for saving into the user session.
 * init creates the instance once, join creates it or refreshes it, getInstance throws until either
 * has run, and dispose drops it. State and goods types load from the DAO session on first use into
 * id-keyed arrays and stay until clearCache. The sync date and id stay in memory until
 * UpdateUserSession writes them to the session record.
 */
package com.valvodex.spaintir.ui;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.model.TipoMercancia;

import java.util.Date;
import java.util.List;

public class ResourceAdapter {

    private MainApplication _app;
    /**
     * Null means not yet loaded, so the next lookup reads the whole table.
     */
    private LongSparseArray<TipoEstado> _tiposEstados = null;
    private LongSparseArray<TipoMercancia> _tiposMercancias = null;
    private Date _lastSync = null;
    /**
     * A value of 0 means no id has been set, and UpdateUserSession then writes nothing.
     */
    private Long _lastId = Long.valueOf(0);

    private static ResourceAdapter instance;

    private ResourceAdapter(MainApplication app) {
        _app = app;
    }


    public static void init(MainApplication app) {
        // A second init keeps the existing instance and its caches, even when given another
        // application; join is the call that refreshes them.
        if (instance == null) {
            instance = new ResourceAdapter(app);
        }
    }

    public static void join(MainApplication app) {
        if (instance == null) {
            instance = new ResourceAdapter(app);
        } else {
            // Rebinds the application and drops both caches so the next lookups reload; _lastSync
            // and _lastId are kept.
            instance.clearCache(app);
        }
    }

    public void clearCache(MainApplication app) {
        _app = app;
        _tiposEstados = null;
        _tiposMercancias = null;
    }

    /**
     * The in-memory value wins, then the session's stored value; a missing instance, application
     * or session, or a NullPointerException, yields the current time.
     */
    public Date getLastSync() {

        // instance is null after dispose, even while a caller still holds this object.
        if (instance == null) { return new Date(); }
        if (_lastSync != null) { return _lastSync; }

        try
        {
            if (_app == null) { return new Date(); }
            if (_app.getUserSession() == null) { return new Date(); }
            return _app.getUserSession().getLastSync();

        } catch (NullPointerException e){
            return new Date();
        }

    }


    public void setLastSync(Date lastSync){
        _lastSync = lastSync;
    }

    public void UpdateUserSession(){

        try
        {
            if (_app == null) { return; }
            if (_app.getUserSession() == null) { return; }
            if (_lastSync == null) { return; }
            // A null _lastId makes this equals call throw, which the catch below logs.
            if ( _lastId.equals(0L) ) { return; }

            // The date is copied only when it or the id differs from the session's, but the id is
            // always set and the record always updated, so unchanged values still cause a database
            // write.
            if ((!_app.getUserSession().getLastSync().equals(_lastSync) ||
                (!_lastId.equals(_app.getUserSession().getLastId())) ))
            {
                _app.getUserSession().setLastSync(_lastSync);
            }
            _app.getUserSession().setLastId(_lastId);
            _app.getDAOSession().getSessionInfoDao().update(_app.getUserSession());

        } catch (NullPointerException e){
            // Failures are reported and logged but never rethrown, so callers cannot tell whether
            // the save happened.
            com.crashlytics.android.Crashlytics.logException(e);
            Log.e("RA", "Null Pointer Error on set LastSync.", e);
        } catch ( Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            Log.e("RA", "Error on set LastSync.", e);
        }

    }


    public static ResourceAdapter getInstance() {
        if (instance == null) {
            // Thrown when neither init nor join has run, or after dispose.
            throw new NullPointerException("You must call Init static method before getInstance");
        }
        return instance;
    }

    public static void dispose() {
        if (instance != null) {
            // Clears the old object's caches and application reference, so anyone still holding it
            // sees no application and empty caches.
            instance.releasePointers();
            instance = null;
        }
    }

    public MainApplication getApplication() { return _app; }

    private void releasePointers() {
        clearCache(null);
    }

    /**
     * Returns the newest (highest Id) EntregaEstado of this Entrega whose server id equals the
     * Entrega's current state id, or null if none matches. An IllegalStateException runs the same
     * lookup again once.
     */
    public EntregaEstado getEntregaEstado(Entrega entrega, DaoSession session, boolean retry) {

        EntregaEstado estado = null;
        List<EntregaEstado> listaEstados;

        try {
            EntregaEstadoDao dao = session.getEntregaEstadoDao();
            listaEstados = dao.queryBuilder()
                    .where(EntregaEstadoDao.Properties.IdEntrega.eq(entrega.getId()), dao.getServerIdProperty().eq(entrega.getIdEntregaEstado()) )
                    .orderDesc(EntregaEstadoDao.Properties.Id)
                    .list();
            if (listaEstados != null && listaEstados.size() > 0)
                estado = listaEstados.get(0);

            if (estado != null) {
                // The result is unused; calling the to-one getter resolves the related TipoEstado
                // while this session is at hand.
                estado.getTipoEstado();
                return estado;
            }

            // Both messages print 0 for the state id when the Entrega has none.
            Crashlytics.log(Log.INFO, "RESOURCE",
                    String.format("Unable to find EntregaEstado for Entrega[%d]-->Estado %d", entrega.getId(),
                            (Util.hasValue(entrega.getIdEntregaEstado())) ? entrega.getIdEntregaEstado() : Long.valueOf(0L)));

            Log.w("RESOURCE",
                    String.format("Unable to find EntregaEstado for Entrega[%d]-->Estado %d", entrega.getId(),
                            (Util.hasValue(entrega.getIdEntregaEstado())) ? entrega.getIdEntregaEstado() : Long.valueOf(0L)));
            return null;
        } catch (IllegalStateException e) {
            // The outside callers pass true; the one retry passes false and gives up.
            if (!retry) throw e;
            return getEntregaEstado(entrega, session, false);
        }
    }

    /**
     * Same lookup as getEntregaEstado, for a Recogida: returns the newest matching RecogidaEstado
     * by Id with its TipoEstado resolved, or null, and retries once on IllegalStateException.
     */
    public RecogidaEstado getRecogidaEstado(Recogida recogida, DaoSession session, boolean retry) {

        RecogidaEstado estado = null;
        List<RecogidaEstado> listaEstados = null;
        try {
            RecogidaEstadoDao dao = session.getRecogidaEstadoDao();
            listaEstados = dao.queryBuilder()
                    .where(RecogidaEstadoDao.Properties.IdRecogida.eq(recogida.getId()), dao.getServerIdProperty().eq(recogida.getIdRecogidaEstado()))
                    .orderDesc(RecogidaEstadoDao.Properties.Id).list();
            if (listaEstados != null && listaEstados.size() > 0)
                estado = listaEstados.get(0);

            if (estado != null) {
                estado.getTipoEstado();
                return estado;
            }

            Crashlytics.log(Log.INFO, "RESOURCE",
                    String.format("Unable to find RecogidaEstado for Recogida[%d]-->Estado %d", recogida.getId(),
                            (Util.hasValue(recogida.getIdRecogidaEstado())) ? recogida.getIdRecogidaEstado() : Long.valueOf(0L)));

            Log.w("RESOURCE",
                    String.format("Unable to find RecogidaEstado for Recogida[%d]-->Estado %d", recogida.getId(),
                            (Util.hasValue(recogida.getIdRecogidaEstado())) ? recogida.getIdRecogidaEstado() : Long.valueOf(0L)));
            return null;
        } catch (IllegalStateException e) {
            // The outside callers pass true; the one retry passes false and gives up.
            if (!retry) throw e;
            return getRecogidaEstado(recogida, session, false);
        }
    }

    /**
     * Loads the cache on first use, then scans it in index order and returns the first type whose
     * enumId matches, or null if none does.
     */
    public TipoEstado getTipoEstadoByEnum(int enumId) {

        if (_tiposEstados == null) {
            LoadListaTipoEstado();
        }

        TipoEstado estado = null;
        int i = 0;
        for (i = 0; i < _tiposEstados.size(); i++) {
            estado = _tiposEstados.valueAt(i);
            if (estado.getEnumId() == enumId) {
                return estado;
            }
        }

        return null;
    }

    /**
     * Null states and enum ids without a case fall back to the error icon; both REALIZADO values
     * share the done icon.
     */
    public int getTipoEstadoIcon(TipoEstado estado) {

        int icon = R.drawable.ic_error_black_24dp;

        if (estado == null)
            return icon;

        switch (estado.getEnumId()) {
            case TipoEstadoEnum.PLANIFICADA:
                return R.drawable.ic_person_white_24dp;
            case TipoEstadoEnum.EN_RUTA:
                return R.drawable.ic_forward_black_24dp;
            case TipoEstadoEnum.EN_CURSO:
                return R.drawable.ic_star_half_black_24dp;
            case TipoEstadoEnum.ENTREGA_REALIZADO:
            case TipoEstadoEnum.RECOGIDA_REALIZADO:
                return R.drawable.ic_cloud_done_black_24dp;
            case TipoEstadoEnum.ENTREGA_NO_REALIZADA:
                return R.drawable.ic_cancel_black_24dp;
            case TipoEstadoEnum.CANCELADA:
                return R.drawable.ic_block_black_24dp;
            case TipoEstadoEnum.RECOGIDA_NO_REALIZADA:
                return R.drawable.ic_backspace_black_24dp;
            case TipoEstadoEnum.RECOGIDA_RECHAZADA:
                return R.drawable.ic_whatshot_black_24dp;
            case TipoEstadoEnum.PENDIENTE_ACEPTACION:
                return R.drawable.ic_live_help_white_24dp;

            default:
                return icon;
        }

    }

    public int getTipoEstadoIcon(Long id) {

        // Checked before the cache is touched, so a null or 0 id never triggers a load. An id
        // missing from the cache reaches the overload as null and gets the error icon.
        if (id == null || id.equals(0L))
            return R.drawable.ic_error_black_24dp;

        if (_tiposEstados == null) {
            LoadListaTipoEstado();
        }

        TipoEstado estado = _tiposEstados.get(id);
        return getTipoEstadoIcon(estado);


    }

    public String getTipoMercanciaName(Long id) {

        if (id == null || id.equals(0L))
            return "-";

        // Loaded once and keyed by id; clearCache drops it so the next call reloads.
        if (_tiposMercancias == null) {
            List<TipoMercancia> list = _app.getDAOSession().getTipoMercanciaDao().loadAll();
            _tiposMercancias = new LongSparseArray<>(list.size());
            for (TipoMercancia entry : list) {
                _tiposMercancias.put(entry.getId(), entry);
            }
        }

        TipoMercancia merc = _tiposMercancias.get(id);
        // Unknown ids give "-", just like null or 0.
        if (merc != null) { return merc.getNombre(); }

        return "-";

    }

    public String getTipoEstadoIconColor(Long id) {

        // A null or 0 id returns grey without loading the cache; an unknown id returns grey too.
        if (id == null || id.equals(0L))
            return "#bababa";

        if (_tiposEstados == null) {
            LoadListaTipoEstado();
        }

        TipoEstado estado = _tiposEstados.get(id);
        return estado != null ? estado.getColor() : "#bababa";

    }

    /**
     * Replaces the whole cache with every TipoEstado row keyed by id, so the lookups above always
     * search a full table snapshot.
     */
    private void LoadListaTipoEstado() {
        Log.v("RESOURCES", "LoadListaTipoEstado.");
        List<TipoEstado> list = _app.getDAOSession().getTipoEstadoDao().loadAll();
        _tiposEstados = new LongSparseArray<>(list.size());
        for (TipoEstado entry : list) {
            _tiposEstados.put(entry.getId(), entry);
        }
    }

    /**
     * Read by UpdateUserSession; leaving it at 0 stops that method from writing.
     */
    public void setLastId(Long id){
        _lastId = id;
    }
}
