/*
 * Static helpers used across the app: dp-based margins, lookup of greenDAO DAOs and localized
 * labels by entity simple name, ongoing notifications, session expiry checks, Gson setup, display
 * text for Entrega and Recogida, and removal of old local data. The only shared state is a sync
 * Account that is created lazily and cached in a static field. Several helpers return a
 * placeholder such as "-", "" or 0 for null input rather than throwing.
 */
package com.valvodex.spaintir.engine;

import android.Manifest;
import android.accounts.Account;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;
import com.valvodex.spaintir.R;
import com.valvodex.spaintir.model.Cliente;
import com.valvodex.spaintir.model.DaoSession;
import com.valvodex.spaintir.model.Direccion;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaBulto;
import com.valvodex.spaintir.model.EntregaDao;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.EntregaEstadoDao;
import com.valvodex.spaintir.model.HojaRuta;
import com.valvodex.spaintir.model.IDocument;
import com.valvodex.spaintir.model.IServicio;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;
import com.valvodex.spaintir.model.Oficina;
import com.valvodex.spaintir.model.Pais;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.model.Provincia;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaBulto;
import com.valvodex.spaintir.model.RecogidaDao;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.RecogidaEstadoDao;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.model.TipoADR;
import com.valvodex.spaintir.model.TipoBulto;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoRazon;
import com.valvodex.spaintir.model.TipoMercancia;
import com.valvodex.spaintir.model.TipoServicio;
import com.valvodex.spaintir.net.GsonUTCDateAdapter;
import com.valvodex.spaintir.sync.SyncStatus;
import com.valvodex.spaintir.ui.MessageUIListener;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public final class Util {


    /**
     * Fine location, contacts and camera permissions gathered in one array so they can be checked
     * or requested together.
     */
    public static final String[] INITIAL_PERMS={
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA
    };
    /**
     * Set on the first getSyncAccount call and returned unchanged on every call after that.
     */
    private static Account currentAccount;


    /**
     * value is in dp. On API 17+ the end or start margin is set, and these mirror under
     * right-to-left layouts. Older versions fall back to fixed right or left margins. isRight
     * chooses end/right over start/left.
     */
    public static void setMargin(Context context, ViewGroup.MarginLayoutParams lp, int value,
                                 boolean isRight) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(isRight) {
                lp.setMarginEnd(DPToPixel(context,value));
            } else {
                lp.setMarginStart(DPToPixel(context, value));
            }
        } else {
            if(isRight) {
                lp.rightMargin = DPToPixel(context,value);
            } else {
                lp.leftMargin = DPToPixel(context,value);
            }
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int DPToPixel(Context context, int dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


  /**
   * The proving flag is ignored. This delegates to the raw lookup and hands back the result as
   * AbstractDao<T, Long> through an unchecked conversion, so a mismatched T only fails where the
   * DAO is used.
   */
  public static <T> AbstractDao<T, Long> getDao(final DaoSession session, String daoName, boolean proving )  throws IllegalArgumentException {
      return getDao(session, daoName);
  }
    /**
     * Compares daoName case-sensitively against entity simple names and returns that entity's DAO
     * from the session. A null or empty name gives null. A non-empty name with no branch throws
     * IllegalArgumentException; for example "Position" has a label in getClassName but no DAO
     * branch here.
     */
    public static AbstractDao getDao(final DaoSession session, String daoName )  throws IllegalArgumentException {

        if ( TextUtils.isEmpty(daoName) ) return null;
        if ( daoName.equals(Oficina.class.getSimpleName()) ) {
            return session.getOficinaDao();
        }else if ( daoName.equals(TipoEstado.class.getSimpleName()) ) {
            return  session.getTipoEstadoDao();
        }else if ( daoName.equals(TipoEstadoRazon.class.getSimpleName()) ) {
            return session.getTipoEstadoRazonDao();
        }else if ( daoName.equals(TipoADR.class.getSimpleName()) ) {
            return  session.getTipoADRDao();
        }else if ( daoName.equals(Pais.class.getSimpleName()) ) {
            return session.getPaisDao();
        }else if ( daoName.equals(Provincia.class.getSimpleName()) ) {
            return  session.getProvinciaDao();
        }else if ( daoName.equals(TipoServicio.class.getSimpleName()) ) {
            return session.getTipoServicioDao();
        }else if ( daoName.equals(Notificacion.class.getSimpleName()) ) {
            return  session.getNotificacionDao();
        }else if ( daoName.equals(HojaRuta.class.getSimpleName()) ) {
            return session.getHojaRutaDao();
        }else if ( daoName.equals(Entrega.class.getSimpleName()) ) {
            return  session.getEntregaDao();
        }else if ( daoName.equals(Recogida.class.getSimpleName()) ) {
            return session.getRecogidaDao();
        }else if ( daoName.equals(TipoMercancia.class.getSimpleName()) ) {
            return session.getTipoMercanciaDao();
        }else if ( daoName.equals(TipoBulto.class.getSimpleName()) ) {
            return session.getTipoBultoDao();
        }else if ( daoName.equals(EntregaEstado.class.getSimpleName()) ) {
            return session.getEntregaEstadoDao();
        }else if ( daoName.equals(RecogidaEstado.class.getSimpleName()) ) {
            return session.getRecogidaEstadoDao();
        }else if ( daoName.equals(EntregaBulto.class.getSimpleName()) ) {
            return session.getEntregaBultoDao();
        }else if ( daoName.equals(RecogidaBulto.class.getSimpleName()) ) {
            return session.getRecogidaBultoDao();
        }else if ( daoName.equals(Cliente.class.getSimpleName()) ) {
            return session.getClienteDao();
        }else if ( daoName.equals(Direccion.class.getSimpleName()) ) {
            return session.getDireccionDao();
        }
        throw new IllegalArgumentException( "Dao for Entity: " + daoName + " not found");
    }


    /**
     * Posts an ongoing notification, which the user cannot swipe away, on the configured channel.
     * The title resource id is also the notification id, and a fixed string is the tag. Posting
     * again with the same title replaces the earlier notification.
     */
    public static void setNotification(Context context, int resTitle, int resText, int icon){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        int notificationId = resTitle;
        String channelId = Configuration.NOTIFICATION_CHANNEL_ID;
        String channelDescription = "Acme Logistics";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(resTitle))
                .setContentText(context.getString(resText))
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);

        Notification notification = builder.build();

        // The tag and id together identify the notification, so cancelling needs the same pair.
        notificationManager.notify(channelDescription, notificationId, notification);

    }
    /**
     * Pass the same title resource used in setNotification; together with the same fixed tag, that
     * cancels it.
     */
    public static void cancelNotification(Context context, int resTitle){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);


        String channelDescription = "Acme Logistics";

        notificationManager.cancel(channelDescription, resTitle);
    }

    /**
     * Caller supplies the tag. Any failure is logged and swallowed, never rethrown.
     */
    public static void cancelNotification(Context context, String channelDescription, int resTitle){

        try{
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(channelDescription, resTitle);
        }catch (Exception ex){
            Log.e("NOTIFICATION", "Error on cancel notification " + channelDescription, ex);
        }


    }


    /**
     * The account has a fixed name and the configured account type.
     */
    public static Account getSyncAccount(){

        if( currentAccount == null){
            currentAccount = new Account("AcmeLogistics", Configuration.ACCOUNT_TYPE);
        }
        return currentAccount;
    }

    /**
     * A session is valid when it is non-null, its token is non-empty, and its expiry is null,
     * equal to epoch millisecond 0, or not yet passed.
     */
    public static boolean isValidSession(SessionInfo sessionInfo){
        if(sessionInfo == null){
        	return false;
        }
        if(TextUtils.isEmpty(sessionInfo.getToken())){
			return false;
		}
        // An expiry of exactly new Date(0) is handled like null, so the time check is skipped and
        // the token never expires.
        if(sessionInfo.getExpires() != null && sessionInfo.getExpires().compareTo(new Date(0)) !=0 ){

			// Calendar.after is strict, so an expiry equal to the current instant still counts as
			// valid.
			Calendar now = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			end.setTime(sessionInfo.getExpires());
			
	        //If the currentDate is after endDate, session has expires..
	        if(now.after(end)){
	        	Log.w("SESSION", "Token has expired");
	        	return false;
	        }
		}
        return true;
    }
    
    /**
     * Checks that an id is set
     * @param id the nullable id to check
     * @return true if the id is not null and greater than zero
     */
    public static boolean hasValue( Long id ){
    	return ( id != null && id.longValue() > 0 );
    }
    
    
    /**
     * Callers can add settings before calling create(). Passing the modifiers explicitly replaces
     * Gson's default exclusion of static and transient fields, which is why those two are listed
     * with volatile. Dates go through GsonUTCDateAdapter.
     */
    public static GsonBuilder getDefaultGSONBuilder(){
    	//If a field has required in model is necessary to set here the appropriate modifiers
		GsonBuilder  builder = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE);
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter() );
        return builder;
    }

	/**
	 * True only when the current grant state for perm is PERMISSION_GRANTED.
	 */
	public static boolean hasPermission(Context context, String perm){
		return (ContextCompat.checkSelfPermission(context, perm)== PackageManager.PERMISSION_GRANTED);
	}


	/**
	 * Maps a simple class name to its localized string resource. An unknown name returns the input
	 * unchanged. A null name makes equals throw; that exception is caught and logged, and null is
	 * returned.
	 */
	public static String getClassName(String name, Context context){

		try{

			if( name.equals("Entrega")){
				return context.getString(R.string.Entrega);
			}else if (name.equals("Recogida")){
				return context.getString(R.string.Recogida);
			}else if (name.equals("SyncMessageInfo")){
				return context.getString(R.string.SyncMessageInfo);
			}else if (name.equals("Provincia")){
				return context.getString(R.string.Provincia);
			}else if (name.equals("Pais")){
				return context.getString(R.string.Pais);
			}else if (name.equals("TipoServicio")){
				return context.getString(R.string.TipoServicio);
			}else if (name.equals("Cliente")){
				return context.getString(R.string.Cliente);
			}else if (name.equals("HojaRuta")){
				return context.getString(R.string.HojaRuta);
			}else if (name.equals("Direccion")){
				return context.getString(R.string.Direccion);
			}else if (name.equals("Notificacion")){
				return context.getString(R.string.Notificacion);
			}else if (name.equals("Position")){
				return context.getString(R.string.Position);
			}else if (name.equals("Oficina")){
				return context.getString(R.string.Oficina);
			}else if (name.equals("TipoEstado")){
				return context.getString(R.string.TipoEstado);
			}else if (name.equals("TipoADR")){
				return context.getString(R.string.TipoADR);
			}else if (name.equals("SyncMessageOut")){
				return context.getString(R.string.SyncMessageOut);
			}else if (name.equals("TipoEstadoRazon")){
				return context.getString(R.string.TipoEstadoRazon);
			}else if (name.equals("TipoBulto")){
				return context.getString(R.string.TipoBulto);
			}else if (name.equals("RecogidaEstado")){
				return context.getString(R.string.RecogidaEstado);
			}else if (name.equals("EntregaEstado")){
				return context.getString(R.string.EntregaEstado);
			}else if (name.equals("TipoMercancia")){
				return context.getString(R.string.TipoMercancia);
			}


		}catch (Exception ex){
			Log.e("UTIL", "Error class name --> " + name, ex);
		}


		return name;
	}


	/**
	 * Delegates to the document's own getValueOf for the greenDAO property, so formatting is up to
	 * each IDocument implementation.
	 */
	public static String valueOf(IDocument doc, Property property) {
        if (doc == null) {
            Log.w("VALUEOF", "IDocument doc is null");
            return "-";
        }

        return doc.getValueOf(property);
    }

    /**
     * Labels status ids from SyncStatus and MessageUIListener. Branches are checked in order, so
     * if two constants share a value the earlier one wins. Unknown ids return their decimal text,
     * for example 42 gives "42". Every branch yields a String even though the declared type is
     * Object.
     */
    public static Object getStatusText(int id){

        if( id == SyncStatus.SYNC_END ) {
            return  "Sync_End";
        }else if( id == SyncStatus.SYNC_START ) {
            return  "Sync_Start";
        }else if( id == MessageUIListener.FATAL_ERROR ) {
            return  "Fatal Error";
        }else if( id == MessageUIListener.MSG_ERROR ) {
            return  "Messsage Error";
        }else if( id == MessageUIListener.MSG_INFO ) {
            return  "Messsage Info";
        }else if( id == MessageUIListener.MSG_WARNING ) {
            return  "Messsage Warning";
        }else if( id == MessageUIListener.STATUS ) {
            return "Status";
        }else if( id == MessageUIListener.SYNC_DATA_DONE ) {
            return "Sync Data";
        }else if( id == MessageUIListener.SYNC_MESSAGES_DONE ) {
            return "Sync Success";
        }else if( id == MessageUIListener.UNAUTORIZED ) {
            return "No Autorizado";
        }else if( id == SyncStatus.START_SYNC_DATA ) {
            return "Start Sync Data";
        }else if( id == SyncStatus.CONFIG_LOADED ) {
            return "Config Loaded";
        }else{
            return Integer.toString(id);
        }

    }

    /**
     * Produces code/expedicion-yy, where yy is the two-digit year. For example, code "X1",
     * expedicion 1234 and a service date in 2019 give "X1/1234-19". The code is blank when the
     * Oficina id is unset or the Oficina is not loaded, giving "/1234-19". A null expedicion
     * prints "null". A null service date falls back to new Date(0), whose two-digit year depends
     * on the default time zone.
     */
    public static String formatExpedicion(Entrega entrega){

        if (entrega != null) {

            return String.format("%1$s/%2$s-%3$ty", hasValue(entrega.getIdOficina()) && entrega.getOficina() != null ? entrega.getOficina().getCodigo() : "", entrega.getExpedicion() , entrega.getFechaServicio() != null ? entrega.getFechaServicio() : new Date(0));
        } else {
           return "   -    ";
        }

    }

    /**
     * Same layout as the Entrega version but without a year suffix, for example "X1/1234".
     */
    public static String formatExpedicion(Recogida recogida){

        if (recogida != null) {

            return String.format("%1$s/%2$s", hasValue(recogida.getIdOficina()) &&  recogida.getOficina() != null ? recogida.getOficina().getCodigo() : "", recogida.getExpedicion());
        } else {
            return "   -    ";
        }

    }

    /**
     * Returns value, if value is null returns 0
     * @param value Long value
     * @return Long value or 0
     */
    public static Long getLong( Long value ){
        return (value == null ? 0L : value);
    }

    /**
     * A null value becomes 0.0 instead of throwing on unboxing.
     */
    public static double getDoubleValue(Double value){
        return (value == null ? 0d : value.doubleValue());
    }


    /**
     * Loads the Cliente through its DAO on each call and returns its name, which may itself be
     * null. A null servicio, an unset id (null or at most 0) or no matching row gives the
     * placeholder.
     */
    public static String getCliente(IServicio servicio, DaoSession session){

        if (servicio != null && hasValue(servicio.getIdCliente())){
            Cliente cliente = session.getClienteDao().load( servicio.getIdCliente());
            if (cliente !=null){
                return cliente.getNombre();
            }
        }
        return "   -    ";
    }

    /**
     * Builds an HTML-marked warning that lists the non-zero portes and reembolso amounts, joined
     * by " / " when both are present, and ends with a reminder string. For example, portes 12.5
     * and reembolso 0 give "<advertencia>, <portes> <b>12.5€</b>. <asegurese_comprobarlo>.".
     */
    public static String getAvisos(Entrega entrega, Context context) {

        if (entrega == null){
            return "";
        }

        // Amounts are compared as floats, so null and zero both count as absent; if both are
        // absent the result is "".
        if ((entrega.getImportePortes() == null || entrega.getImportePortes().floatValue() == 0.0f) && (entrega.getImporteReembolso() == null || entrega.getImporteReembolso().floatValue() == 0.0f)){
            return "";
        }

        String noticeTxt = String.format("%1$s, ", context.getString(R.string.advertencia));
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5", 3.0
        // gives "3" and 7.456 gives "7.46". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        boolean portesExists = false;

        if (entrega.getImportePortes() != null && entrega.getImportePortes().floatValue() != 0.0f) {
            noticeTxt += String.format("%1$s <b>%2$s\u20ac</b>", context.getString(R.string.portes),  df.format(entrega.getImportePortes()));
            portesExists = true;
        }

        if (entrega.getImporteReembolso() != null && entrega.getImporteReembolso().floatValue() != 0.0f) {
            // The separator is added only between two amounts, never before a lone reembolso.
            if (portesExists){
                noticeTxt += " / ";
            }
            noticeTxt += String.format("%1$s <b>%2$s\u20ac</b>", context.getString(R.string.reembolso),  df.format(entrega.getImporteReembolso()));
        }

        return String.format("%1$s. %2$s.", noticeTxt, context.getString(R.string.asegurese_comprobarlo));

    }

    /**
     * A null helper gives a null position instead of throwing.
     */
    public static Position getLastPosition(LocationHelper locationHelper) {
        if (locationHelper != null)
            return locationHelper.getLastPosition();
        else
            return null;
    }

    /**
     * Returns 1 only when a helper exists, GPS is enabled and tracking is active; otherwise it
     * returns 0.
     */
    public static int isGPSEnabled(LocationHelper locationHelper, Context context) {
        if (locationHelper != null && locationHelper.isGPSEnabled(context) && locationHelper.IsTracking()) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Deletes Entrega, Recogida, Notificacion and both state tables' rows dated at or before the
     * cutoff. It then deletes Cliente and Direccion rows that are no longer referenced, and
     * finally clears the session cache.
     */
    public static void borrarDatosAntiguos(DaoSession session, Configuration configuration){

        try{

            Calendar cal = Calendar.getInstance();
            // The cutoff keeps the current time of day: with 30 days, running on the 31st at 10:00
            // deletes rows up to the 1st at 10:00.
            cal.add(Calendar.DAY_OF_MONTH, (configuration.getCancelDataOlderThan() * -1));
            Log.i("UTIL", String.format("Init Data Cleanup older than %1$te/%1$tm",   cal.getTime() ));

            // These bulk deletes leave already-loaded entities attached to the session, which is
            // why session.clear() runs after all of them.
            session.getEntregaDao().queryBuilder().where(EntregaDao.Properties.FechaServicio.le( cal.getTime())).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getRecogidaDao().queryBuilder().where(RecogidaDao.Properties.FechaServicio.le(cal.getTime())).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getNotificacionDao().queryBuilder().where(NotificacionDao.Properties.FechaMensaje.le(cal.getTime())).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getEntregaEstadoDao().queryBuilder().where(EntregaEstadoDao.Properties.Fecha.le(cal.getTime())).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getRecogidaEstadoDao().queryBuilder().where(RecogidaEstadoDao.Properties.Fecha.le(cal.getTime())).buildDelete().executeDeleteWithoutDetachingEntities();

            // This must follow the Entrega and Recogida deletes so that clients referenced only by
            // removed rows no longer appear in the subquery.
            session.getClienteDao().queryBuilder().where(new WhereCondition.StringCondition( "_ID NOT IN ( SELECT ID_CLIENTE FROM RECOGIDA UNION SELECT ID_CLIENTE FROM ENTREGA)")).buildDelete().executeDeleteWithoutDetachingEntities();
            // An address is kept while any Recogida or Entrega row references it, including a
            // Recogida's recipient address.
            session.getDireccionDao().queryBuilder().where(new WhereCondition.StringCondition( "_ID NOT IN ( SELECT ID_DIRECCION FROM RECOGIDA UNION SELECT ID_DIRECCION FROM ENTREGA UNION SELECT ID_DIRECCION_DESTINATARIO FROM RECOGIDA)")).buildDelete().executeDeleteWithoutDetachingEntities();
            // Reached only when every delete succeeded. On an exception, the session cache is left
            // as it is, and the error is logged and sent to Crashlytics.
            session.clear();
        }catch (Exception e){
            Log.e("UTIL", "Error cleaning data.", e);
            Crashlytics.logException(e);
        }finally {
            // This runs even when the cleanup failed, so the message does not mean the rows were
            // deleted.
            Log.v("UTIL", "End Data Cleanup. Entities deleted");
        }


    }



}
