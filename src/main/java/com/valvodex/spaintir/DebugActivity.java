/*
 * Shows a text log of the app's sync and GPS state and lets the user start a structural-data sync
 * by hand. On init it lists the queued outgoing sync messages and the location helper's status.
 * Afterwards, two paths append lines through LogMessage: messages routed from the application via
 * handleMessage, and progress from the menu-started sync. LogSyncResult summarises results for
 * both the SYNC_MESSAGES_DONE message and the sync task callback.
 */
package com.valvodex.spaintir;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.engine.CustomLog;
import com.valvodex.spaintir.engine.LocationHelper;
import com.valvodex.spaintir.engine.TaskCallBack;
import com.valvodex.spaintir.model.SyncMessageOut;
import com.valvodex.spaintir.model.SyncMessageOutDao;
import com.valvodex.spaintir.net.ClienteREST;
import com.valvodex.spaintir.sync.SyncDatosEstructuralesTask;
import com.valvodex.spaintir.sync.SyncOperation;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultCode;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.ILogActivity;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class DebugActivity
    extends BaseCompatActivity
    implements ILogActivity, IMessageHandler
{
    private static final String TAG = "DebugActivity";
    /**
     * Holds the whole log as its text; LogMessage reads it back and prepends each new entry, so it
     * must be bound before the first LogMessage call.
     */
    private TextView txtLog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        _config.setBackButton(true);
        _config.setMenuId(R.menu.debug);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // txtLog is looked up before the first LogMessage call because LogMessage dereferences it;
        // swapping these two lines would throw a NullPointerException.
        txtLog = (TextView) findViewById(R.id.txtLog);
        LogMessage(TAG, "Debug init");
    }


    @Override
    protected void onInitActivity()
    {
        super.onInitActivity();
        _app.registerForMessages(0);
        SyncMessageOutDao dao = _app.getDAOSession().getSyncMessageOutDao();
        List<SyncMessageOut> items = new ArrayList<>();
        // Every queued outgoing sync message is copied into a list, lowest id first, and each is
        // logged with its entity name and retry count, e.g. "Tipo: Entrega --> 2".
        items.addAll(dao.queryBuilder().orderAsc(SyncMessageOutDao.Properties.Id).list());
        if (items.size() > 0)
        {
            LogMessage("SYNC", "Lista de mensaje de sincronizaci\u00f3n:");
            for (SyncMessageOut s : items)
            {
                LogMessage("MSG", String.format("Tipo: %s --> %d", s.getEntityName(), s.getRetries()));
            }
        }

        // The location helper may be null; the three GPS checks below run only when it exists, and
        // each logs one of two fixed strings.
        LocationHelper location = _app.getLocationHelper();
        if (location == null)
        {
            LogMessage("GPS", "LocationHelper is null.");
        }
        else
        {
            if (location.isGPSEnabled(getBaseContext()))
            {
                LogMessage("GPS", "Enabled");
            }
            else
            {
                LogMessage("GPS", "Disabled");
            }

            if (location.IsTracking())
            {
                LogMessage("GPS", "Tracking on");
            }
            else
            {
                LogMessage("GPS", "Tracking Off");
            }

            if (location.getLastPosition() != null)
            {
                LogMessage("GPS", "Has Position");
            }
            else
            {
                LogMessage("GPS", "No position");
            }
        }
    }

    @Override
    public void LogMessage(String tag, String msg)
    {
        GregorianCalendar gcal = new GregorianCalendar();
        // Builds the entry as "HH:MM tag --> msg", then a space-padded newline, then the previous
        // log text, so the newest entry appears first. Argument 5 is the current time, used for
        // both hour and minute, and the width 2 only pads values shorter than two characters.
        // Example at 14:05 with tag GPS and msg Enabled: "14:05 GPS --> Enabled", padding, a
        // newline, then the old text.
        txtLog.setText(String.format("%5$tH:%5$tM %1$2s --> %2$2s %4$2s%3$2s", tag, msg, txtLog.getText(), "\n", gcal));
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MessageUIListener.MSG_INFO:
            case MessageUIListener.MSG_ERROR:
            case MessageUIListener.MSG_WARNING:
                // Info, error and warning messages carry their text in msg.obj and are logged
                // under the message type's name.
                LogMessage(MessageUIListener.getMessageName(msg.what), msg.obj.toString());
                break;
            case MessageUIListener.FATAL_ERROR:
                // El mensaje contiene el id de un recurso de texto
                LogMessage(MessageUIListener.getMessageName(msg.what), getBaseContext().getString(Integer.parseInt(msg.obj.toString())));
                break;

            // An unauthorized message opens LoginActivity with the default caller marker.
            case MessageUIListener.UNAUTORIZED:
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("callerActivity", LoginActivity.CALLER_DEFAULT);
                startActivity(i);
                break;

            case MessageUIListener.SYNC_MESSAGES_DONE:
                // Sync results posted by the application are summarised the same way as results
                // from the menu-started sync.
                SyncResult result = (SyncResult) msg.obj;
                LogSyncResult(result);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.task_sync)
        {
            // The reachability check runs on its own thread so the network call stays off the UI
            // thread. Its return value is not used; only failures are logged, to CustomLog and
            // Crashlytics. The sync below starts at once without waiting for it.
            final ClienteREST cliente = new ClienteREST(_app.getConfiguration(), _app.getUserSession());
            Thread thNet = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        cliente.IsServerReachable();
                    }
                    catch (Exception e)
                    {
                        CustomLog.getInstance().logException(TAG, "Error checking network", e);
                        Crashlytics.logException(e);
                    }
                }

            });
            thNet.start();


            // The task reports through the callback below: the full result goes to LogSyncResult,
            // errors are logged as "code - text", and each progress message is logged with a "- "
            // prefix.
            SyncDatosEstructuralesTask syncAsyncTask = new SyncDatosEstructuralesTask(0, _app, _app.getMessageUIListener());

            TaskCallBack<SyncResult> action = new TaskCallBack<SyncResult>(null)
            {
                @Override
                public void onResultOK(SyncResult result)
                {
                    LogSyncResult(result);
                }

                public void onError(int Msg, String errorMessage, Exception e)
                {
                    LogMessage(TAG, String.format("%d - %s", Msg, errorMessage));
                }

                public void onProgress(int value, String progressMsg, ProgressDialog progressDialog)
                {
                    LogMessage("SYNC", String.format("- %s", progressMsg));
                }
            };

            syncAsyncTask.syncDataAsync(action, 0);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void LogSyncResult(SyncResult result)
    {
        // OK items are counted by operation and every non-OK item counts as an error; an OK item
        // whose operation is none of the four listed is not counted. Only non-zero counters are
        // logged. Example: items CREATE/OK, CREATE/OK and MODIFY/failed log "Nuevos: 2" and
        // "Errores: 1".
        int nuevos = 0;
        int enviados = 0;
        int actualizados = 0;
        int borrados = 0;
        int errores = 0;
        if (result.isValid())
        {

            // Server messages are logged before the counters, and null lists are skipped.
            if (result.getMessages() != null)
            {
                for (String s : result.getMessages())
                {
                    LogMessage("MSG", s);
                }
            }
            if (result.getItems() != null)
            {
                for (SyncResultItem item : result.getItems())
                {

                    if (item.getResult() == SyncResultCode.OK)
                    {
                        if (item.getOperation() == SyncOperation.CREATE)
                        {
                            nuevos++;
                        }
                        else if (item.getOperation() == SyncOperation.MODIFY)
                        {
                            actualizados++;
                        }
                        else if (item.getOperation() == SyncOperation.DELETE)
                        {
                            borrados++;
                        }
                        else if (item.getOperation() == SyncOperation.SENT)
                        {
                            enviados++;
                        }
                    }
                    else
                    {
                        errores++;
                    }
                }
            }
            if (nuevos > 0)
            {
                LogMessage("SYNC", "Nuevos: " + nuevos);
            }

            if (actualizados > 0)
            {
                LogMessage("SYNC", "Actualizados: " + actualizados);
            }

            if (borrados > 0)
            {
                LogMessage("SYNC", "Borrados: " + borrados);
            }

            if (enviados > 0)
            {
                LogMessage("SYNC", "Enviados: " + enviados);
            }

            if (errores > 0)
            {
                LogMessage("SYNC", "Errores: " + errores);
            }
        }
        else
        {
            // An invalid result logs only its fatal error; its messages and items are not
            // examined.
            LogMessage("SYNC", "Error Fatal: " + result.getFatalError());
        }
    }
}
