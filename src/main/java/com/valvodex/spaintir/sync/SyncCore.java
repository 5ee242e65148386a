/*
 * Runs one synchronization cycle between the device's local greenDAO database and a REST server,
 * then raises notifications for planned pickups. CicloSincronizacion drives the steps in a fixed
 * order: it checks the network, sends queued outgoing messages, fetches incoming messages and
 * applies them to local entities, and finally acknowledges what was applied. One SyncResult is
 * threaded through every step, and each later step runs only while it stays valid. Outgoing data
 * waits in the SyncMessageOut table and incoming receipts in SyncMessageInfo, both carrying
 * Base64-encoded UTF-8 JSON. Locally created states hold a negative server id until the server's
 * answer replaces it.
 */
package com.valvodex.spaintir.sync;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valvodex.spaintir.DetalleRecogidaActivity;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.Configuration;
import com.valvodex.spaintir.engine.CustomLog;
import com.valvodex.spaintir.engine.LocationHelper;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.ClienteDao;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.DireccionDao;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaDao;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.IDocument;
import com.valvodex.spaintir.model.IEntityDao;
import com.valvodex.spaintir.model.IFullSynchronizable;
import com.valvodex.spaintir.model.LocalizedMessage;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;
import com.valvodex.spaintir.model.OficinaDao;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.model.PositionDao;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaDao;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.model.SyncMessageInfo;
import com.valvodex.spaintir.model.SyncMessageInfoDao;
import com.valvodex.spaintir.model.SyncMessageOut;
import com.valvodex.spaintir.model.SyncMessageOutDao;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoDao;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.net.ClienteREST;
import com.valvodex.spaintir.net.DataResponse;
import com.valvodex.spaintir.net.DataResponseDeserializer;
import com.valvodex.spaintir.net.RestError;
import com.valvodex.spaintir.net.RestResponse;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.ResourceAdapter;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SyncCore {

    public static final String TAG = "SyncCore";
    /**
     * Stays null when the configuration was not loaded at construction, so every post helper
     * becomes a no-op and the cycle runs without any UI feedback.
     */
    private MessageUIListener _handler = null;
    private Context ctx;
    /**
     * Built lazily by getRest on its first call and reused by every later request of this
     * instance.
     */
    private ClienteREST cliente = null;
    private Configuration configuration;
    private DaoSession daoSession;
    private LocationHelper locationHelper;
    /**
     * Its sid stamps outgoing messages and its tracked user id filters the local queries for
     * positions, states, pickups and notifications.
     */
    private SessionInfo userSession;

    /**
     * Starts the application before reading anything from it. Then it either loads the
     * configuration itself (headless case) or attaches the UI listener, and finally captures the
     * DAO session, user session and location helper.
     */
    public SyncCore(MainApplication app, Context ctx){
        app.iniciarAplicacion();
        this.configuration = app.getConfiguration();
        // The loaded check happens before LoadConfig, so an instance that loads the configuration
        // here keeps _handler null for its whole life even though the configuration is now loaded.
        if (!app.getConfiguration().isLoaded()) {
            Log.w(TAG, "SyncCore --> Application not configured. Running without UI.");
            app.getConfiguration().LoadConfig(app);
        }
        else{
            Log.v(TAG, "SyncCore --> Joining handler to UI Thread.");
            _handler = app.getMessageUIListener();
        }
        daoSession = app.getDAOSession();
        userSession = app.getUserSession();
        locationHelper = app.getLocationHelper();
        this.ctx = ctx;
    }

    /**
     * Runs the steps in order: checkConnection, sendMessages, getMessages, checkMessages. Each is
     * guarded by syncResult.isValid(), so a step that invalidates the result skips all later ones.
     * On success it records the sync time, tells the UI and raises pickup notifications; on
     * failure it reports the result's fatal error.
     */
    public void CicloSincronizacion() {
        Log.v(TAG, "start.CicloSincronización.");
        try {
            SyncResult syncResult = new SyncResult();
            // When the configuration refuses to sync, nothing is contacted and only the
            // end-of-sync signals in the finally block are sent.
            if (this.configuration.canSync()) {
                // The returned boolean is ignored; the cycle relies on the error that
                // checkConnection records in syncResult when no network is found.
                checkConnection(syncResult);
                if (syncResult.isValid()) {
                    // Queued outgoing messages go first; their server receipts also update local
                    // server ids before incoming messages are fetched.
                    sendMessages(syncResult);
                }
                if (syncResult.isValid()) {
                    getMessages(syncResult);
                }
                if(syncResult.isValid()){
                    // Acknowledgements are sent last so the receipts written by getMessages in
                    // this same cycle are included.
                    checkMessages(syncResult);
                }
                if (syncResult.isValid()) {
                    // The last sync time moves only when all three network steps left the result
                    // valid.
                    ResourceAdapter.getInstance().setLastSync(new Date());
                    postMessage(MessageUIListener.SYNC_MESSAGES_DONE, syncResult);
                    // Notifications are raised only after a fully successful cycle, using the
                    // items the send and fetch steps recorded.
                    doNotificarRecogidas(syncResult);
                } else {
                    // A 401 is flagged by getRest; it is logged together with the session id so
                    // the failing session can be identified.
                    if (syncResult.isUnauthorized()) {
                        Crashlytics.log(Log.ERROR, TAG, String.format("El usuario (sid: %d) recibió un 401: %s", this.userSession.getSid(), syncResult.getFatalError()));
                    }
                    Log.w(TAG, "Sync Fail.");
                    postMessage(MessageUIListener.MSG_ERROR, syncResult.getFatalError());
                }
            } else {
                Log.w(TAG, "La configuración ha abortado el ciclo de sincronización.");
            }
        } catch (Exception e) {
            postError("Error on SyncMessages: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
            CustomLog.getInstance().logException(TAG, "Task SyncMessages error.", e);
            Crashlytics.logException(e);
        } finally {
            // Runs on every path, including a vetoed or crashed cycle, so the UI always receives
            // SYNC_END.
            ResourceAdapter.getInstance().UpdateUserSession();
            postStatus(SyncStatus.SYNC_END);
            postInfo("END   SyncMessages");
            Log.v(TAG, "end.CicloSincronización.");
        }
    }

    /**
     * Looks for pickups to announce only when some item of this cycle concerns a RecogidaEstado,
     * whether it was sent or received. Matching pickups get one notification each. The query phase
     * and the notify phase have separate catch blocks, so a failed query just leaves the list
     * empty.
     */
    private void doNotificarRecogidas(SyncResult syncResult) {
        List<Recogida> pendientes = new ArrayList<>();
        // Midnight of the current day in the device's time zone; pickups with a service date
        // earlier than this are ignored.
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        try {
            // Only look for pending pickups when pickup states arrived in this sync
            for (SyncResultItem resultItem : syncResult.getItems()) {
                if (resultItem.getEntityName().equals(RecogidaEstado.class.getSimpleName())) {
                    // Keeps pickups of the tracked user scheduled from today on whose
                    // auto-rejection time is still in the future.
                    QueryBuilder<Recogida> queryBuilder = this.daoSession.getRecogidaDao().queryBuilder().where(RecogidaDao.Properties.FechaServicio.ge(dayStart.getTime()), RecogidaDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), RecogidaDao.Properties.AutoRechazo.ge(new Date()));
                    // Two joins: pickup.IdRecogidaEstado to RecogidaEstado.ServerId, then
                    // RecogidaEstado.IdTipoEstado to TipoEstado.Id, keeping only pickups whose
                    // current state type is PLANIFICADA. The first join matches on ServerId, so a
                    // pickup refers to its state by server id (negative for states not yet
                    // synced).
                    queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(RecogidaDao.Properties.IdRecogidaEstado, RecogidaEstado.class, RecogidaEstadoDao.Properties.ServerId), RecogidaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id).where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.PLANIFICADA));
                    pendientes.addAll(queryBuilder.list());
                    // The query does not depend on which item matched, so it runs at most once
                    // however many RecogidaEstado items the result holds.
                    break;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on process pickups notification --> doInBackGround", e);
        }
        try {
            // Nothing is shown without a session or when no pickup matched.
            if (this.userSession != null && pendientes.size() > 0) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.ctx);
                for (Recogida item : pendientes) {
                    Notification notificacion = createNotification(item);
                    if (notificacion != null) {
                        Log.v(TAG, "Notify Toolbar for incoming Pickup --> " + item.getId().toString());
                        // The notification is keyed by the string-resource tag plus the pickup id
                        // as an int, so a later notification for the same pickup replaces the
                        // earlier one. An id beyond the int range makes Integer.valueOf throw, and
                        // the catch then stops the remaining notifications.
                        notificationManager.notify(this.ctx.getString(R.string.Recogida), Integer.valueOf(item.getId().toString()).intValue(), notificacion);
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on set pickups notification --> postExecute", e);
        }
    }

    /**
     * Builds one pickup notification from the user's preferences and the pickup's client, office
     * and address. Any exception is logged and turns into a null return, which
     * doNotificarRecogidas skips.
     */
    private Notification createNotification(Recogida recogida) {
        String ringtone = null;
        boolean notify = false;
        boolean vibrate = false;
        Uri sound = null;
        Log.v(TAG, "Create Notification for " + recogida.getId().toString());
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.ctx);
            // The literal "null" is the default, meaning no ringtone was chosen and the default
            // notification sound applies.
            ringtone = preferences.getString("notifications_new_message_ringtone", "null");
            notify = preferences.getBoolean("notifications_new_message", true);
            vibrate = preferences.getBoolean("notifications_new_message_vibrate", true);
            sound = Settings.System.DEFAULT_NOTIFICATION_URI;
            // Below Android N the chosen ringtone URI from preferences is used; from N on the
            // default notification URI is always kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sound = ringtone.equals("null") ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(ringtone);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.ctx, Configuration.NOTIFICATION_CHANNEL_ID);
            mBuilder.setDefaults(new Notification().defaults);
            mBuilder.setContentTitle(this.ctx.getString(R.string.nueva_entrega));
            // Util.valueOf reads the named property from each related entity, producing text such
            // as "client, office, full address".
            mBuilder.setContentText(String.format("%s, %s, %s", Util.valueOf(recogida.getCliente(), ClienteDao.Properties.Nombre), Util.valueOf(recogida.getOficina(), OficinaDao.Properties.Nombre), Util.valueOf(recogida.getDireccion(), DireccionDao.Properties.DireccionCompleta)));
            mBuilder.setSmallIcon(R.drawable.ic_person_white_24dp);
            mBuilder.setWhen(System.currentTimeMillis());
            // The accent color comes from the PENDIENTE_ACEPTACION state type's color string; an
            // unparseable string makes parseColor throw, and the method then returns null.
            mBuilder.setColor(Color.parseColor(ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.PENDIENTE_ACEPTACION).getColor()));
            // The sound is attached only when the new-message preference is on, which it is by
            // default.
            if (notify) {
                mBuilder.setSound(sound);
            }
            mBuilder.setCategory("CATEGORY_MESSAGE");
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setLights(ContextCompat.getColor(this.ctx, R.color.colorAccent), 800, 300);
            mBuilder.setGroup(MainApplication.GROUP_KEY_RECOGIDA);
            // Each pickup notification marks itself as the summary of the same group.
            mBuilder.setGroupSummary(true);
            mBuilder.setAutoCancel(true);
            if (vibrate) {
                // In an Android vibration pattern the first value is a delay, so this waits 500 ms
                // and then vibrates for 1000 ms.
                mBuilder.setVibrate(new long[]{500, 1000});
            }
            Intent intent = new Intent(this.ctx, DetalleRecogidaActivity.class);
            // PendingIntents with the same request code and an equal Intent share one record, and
            // FLAG_UPDATE_CURRENT would overwrite its extras. A time-based action makes each
            // Intent differ, so every notification opens its own pickup.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra("idRecogida", recogida.getId());
            intent.putExtra("notification", true);
            mBuilder.setContentIntent(PendingIntent.getActivity(this.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            return mBuilder.build();
        } catch (Exception ex) {
            Crashlytics.setString(MainApplication.ISSUE, "Create Notification for Recogida --> " + recogida.getId().toString());
            Crashlytics.logException(ex);
            CustomLog.getInstance().logException(TAG, "Error on create notificacion --> onProcessResult", ex);
            return null;
        }
    }

    /**
     * Each post helper below forwards to the UI listener only when the constructor attached one;
     * without a listener the call does nothing.
     */
    private void postError(String message) {
        if (this._handler != null) {
            this._handler.PostError(message);
        }
    }

    private void postFatal(int message) {
        if (this._handler != null) {
            this._handler.PostFatal(message);
        }
    }

    private void postMessage(int type, Object valor) {
        if (this._handler != null) {
            this._handler.PostMessage(type, valor);
        }
    }

    private void postStatus(int msg) {
        if (this._handler != null) {
            this._handler.PostStatus(msg);
        }
    }

    private void postError(int msg) {
        if (this._handler != null) {
            this._handler.PostStatus(msg);
        }
    }

    private void postInfo(String msg) {
        if (this._handler != null) {
            this._handler.PostInfo("END   SyncMessages");
        }
    }

    /**
     * Sends every stored SyncMessageInfo receipt, ordered by id, as one JSON array to
     * CHECKMESSAGES with the user's last id in the path. The receipts are deleted locally only if
     * the request left the result valid, so unacknowledged receipts are sent again in the next
     * cycle.
     */
    private void checkMessages(SyncResult syncResult) {
        GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
        Gson g = gsonBuilder.create();
        SyncMessageInfoDao messageInfoCheck = this.daoSession.getSyncMessageInfoDao();
        List<SyncMessageInfo> messagesToCheck = messageInfoCheck.queryBuilder().orderAsc(SyncMessageInfoDao.Properties.Id).list();
        // With no receipts stored no request is made and the result is left unchanged.
        if(messagesToCheck != null && messagesToCheck.size() > 0){
            String parameter = g.toJson(messagesToCheck, new TypeToken<Collection<SyncMessageInfo>>() {
            }.getType());
            getRest(String.format(ClienteREST.CHECKMESSAGES, this.userSession.getLastId()), parameter, syncResult);
            if (syncResult.isValid()) {
                messageInfoCheck.deleteInTx(messagesToCheck);
            }
        }
    }

    /**
     * Posts the device state to GETMESSAGES and applies each returned SyncMessageIn to the local
     * table named by its entity name. Every message gets a receipt in SyncMessageInfo stating
     * whether it applied, which checkMessages later returns to the server. A failing message is
     * recorded and the loop moves on to the next.
     */
    private void getMessages(SyncResult syncResult) {
        // A latch: once any message fails it stays 1 for the rest of the loop, so the last id
        // stops advancing. Example: messages 10, 11 and 12 where 11 fails; the last id becomes 10
        // and stays there even though 12 applies.
        int errorSaving = 0;
        SyncMessagesRequest jsonRequest = new SyncMessagesRequest(configuration,
                Util.getLastPosition(locationHelper),
                Util.isGPSEnabled(locationHelper, ctx));

        SyncMessageInfoDao messageInfoCheck = daoSession.getSyncMessageInfoDao();

        GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
        // The deserializer is told the element type, so the response's data field is read as a
        // collection of SyncMessageIn.
        gsonBuilder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer(new TypeToken<Collection<SyncMessageIn>>() {
        }.getType()));
        Gson g = gsonBuilder.create();
        String parameter = g.toJson(jsonRequest);

        RestResponse restResponse = getRest(String.format(ClienteREST.GETMESSAGES,
                userSession.getLastId()),
                parameter, syncResult);

        DataResponse<SyncMessageIn> dataResponse = null;
        if (syncResult.isValid()) {
            // The body is parsed only after a valid REST call; parseResponse invalidates the
            // result itself when the body is empty or malformed.
            dataResponse = parseResponse(g, restResponse.getJsonData(), syncResult);
        }
        if (dataResponse != null && syncResult.isValid() && dataResponse.getData() != null) {
            for (SyncMessageIn syncMessageIn : dataResponse.getData()) {
                boolean isNew;
                // Receipts share their id with the incoming message, so a message delivered again
                // finds its earlier receipt.
                SyncMessageInfo item = messageInfoCheck.load(syncMessageIn.getIdSyncMessageIn());
                if (item == null) {
                    isNew = true;
                    item = new SyncMessageInfo();
                    item.setId(syncMessageIn.getIdSyncMessageIn());
                } else if (item.getResult()) {
                    continue;
                } else {
                    isNew = false;
                }

                // The result item is registered before applying, so doNotificarRecogidas sees the
                // entity name even when applying fails.
                SyncResultItem syncResultItem = syncResult.AddSyncResultItem(syncMessageIn.getEntityName(), syncMessageIn.getEntityId());
                syncResultItem.setOperation(syncMessageIn.getCode());

                item.setEntityId(syncMessageIn.getEntityId());
                item.setRetry(false);
                // Success unless the empty-data branch or the catch below records a failure.
                syncResultItem.setResult(SyncResultCode.OK);
                item.setResult(true);

                try {
                    Object localEntity;
                    // Resolves the DAO from the entity name; an unknown name gives null, so no
                    // local entity is looked up.
                    IEntityDao dao = (IEntityDao) Util.getDao(daoSession, syncMessageIn.getEntityName());
                    if (dao != null) {
                        // Tables without a server id column use the server's id as their primary
                        // key; the others are searched by their server id column.
                        if (dao.getServerIdProperty() == null) {
                            localEntity = dao.load(syncMessageIn.getEntityId());
                        } else {
                            try {
                                localEntity = dao.queryBuilder().where(dao.getServerIdProperty().eq(syncMessageIn.getEntityId())).unique();
                            } catch (DaoException ex) {
                                dao.queryBuilder().where(dao.getServerIdProperty().eq(syncMessageIn.getEntityId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                localEntity = null;
                            }
                        }
                    } else {
                        localEntity = null;
                    }

                    // CREATE and MODIFY share one path: an existing row is updated and a missing
                    // one is inserted, so a repeated CREATE does not duplicate rows.
                    if (syncMessageIn.getCode() == SyncOperation.CREATE || syncMessageIn.getCode() == SyncOperation.MODIFY) {
                        boolean isNewEntity;
                        if (localEntity == null) {
                            localEntity = dao.getNewItem();
                            // A fresh entity that supports it is assigned to the tracked user,
                            // since the remote object's merge runs on top of it.
                            if (localEntity instanceof IFullSynchronizable) {
                                ((IFullSynchronizable) localEntity).setIdTransportista(this.userSession.getIdTrackedUser());
                            }
                            isNewEntity = true;
                        } else {
                            isNewEntity = false;
                        }

                        if (!TextUtils.isEmpty(syncMessageIn.getData())) {
                            // The payload is Base64 of UTF-8 JSON; it is decoded, parsed as the
                            // DAO's entity type and merged into the local entity before the row is
                            // written.
                            dao.mergeRemoteObject(g.fromJson(new String(Base64.decode(syncMessageIn.getData().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT), Charset.forName("UTF-8")), dao.getType()), localEntity);

                            if (isNewEntity) {
                                dao.insert(localEntity, true);
                            } else {
                                dao.update(localEntity, true);
                            }

                        } else {
                            // A CREATE or MODIFY without data cannot be applied; the receipt, the
                            // message and the result item are all marked failed and the last-id
                            // latch closes.
                            CustomLog.getInstance().logEvent(TAG, "Message " + syncMessageIn.getIdSyncMessageIn() + " has no data");
                            item.setResult(false);
                            item.setMessages("Empy data");
                            syncMessageIn.setMessage("Empy data");
                            syncResultItem.setResult(SyncResultCode.ERROR, "Empy data");
                            errorSaving = 1;
                        }
                    } else if (syncMessageIn.getCode() == SyncOperation.DELETE) {
                        // A delete for an entity that is not present locally changes nothing and
                        // still counts as success.
                        if (localEntity != null) {
                            dao.deleteByKey(((IDocument) localEntity).getId());
                        }
                    } else if (syncMessageIn.getCode() == SyncOperation.STATUS) {
                        // A STATUS request is answered by queuing a device report as an outgoing
                        // message. It is stored in the outgoing table after this cycle's send
                        // step, so it leaves in a later cycle.
                        CrearDeviceReport(g);
                    }
                    // The last id advances per applied message, but only while no earlier message
                    // in this response has failed.
                    if (errorSaving == 0) {
                        ResourceAdapter.getInstance().setLastId(Long.valueOf(syncMessageIn.getIdSyncMessageIn()));
                    }
                } catch (Exception ex2) {
                    Crashlytics.logException(ex2);
                    CustomLog.getInstance().logException(TAG, "Error in syncMessageIn", ex2);
                    item.setResult(false);
                    String ex = "Error on message:" + (ex2.getMessage() != null ? ex2.getMessage() : ex2.getClass().getSimpleName());
                    item.setMessages(ex);
                    syncMessageIn.setMessage(ex);
                    syncResultItem.setResult(SyncResultCode.ERROR, ex);
                    errorSaving = 1;
                }
                // New receipts are inserted and retried ones updated, keeping one receipt per
                // incoming message id.
                if (isNew) {
                    messageInfoCheck.insert(item);
                } else {
                    messageInfoCheck.update(item);
                }
            }
        }
    }

    /**
     * Gathers diagnostics into a DeviceReport and queues it as an outgoing CREATE message, only
     * when a session with a positive sid exists. Each piece is collected in its own try block: a
     * failing piece appends a line to errors and the rest are still gathered. The error text is
     * prepended to the custom log and sent with the report.
     */
    private void CrearDeviceReport(Gson g) {
        if (this.userSession != null && this.userSession.getSid().intValue() > 0) {
            SyncMessageOutDao messageOutDao = this.daoSession.getSyncMessageOutDao();
            SyncMessageOut syncData = new SyncMessageOut();
            ResourceAdapter rsAdapter = ResourceAdapter.getInstance();
            DeviceReport report = new DeviceReport();
            report.setIdUserSession(this.userSession.getSid());
            report.setIdTransportista(this.userSession.getIdTrackedUser());
            report.setCreated(new Date());
            String errors = "";
            try {
                // isGPSEnabled reports an int; 1 is taken as enabled.
                report.setGPSEnabled(Util.isGPSEnabled(this.locationHelper, this.ctx) == 1);
            } catch (Exception e) {
                errors = errors + "Error on isGPSEnabled: " + e.getMessage() + "\n";
            }
            try {
                report.setMasterSyncAutomatically(ContentResolver.getMasterSyncAutomatically());
            } catch (Exception e) {
                errors = errors + "Error on getMasterSyncAutomatically: " + e.getMessage() + "\n";
            }
            try {
                report.setSyncAutomatically(ContentResolver.getSyncAutomatically(Util.getSyncAccount(), Configuration.CONTENT_AUTHORITY));
            } catch (Exception e) {
                errors = errors + "Error on getSyncAutomatically: " + e.getMessage() + "\n";
            }
            try {
                // Produces entries "idEntrega:id:serverId:idTipoEstado" joined by '#'. Two
                // deliveries might give "5:12:-12:3#6:14:40:2" once the leading '#' is removed.
                StringBuilder sbEntrega = new StringBuilder();
                List<Entrega> entregas = this.daoSession.getEntregaDao().loadAll();
                if (entregas.size() > 0) {
                    for (Entrega entrega : entregas) {
                        EntregaEstado estado = rsAdapter.getEntregaEstado(entrega, this.daoSession, true);
                        sbEntrega.append('#');
                        sbEntrega.append(Util.getLong(estado.getIdEntrega()).toString());
                        sbEntrega.append(':');
                        sbEntrega.append(Util.getLong(estado.getId()).toString());
                        sbEntrega.append(':');
                        sbEntrega.append(Util.getLong(estado.getServerId()).toString());
                        sbEntrega.append(':');
                        sbEntrega.append(Util.getLong(estado.getIdTipoEstado()));
                    }
                    // Each entry starts with '#', so dropping the first character leaves
                    // separators only between entries; the size check keeps this away from an
                    // empty builder.
                    sbEntrega.deleteCharAt(0);
                    report.setEntregas(sbEntrega.toString());
                }
            } catch (Exception e) {
                errors = errors + "Error on getEntregas: " + e.getMessage() + "\n";
            }
            try {
                // The same "id:id:serverId:idTipoEstado" encoding as deliveries, for every
                // pickup's current state.
                StringBuilder sbRecogida = new StringBuilder();
                List<Recogida> recogidas = this.daoSession.getRecogidaDao().loadAll();
                if (recogidas.size() > 0) {
                    for (Recogida recogida : recogidas) {
                        RecogidaEstado estado = rsAdapter.getRecogidaEstado(recogida, this.daoSession, true);
                        sbRecogida.append('#');
                        sbRecogida.append(Util.getLong(estado.getIdRecogida()).toString());
                        sbRecogida.append(':');
                        sbRecogida.append(Util.getLong(estado.getId()).toString());
                        sbRecogida.append(':');
                        sbRecogida.append(Util.getLong(estado.getServerId()).toString());
                        sbRecogida.append(':');
                        sbRecogida.append(Util.getLong(estado.getIdTipoEstado()));
                    }
                    sbRecogida.deleteCharAt(0);
                    report.setRecogidas(sbRecogida.toString());
                }
            } catch (Exception e) {
                errors = errors + "Error on getRecogidas: " + e.getMessage() + "\n";
            }
            // The builder is outside the try and stored in finally, so whatever was appended
            // before an exception is still reported.
            StringBuilder deviceInfo = new StringBuilder();
            try {
                deviceInfo.append("ID:" + ResourceAdapter.getInstance().getApplication().getConfiguration().getDeviceUniqueID(this.ctx));
                deviceInfo.append(", SDK:" + Build.VERSION.SDK_INT);
                deviceInfo.append(", BUILD:" + "1.1.30");
                List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(Util.getSyncAccount(), Configuration.CONTENT_AUTHORITY);
                if (syncs.size() > 0) {
                    for (PeriodicSync sync : syncs) {
                        // Lists every periodic sync registered for the sync account with its
                        // period in seconds.
                        deviceInfo.append(", SYNC_ACCOUNT:" + sync.account.name + " every: " + sync.period + " seconds");
                    }
                } else {
                    deviceInfo.append(", NO SYNC ACCOUNT");
                }
            } catch (Exception e) {
                errors = errors + "Error on set device info: " + e.getMessage() + "\n";
            } finally {
                report.setDeviceInfo(deviceInfo.toString());
            }
            report.setDeviceLog(errors + CustomLog.getInstance().toString());

            // Packaged like any other outgoing message; a failure here is only logged, and no
            // report is queued.
            try {
                byte[] base64;
                syncData.setIdUserSession(this.userSession.getSid());
                syncData.setEntityName(DeviceReport.class.getSimpleName());
                syncData.setOp(SyncOperation.CREATE);
                syncData.setCreationDate(new Date());
                // A device report has no local or server counterpart, so both ids are zero.
                syncData.setServerId(Long.valueOf(0));
                syncData.setLocalId(Long.valueOf(0));
                String json = g.toJson(report);
                // Both branches yield the same UTF-8 bytes; StandardCharsets exists only from
                // KitKat on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    base64 = json.getBytes(StandardCharsets.UTF_8);
                } else {
                    base64 = json.getBytes(Charset.forName("UTF-8"));
                }
                syncData.setData(Base64.encodeToString(base64, 0, base64.length, Base64.DEFAULT));
                Crashlytics.setString(MainApplication.ISSUE, "Insert messageOut -->" + Util.valueOf(syncData, SyncMessageOutDao.Properties.EntityName));
                messageOutDao.insert(syncData);
            } catch (Exception e) {
                Crashlytics.logException(e);
                CustomLog.getInstance().logException(TAG, "Error saving message out WHF!", e);
            }
        }
    }

    /**
     * Builds one outgoing batch: queued messages oldest first up to the configured maximum, then a
     * position message, optional auto-rejections, and unsynced states when there is room. Sends it
     * to SENDMESSAGES and applies the server's per-message receipts. Exceptions are only logged
     * and never invalidate syncResult, so the cycle continues with getMessages.
     */
    private void sendMessages(SyncResult syncResult){
        try {
            GsonBuilder gsonBuilder = Util.getDefaultGSONBuilder();
            gsonBuilder.registerTypeAdapter(DataResponse.class, new DataResponseDeserializer(new TypeToken<Collection<SyncMessageInfo>>() {
            }.getType()));
            Gson g = gsonBuilder.create();
            SyncMessagesRequest jsonRequest = new SyncMessagesRequest(
                    configuration,
                    Util.getLastPosition(this.locationHelper),
                    Util.isGPSEnabled(this.locationHelper, this.ctx));
            SyncMessageOutDao messageOutDao = this.daoSession.getSyncMessageOutDao();
            // Set to 1 only when the queue was read; after a read failure addUnSyncData is skipped
            // so queued states are not sent twice.
            int readingSyncMessagesOut = 0;
            List<SyncMessageOut> latestMessages = new ArrayList();
            try {
                QueryBuilder<SyncMessageOut> latestMessagesQuery = messageOutDao.queryBuilder().orderAsc(SyncMessageOutDao.Properties.Id).limit(this.configuration.getMaxMessagePerSync());
                latestMessages.addAll(latestMessagesQuery.list());
                readingSyncMessagesOut = 1;
            } catch (Exception e) {
                Crashlytics.setString(MainApplication.ISSUE, "Error reading SyncMessageOutDao");
                Crashlytics.logException(e);
                CustomLog.getInstance().logException(TAG, "Error on read syncMessagesOut messages", e);
            }
            Log.d(TAG, "Added " + latestMessages.size() + " messages to send");
            // Captured before positions and auto-rejections are appended, so only the stored queue
            // decides whether there is room. With a maximum of 50 and 50 queued rows unsynced data
            // is skipped; with 49 it is added, even if the batch then grows past 50.
            int localLoad = latestMessages.size();
            addPositions(g, messageOutDao, syncResult, latestMessages);
            if (this.configuration.isAutoRechazarEnabled()) {
                addAutoRechazos(g, messageOutDao, syncResult, latestMessages);
            }
            if (readingSyncMessagesOut == 0 || localLoad >= this.configuration.getMaxMessagePerSync()) {
                Log.i(TAG, "addUnSyncData skipped.");
            } else {
                addUnSyncData(g, messageOutDao, syncResult, latestMessages);
            }
            SyncMessageOut item;
            for (SyncMessageOut message : latestMessages) {
                // Messages queued without a session id (zero or negative) are stamped with the
                // current sid before sending.
                if (!(this.userSession == null || message == null || message.getIdUserSession() > 0)) {
                    message.setIdUserSession(this.userSession.getSid());
                }
                // The result item keeps the outgoing row id so the server's receipts can be
                // matched back to it.
                SyncResultItem syncResultItem = syncResult.AddSyncResultItem(message.getOp(), message.getEntityName(), message.getLocalId(), message.getId());
                syncResultItem.setOperation(SyncOperation.SENT);
            }
            jsonRequest.setSyncMessages(latestMessages);
            // An empty batch sends nothing and leaves the result untouched.
            if (latestMessages.size() > 0) {
                RestResponse restResponse = getRest(ClienteREST.SENDMESSAGES, g.toJson(jsonRequest), syncResult);
                DataResponse<SyncMessageInfo> dataResponse = null;
                if (syncResult.isValid()) {
                    dataResponse = parseResponse(g, restResponse.getJsonData(), syncResult);
                }
                if (dataResponse != null && syncResult.isValid()) {
                    for (SyncMessageInfo smi : dataResponse.getData()) {
                        SyncResultItem syncResultItem = syncResult.getItemByIdMessageOut(smi.getId());
                        // A successful receipt, or a failed one the server says not to retry,
                        // removes the message from the queue. A retryable failure keeps it, marked
                        // as failed with its retry count increased.
                        if (smi.getResult() || !smi.getRetry()) {
                            // Server ids are copied to local entities before the queue row is
                            // deleted; updateLocalObject works from the in-memory batch.
                            updateLocalObject(latestMessages, smi);
                            messageOutDao.deleteByKey(smi.getId());
                            if (syncResultItem != null) {
                                syncResultItem.setResult(SyncResultCode.OK);
                            }
                        } else {
                            if (syncResultItem != null) {
                                syncResultItem.setResult(SyncResultCode.ERROR);
                                syncResultItem.setEx(smi.getMessages());
                            }
                            item = messageOutDao.load(smi.getId());
                            item.setError(true);
                            item.setRetries(item.getRetries() + 1);
                            messageOutDao.update(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Error on send messages", e);
        }
    }

    /**
     * For a successful receipt with a positive entity id, finds the batch message with the same id
     * that had no server id yet (null, 0 or negative). If the local entity still has a null or
     * non-positive server id, it takes the server's id. For delivery and pickup states, the parent
     * that referred to the temporary id is repointed too. Only the first matching message is
     * handled.
     */
    private void updateLocalObject(List<SyncMessageOut> syncMO, SyncMessageInfo smi) {
        if (smi.getEntityId() != null && smi.getEntityId().longValue() > 0 && smi.getResult()) {
            for (SyncMessageOut item : syncMO) {
                if (item.getId().equals(smi.getId()) && (item.getServerId() == null || item.getServerId().equals(Long.valueOf(0)) || item.getServerId().longValue() < 0)) {
                    IEntityDao dao = (IEntityDao) Util.getDao(this.daoSession, item.getEntityName());
                    if (dao.getServerIdProperty() != null) {
                        // The entity is loaded by the local id stored in the message, not by any
                        // server id.
                        IFullSynchronizable uploaded = (IFullSynchronizable) dao.load(item.getLocalId());
                        if (uploaded != null && (uploaded.getServerId() == null || uploaded.getServerId().longValue() <= 0)) {
                            try {
                                if (item.getEntityName().equals(EntregaEstado.class.getSimpleName())) {
                                    EntregaDao entregaDao = this.daoSession.getEntregaDao();
                                    // The parent is looked up before setServerId because the match
                                    // uses the old temporary id. Example: state 7 holds server id
                                    // -7 and its delivery refers to -7; when the server answers
                                    // 120, that delivery is found by -7 and both become 120.
                                    Entrega entrega = entregaDao.queryBuilder().where(EntregaDao.Properties.Id.eq(((EntregaEstado) uploaded).getIdEntrega()), EntregaDao.Properties.IdEntregaEstado.eq(Util.getLong(uploaded.getServerId()))).unique();
                                    Log.i(TAG, "Updating serverId EntregaEstado: " + Util.valueOf(uploaded, EntregaEstadoDao.Properties.ServerId) + " --> " + Util.valueOf(smi, SyncMessageInfoDao.Properties.EntityId));
                                    uploaded.setServerId(smi.getEntityId());
                                    dao.update(uploaded);
                                    if (entrega != null) {
                                        entrega.setIdEntregaEstado(smi.getEntityId());
                                        entregaDao.update(entrega);
                                        return;
                                    }
                                    // No delivery still points at the temporary id (for example it
                                    // has moved on to a newer state); only the state keeps the new
                                    // server id.
                                    Log.w(TAG, "Unable to update Entrega --> " + ((EntregaEstado) uploaded).getIdEntrega().toString());
                                    return;
                                } else if (item.getEntityName().equals(RecogidaEstado.class.getSimpleName())) {
                                    RecogidaDao recogidaDao = this.daoSession.getRecogidaDao();
                                    // Same pattern as deliveries: the pickup that points at the
                                    // old negative id is found first, then both are updated.
                                    Recogida recogida = recogidaDao.queryBuilder().where(RecogidaDao.Properties.Id.eq(((RecogidaEstado) uploaded).getIdRecogida()), RecogidaDao.Properties.IdRecogidaEstado.eq(Util.getLong(uploaded.getServerId()))).unique();
                                    Log.i(TAG, "Updating serverId RecogidaEstado: " + Util.valueOf(uploaded, RecogidaEstadoDao.Properties.ServerId) + " --> " + Util.valueOf(smi, SyncMessageInfoDao.Properties.EntityId));
                                    uploaded.setServerId(smi.getEntityId());
                                    dao.update(uploaded);
                                    if (recogida != null) {
                                        recogida.setIdRecogidaEstado(smi.getEntityId());
                                        recogidaDao.update(recogida);
                                        return;
                                    }
                                    Log.w(TAG, "Unable to update Recogida --> " + ((RecogidaEstado) uploaded).getIdRecogida().toString());
                                    return;
                                } else {
                                    // Other entity types just receive the server id; nothing else
                                    // refers to their temporary id.
                                    uploaded.setServerId(smi.getEntityId());
                                    dao.update(uploaded);
                                    return;
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                CustomLog.getInstance().logException(TAG, "Error updating server Ids --> " + item.getEntityName(), e);
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the parsed DataResponse, or null after recording an error in syncResult for a null
     * or empty body, malformed JSON, or a null pointer thrown while parsing. The raw DataResponse
     * class is used, so the element type comes from the deserializer the caller registered.
     */
    private <T> DataResponse<T> parseResponse(Gson g, String jsonData, SyncResult syncResult) {
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                return g.fromJson(jsonData, DataResponse.class);
            } catch (JsonSyntaxException ex) {
                Crashlytics.setString(MainApplication.ISSUE, "Invalid JSON: " + jsonData);
                Crashlytics.logException(ex);
                CustomLog.getInstance().logException("GSON", "Invalid JSON: " + jsonData, ex);
                syncResult.AddError("SyncMessageInfo: Unable parse json", true, "parseResponse");
            } catch (NullPointerException ex2) {
                Crashlytics.logException(ex2);
                CustomLog.getInstance().logException("GSON", "Null JSON: " + jsonData, ex2);
                syncResult.AddError("SyncMessageInfo: Unable parse null json", true, "parseResponse");
            }
            return null;
        }
        syncResult.AddError("SyncMessageInfo: Unable parse null or empty json", true, "parseResponse");
        return null;
    }

    /**
     * POSTs through the shared client and records a classified error whenever the response is not
     * valid. The response is returned either way, so callers check syncResult before reading its
     * body.
     */
    private RestResponse getRest(String parte, String parametro, SyncResult syncResult) {
        if (this.cliente == null) {
            this.cliente = new ClienteREST(this.configuration, this.userSession);
        }
        RestResponse result = this.cliente.sendPOST(parte, parametro, false);
        if (!result.IsValid()) {
            // A 401 also tells the UI and sets the unauthorized flag that CicloSincronizacion logs
            // with the session id.
            if (result.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                postMessage(MessageUIListener.UNAUTORIZED, null);
                syncResult.setUnauthorized(true);
                syncResult.AddError(result.getErrorMessage(), true, "getRest");
            } else if (!TextUtils.isEmpty(result.getJsonData())) {
                // When the server sent a body, the error text is taken from it through RestError
                // rather than from the client.
                syncResult.AddError("SyncMessageInfo: " + (new RestError(result.getJsonData())).getMessage(), true, "getRest");
            } else {
                syncResult.AddError(result.getErrorMessage(), true, "getRest");
            }
        }
        return result;
    }

    /**
     * Queues today's delivery states, pickup states and notifications of the tracked user that
     * still hold a negative server id and are not already in the batch. Each entity type runs in
     * its own try block, so one failing query does not stop the other two.
     */
    private void addUnSyncData(Gson g, SyncMessageOutDao messageOutDao, SyncResult syncResult, List<SyncMessageOut> latestMessages) {
        SyncMessageOut item;
        Log.d(TAG, "start.addUnSyncData");
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        try {
            for (EntregaEstado entregaEstado : this.daoSession.getEntregaEstadoDao().queryBuilder().where(EntregaEstadoDao.Properties.Fecha.gt(dayStart.getTime()), EntregaEstadoDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), EntregaEstadoDao.Properties.ServerId.lt(Long.valueOf(0))).list()) {
                boolean send = true;
                for (SyncMessageOut message : latestMessages) {
                    // This runs only when the whole queue fit into the batch, so the list holds
                    // every queued message and the check stops a state that is already queued from
                    // being queued again.
                    if (message.getEntityName().equals(EntregaEstado.class.getSimpleName()) && message.getLocalId().equals(entregaEstado.getId())) {
                        send = false;
                        break;
                    }
                }
                if (!send) {
                    continue;
                } else {
                    // generarMensajeEstado both stores the new message in the outgoing table and
                    // returns it, so it stays queued even if this send fails.
                    item = generarMensajeEstado(entregaEstado, g, messageOutDao, syncResult);
                    if (item != null) {
                        latestMessages.add(item);
                    } else {
                        Log.w(TAG, "Unable to send entregaEstado");
                    }
                }
            }
        } catch (Exception e) {
            CustomLog.getInstance().logException(TAG, "Error on unsync EntregaEstado", e);
        }
        try {
            for (RecogidaEstado recogidaEstado : this.daoSession.getRecogidaEstadoDao().queryBuilder().where(RecogidaEstadoDao.Properties.Fecha.gt(dayStart.getTime()), RecogidaEstadoDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), RecogidaEstadoDao.Properties.ServerId.lt(Long.valueOf(0))).list()) {
                boolean send = true;
                for (SyncMessageOut message : latestMessages) {
                    if (message.getEntityName().equals(RecogidaEstado.class.getSimpleName()) && message.getLocalId().equals(recogidaEstado.getId())) {
                        send = false;
                        break;
                    }
                }
                if (!send) {
                    continue;
                } else {
                    item = generarMensajeEstado(recogidaEstado, g, messageOutDao, syncResult);
                    if (item != null) {
                        latestMessages.add(item);
                    } else {
                        Log.w(TAG, "Unable to send recogidaEstado");
                    }
                }
            }
        } catch (Exception e) {
            CustomLog.getInstance().logException(TAG, "Error on unsync RecogidaEstado", e);
        }
        try {
            for (Notificacion notificacion : this.daoSession.getNotificacionDao().queryBuilder().where(NotificacionDao.Properties.FechaMensaje.gt(dayStart.getTime()), NotificacionDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), NotificacionDao.Properties.ServerId.lt(Long.valueOf(0))).list()) {
                boolean send = true;
                for (SyncMessageOut message : latestMessages) {
                    if (message.getEntityName().equals(Notificacion.class.getSimpleName()) && message.getLocalId().equals(notificacion.getId())) {
                        send = false;
                        break;
                    }
                }
                if (!send) {
                    continue;
                } else {
                    item = generarMensajeEstado(notificacion, g, messageOutDao, syncResult);
                    if (item != null) {
                        latestMessages.add(item);
                    } else {
                        Log.w(TAG, "Unable to send notification");
                    }
                }
            }
        } catch (Exception e) {
            CustomLog.getInstance().logException(TAG, "Error on unsync Notificacion", e);
        }
    }

    /**
     * Wraps a local document in a CREATE message carrying its local id and serialized JSON, stores
     * it in the outgoing table and returns it. Without a session with a positive sid nothing is
     * stored and null is returned; a failure while building or saving also returns null, and
     * callers log a warning.
     */
    private SyncMessageOut generarMensajeEstado(IDocument documento, Gson g, SyncMessageOutDao messageOutDao, SyncResult syncResult) {
        SyncMessageOut syncData = null;
        byte[] base64;
        if (this.userSession != null && this.userSession.getSid().intValue() > 0) {
            syncData = new SyncMessageOut();
            try {
                Log.w(TAG, String.format("Found un Sync data %s[%d]", documento.getSimpleClassName(), documento.getId()));
                syncData.setIdUserSession(this.userSession.getSid());
                syncData.setEntityName(documento.getSimpleClassName());
                syncData.setOp(SyncOperation.CREATE);
                syncData.setCreationDate(new Date());
                syncData.setServerId(Long.valueOf(0));
                syncData.setLocalId(documento.getId());
                // The document itself is serialized, without the position wrapper that
                // auto-rejections use.
                String json = g.toJson(documento);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    base64 = json.getBytes(StandardCharsets.UTF_8);
                } else {
                    base64 = json.getBytes(Charset.forName("UTF-8"));
                }
                syncData.setData(Base64.encodeToString(base64, 0, base64.length, Base64.DEFAULT));
                Crashlytics.setString(MainApplication.ISSUE, "Insert messageOut -->" + Util.valueOf(syncData, SyncMessageOutDao.Properties.EntityName));
                messageOutDao.insert(syncData);
                return syncData;
            } catch (Exception e) {
                Crashlytics.logException(e);
                CustomLog.getInstance().logException(TAG, "Error saving message out WHF!", e);
                return null;
            }
        }
        return syncData;
    }

    /**
     * Rejects, on the user's behalf, each pickup of the tracked user whose auto-rejection time has
     * passed while its current state is still PENDIENTE_ACEPTACION. Every rejection becomes a new
     * RECOGIDA_RECHAZADA state, becomes the pickup's current state, and is both queued and
     * appended to the batch. A failure records a non-fatal error (flag false) without stopping the
     * send.
     */
    private void addAutoRechazos(Gson g, SyncMessageOutDao messageOutDao, SyncResult syncResult, List<SyncMessageOut> latestMessages) {
        try {
            RecogidaDao recogidaDao = this.daoSession.getRecogidaDao();
            Calendar dayStart = Calendar.getInstance();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            dayStart.set(Calendar.MILLISECOND, 0);
            Calendar dayEnd = Calendar.getInstance();
            dayEnd.set(Calendar.HOUR_OF_DAY, 23);
            dayEnd.set(Calendar.MINUTE, 59);
            dayEnd.set(Calendar.SECOND, 59);
            dayEnd.set(Calendar.MILLISECOND, 800);
            QueryBuilder<Recogida> queryRechazos = recogidaDao.queryBuilder().where(RecogidaDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), RecogidaDao.Properties.AutoRechazo.lt(new Date()));
            // The same two joins as the notification query, here selecting pickups whose current
            // state type is PENDIENTE_ACEPTACION.
            queryRechazos.join((de.greenrobot.dao.query.Join) queryRechazos.join(RecogidaDao.Properties.IdRecogidaEstado, RecogidaEstado.class, RecogidaEstadoDao.Properties.ServerId), RecogidaEstadoDao.Properties.IdTipoEstado, TipoEstado.class, TipoEstadoDao.Properties.Id).where(TipoEstadoDao.Properties.EnumId.eq(TipoEstadoEnum.PENDIENTE_ACEPTACION));
            List<Recogida> rechazos = queryRechazos.list();
            if (rechazos != null && rechazos.size() > 0) {
                Log.v(TAG, String.format("Generando %d autorechazos", rechazos.size()));
                TipoEstado rechazado = ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_RECHAZADA);
                for (Recogida recogida : rechazos) {
                    Log.v(TAG, String.format("Generando autorechazo IdRecogida --> %d", recogida.getId()));
                    RecogidaEstado nuevoEstado = new RecogidaEstado();
                    nuevoEstado.setFecha(new Date());
                    nuevoEstado.setComentarios(this.ctx.getString(R.string.rechazado_systema));
                    nuevoEstado.setTipoEstado(rechazado);
                    nuevoEstado.setIdRecogida(recogida.getId());
                    nuevoEstado.setRecogida(recogida);
                    Long recogidaEstadoId;
                    Log.v(TAG, "Start save new RecogidaEstado.");
                    // insert returns the new local row id, needed for the temporary server id and
                    // the message's local id.
                    recogidaEstadoId = this.daoSession.getRecogidaEstadoDao().insert(nuevoEstado);
                    // Unsynchronized states use the negated local id as server id
                    nuevoEstado.setServerId(Long.valueOf(recogidaEstadoId.longValue() * -1));
                    this.daoSession.getRecogidaEstadoDao().update(nuevoEstado);
                    // Example: insert returns 42, so the state's server id and the pickup's state
                    // reference both become -42. The pickup no longer matches
                    // PENDIENTE_ACEPTACION, so it is not rejected again, and updateLocalObject
                    // later finds it by -42.
                    nuevoEstado.getRecogida().setIdRecogidaEstado(nuevoEstado.getServerId());
                    this.daoSession.getRecogidaDao().update(nuevoEstado.getRecogida());
                    // The state is sent wrapped with the last known position.
                    LocalizedMessage<RecogidaEstado> mensajeEnviar = new LocalizedMessage<>(Util.getLastPosition(this.locationHelper), nuevoEstado);
                    SyncMessageOut autoRechazo = new SyncMessageOut();
                    autoRechazo.setIdUserSession(this.userSession.getSid());
                    autoRechazo.setEntityName(RecogidaEstado.class.getSimpleName());
                    autoRechazo.setOp(SyncOperation.CREATE);
                    autoRechazo.setCreationDate(new Date());
                    autoRechazo.setServerId(Long.valueOf(0));
                    autoRechazo.setLocalId(recogidaEstadoId);
                    String json = g.toJson(mensajeEnviar);
                    byte[] base64;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        base64 = json.getBytes(StandardCharsets.UTF_8);
                    } else {
                        base64 = json.getBytes(Charset.forName("UTF-8"));
                    }
                    autoRechazo.setData(Base64.encodeToString(base64, 0, base64.length, Base64.DEFAULT));
                    Crashlytics.setString(MainApplication.ISSUE, "Insert messageOut -->" + Util.valueOf(autoRechazo, SyncMessageOutDao.Properties.EntityName));
                    messageOutDao.insert(autoRechazo);
                    // Stored in the table and added to this batch; if the send fails the message
                    // stays queued for the next cycle.
                    latestMessages.add(autoRechazo);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Unable to set autorechazos", e);
            syncResult.AddError("SyncMessageInfo: generate AutoRechazos", false, "addAutoRechazos");
        }
    }

    /**
     * Packs up to the configured maximum of the tracked user's positions, oldest first, into one
     * CREATE message holding a JSON array. The message is stored and appended to the batch, then
     * the sent positions are deleted. A failure records a non-fatal error (flag false).
     */
    private void addPositions(Gson g, SyncMessageOutDao messageOutDao, SyncResult syncResult, List<SyncMessageOut> latestMessages) {
        try {
            PositionDao posDao = this.daoSession.getPositionDao();
            List<Position> positionsToSend = posDao.queryBuilder().where(PositionDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser())).orderAsc(PositionDao.Properties.Id).limit(this.configuration.getMaxPositionsPerSync()).list();
            if (positionsToSend != null && positionsToSend.size() > 0) {
                SyncMessageOut item = new SyncMessageOut();
                item.setIdUserSession(this.userSession.getSid());
                item.setEntityName(Position.class.getSimpleName());
                item.setOp(SyncOperation.CREATE);
                item.setCreationDate(new Date());
                byte[] base64 = g.toJson(positionsToSend, new TypeToken<Collection<Position>>() {
                }.getType()).getBytes(Charset.forName("UTF-8"));
                item.setData(Base64.encodeToString(base64, 0, base64.length, Base64.DEFAULT));
                messageOutDao.insert(item);
                latestMessages.add(item);
                // Ids ascend, so the last element holds the highest id sent; with ids 5 to 104 the
                // delete below removes every row up to 104.
                Long lastPositionInTransaction = positionsToSend.get(positionsToSend.size() - 1).getId();
                // The positions are deleted only after the message holding them is stored, so from
                // here on they exist only in the outgoing queue. Every Position row of the tracked user
                // with an id up to the last one sent is removed.
                posDao.queryBuilder().where(PositionDao.Properties.IdTransportista.eq(this.userSession.getIdTrackedUser()), PositionDao.Properties.Id.le(lastPositionInTransaction)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            CustomLog.getInstance().logException(TAG, "Unable to get positions", e);
            syncResult.AddError("SyncMessageInfo: unable to attach positions", false, "addPositions");
        }
    }

    /**
     * Returns true when a network is available. Otherwise it records an error, when a result was
     * given, and returns false; only the no-network case also sends a fatal message to the UI, not
     * the exception case.
     */
    private boolean checkConnection(SyncResult syncResult) {
        try {
            if (ClienteREST.IsNetworkAvariable(this.ctx)) {
                return true;
            }
            if (syncResult != null) {
                syncResult.AddError("No hay redes disponibles", true, "checkConnection");
            }
            postFatal(R.string.msg_no_networks);
            return false;
        } catch (Exception e) {
            if (syncResult != null) {
                syncResult.AddError("Error general de red --> " + e.getMessage(), true, "checkConnection");
            }

            return false;
        }
    }
}
