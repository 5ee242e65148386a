/*
 * Pulls reference tables (countries, provinces, office and type lists, configuration values) from
 * the REST server into the local greenDAO database on a background thread. doInBackground checks
 * the network and posts the stored per-entity timestamps to the server. For each entity the server
 * flags as updated, it pages through GET requests, applying each item as a delete, insert or
 * update. One SyncResult is shared by every step and collects info, item results and errors. Once
 * a fatal error makes res.isValid() false, later steps return early. Progress strings reach the
 * callback through publishProgress, and SYNC_START/SYNC_END go to the MessageUIListener.
 */
package com.valvodex.spaintir.sync;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.CustomLog;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.TaskCallBack;
import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.ApplicationConfigurationValue;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.IBaseEntity;
import com.valvodex.spaintir.model.Oficina;
import com.valvodex.spaintir.model.Pais;
import com.valvodex.spaintir.model.Provincia;
import com.valvodex.spaintir.model.TipoADR;
import com.valvodex.spaintir.model.TipoBulto;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoRazon;
import com.valvodex.spaintir.model.TipoMercancia;
import com.valvodex.spaintir.model.TipoServicio;
import com.valvodex.spaintir.model.TstampInfo;
import com.valvodex.spaintir.model.TstampInfoDao;
import com.valvodex.spaintir.net.ClienteREST;
import com.valvodex.spaintir.net.DataResponse;
import com.valvodex.spaintir.net.DataResponseDeserializer;
import com.valvodex.spaintir.net.RestError;
import com.valvodex.spaintir.net.RestResponse;
import com.valvodex.spaintir.ui.MessageUIListener;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Its AsyncTask parameters are the completion callback, String progress messages and the
 * SyncResult handed to onPostExecute.
 */
public class SyncDatosEstructuralesTask extends AsyncTask<TaskCallBack<SyncResult>, String, SyncResult> {
    public static final String TAG = "SyncDataTask";
    /**
     * Built fresh in doInBackground and read by onCancelled, so it stays null if the task is
     * cancelled before running.
     */
    SyncResult r = null;
    /**
     * Milliseconds to sleep before syncing; zero or negative skips the sleep, and syncDataAsync
     * overwrites the constructor value.
     */
    long delay = 0;
    /**
     * Taken from the first execute argument in doInBackground; while it is null, results and
     * progress are dropped.
     */
    TaskCallBack<SyncResult> cb;
    private MessageUIListener _handler = null;
    private MainApplication _app;

    public SyncDatosEstructuralesTask(long delay, MainApplication app, MessageUIListener handler) {
        super();

        this.delay = delay;
        this._handler = handler;
        this._app = app;
    }

    @Override
    protected void onPostExecute(SyncResult syncResult) {
        // Runs on the UI thread; onFinish sits in the finally block so it is called even when
        // onResultOK throws.
        if (cb != null) {
            try {
                cb.onResultOK(syncResult);
            } catch (Exception ex) {
                if (_app != null) {
                    _app.logCrashLytics(ex);
                } else {
                    Crashlytics.logException(ex);
                }

                Log.e(TAG, "Error on callback result", ex);
            } finally {
                cb.onFinish();
            }
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (cb != null) {
            try {
                // Only the first published string is forwarded, always with progress value 0.
                cb.onProgress(0, values[0], cb.getDialog());
            } catch (Exception ex) {
                Log.e(TAG, "Error on update task result", ex);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute, so onResultOK never runs; the fatal error
        // and onFinish only happen if doInBackground had already created r.
        if (r != null) {
            try {
                r.AddError("Task Canceled", true, "SyncDatosEstructuralesTask.onCanceled");
            } catch (Exception ex) {
                if (_app != null) {
                    _app.logCrashLytics(ex);
                } else {
                    Crashlytics.logException(ex);
                }

                Log.e(TAG, "Error on cancelling SyncTask", ex);
            } finally {
                if (cb != null) {
                    cb.onFinish();
                }
            }
        }

        super.onCancelled();
    }

    /**
     * Sincronismo de los datos estructurales
     **/
    @Override
    protected SyncResult doInBackground(TaskCallBack<SyncResult>... params) {
        // With no argument cb stays null; the sync still runs but nobody is told the result.
        if (params != null && params.length > 0) {
            cb = params[0];
        }

        r = new SyncResult();

        // An interrupted sleep is only printed and the sync goes ahead at once.
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // publishProgress moves each message to onProgressUpdate on the UI thread; the cast
        // assumes every onComplete value is a String.
        SincronizarDatosEstructurales(r, new UpdateCallBack<String>() {
            @Override
            public <T> void onComplete(T overload) {
                publishProgress((String) overload);
            }
        });
        return r;
    }

    /**
     * An AsyncTask instance can be executed only once. Once it has started, the caller gets code
     * 1001 instead of a second execute.
     */
    public synchronized void syncDataAsync(TaskCallBack<SyncResult> cb, long delayMillis) {
        // AsyncTask.execute throws IllegalStateException for a task that is no longer PENDING, so
        // this check turns a repeat call into onError instead, and the delay is stored before
        // execute so doInBackground sees it.
        if (getStatus() != Status.PENDING) {
            // Async task already running
            cb.onError(1001, "La tarea está ejecutándose", null);
        } else {
            // Execute sync task
            delay = delayMillis;
            execute(cb);
        }
    }

    /**
     * The caller ignores the return value and checks res.isValid() instead; an exception while
     * checking adds a fatal error but posts no UI message.
     */
    private boolean checkConnection(SyncResult res) {
        try {
            if (!ClienteREST.IsNetworkAvariable(_app.getBaseContext())) {
                if (res != null) {
                    res.AddError("No hay redes disponibles", true, "checkConnection");
                }

                _handler.PostFatal(R.string.msg_no_networks);
                return false;
            }
        } catch (Exception ex) {
            if (res != null) {
                res.AddError("Error general de red --> " + ex.getMessage(), true, "checkConnection");
            }

            return false;
        }

        return true;
    }

    /**
     * Returns the first stored row for the entity, or an unsaved row with a null id and the
     * initial timestamp string, which PrepareSyncData later inserts. Returns null if the query
     * fails.
     */
    private TstampInfo getLastTimeStamp(TstampInfoDao tstampInfoDao, String entity) {
        try {
            QueryBuilder<TstampInfo> qb = tstampInfoDao.queryBuilder();
            qb.where(TstampInfoDao.Properties.Entidad.eq(entity));

            List<TstampInfo> ts = qb.list();

            if (ts.size() > 0) {
                Log.v(TAG, "Tstamp for " + entity + " found: " + ts.get(0).getTstamp());

                return ts.get(0);
            }

            Log.v(TAG, "New Tstamp for " + entity + " created: " + "0000000000000000");

            TstampInfo ti = new TstampInfo();
            ti.setEntidad(entity);
            ti.setTstamp("0000000000000000");
            ti.setUpdated(new Date());

            return ti;
        } catch (Exception e) {
            Log.e(TAG, "Error recuperando el TimeStamp para la entidad " + entity, e);
            return null;
        }
    }

    /**
     * Each wrapper builds a TypeToken so the deserializer keeps the element type that erasure
     * would drop from Collection<T>.
     */
    private void sincronizarOficinas(ClienteREST rest, SyncResult res) {
        Type oficinaType = new TypeToken<Collection<Oficina>>() {
        }.getType();
        PrepareSyncData(rest, res, Oficina.class, oficinaType);
    }

    private void SincronizarTipoADR(ClienteREST rest, SyncResult res) {
        Type adr = new TypeToken<Collection<TipoADR>>() {
        }.getType();
        PrepareSyncData(rest, res, TipoADR.class, adr);
    }

    private void SincronizarTipoEstado(ClienteREST rest, SyncResult res) {
        Type tipoEstado = new TypeToken<Collection<TipoEstado>>() {
        }.getType();
        PrepareSyncData(rest, res, TipoEstado.class, tipoEstado);
    }

    private void SincronizarTipoEstadoRazon(ClienteREST rest, SyncResult res) {
        Type tipoEstadoRazon = new TypeToken<Collection<TipoEstadoRazon>>() {
        }.getType();
        PrepareSyncData(rest, res, TipoEstadoRazon.class, tipoEstadoRazon);
    }

    /**
     * The simple class name is both the URL entity and the TstampInfo key, so it must match the
     * names the server uses. Each GET sends the current timestamp, and SincronizarDatos advances
     * it. The next page therefore starts after the last item applied without error.
     */
    private <T extends IBaseEntity> void PrepareSyncData(ClienteREST rest, SyncResult res, Class<T> clase, Type type) {
        String entityName = clase.getSimpleName();
        String path;

        Log.v(TAG, "Sincronizar " + entityName);

        // Guardar mensaje de sincronizacion
        res.AddInfo("Sync entity --> " + entityName);

        RestResponse response;
        // A null session makes the entity fail fatally and no request is sent.
        DaoSession ds = _app.getDAOSession();

        if (ds != null) {
            TstampInfoDao tstampInfoDao = ds.getTstampInfoDao();
            TstampInfo tstamp = getLastTimeStamp(tstampInfoDao, entityName);

            if (tstamp == null) {
                res.AddError(entityName + ": Error obteniendo el Timestamp", true, "PrepareSyncData");
                return;
            }

            // A fatal error already in res, from this or an earlier entity, stops this one before
            // any request.
            if (!res.isValid()) {
                return;
            }

            // Registro TimeStamp obtenido
            boolean runAgain;

            do {
                // SYNCDATA is a format string filled with the entity name and then the timestamp.
                path = String.format(ClienteREST.SYNCDATA, entityName, tstamp.getTstamp());
                response = rest.sendGET(path);

                if (!response.IsValid()) {
                    // A 401 alerts the UI and flags the result as unauthorized, then logs the
                    // user's sid with the fatal message.
                    if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        _handler.PostMessage(MessageUIListener.UNAUTORIZED);
                        res.setUnauthorized(true);
                        res.AddError(response.getErrorMessage(), true, "PrepareSyncData");

                        Crashlytics.log(Log.DEBUG, TAG, String.format("El usuario (sid: %d) recibió un 401: %s",
                                _app.getUserSession().getSid(), res.getFatalError()));
                    } else {
                        // A non-empty error body is parsed as a RestError so the server's message
                        // is kept, prefixed with the entity name.
                        if (!TextUtils.isEmpty(response.getJsonData())) {
                            RestError error = new RestError(response.getJsonData());
                            res.AddError(entityName + ": " + error.getMessage(), true, "PrepareSyncData");
                        } else {
                            res.AddError(response.getErrorMessage(), true, "PrepareSyncData");
                        }
                    }

                    // Leaving the loop skips SincronizarDatos, but the timestamp save below still
                    // runs, keeping progress from earlier pages.
                    break;
                }

                // The loop goes on only when this returns true, meaning the server reported more
                // data and no item failed.
                runAgain = SincronizarDatos(response.getJsonData(), res, tstamp, clase, type);
            } while ((runAgain && response != null && response.IsValid() && res.isValid()));

            try {
                // A row made by getLastTimeStamp has no id and is inserted; a stored row is
                // updated with a fresh date. A failed save adds a non-fatal error, so later
                // entities still sync.
                if (tstamp.getId() == null || tstamp.getId() <= 0) {
                    tstampInfoDao.insert(tstamp);
                } else {
                    tstamp.setUpdated(new Date());
                    tstampInfoDao.update(tstamp);
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                res.AddError(entityName + ": Error updating tstamp Info --> " + ex.getMessage(), false, "PrepareSyncData");
            }
        } else {
            res.AddError(entityName + "Unable to open Dao.", true, "PrepareSyncData");
        }
    }

    /**
     * Returns true only when the page says more data exists and no item failed. Parse errors are
     * fatal, while a missing or empty page adds a non-fatal error and returns false, ending the
     * paging.
     */
    private <T extends IBaseEntity> boolean SincronizarDatos(String json, SyncResult res, TstampInfo info, Class<T> clase, Type itemType) {
        String entityName = clase.getSimpleName();
        Boolean hasError, reloadConfig = false;
        DataResponse<T> data;
        AbstractDao<T, Long> aDao;

        hasError = false;

        // The unchecked cast assumes each synced entity's DAO has a Long key.
        try {
            // Get entity dao
            aDao = (AbstractDao<T, Long>) _app.getDAOSession().getDao(clase);
        } catch (IllegalArgumentException ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error getting dao.", ex);

            res.AddError(Util.getClassName(entityName, _app.getBaseContext()) + "-->" + ex.getMessage(), true, "SincronizarDatos");
            return false;
        }

        // Create GSON Builder with required serializer
        GsonBuilder builder = Util.getDefaultGSONBuilder();
        // The adapter is registered on the raw DataResponse class with the element type, so
        // data.getData() holds T instances.
        builder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer<T>(itemType));
        Gson gson = builder.create();

        try {
            data = gson.fromJson(json, DataResponse.class);
        } catch (JsonSyntaxException ex) {
            Crashlytics.logException(ex);
            Log.e("GSON", "Invalid JSON: " + json, ex);

            res.AddError(Util.getClassName(entityName, _app.getBaseContext()) + ": Unable parse json", true,
                    "SincronizarDatos");
            return false;
        } catch (NullPointerException ex) {
            Crashlytics.logException(ex);
            Log.e("GSON", "Null JSON: " + json, ex);

            res.AddError(Util.getClassName(entityName, _app.getBaseContext()) + ": Unable parse null json", true,
                    "SincronizarDatos");
            return false;
        }

        // Gson.fromJson returns null for empty input, which ends up here.
        if (data == null) {
            res.AddError(Util.getClassName(entityName, _app.getBaseContext()) + ": No message found.", false,
                    "SincronizarDatos");
            return false;
        }

        if (data.getData() == null || data.getData().size() == 0) {
            res.AddError(Util.getClassName(entityName, _app.getBaseContext()) + ": No entities found.", false,
                    "SincronizarDatos");
            return false;
        }

        SyncResultItem ri;

        // reloadConfig is set on every item, so the configuration check below runs once per item,
        // not once per page.
        for (IBaseEntity obj : data.getData()) {
            reloadConfig = true;
            ri = res.AddSyncResultItem(entityName, obj.getId());

            // Exceptions from deleteByKey are not caught here; they reach the catch in
            // SincronizarDatosEstructurales and become a fatal error.
            if (obj.getDeleted()) {
                aDao.deleteByKey(obj.getId());
                ri.setOperation(SyncOperation.DELETE);
                ri.setResult(SyncResultCode.OK);
            } else {
                // The item's id decides between insert and update by checking for an existing
                // local row.
                if (aDao.load(obj.getId()) == null) {
                    try {
                        ri.setOperation(SyncOperation.CREATE);
                        aDao.insert((T) obj);
                        ri.setResult(SyncResultCode.OK);
                    } catch (NullPointerException ex) {
                        // A failed item does not stop the page, but hasError stays true for the
                        // rest of it, so the timestamp stops advancing from here on.
                        hasError = true;

                        if (_app != null) {
                            _app.logCrashLytics(ex);
                        } else {
                            Crashlytics.logException(ex);
                        }

                        Log.e(TAG, "Unable to inserts some nulls in database", ex);
                        ri.setResult(SyncResultCode.ERROR, "Unable to inserts some nulls in database");
                    } catch (Exception ex) {
                        hasError = true;

                        if (_app != null) {
                            _app.logCrashLytics(ex);
                        } else {
                            Crashlytics.logException(ex);
                        }

                        Log.e(TAG, "Unable to insert in database", ex);
                        ri.setResult(SyncResultCode.ERROR, "insert --> " + ex.getMessage());
                    }
                } else {
                    try {
                        ri.setOperation(SyncOperation.MODIFY);
                        aDao.update((T) obj);
                        ri.setResult(SyncResultCode.OK);
                    } catch (NullPointerException ex) {
                        hasError = true;

                        if (_app != null) {
                            _app.logCrashLytics(ex);
                        } else {
                            Crashlytics.logException(ex);
                        }

                        Log.e(TAG, "Unable to update nulls in database", ex);
                        ri.setResult(SyncResultCode.ERROR, "Unable to update some nulls in database");
                    } catch (Exception ex) {
                        hasError = true;

                        if (_app != null) {
                            _app.logCrashLytics(ex);
                        } else {
                            Crashlytics.logException(ex);
                        }

                        Log.e(TAG, "Unable to update in database", ex);
                        ri.setResult(SyncResultCode.ERROR, "update --> " + ex.getMessage());
                    }
                }
            }

            // Only save ts if sync was ok
            if (!hasError) {
                // The timestamp follows the last item before the first failure. With items A, B, C
                // and B failing, info keeps A's timestamp, so the next sync asks again from B.
                info.setTstamp(obj.getTstampHex());
            }

            // If has received configuration values reload on app
            if (reloadConfig && entityName.equals("ApplicationConfigurationValue")) {
                try {
                    _app.getConfiguration().ReloadConfig(_app);
                } catch (Exception ex) {
                    CustomLog.getInstance().logException("CONFIG", "Error on ReloadConfig", ex);
                }
            }
        }

        // Only run again if has more flag and no error
        return data.hasMore() && !hasError;
    }

    /**
     * Wraps PrepareSyncData with a TypeToken for Collection<Provincia>.
     */
    private void SincronizarProvincia(ClienteREST rest, SyncResult res) {
        Type provincia = new TypeToken<Collection<Provincia>>() {
        }.getType();
        PrepareSyncData(rest, res, Provincia.class, provincia);
    }

    /**
     * Wraps PrepareSyncData with a TypeToken for Collection<Pais>.
     */
    private void SincronizarPais(ClienteREST rest, SyncResult res) {
        Type pais = new TypeToken<Collection<Pais>>() {
        }.getType();
        PrepareSyncData(rest, res, Pais.class, pais);
    }

    /**
     * Sends every stored TstampInfo row and gets back one TimestampInfo per entity, whose updated
     * flag drives the sync. Returns null on any failure, after adding a fatal error.
     */
    private Collection<TimestampInfo> postTimeStamps(ClienteREST rest, SyncResult res) {
        Collection<TimestampInfo> si = null;
        ClienteREST service = rest;
        String json;
        RestResponse response;

        // A null client is replaced by a new one built from the app's configuration and session.
        if (service == null) {
            service = new ClienteREST(_app.getConfiguration(), _app.getUserSession());
        }

        GsonBuilder builder = Util.getDefaultGSONBuilder();
        Type itemType = new TypeToken<Collection<TimestampInfo>>() {
        }.getType();
        builder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer<TimestampInfo>(itemType));
        Gson gson = builder.create();

        // The same Gson serializes the request and deserializes the reply; before any sync has
        // been stored, the list is empty.
        json = gson.toJson(
                new TimestampInfoRequest(_app.getDAOSession().getTstampInfoDao().loadAll()),
                TimestampInfoRequest.class);
        response = service.sendPOST(ClienteREST.POST_TSTAMPS, json, false);

        if (response.IsValid()) {
            try {
                json = response.getJsonData();
                DataResponse<TimestampInfo> s = gson.fromJson(json, DataResponse.class);
                // An empty reply leaves s null, so this throws the NullPointerException handled
                // below as null JSON.
                si = s.getData();
            } catch (JsonSyntaxException ex) {
                Crashlytics.logException(ex);
                Log.e("GSON", "Invalid JSON TstampInfo[]: " + response.getJsonData(), ex);
                res.AddError("SyncMessageInfo: Unable parse json", true, "parseResponse");
            } catch (NullPointerException ex) {
                if (_app != null) {
                    _app.logCrashLytics(ex, "Null JSON for TstampInfo[]");
                } else {
                    Crashlytics.logException(ex);
                }

                Log.e("GSON", "Null JSON for TstampInfo[]", ex);
                res.AddError("SyncMessageInfo: Unable parse null json", true, "parseResponse");
            }
        } else {
            // A 401 flags the result as unauthorized and alerts the UI, as in PrepareSyncData.
            if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                _handler.PostMessage(MessageUIListener.UNAUTORIZED);
                res.setUnauthorized(true);
                res.AddError(response.getErrorMessage(), true, "getRest");
            } else {
                if (!TextUtils.isEmpty(response.getJsonData())) {
                    RestError error = new RestError(response.getJsonData());
                    res.AddError("SyncMessageInfo: " + error.getMessage(), true, "getRest");
                } else {
                    res.AddError(response.getErrorMessage(), true, "getRest");
                }
            }
        }

        return si;
    }

    /**
     * Steps run in a fixed order: connection check, SYNC_START, timestamp exchange, then each
     * flagged entity. Any uncaught exception becomes a fatal error. The finally block posts
     * SYNC_END on every exit, including the no-network return that comes before SYNC_START.
     */
    private void SincronizarDatosEstructurales(SyncResult res, UpdateCallBack<String> handler) {
        Collection<TimestampInfo> tsi;
        try {
            checkConnection(res);

            if (!res.isValid()) {
                // No tiene conexión
                return;
            }

            // Notify network ok
            if (handler != null) {
                handler.onComplete("Network ok.");
            }

            _handler.PostStatus(SyncStatus.SYNC_START);

            // Create rest
            ClienteREST agent = new ClienteREST(_app.getConfiguration(), _app.getUserSession());

            // Envio de tstamps
            // Recuperando la lista de timestamps desde el servidor
            tsi = postTimeStamps(agent, res);

            // Either check alone covers the case, since every failure path in postTimeStamps also
            // adds a fatal error.
            if (!res.isValid() || tsi == null) {
                // Ha ocurrido un error
                return;
            }

            // Tenemos la lista de entidades que deben actualizarse
            for (TimestampInfo ti : tsi) {
                // Entities are handled in the server's list order; unflagged ones, and names not
                // matched below, are skipped silently.
                if (ti.getUpdated()) {
                    if (handler != null) {
                        handler.onComplete(String.format("Sync %s ...", Util.getClassName(ti.getEntidad(), _app.getBaseContext())));
                    }

                    // Every branch also requires res.isValid(), so after a fatal error the
                    // remaining entities are skipped, though their progress messages are still
                    // published.
                    if (ti.getEntidad().equals(Pais.class.getSimpleName()) && res.isValid()) {
                        SincronizarPais(agent, res);
                    } else if (ti.getEntidad().equals(TipoServicio.class.getSimpleName()) && res.isValid()) {
                        Type tiposervicio = new TypeToken<Collection<TipoServicio>>() {
                        }.getType();
                        PrepareSyncData(agent, res, TipoServicio.class, tiposervicio);
                    } else if (ti.getEntidad().equals(TipoMercancia.class.getSimpleName()) && res.isValid()) {
                        Type tipomercancia = new TypeToken<Collection<TipoMercancia>>() {
                        }.getType();
                        PrepareSyncData(agent, res, TipoMercancia.class, tipomercancia);
                    } else if (ti.getEntidad().equals(TipoBulto.class.getSimpleName()) && res.isValid()) {
                        Type tipoBulto = new TypeToken<Collection<TipoBulto>>() {
                        }.getType();
                        PrepareSyncData(agent, res, TipoBulto.class, tipoBulto);
                    } else if (ti.getEntidad().equals(Provincia.class.getSimpleName()) && res.isValid()) {
                        SincronizarProvincia(agent, res);
                    } else if (ti.getEntidad().equals(TipoADR.class.getSimpleName()) && res.isValid()) {
                        SincronizarTipoADR(agent, res);
                    } else if (ti.getEntidad().equals(TipoEstado.class.getSimpleName()) && res.isValid()) {
                        SincronizarTipoEstado(agent, res);
                    } else if (ti.getEntidad().equals(TipoEstadoRazon.class.getSimpleName()) && res.isValid()) {
                        SincronizarTipoEstadoRazon(agent, res);
                    } else if (ti.getEntidad().equals(Oficina.class.getSimpleName()) && res.isValid()) {
                        sincronizarOficinas(agent, res);
                    } else if (ti.getEntidad().equals(ApplicationConfigurationValue.class.getSimpleName()) && res.isValid()) {
                        Type tipoACV = new TypeToken<Collection<ApplicationConfigurationValue>>() {
                        }.getType();
                        PrepareSyncData(agent, res, ApplicationConfigurationValue.class, tipoACV);
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error no controlado en la sincronización.", ex);

            res.AddError("Faltal Error on Sync Data.", true, "SincronizarDatosEstructurales");
        } finally {
            _handler.PostStatus(SyncStatus.SYNC_END);
        }
    }
}
