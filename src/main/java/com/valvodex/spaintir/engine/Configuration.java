/*
 * Holds the app's runtime settings: timeouts, sync intervals, GPS filters, auto-reject options and
 * a daily window in which sync is blocked, each starting from a built-in default. LoadConfig,
 * usually run through LoadConfigAsync on a background thread, first loads or creates the single
 * SessionInfo row with id 1 and hands it to the MainApplication. It then overrides the defaults
 * from the stored ApplicationConfigurationValue rows through ReloadConfig, marks the configuration
 * loaded and seeds ResourceAdapter with the session's last id and last sync time. Other components
 * read the values through getters, and canSync checks the current time against the no-sync window.
 */
package com.valvodex.spaintir.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.model.ApplicationConfigurationValue;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.model.SessionInfoDao;
import com.valvodex.spaintir.sync.SyncStatus;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Configuration
{
	public final static boolean DEBUG = false;

	//region CONSTS
	public final static String ACCOUNT_TYPE = "com.valvodex.spaintir.account";
	public final static String ACCOUNT_NAME = "SampleCarrier";
	public final static String CONTENT_AUTHORITY = "com.valvodex.spaintir.sync";
	public final static String NOTIFICATION_CHANNEL_ID="Trackme_Pickups";

	/**
	 * The base URI combines the content scheme with the sync authority, and CONTENT_URI appends
	 * the entries path segment to it.
	 */
	public final static Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	/**
	 * Used by getDeviceGCMToken both as the SharedPreferences file name and as the key inside that
	 * file.
	 */
	public final static String PREF_GCM_TOKEN="PREF_GCM_TOKEN";
	public final static String SENT_TOKEN_TO_SERVER="sentTokenToServer";
	private static final String PATH_ENTRIES = "entries";
	public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENTRIES).build();

	//endregion

	private int connectionTimeOut = 30 * 1000; // connection timeout: 30 seg
	/**
	 * In milliseconds; it has no setter and ReloadConfig never changes it, unlike
	 * connectionTimeOut.
	 */
	private int readTimeOut = 90 * 1000; // read timeout: 90 seg
	/**
	 * Read from the JVM system property once, when the instance is constructed, so later changes
	 * to the property are not seen.
	 */
	private String baseUrlServer = System.getProperty("spaintir.server.url", "https://api-server.example/api/"); // Producción, salvo otra dirección en spaintir.server.url

	/**
	 * In seconds, as getSyncIntervalTimeUnits reports; the SYNC_MSG_INTERVAL row overrides it.
	 */
	private int syncInterval = 180; // Sincronizar cada 3 min. (3*60seg)
	private int syncIntervalOffset = 90; // Offset en seg. del intervalo de sincronización
	private int syncDataFactor = 20; // cuantos 'syncData' (SyncMsgInterval) se envían de datos

	/**
	 * In milliseconds; ReloadConfig takes PING_ON_NOSYNC in minutes, so a stored 5 becomes 300000.
	 */
	private int pingOnNoSync = 20*60*1000; //20 minutes

	// identificador único del dispositivo
	private String uniqueID = null;
	/**
	 * Caches the stored token only once a non-empty value is found, so lookups keep going to
	 * preferences until one exists.
	 */
	private String gcm_token=null;

	private boolean autoRechazarRecogidas = false;
	private int autoRechazarDelay = 20;

	private int cancelDataOlderThan = 3; // días antes de borrar datos

	// Datos GPS
	private int gps_min_distance = 20; // mts. minima distancia para reportar la posicion
	/**
	 * In milliseconds; LocationHelper uses it as the request interval and half of it, at least
	 * 1000 ms, as the fastest interval.
	 */
	private int gps_min_interval = 3000; // mills. Tiempo minimo entre posiciones

	/**
	 * Set to true at the end of every LoadConfig, even after errors; only while it is still false
	 * does LoadConfig apply the stored values.
	 */
	private AtomicBoolean flgLoaded = new AtomicBoolean(false);

	/**
	 * Each of these thresholds keeps its default unless a matching GPS_* key is stored.
	 */
	private int gps_maxAccuracyMoving = 70;
	private int gps_maxAccuracyStopped = 40;
	private int gps_maxSpeedFilter = 81;
	private int gps_stoppedAreaLimit = 150;
	private int gps_stoppedTimeLimit = 15;


	private int maxPositionsPerSync = 1000;
	private int maxMessagePerSync = 20;



// No Synchronization timeRange Start
	private boolean syncRestictionEnabled = true;
	/**
	 * HH:mm strings that canSync parses on each call; ReloadConfig copies NOSYNC_START_TIME and
	 * NOSYNC_END_TIME as given, so a bad format only shows up in canSync, which then allows sync.
	 */
	private String  noSyncStart = "05:35";
	private String noSyncEnd = "06:00";

	/**
	 * The lock is held only while the thread is created and started, and LoadConfig takes it again
	 * on that thread. Old-data cleanup runs after loading so it gets the loaded configuration, and
	 * CONFIG_LOADED is posted last, from the background thread.
	 */
	public synchronized void LoadConfigAsync(final MainApplication application)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				Configuration.this.LoadConfig(application);

				//Una vez cargada la configuración hacemos limpieza de datos antiguos
				Util.borrarDatosAntiguos(application.getDAOSession(), application.getConfiguration());

				application.getMessageUIListener().PostStatus(SyncStatus.CONFIG_LOADED);
			}
		}.start();
	}

	public synchronized void LoadConfig(MainApplication application)
	{
		try
		{
			Log.v("CONFIG", "Start.LoadConfig.");

			try
			{
				SessionInfoDao sessionInfo = application.getDAOSession().getSessionInfoDao();

				// Session state lives in a single row with id 1; when it is absent, a new one is
				// built with epoch expiry and last sync, last id 0 and sid -1.
				SessionInfo userSession = sessionInfo.load(1L);
				boolean bNew = false;
				if (userSession == null)
				{
					bNew = true;
					userSession = new SessionInfo();
					userSession.setId(1L);
					userSession.setIdTrackedUser(0);
					userSession.setCreated(new Date());
					userSession.setExpires(new Date(0L));
					userSession.setLastSync(new Date(0L));
					userSession.setLastId(0L);
					userSession.setSid(-1);
				}

				if (userSession != null)
				{
					// The session is attached and Crashlytics configured before the insert, so
					// both happen even if the insert fails.
					application.setUserSession(userSession);
					application.ConfigureCrashlytics();
					if (bNew)
					{
						try
						{
							sessionInfo.insert(userSession);
						}
						catch (SQLiteConstraintException e)
						{
							Log.e("CONFIG", "Cannot insert session info", e);
							Crashlytics.setString(MainApplication.ISSUE, "Cannot insert session info-->LoadConfig");
							Crashlytics.logException(e);

							// A constraint failure is logged, and the reloaded row is not assigned
							// anywhere, so the application keeps the newly built session.
							SessionInfo duplicatedUserSession = sessionInfo.load(1L);
						}
					}
				}
			} catch (Exception e)
			{
				// Any other session failure is logged here, and the stored configuration values
				// are still loaded below.
				Crashlytics.setString(MainApplication.ISSUE, "Cannot LoadConfig");
				Crashlytics.logException(e);

				CustomLog.getInstance().logException("CONFIG","Cannot recover or insert session info", e);
			}

			// Only the first LoadConfig reads the stored values, because the finally block sets
			// flgLoaded; after that, changes need a direct ReloadConfig call.
			if (!isLoaded()) ReloadConfig(application);

		}
		catch (Exception e)
		{
			// Reached when the failure escapes ReloadConfig's per-row handling, for example when
			// the DAO query itself throws; the defaults stay in effect and a fatal message is
			// posted.
			Crashlytics.setString(MainApplication.ISSUE, "Error loading config. Using default config");
			Crashlytics.logException(e);
			CustomLog.getInstance().logException("CONFIG","Error loading config. Using default config", e);

			application.getMessageUIListener().PostFatal(R.string.error_loading_config);
		}
		finally
		{
			// Runs on every path, so isLoaded becomes true even after errors; the ResourceAdapter
			// steps read the session set above.
			flgLoaded.set(true);

			ResourceAdapter.join(application);
			ResourceAdapter.getInstance().setLastId(application.getUserSession().getLastId());
			ResourceAdapter.getInstance().setLastSync(application.getUserSession().getLastSync());
		}
	}

	/**
	 * Each row is matched by an exact, case-sensitive key; unknown keys are ignored, and a later
	 * row with the same key overwrites an earlier one. A value that fails to parse is logged and
	 * leaves that field unchanged without stopping the loop.
	 */
	public void ReloadConfig(MainApplication application)
	{
		Log.v("CONFIG", "Start.ReloadConfigApplicationValues.");

		for (final ApplicationConfigurationValue valor : application.getDAOSession().getApplicationConfigurationValueDao().loadAll())
		{
			try
			{
				if (valor.getKey().equals("CONECTION_TIMEOUT"))
				{
					connectionTimeOut = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("SYNC_DATA_FACTOR"))
				{
					syncDataFactor = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("SYNC_MSG_INTERVAL"))
				{
					syncInterval = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("SYNC_MSG_INTERVAL_OFFSET"))
				{
					syncIntervalOffset = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("PICKUP_AUTO_REJECT"))
				{
					// Accepts any casing of "true"; any other text, such as "yes" or "1", gives
					// false.
					autoRechazarRecogidas = valor.getValue().toLowerCase().equals("true");
				}
				else if (valor.getKey().equals("SYNC_RESTICTION_ENABLED"))
				{
					syncRestictionEnabled = valor.getValue().toLowerCase().equals("true");
				}
				else if (valor.getKey().equals("CLIENT_CLEANUP_OLDER_THAN"))
				{
					cancelDataOlderThan = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MIN_DISTANCE"))
				{
					gps_min_distance = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MIN_INTERVAL"))
				{
					gps_min_interval = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("PICKUP_AUTO_REJECTION_DELAY"))
				{
					autoRechazarDelay = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MAX_ACCURACY_STOPPED"))
				{
					gps_maxAccuracyStopped = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MAX_ACCURACY_MOVING"))
				{
					gps_maxAccuracyMoving = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MAX_SPEED_FILTER"))
				{
					gps_maxSpeedFilter = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_STOPPED_AREA_LIMIT"))
				{
					gps_stoppedAreaLimit = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_STOPPED_TIME_LIMIT"))
				{
					gps_stoppedTimeLimit = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("GPS_MAX_POSITIONS_X_SYNC"))
				{
					maxPositionsPerSync = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("MAX_MESSAGE_X_SYNC"))
				{
					maxMessagePerSync = Integer.parseInt(valor.getValue());
				}
				else if (valor.getKey().equals("NOSYNC_START_TIME"))
				{
					noSyncStart= valor.getValue().toString();
				}
				else if (valor.getKey().equals("NOSYNC_END_TIME"))
				{
					noSyncEnd = valor.getValue().toString();
				}
				else if (valor.getKey().equals("PING_ON_NOSYNC"))
				{
					// Converts minutes to milliseconds; zero or negative keeps the current
					// interval, and values above 35791 overflow int.
					int i=Integer.parseInt(valor.getValue());
					if (i>0) this.pingOnNoSync = 60000*i;
				}
			}
			catch (Exception e)
			{
				Crashlytics.setString(MainApplication.ISSUE, "Error reading config value --> "+valor.getKey());
				Crashlytics.logException(e);
				CustomLog.getInstance().logException("CONFIG", "Error reading config value --> " + valor.getKey(), e);
			}
		}
	}

	/**
	 * Returns milliseconds, unlike the sync interval, which is in seconds.
	 */
	public int getNoSyncPingInverval()
	{
		return pingOnNoSync;
	}

	public boolean isLoaded()
	{
		return flgLoaded.get();
	}

	public int getConnectionTimeOut()
	{
		return connectionTimeOut;
	}

	public int getReadTimeOut(){
		return readTimeOut;
	}
	/**
	 * A value set here is replaced if a later ReloadConfig finds a CONECTION_TIMEOUT row.
	 */
	public void setConnectionTimeOut(int connectionTimeOut)
	{
		this.connectionTimeOut = connectionTimeOut;
	}

	public String getBaseUrlServer()
	{
		return baseUrlServer;
	}

	/**
	 * @return Intervalo SYNC de mensajes (en seg.). Se aplica Offset
	 */
	public int getSyncInterval()
	{
		return syncInterval;
	}

	/**
	 * @return Offset en seg. para el intervalo de SyncMsgInterval
	 */
	public int getSyncIntervalOffset()
	{
		return syncIntervalOffset;
	}

	/**
	 * @return Factor de datos enviados por SyncMsg(N de datos). Def: 20 por cada sync 'normal'
	 */
	public int getSyncDataFactor()
	{
		return syncDataFactor;
	}

	/**
	 * @return unidades de tiempo en las que se establecen los intervalos de la sincronizacion (segundos)
	 */
	public TimeUnit getSyncIntervalTimeUnits()
	{
		return TimeUnit.SECONDS;
	}


	/**
	 * Obtiene el identificador único del dispositivo
	 *
	 * @return identificador único, generado y guardado la primera vez
	 */
	public String getDeviceUniqueID(Context context)
	{
		// Resolved in three steps: the in-memory field, then the PREF_UNIQUE_ID preferences file,
		// then a new id made of a millisecond timestamp, an underscore and a random UUID. The new
		// id is written with commit, so it is on disk before it is returned and the same id comes
		// back on later runs.
		if (uniqueID == null)
		{
			SharedPreferences prefs = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
			uniqueID = prefs.getString("PREF_UNIQUE_ID", null);
			if (uniqueID == null)
			{
				Log.v("CONFIG", "Generate nuevo UNIQUE ID");
				uniqueID = String.valueOf(new Date().getTime()) + "_" + UUID.randomUUID().toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("PREF_UNIQUE_ID", uniqueID);
				editor.commit();
			}
		}

		Log.v("CONFIG", "UNIQUE ID --> " + uniqueID);

		return uniqueID;
	}

	public String getDeviceGCMToken(Context context)
	{
		// Returns an empty string rather than null when nothing is stored; that empty result is
		// not cached, so each call rereads preferences until a token appears.
		if (TextUtils.isEmpty(gcm_token))
		{
			SharedPreferences prefs = context.getSharedPreferences(PREF_GCM_TOKEN, Context.MODE_PRIVATE);
			gcm_token = prefs.getString(PREF_GCM_TOKEN, null);
			if (TextUtils.isEmpty(gcm_token))
			{
				Log.v("CONFIG", "GCM_Token  --> empty");
				return "";
			}
			else
			{
				Log.v("CONFIG", "GCM_Token  --> OK");
			}
		}

		return gcm_token;
	}

	/**
	 * A fixed value that does not depend on any stored configuration.
	 */
	public String getAppToken()
	{
		return "DELIVERY";
	}

	public int getCancelDataOlderThan()
	{
		return cancelDataOlderThan;
	}

	public boolean isAutoRechazarEnabled()
	{
		return autoRechazarRecogidas;
	}

	public boolean isSycnRestrictionEnabled()
	{
		return syncRestictionEnabled;
	}

	public int getGps_min_interval()
	{
		return gps_min_interval;
	}

	public int getGps_min_distance()
	{
		return gps_min_distance;
	}

	public int getAutoRechazarDelay()
	{
		return autoRechazarDelay;
	}

	public int getGps_maxAccuracyMoving()
	{
		return gps_maxAccuracyMoving;
	}

	public int getGps_maxAccuracyStopped()
	{
		return gps_maxAccuracyStopped;
	}

	public int getGps_maxSpeedFilter()
	{
		return gps_maxSpeedFilter;
	}

	public int getGps_stoppedAreaLimit()
	{
		return gps_stoppedAreaLimit;
	}

	public int getGps_stoppedTimeLimit()
	{
		return gps_stoppedTimeLimit;
	}

	public int getMaxPositionsPerSync()
	{
		return maxPositionsPerSync;
	}

	public int getMaxMessagePerSync()
	{
		return maxMessagePerSync;
	}

	public String getNoSyncEnd() {
		return noSyncEnd;
	}

	public String getNoSyncStart() {
		return noSyncStart;
	}

	/**
	 * Allows sync unless the restriction is on and the current minute falls strictly between
	 * today's start and end times. With 05:35 and 06:00, it returns false from 05:36 to 05:59 and
	 * true at exactly 05:35 and 06:00. A parse failure is logged and sync is allowed.
	 */
	public boolean canSync()
	{
		boolean okToSync = true;

		if (!isSycnRestrictionEnabled()) return true;

		try
		{
			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
			Calendar cal = GregorianCalendar.getInstance();

			Calendar now = GregorianCalendar.getInstance();
			Date date = dateFormat.parse(noSyncStart);
			Calendar noSyncStartTime = GregorianCalendar.getInstance();
			noSyncStartTime.setTime(date);
			// Keeps only the hour and minute of the parsed value and moves them onto today's date,
			// because parsing alone lands on the epoch day.
			noSyncStartTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), noSyncStartTime.get(Calendar.HOUR_OF_DAY), noSyncStartTime.get(Calendar.MINUTE));

			date = dateFormat.parse(noSyncEnd);
			Calendar noSyncEndTime = GregorianCalendar.getInstance();
			noSyncEndTime.setTime(date);
			noSyncEndTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), noSyncEndTime.get(Calendar.HOUR_OF_DAY), noSyncEndTime.get(Calendar.MINUTE));

			// Starting from a parsed value leaves seconds and milliseconds at zero, so the current
			// time is compared at minute resolution.
			cal.setTime(date);
			cal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

			if (cal.after(noSyncStartTime) && cal.before(noSyncEndTime)) { okToSync = false; }
		}
		catch (ParseException ex)
		{
			Crashlytics.logException(ex);
		}

		return okToSync;

	}
}
