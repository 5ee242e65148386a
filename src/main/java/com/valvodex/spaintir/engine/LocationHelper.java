/*
 * An Android Service that requests location updates and keeps the last reported position for 30
 * minutes. A client binds through LocationBinder, calls one LocationHelperInit overload to store
 * the LocationManager and a callback, then calls StartTracking. From Android 8.0, updates come
 * from the fused provider with a LocationRequest built from Configuration; earlier versions use
 * the GPS provider directly. StopTracking, which onDestroy also runs, removes the updates and
 * drops the stored references, and onStartCommand keeps the service in the foreground on Android
 * 8.0 and later.
 */
package com.valvodex.spaintir.engine;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.model.SessionInfoDao;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
public class LocationHelper extends Service
{
    private static final String TAG = "GPS";
    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    /**
     * Stops StartTracking from requesting twice and stops StopTracking from removing updates that
     * were never requested.
     */
    private Boolean isTracking = false;

	 private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	// Binder given to clients
	private final IBinder mBinder = new LocationBinder();

	public static Boolean IsBound = false;


	 /**
	  * Returns the service instance itself, so bound clients in the same package call its methods
	  * directly.
	  */
	 public class LocationBinder extends Binder
	 {
		 LocationHelper getService()
		 {
			 return LocationHelper.this;
		 }
	 }


	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.e(TAG, "onStartCommand");
		super.onStartCommand(intent, flags, startId);

		// From Android 8.0 the started service is moved to the foreground with notification id 1;
		// creating a channel that already exists does not add a second one.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			NotificationChannel chan = new NotificationChannel("channel_location", "TrackMe Location", NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(chan);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_location");
			Notification notification = notificationBuilder.setContentTitle("TrackMe").setSmallIcon(R.drawable.ic_stat_notify_db).setContentText("Tracking route").build();
			startForeground(1, notification);
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	 @Override
	 public void onCreate()
	 {
		Log.e(TAG, "onCreate");
	 }

	@Override
	public void onDestroy()
	{
		Log.e(TAG, "onDestroy");
		super.onDestroy();
		// Removes the updates here even when no client called StopTracking before the service was
		// destroyed.
		StopTracking(getBaseContext());
	}

	private void buildLocationSettingsRequest()
	{
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * The default gps_min_interval of 3000 ms gives a fastest interval of 1500 ms, while a
	 * configured 1500 would give 750, which is raised to the 1000 ms floor. The smallest
	 * displacement is gps_min_distance in metres, 20 by default.
	 */
	private void createLocationRequest(Configuration configuration)
	{
		mLocationRequest = new LocationRequest();

		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		mLocationRequest.setInterval(configuration.getGps_min_interval());

		// Sets the fastest rate for active location updates. This interval is exact, and your
		// application will never receive updates faster than this value.
		mLocationRequest.setFastestInterval(Math.max(configuration.getGps_min_interval() / 2, 1000));

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mLocationRequest.setSmallestDisplacement(configuration.getGps_min_distance());
	}

	/**
	 * Must match the API level: on Android 8.0 and later StartTracking uses this client and
	 * callback, and earlier versions use the listener overload. With the wrong overload the
	 * request throws inside StartTracking's try, which then returns false.
	 */
	public void LocationHelperInit(Context context, LocationCallback onLocationChanged)
	{
		try
		{
			if (Util.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
			{
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				this.mLocationCallback = onLocationChanged;
				this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
			}
			else
			{
				CustomLog.getInstance().logEvent(TAG, "Location system fails. PERMISSION_DENIED");
			}
		}
		catch (Exception e)
		{
			CustomLog.getInstance().logException(TAG, "Location system fails to initializate", e);
		}
	}

       /**
        * Listener variant, used by StartTracking before Android 8.0; like the other overload, it
        * stores nothing when fine location is not granted.
        */
       public void LocationHelperInit(Context context, LocationListener onLocationChanged)
       {
	       try
	       {
		       if (Util.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
		       {
			       locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			       this.locationListener = onLocationChanged;
		       }
		       else
		       {
			       CustomLog.getInstance().logEvent(TAG, "Location system fails. PERMISSION_DENIED");
		       }
	       }
	       catch (Exception e)
	       {
		       CustomLog.getInstance().logException(TAG, "Location system fails to initializate", e);
	       }
       }

    /**
     * True only when an init stored a LocationManager, fine location is granted and the GPS
     * provider is on; any exception counts as disabled.
     */
    public boolean isGPSEnabled(Context context)
    {
        boolean isEnabled=false;
        if (locationManager!=null) {
            try
            {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
                    isEnabled = 	locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
                }
            }
            catch(Exception e)
            {
                isEnabled = false;
            }
        }

        return isEnabled;
    }

	/**
	 * Returns true at once if already tracking. If fine location was revoked, it logs a custom
	 * analytics event with the tracked user id and returns false. Otherwise isTracking becomes
	 * true only after the request call returns, so an exception leaves it false and the method
	 * returns false.
	 */
	@SuppressWarnings({"MissingPermission"})
	public boolean StartTracking(Configuration configuration, Context context)
	 {

		Log.w(TAG, "CALL -->  Start tracking.");
		if (isTracking) return true;

    	if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED)
		{
              Log.w(TAG, "Cannot Start GPS due permissions.");
        	 // si los permisos han sido revocados informar a Answers
        	Answers.getInstance().logCustom(new CustomEvent("Revoke permissions for GPS").putCustomAttribute("IdTrackedUser", Util.valueOf(ResourceAdapter.getInstance().getApplication().getUserSession(), SessionInfoDao.Properties.IdTrackedUser)));
			return false;
		}
		else
     	{
		       try
			       {
					   if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
					   {
						   createLocationRequest(configuration);
						   buildLocationSettingsRequest();

						   // Updates are tied to the Looper of the thread calling StartTracking.
						   mFusedLocationClient.requestLocationUpdates(mLocationRequest,
								   mLocationCallback, Looper.myLooper());
						   isTracking = true;
					   }
					   else
					   {
						   locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, configuration.getGps_min_interval(), configuration.getGps_min_distance(), locationListener);
						   isTracking = true;
					   }
		       }
		       catch (Exception e)
		       {
			       Crashlytics.logException(e);
			       CustomLog.getInstance().logException(TAG, "Location system fails to start", e);
		       }
     	}

		return isTracking;
    }

       /**
        * Needs a prior successful init and active tracking. isTracking is cleared first, and after
        * removal the manager, listener and callback references are dropped, so LocationHelperInit
        * must run again before the next StartTracking.
        */
       public void StopTracking(Context context)
       {
	       if(locationManager == null || !isTracking) return;

	       isTracking = false;
	       try
	       {
		       if(!Util.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) return;

		       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		       {
			       mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		       }
		       else
		       {
			       locationManager.removeUpdates(locationListener);
		       }
		       locationManager = null;
		       locationListener = null;
			   mLocationCallback = null;

	       }
	       catch (SecurityException e)
	       {
		       Crashlytics.logException(e);
		       CustomLog.getInstance().logException(TAG, "No tiene permisos para manipular el GPS.", e);
	       }
       }

    public Boolean IsTracking()
    {
	    return isTracking;
    }

	public void setLastPosition(Position pos)
	{
		Log.d(TAG, "Last position is set.");
		lastPosition = pos;
	}

	private Position lastPosition;

	/**
	 * Counts 30 minutes from the position's own timestamp: a position taken at 10:00 is returned
	 * up to 10:30 and is null right after that.
	 */
	public Position getLastPosition()
	{
		if(lastPosition != null)
		{
			Calendar date = Calendar.getInstance();
			date.setTime(lastPosition.getPositionTime());
			date.add(Calendar.MINUTE,30);  // 30 min TTL, para posiciones GPS
			if(new Date().after(date.getTime())) return null;

			return lastPosition;
		}
		return null;
	}

}
