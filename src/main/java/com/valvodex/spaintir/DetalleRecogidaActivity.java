/*
 * Shows one pickup (Recogida), chosen by the "idRecogida" intent extra, and lets the user change
 * its status. LoadIfaceData reads the record and its related rows on a background thread into a
 * DetalleRecogidaViewModel. LoadItem then picks the options menu from the current status and fills
 * the bound views. Each status action builds a RecogidaEstado, stores it in the view model, hands
 * it to the application's crearNuevoRecogidaEstado and calls LoadItem again to redraw. Application
 * messages reload the screen after a save error or after a sync that touched this pickup.
 * viewModel stays null until the first load succeeds.
 */
package com.valvodex.spaintir;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.sync.SyncAdapter;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.DetalleRecogidaViewModel;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.util.Date;

public class DetalleRecogidaActivity extends BaseCompatActivity implements IMessageHandler {

    private final static String TAG = "DetalleRecogidaActivity";

    /**
     * Replaced only by a successful load in LoadIfaceData. onOptionsItemSelected and the sync
     * branch of handleMessage check it for null, while LoadItem and the dialog callbacks assume it
     * is already set.
     */
    private DetalleRecogidaViewModel viewModel = null;

    /**
     * Stays null when the activity starts without extras, and becomes 0 when the extras lack the
     * key; LoadIfaceData loads nothing in either case.
     */
    private Long idRecogida = null;
    /**
     * Starting menu resource; onPrepareOptionsMenu compares it with _config.getMenuId() and
     * rebuilds the menu whenever they differ.
     */
    private int currentMenu = R.menu.detalle_recogida;
    private boolean called_from_notification = false;

    /**
     * Each view is bound by ButterKnife.bind in onCreate after setContentView, so the views are
     * only usable after that call; LoadItem writes all of them.
     */
    @BindView(R.id.valDireccion_destinatario)
    TextView valDireccion_destinatario;
    @BindView(R.id.valNombre_Destinatario)
    TextView valNombre_Destinatario;
    @BindView(R.id.valReferenciaCliente)
    TextView valReferenciaCliente;
    @BindView(R.id.valTelefono_destinatario)
    TextView valTelefono_destinatario;
    @BindView(R.id.valTerminal)
    TextView valTerminal;
    @BindView(R.id.valBultos)
    TextView valBultos;
    @BindView(R.id.valDireccion)
    TextView valDireccion;
    @BindView(R.id.valExpedicion)
    TextView valExpedicion;
    @BindView(R.id.valFecha)
    TextView valFecha;
    @BindView(R.id.valHorario)
    TextView valHorario;
    @BindView(R.id.valObservaciones)
    TextView valObservaciones;
    @BindView(R.id.valPlataforma)
    TextView valPlataforma;
    @BindView(R.id.valHojaRuta)
    TextView valHojaRuta;
    @BindView(R.id.valPlaza)
    TextView valPlaza;
    @BindView(R.id.valTipoMercancia)
    TextView valTipoMercancia;
    @BindView(R.id.valTipoServicio)
    TextView valTipoServicio;
    @BindView(R.id.valUrgente)
    TextView valUrgente;
    @BindView(R.id.valSAR)
    TextView valSAR;
    @BindView(R.id.valCliente)
    TextView valCliente;
    @BindView(R.id.valEstado)
    TextView valEstado;
    @BindView(R.id.valTelefono)
    TextView valTelefono;
    @BindView(R.id.imgEstado)
    ImageView imgEstado;
    @BindView(R.id.trEstado)
    TableRow trEstado;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // _config is filled before super.onCreate; the menu id set here is the value
        // onPrepareOptionsMenu later compares with currentMenu.
        _config.setBackButton(true);
        _config.setMenuId(R.menu.detalle_recogida);

        // Done before anything else because LoadIfaceData, LoadItem and the dialogs all go through
        // ResourceAdapter.getInstance().
        ResourceAdapter.init(getmApplication()); // Will init the resource adapter for get the resources from app bundle

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_recogida);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields 0, not null, and LoadIfaceData skips ids that are not greater
            // than zero.
            idRecogida = extras.getLong("idRecogida", 0);
            called_from_notification = extras.getBoolean("notification", false);
        }


        // Must follow setContentView so the ids resolve against this layout; it also wires the
        // @OnClick handlers below.
        ButterKnife.bind(this);
    }


    /**
     * When this activity is the only one in its task, there is nothing beneath it to go back to.
     * It then starts MainActivity as the root of a fresh task and returns false instead of the
     * base result.
     */
    @Override
    protected boolean beforeGoBack() {
        // Override this method for change the behavior in base back button
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties any existing task before MainActivity
            // starts, so MainActivity becomes its only entry.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


            return false;
        }


        return super.beforeGoBack();
    }

    /**
     * Shows the text that viewModel.getServicioReporte builds for this pickup. It is reached only
     * from the action_more menu item, which runs only when viewModel is non-null. The button's
     * empty listener just lets the dialog close.
     */
    public void mostrarDetalle() {
        try {
            new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle)
                    .setTitle(R.string.reporte_servicio)
                    .setMessage(viewModel.getServicioReporte(this.getBaseContext()))
                    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_description_black_24dp) // Setting your own icon.
                    .show();
        } catch (Exception ex) {
            // Any failure while building the dialog is reported to Crashlytics and logcat rather
            // than thrown to the caller.
            Crashlytics.logException(ex);
            Log.e(TAG, "Error on Ver detalles", ex);
        }
    }


    /**
     * Repeats the address currently shown in valDireccion inside a dialog, which is easier to read
     * when the text is long. Nothing is shown unless isActive() is true.
     */
    @OnClick(R.id.valDireccion)
    public void openDireccion(View view) {
        try {
            if (this.isActive()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                builder.setTitle(R.string.direccion);
                builder.setIcon(R.drawable.ic_pin_drop_black_24dp);
                builder.setMessage(valDireccion.getText());
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error abriendo dirección.", ex);
        }
    }


    @OnClick(R.id.valTelefono_destinatario)
    public void click_valTelefono_destinatario(View view) {
        // The cast matches the TextView bound to this id; the view's own text becomes the number
        // to call.
        askForCallPhone((TextView) view);
    }


    @OnClick(R.id.valTelefono)
    public void click_valTelefono(View view) {
        askForCallPhone((TextView) view);
    }

    /**
     * Asks for confirmation before calling the number shown in textbox. An empty field shows no
     * dialog. The number is read again from textbox when Yes is tapped, so makeCall receives
     * whatever the view holds at that moment.
     */
    private void askForCallPhone(final TextView textbox) {
        try {
            if (this.isActive()) {
                // Solo si hay un número que llamar
                if (!TextUtils.isEmpty(textbox.getText())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                    builder.setTitle(R.string.realizar_llamada);
                    builder.setIcon(R.drawable.ic_contact_phone_black_24dp);
                    builder.setMessage(textbox.getText());
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do your call here
                            makeCall(String.valueOf(textbox.getText()));

                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error askForCallPhone", ex);
        }
    }


    @Override
    protected void onInitActivity() {
        // Registers for FATAL_ERROR messages, which handleMessage consumes, and then starts a
        // load; each call starts a new background load.
        super.onInitActivity();
        // Register activity for read messages
        _app.registerForMessages(MessageUIListener.FATAL_ERROR);
        LoadIfaceData();
    }


    /**
     * Only two message kinds are handled; any other what value is ignored.
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MessageUIListener.FATAL_ERROR:
                // Error message: obj holds a string resource id
                int message_id = Integer.parseInt(msg.obj.toString());

                // A save error reloads the pickup from storage. This replaces the status that a
                // dialog had already put into viewModel with what was actually stored.
                if (message_id == R.string.error_guardar) {
                    LoadIfaceData();
                }

                makeSnackBar(message_id);

                break;
            // The screen reloads once for every result item that names the Recogida entity and
            // carries this pickup's id. Example: an item with entity name "Recogida" and an id
            // equal to viewModel.getRecogida().getId() triggers LoadIfaceData; items for other
            // entities or other ids do nothing.
            case MessageUIListener.SYNC_MESSAGES_DONE:
                // Sync finished

                SyncResult result = (SyncResult) msg.obj;

                if (result != null) {
                    if (viewModel != null) {
                        if (result.getItems() != null) {
                            for (SyncResultItem item : result.getItems()) {
                                // Look for activity debe ser refrescado
                                if (item.getEntityName().equals(Recogida.class.getSimpleName()) &&
                                        item.getEntityId().equals(viewModel.getRecogida().getId())) {
                                    LoadIfaceData();
                                }
                            }

                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing without a positive idRecogida. Otherwise it runs the query on an AsyncTask and
     * hands the result to LoadItem on the UI thread.
     */
    private void LoadIfaceData() {

        // Run query asynchronously for loading UI

        if (idRecogida != null && idRecogida > 0) {
            new AsyncTask<Long, Integer, DetalleRecogidaViewModel>() {

                @Override
                protected DetalleRecogidaViewModel doInBackground(Long... params) {

                    try {
                        Long recogidaId = params[0];
                        ResourceAdapter ra = ResourceAdapter.getInstance();
                        DetalleRecogidaViewModel data = new DetalleRecogidaViewModel();

                        // Loading Recogida
                        if (recogidaId > 0) {
                            // If no row matches the id, the returned model has a null recogida,
                            // and onPostExecute treats that as an error.
                            data.setRecogida(_app.getDAOSession().getRecogidaDao().load(recogidaId));
                        }
                        // Check if we get the data
                        if (data.getRecogida() != null) {
                            Recogida recogida = data.getRecogida();
                            // The status is resolved through ResourceAdapter with the DAO session;
                            // hasEstado below decides whether the related status rows are read.
                            data.setEstadoRecogida(ra.getRecogidaEstado(recogida, getmApplication().getDAOSession(), true));
                            // Loading other related data
                            if (Util.hasValue(recogida.getIdHojaRuta()))
                                data.setHojaRuta(recogida.getHojaRuta());


                            // Getter results in this block are discarded, and each call sits
                            // behind a Util.hasValue check on the matching id. The related objects
                            // are therefore requested on this worker thread, and only for
                            // relations that are set.
                            if (data.hasEstado() && Util.hasValue(data.getEstadoRecogida().getIdTipoEstado()))
                                data.getEstadoRecogida().getTipoEstado();
                            if (data.hasEstado() && Util.hasValue(data.getEstadoRecogida().getIdTipoEstadoRazon()))
                                data.getEstadoRecogida().getTipoEstadoRazon();
                            if (Util.hasValue(recogida.getIdTipoServicio()))
                                recogida.getTipoServicio();
                            if (Util.hasValue(recogida.getIdTipoMercancia()))
                                recogida.getTipoMercancia();
                            if (Util.hasValue(recogida.getIdTipoADR()))
                                recogida.getTipoADR();
                            if (Util.hasValue(recogida.getIdCliente()))
                                recogida.getCliente();
                            if (Util.hasValue(recogida.getIdDireccion())) {
                                recogida.getDireccion();
                                // The country is read only when the address object itself came
                                // back non-null, because getDireccion() is dereferenced here.
                                if (recogida.getDireccion() != null && Util.hasValue(recogida.getDireccion().getIdPais()))
                                    recogida.getDireccion().getPais();
                            }
                            if (Util.hasValue(recogida.getIdDireccionDestinatario())) {
                                recogida.getDireccionDestinatario();
                                if (recogida.getDireccionDestinatario() != null && Util.hasValue(recogida.getDireccionDestinatario().getIdPais()))
                                    recogida.getDireccionDestinatario().getPais();
                            }
                            if (Util.hasValue(recogida.getIdOficina()))
                                recogida.getOficina();
                        }

                        // An exception anywhere above skips this return; null is returned instead
                        // and takes the same error path as a missing record.
                        return data;

                    } catch (Exception e) {
                        Log.e(TAG, "Error on load detalle", e);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(DetalleRecogidaViewModel detalleRecogidaViewModel) {
                    // Runs on the UI thread. A failed reload keeps the previous viewModel, so the
                    // screen continues to show the older data beside the error snackbar.
                    if (detalleRecogidaViewModel != null && detalleRecogidaViewModel.getRecogida() != null) {

                        Log.d(TAG, "LoadItem Detalle Recogida");

                        viewModel = detalleRecogidaViewModel;
                        LoadItem();
                        return;
                    }
                    makeSnackBar(R.string.msg_error_system);
                }
            }.execute(idRecogida);
        }
    }

    /**
     * The status picks the menu. No status gives the empty menu; PENDIENTE_ACEPTACION gives
     * detalle_recogida_pendiente; RECOGIDA_NO_REALIZADA gives detalle_realizar; any status other
     * than EN_CURSO or EN_RUTA gives read-only detalle. EN_CURSO and EN_RUTA leave _config
     * untouched, so an EN_RUTA pickup keeps whatever menu was last set. When hasEstado is true,
     * getTipoEstado() must be non-null.
     */
    private void LoadItem() {

        //  Prepare Menu
        // Is there a Status ?
        if (!viewModel.hasEstado()) {
            _config.setMenuId(R.menu.empty);
            invalidateOptionsMenu();
        } else if (viewModel.getEstadoRecogida().getTipoEstado().getEnumId() == TipoEstadoEnum.PENDIENTE_ACEPTACION) {

            _config.setMenuId(R.menu.detalle_recogida_pendiente);
            invalidateOptionsMenu();
        } else if (viewModel.getEstadoRecogida().getTipoEstado().getEnumId() == TipoEstadoEnum.RECOGIDA_NO_REALIZADA) {

            _config.setMenuId(R.menu.detalle_realizar);
            invalidateOptionsMenu();
        } else if (viewModel.getEstadoRecogida().getTipoEstado().getEnumId() != TipoEstadoEnum.EN_CURSO
                && viewModel.getEstadoRecogida().getTipoEstado().getEnumId() != TipoEstadoEnum.EN_RUTA) {
            _config.setMenuId(R.menu.detalle); //readonly;
            invalidateOptionsMenu();
        }


        // The fields are then written from the view model and its Recogida, using display strings
        // the model prepares for related rows.
        ResourceAdapter ra = ResourceAdapter.getInstance();

        // Drawing Data
        valFecha.setText(
                String.format(getString(R.string.fecha_recogida), viewModel.getRecogida().getFechaServicio()));
        valExpedicion.setText(Util.formatExpedicion(viewModel.getRecogida()));
        valHojaRuta.setText(viewModel.getValorHojaRuta());
        valTipoServicio.setText(viewModel.getValorTipoServicio());
        // The three boolean flags are shown with the app's yes and no strings.
        valUrgente.setText((viewModel.getRecogida().getUrgente() ? getString(R.string.si) : getString(R.string.no)));
        valSAR.setText((viewModel.getRecogida().getSAR() ? getString(R.string.si) : getString(R.string.no)));
        valPlataforma.setText((viewModel.getRecogida().getPlataforma() ? getString(R.string.si) : getString(R.string.no)));
        valPlaza.setText(viewModel.getNombreDireccionValue());

        valCliente.setText(viewModel.getClienteValue());
        valDireccion.setText(viewModel.getDireccionValue());

        valTelefono.setText(viewModel.getTelefonoValue());
        valObservaciones.setText(viewModel.getRecogida().getObservaciones());
        valBultos.setText(String.format(getString(R.string.bultos_value), viewModel.getRecogida().getNumeroBultos()));
        valHorario.setText(String.format("%s - %s", viewModel.getRecogida().getHorarioManana(), viewModel.getRecogida().getHorarioTarde()));
        // Without a status, id 0 is passed to getTipoEstadoIcon, so the icon for an unknown status
        // is whatever the adapter maps to 0.
        imgEstado.setImageResource(ra.getTipoEstadoIcon(Long.valueOf(viewModel.hasEstado() ? viewModel.getEstadoRecogida().getIdTipoEstado() : 0L)));
        valEstado.setText(viewModel.getTipoEstadoValor());

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
        // getTipoEstadoColor must return a colour string such as "#RRGGBB".
        trEstado.setBackgroundColor(Color.parseColor(viewModel.getTipoEstadoColor()));
        valTipoMercancia.setText(viewModel.getTipoMercanciaValor());
        valTerminal.setText(viewModel.getRecogida().getTerminal());

        valTelefono_destinatario.setText(viewModel.getTelefonoDestinatarioValue());
        valDireccion_destinatario.setText(viewModel.getDireccionDestinatarioValue());
        // A null or empty client reference is shown as " - ", the same placeholder the accept
        // dialog uses.
        valReferenciaCliente.setText(!TextUtils.isEmpty(viewModel.getRecogida().getReferenciaCliente()) ? viewModel.getRecogida().getReferenciaCliente() : " - ");
        valNombre_Destinatario.setText(viewModel.getNombreDestinatarioValue());

        // Verificamos si es pendiente de aceptación
        if (viewModel.getTipoEstadoEnumId() == TipoEstadoEnum.PLANIFICADA) {
            // Preguntamos si desea aceptar
            this.mostrarPendienteAceptacion();

        }
    }

    /**
     * Offers to move a PLANIFICADA pickup to PENDIENTE_ACEPTACION. On Yes the new status goes into
     * viewModel and is persisted; a sync refresh is triggered and LoadItem redraws. Because the
     * status is no longer PLANIFICADA, LoadItem does not ask again and now selects the
     * detalle_recogida_pendiente menu. Closing without Yes leaves PLANIFICADA, so the next
     * LoadItem asks again.
     */
    private void mostrarPendienteAceptacion() {
        try {
            // Looked up before the dialog is built so both the icon and the Yes handler use the
            // same TipoEstado.
            final TipoEstado tipoEstado = ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.PENDIENTE_ACEPTACION);

            if (this.isActive()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                builder.setTitle(R.string.msg_pendiente_aceptacion);
                builder.setIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(tipoEstado));
                builder.setMessage(getString(R.string.msg_aceptacion_una));
                // Inside the listener, this is the listener itself, so the activity is captured
                // here for SyncAdapter.TriggerRefresh.
                final DetalleRecogidaActivity current = this;
                builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final RecogidaEstado estado = new RecogidaEstado();
                        try {
                            estado.setFecha(new Date());
                            estado.setComentarios("");
                            estado.setTipoEstado(tipoEstado);
                            estado.setIdRecogida(viewModel.getRecogida().getId());
                            estado.setRecogida(viewModel.getRecogida());

                            // Cambiar UI
                            viewModel.setEstadoRecogida(estado);

                            // viewModel is updated before this call, so the UI shows the new
                            // status even if persisting throws, in which case the exception is
                            // only logged.
                            _app.crearNuevoRecogidaEstado(estado, null);



                        } catch (Exception e) {
                            Log.e(TAG, "Error setting Pendiente Aceptacion.", e);
                            Crashlytics.logException(e);
                        }

                        // Trigger Refresh
                        SyncAdapter.TriggerRefresh(current);

                        // Refrescar vista
                        LoadItem();
                    }
                });

                builder.show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error building dialog.", ex);
            Crashlytics.logException(ex);
        }
    }


    /**
     * Once _config names a menu other than the starting one, the menu is cleared and that resource
     * is inflated on every prepare. Example: LoadItem sets R.menu.detalle and calls
     * invalidateOptionsMenu; here the old items are cleared and detalle's items inflated. When the
     * ids match, the menu is left as it is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Validate if the menu has been changed
        if (currentMenu != _config.getMenuId()) {
            menu.clear();
            getMenuInflater().inflate(_config.getMenuId(), menu);
        }

        return true;
    }

    /**
     * Menu actions need a loaded viewModel; until one exists every item, like any unknown id,
     * falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        int id = item.getItemId();


        if (viewModel != null) {
            if (id == R.id.action_realizar_sin_reservas) {
                this.showRealizarServicioDialog(ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_REALIZADO));
                processed = true;
            } else if (id == R.id.action_realizar_con_reservas) {

                this.showRealizarServicioDialog(ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_NO_REALIZADA));
                processed = true;
            } else if (id == R.id.action_rechazar_recogida) {
                // getAutoRechazo() must be non-null here, because toString() and after() are
                // called on it.
                Log.d(TAG, "CURRENT AUTORECHAZO--> " + viewModel.getRecogida().getAutoRechazo().toString());
                // Rejection is allowed only until the auto-reject time. Example: with an
                // auto-reject time of 10:00 and a current time of 10:05, after() is true and the
                // snackbar appears. The item still counts as handled.
                if (new Date().after(viewModel.getRecogida().getAutoRechazo())) {
                    this.makeSnackBar(R.string.tiempo_rechazo_agotado);
                } else
                    this.showRealizarServicioDialog(ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.RECOGIDA_RECHAZADA));
                processed = true;
            } else if (id == R.id.action_aceptar_recogida) {

                this.showAceptarServicioDialog(ResourceAdapter.getInstance().getTipoEstadoByEnum(TipoEstadoEnum.EN_RUTA), R.string.action_aceptar_recogida, R.string.text_aceptar_recogida);
                processed = true;
            } else if (id == R.id.action_more) {
                this.mostrarDetalle();
                processed = true;
            }
        }

        //noinspection SimplifiableIfStatement
        if (processed)
            return true;

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a confirmation whose message fills messageId's format with client, office and
     * address, in that order. Each value falls back to " - " when its id is unset, its object is
     * null or, for the address, its text is empty.
     */
    private void showAceptarServicioDialog(final TipoEstado tipoEstado, int title, int messageId) {
        try {
            if (this.isActive()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                builder.setTitle(getString(title));
                builder.setIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(tipoEstado));

                Recogida recogida = viewModel.getRecogida();

                String direccion = " - ";
                String cliente = " - ";
                String oficina = " - ";


                // Dialog
                if (Util.hasValue(recogida.getIdDireccion()) && recogida.getDireccion() != null && !TextUtils.isEmpty(recogida.getDireccion().getDireccionCompleta()))
                    direccion = recogida.getDireccion().getDireccionCompleta();

                if (Util.hasValue(recogida.getIdCliente()) && recogida.getCliente() != null)
                    cliente = recogida.getCliente().getNombre();

                if (Util.hasValue(recogida.getIdOficina()) && recogida.getOficina() != null)
                    oficina = recogida.getOficina().getNombre();

                // The string resource must hold three string placeholders that match this argument
                // order.
                builder.setMessage(String.format(getString(messageId), cliente, oficina, direccion));
                builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            RecogidaEstado estado = new RecogidaEstado();
                            estado.setFecha(new Date());
                            estado.setTipoEstado(tipoEstado);
                            estado.setComentarios("");
                            estado.setRecogida(viewModel.getRecogida());
                            // Cambiar UI

                            viewModel.setEstadoRecogida(estado);


                            // Persisting follows the in-memory update, as in the other status
                            // dialogs.
                            _app.crearNuevoRecogidaEstado(estado, null);

                            // Si es aceptar
                            if (tipoEstado.getEnumId() == TipoEstadoEnum.EN_RUTA) {
                                // Refrescando el menu
                                _config.setMenuId(R.menu.detalle_recogida);
                                invalidateOptionsMenu();
                            }


                        } catch (Exception e) {
                            Log.e(TAG, "Error Accept Pickup.", e);
                            Crashlytics.logException(e);
                        }
                        // Refrescar vista
                        LoadItem();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error on show dialog.", ex);
            // Unlike the other dialogs, a failure here is also shown to the user through a
            // snackbar.
            makeSnackBar("Cannot display dialog");
            Crashlytics.logException(ex);
        }
    }

    /**
     * Opens RealizarServicioFragment for the chosen target status, passed as its enum id under
     * ENUMID_PARAM. The fragment reports back through the callback, which turns the returned
     * IResultadoServicio into a new RecogidaEstado.
     */
    private void showRealizarServicioDialog(TipoEstado tipoEstado) {

        // Initialised again here because the callback and fragment rely on ResourceAdapter as
        // well.
        ResourceAdapter.init(getmApplication());

        final RealizarServicioFragment dlg = new RealizarServicioFragment();
        dlg.setUpdateCallBack(new UpdateCallBack<IResultadoServicio>() {
            @Override
            public <T> void onComplete(T value) {
                Log.v(TAG, "showRealizarServicioDialog--> OK");
                // Creamos un nuevo estado con
                // Fecha
                // Tipo Estado
                // Comentarios

                RecogidaEstado estado = new RecogidaEstado();
                try {

                    // The callback is generic in T, so the value is cast back to the
                    // IResultadoServicio type the callback was declared with.
                    IResultadoServicio result = (IResultadoServicio) value;

                    estado.setFecha(result.getFecha());
                    estado.setComentarios(result.getComentarios());
                    estado.setTipoEstado(result.getTipoEstado());
                    // A reason is attached only when the result carries a reason id.
                    if (Util.hasValue(result.getIdTipoEstadoRazon()))
                        estado.setTipoEstadoRazon(result.getTipoEstadoRazon());

                    estado.setIdRecogida(viewModel.getRecogida().getId());
                    estado.setRecogida(viewModel.getRecogida());

                    // Cambiar UI
                    viewModel.setEstadoRecogida(estado);

                    _app.crearNuevoRecogidaEstado(estado, null);

                } catch (Exception ex) {
                    Log.e(TAG, "Error processing data.", ex);
                }
                // Runs even when building or saving the status failed, so the view always redraws
                // from whatever viewModel now holds.
                LoadItem();
            }
        });
        try {
            Bundle args = new Bundle();
            args.putInt(RealizarServicioFragment.ENUMID_PARAM, tipoEstado.getEnumId());
            dlg.setArguments(args);

            // FragmentManager throws IllegalStateException when a fragment transaction is
            // committed after the activity state has been saved; that case is only logged below.
            dlg.show(getSupportFragmentManager(), "RealizarServicio");

        } catch (IllegalStateException stateException) {
            Log.e(TAG, "Error showing service dialog. Can not perform this action", stateException);

        } catch (Exception ex) {
            // Other failures go to Crashlytics along with the pickup id.
            _app.logCrashLytics(ex, "Error showing service dialog. IdRecogida --> " + Util.getLong(idRecogida));
            Log.e(TAG, "Error showing service dialog.", ex);
        }


    }


}
