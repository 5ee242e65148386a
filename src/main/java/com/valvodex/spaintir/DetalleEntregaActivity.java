/*
 * Shows one delivery (Entrega) read from the local database and lets the user record its outcome.
 * The delivery id arrives in the launching intent. LoadIfaceData loads the entity and its
 * displayed relations on a background task, then LoadItem fills the bound views and picks the
 * options menu from the delivery's current state. A completion menu action opens
 * RealizarServicioFragment, whose callback builds a new EntregaEstado, hands it to
 * _app.crearNuevoEntregaEstado and redraws. Sync-done and save-error messages from the application
 * trigger a reload, so the screen follows changes made elsewhere.
 */
package com.valvodex.spaintir;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.DetalleEntregaViewModel;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.text.DecimalFormat;
import java.util.Locale;

public class DetalleEntregaActivity
        extends BaseCompatActivity
        implements IMessageHandler
{
    private static final String TAG = "DetalleEntregaActivity";
    /**
     * Null until the first background load succeeds; the menu handler and the sync-message handler
     * check it before use.
     */
    private DetalleEntregaViewModel viewModel = null;

    @BindView(R.id.valExpedicion)
    TextView valExpedicion;

    @BindView(R.id.imgEstado)
    ImageView imgEstado;

    @BindView(R.id.valHojaRuta)
    TextView valHojaRuta;

    @BindView(R.id.valFecha)
    TextView valFecha;

    @BindView(R.id.valSAR)
    TextView valSAR;

    @BindView(R.id.valUrgente)
    TextView valUrgente;

    @BindView(R.id.valTipoServicio)
    TextView valTipoServicio;

    @BindView(R.id.valDireccion)
    TextView valDireccion;

    @BindView(R.id.valCliente)
    TextView valCliente;

    @BindView(R.id.valPlaza)
    TextView valPlaza;

    @BindView(R.id.valTelefono)
    TextView valTelefono;

    @BindView(R.id.valBultos)
    TextView valBultos;

    @BindView(R.id.valHorario)
    TextView valHorario;

    @BindView(R.id.valEstado)
    TextView valEstado;

    @BindView(R.id.trEstado)
    TableRow trEstado;

    @BindView(R.id.valObservaciones)
    TextView valObservaciones;

    @BindView(R.id.valTipoMercancia)
    TextView valTipoMercancia;

    @BindView(R.id.valPortes)
    TextView valPortes;

    @BindView(R.id.valReembolso)
    TextView valReembolso;

    /**
     * Set from the "idEntrega" intent extra, with 0 when the extra is missing; LoadIfaceData loads
     * only when it is positive.
     */
    private Long idEntrega = null;

    /**
     * The menu the activity starts with. It is never reassigned, so onPrepareOptionsMenu compares
     * against it to tell whether LoadItem has switched _config to another menu.
     */
    private int currentMenu = R.menu.detalle_entrega;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        _config.setBackButton(true);
        _config.setMenuId(currentMenu);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_entrega);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            idEntrega = bundle.getLong("idEntrega", 0);
        }
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.valTelefono)
    public void click_valTelefono(View view)
    {
        TextView phone = (TextView) view;
        askForCallPhone(phone);
    }

    private void askForCallPhone(final TextView textbox)
    {
        try
        {
            // The dialog appears only when the activity is active and the field has a number;
            // tapping yes passes the text exactly as shown to makeCall.
            if (isActive() && !TextUtils.isEmpty(textbox.getText()))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                builder.setTitle(R.string.realizar_llamada);
                builder.setIcon(R.drawable.ic_contact_phone_black_24dp);
                builder.setMessage(textbox.getText());
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        makeCall(String.valueOf(textbox.getText()));
                    }
                });
                builder.show();

            }
        }
        catch (Exception e)
        {
            // Any failure while building the dialog is logged and reported to Crashlytics instead
            // of reaching the click handler.
            Crashlytics.logException(e);
            Log.e(TAG, "Error askForCallPhone", e);
        }
    }

    /**
     * Shows the view model's service report text in a dialog. It is reached only from the
     * action_more menu item, which requires viewModel to be loaded. The single button is labelled
     * cancel and just closes the dialog.
     */
    public void mostrarDetalle()
    {
        try
        {
            new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle)
                    .setTitle(R.string.reporte_servicio)
                    .setMessage(viewModel.getServicioReporte(getBaseContext()))
                    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {

                        }
                    })
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_description_black_24dp)
                    .show();
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            Log.e(TAG, "Error on Ver detalles", e);
        }
    }

    @OnClick(R.id.valDireccion)
    public void openDireccion(View v)
    {
        try
        {
            if (isActive())
            {
                // Shows the full address text in a dialog that has only a cancel button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialogStyle);
                builder.setTitle(R.string.direccion);
                builder.setIcon(R.drawable.ic_pin_drop_black_24dp);
                builder.setMessage(valDireccion.getText());
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            Log.e(TAG, "Error abriendo direcci\u00f3n.", e);
        }
    }

    @Override
    protected void onInitActivity()
    {
        super.onInitActivity();
        // Registers for FATAL_ERROR messages, then starts the first load.
        _app.registerForMessages(MessageUIListener.FATAL_ERROR);
        LoadIfaceData();
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MessageUIListener.SYNC_MESSAGES_DONE:
                SyncResult result = (SyncResult) msg.obj;
                // Reloads only when the sync touched this delivery, meaning an item whose entity
                // name is the Entrega class name and whose id equals the one displayed. The loop
                // does not stop at a match, so several matching items start several loads.
                if (result != null && viewModel != null && result.getItems() != null)
                {
                    for (SyncResultItem item : result.getItems())
                    {
                        if (item.getEntityName().equals(Entrega.class.getSimpleName()) && item.getEntityId().equals(viewModel.getEntrega().getId()))
                        {
                            LoadIfaceData();
                        }
                    }
                }
                break;
            case MessageUIListener.FATAL_ERROR:
                // For FATAL_ERROR, msg.obj holds a string resource id as text. On error_guardar
                // the delivery is reloaded from the database, which replaces the state the dialog
                // callback put in the view model. Every fatal error then shows its resource text
                // in a snackbar.
                int iMsg = Integer.parseInt(msg.obj.toString());
                if (iMsg == R.string.error_guardar)
                {
                    LoadIfaceData();
                }
                makeSnackBar(iMsg);
                break;

            default:
                break;
        }

    }

    private void LoadIfaceData()
    {
        // A non-positive id skips loading and leaves the views unfilled.
        if (idEntrega > 0)
        {
            // Database reads and relation lookups run in doInBackground; the result reaches the
            // activity only in onPostExecute, on the UI thread.
            final AsyncTask<Long, Integer, DetalleEntregaViewModel> asyncTask = new AsyncTask<Long, Integer, DetalleEntregaViewModel>()
            {
                @Override
                protected DetalleEntregaViewModel doInBackground(Long... longs)
                {
                    // This local shadows the activity field, so the field is replaced only after
                    // loading has finished.
                    DetalleEntregaViewModel viewModel = null;
                    try
                    {
                        Long idEntrega = longs[0];
                        ResourceAdapter resources = ResourceAdapter.getInstance();
                        viewModel = new DetalleEntregaViewModel();
                        if (idEntrega > 0)
                        {
                            viewModel.setEntrega(_app.getDAOSession().getEntregaDao().load(idEntrega));
                        }
                        if (viewModel.getEntrega() != null)
                        {
                            Entrega entrega = viewModel.getEntrega();
                            // Resolves the delivery's current state through ResourceAdapter with
                            // the DAO session; hasEstado below depends on this result.
                            viewModel.setEstadoEntrega(resources.getEntregaEstado(entrega, getmApplication().getDAOSession(), true));
                            if (Util.hasValue(entrega.getIdHojaRuta()))
                            {
                                viewModel.setHojaRuta(entrega.getHojaRuta());
                            }

                            // Carga en segundo plano las relaciones que se muestran en pantalla
                            if (viewModel.hasEstado())
                            {
                                if (Util.hasValue(viewModel.getEstadoEntrega().getIdTipoEstado()))
                                {
                                    viewModel.getEstadoEntrega().getTipoEstado();
                                }
                                if (Util.hasValue(viewModel.getEstadoEntrega().getIdTipoEstadoRazon()))
                                {
                                    viewModel.getEstadoEntrega().getTipoEstadoRazon();
                                }
                            }

                            // As with the state relations, each getter runs only when its foreign
                            // id has a value, and its return value is dropped. The address country
                            // is read only after the address itself is non-null.
                            if (Util.hasValue(entrega.getIdTipoServicio()))
                            {
                                entrega.getTipoServicio();
                            }

                            if (Util.hasValue(entrega.getIdTipoMercancia()))
                            {
                                entrega.getTipoMercancia();
                            }


                            if (Util.hasValue(entrega.getIdTipoADR()))
                            {
                                entrega.getTipoADR();
                            }

                            if (Util.hasValue(entrega.getIdCliente()))
                            {
                                entrega.getCliente();
                            }
                            if (Util.hasValue(entrega.getIdDireccion()))
                            {
                                entrega.getDireccion();
                                if (entrega.getDireccion() != null && Util.hasValue(entrega.getDireccion().getIdPais()))
                                {
                                    entrega.getDireccion().getPais();
                                }
                            }
                            if (Util.hasValue(entrega.getIdOficina()))
                            {
                                entrega.getOficina();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure returns null, which onPostExecute reports with the generic
                        // system-error snackbar.
                        Crashlytics.logException(e);
                        Log.e(TAG, "Error on load detalle", e);
                        return null;
                    }

                    return viewModel;

                }

                @Override
                protected void onPostExecute(DetalleEntregaViewModel viewModel)
                {
                    // A null result, or an id not found in the database, keeps the previous view
                    // model and shows msg_error_system.
                    if (viewModel != null && viewModel.getEntrega() != null)
                    {
                        Log.d(TAG, "LoadItem Detalle Entrega");
                        DetalleEntregaActivity.this.viewModel = viewModel;
                        DetalleEntregaActivity.this.LoadItem();
                    }
                    else
                    {
                        makeSnackBar(R.string.msg_error_system);
                    }
                }
            };
            asyncTask.execute(idEntrega);
        }
    }

    private void LoadItem()
    {
        // The Spanish locale sets the currency format for reembolso and portes: comma decimal
        // separator and euro sign.
        Locale locale = new Locale("es", "ES");
        // El menú disponible depende del estado de la entrega
        if (!viewModel.hasEstado())
        {
            // No state gives the empty menu, ENTREGA_NO_REALIZADA gives detalle_realizar, and any
            // state other than EN_CURSO or EN_RUTA gives detalle. For EN_CURSO or EN_RUTA the menu
            // id stays as it was. invalidateOptionsMenu makes onPrepareOptionsMenu re-inflate from
            // _config.
            _config.setMenuId(R.menu.empty);
            invalidateOptionsMenu();
        }
        else if (viewModel.getEstadoEntrega().getTipoEstado().getEnumId() == TipoEstadoEnum.ENTREGA_NO_REALIZADA)
        {
            _config.setMenuId(R.menu.detalle_realizar);
            invalidateOptionsMenu();
        }
        else if (!(viewModel.getEstadoEntrega().getTipoEstado().getEnumId() == TipoEstadoEnum.EN_CURSO ||
                viewModel.getEstadoEntrega().getTipoEstado().getEnumId() == TipoEstadoEnum.EN_RUTA))
        {
            _config.setMenuId(R.menu.detalle);
            invalidateOptionsMenu();
        }

        ResourceAdapter resources = ResourceAdapter.getInstance();
        // Text fields come from the entity or view model getters, and the urgent and SAR booleans
        // are shown as the yes/no strings.
        valFecha.setText(String.format(getString(R.string.fecha_entrega), viewModel.getEntrega().getFechaServicio()));
        valExpedicion.setText(Util.formatExpedicion(viewModel.getEntrega()));
        valHojaRuta.setText(viewModel.getValorHojaRuta());
        valTipoServicio.setText(viewModel.getValorTipoServicio());
        valUrgente.setText(viewModel.getEntrega().getUrgente() ? getString(R.string.si) : getString(R.string.no));
        valSAR.setText(viewModel.getEntrega().getSAR() ? getString(R.string.si) : getString(R.string.no));
        valPlaza.setText(viewModel.getNombreDireccionValue());
        valCliente.setText(viewModel.getClienteValue());
        valDireccion.setText(viewModel.getDireccionValue(), TextView.BufferType.SPANNABLE);
        valTelefono.setText(viewModel.getTelefonoValue());
        valObservaciones.setText(viewModel.getEntrega().getObservaciones());
        valBultos.setText(String.format(getString(R.string.bultos_value), viewModel.getEntrega().getNumeroBultos()));
        // Joins the morning and afternoon hours as "morning - afternoon".
        valHorario.setText(String.format("%s - %s", viewModel.getEntrega().getHorarioManana(), viewModel.getEntrega().getHorarioTarde()));
        // When the delivery has no state, 0 is passed to getTipoEstadoIcon.
        Long tipoEstadoId = 0L;
        if (viewModel.hasEstado())
        {
            tipoEstadoId = viewModel.getEstadoEntrega().getIdTipoEstado();
        }
        imgEstado.setImageResource(resources.getTipoEstadoIcon(tipoEstadoId));
        valEstado.setText(viewModel.getTipoEstadoValor());
        // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or this
        // throws IllegalArgumentException.
        trEstado.setBackgroundColor(Color.parseColor(viewModel.getTipoEstadoColor()));

        valTipoMercancia.setText(viewModel.getTipoMercanciaValor());
        valReembolso.setText(DecimalFormat.getCurrencyInstance(locale).format(viewModel.getEntrega().getImporteReembolso()));
        valPortes.setText(DecimalFormat.getCurrencyInstance(locale).format(viewModel.getEntrega().getImportePortes()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Re-inflates only once _config holds a menu other than the initial one; otherwise the
        // menu is left unchanged.
        if (currentMenu != this._config.getMenuId())
        {
            menu.clear();
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(this._config.getMenuId(), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        int id = item.getItemId();
        // Delivery actions are handled only after the view model has loaded; otherwise, and for
        // any other item, the base class decides.
        if (viewModel != null)
        {
            if (id == R.id.action_realizar_sin_reservas)
            {
                ResourceAdapter resources = ResourceAdapter.getInstance();
                // Completing without reservations opens the dialog for ENTREGA_REALIZADO, and
                // completing with reservations opens it for ENTREGA_NO_REALIZADA.
                TipoEstado tipoEstado = resources.getTipoEstadoByEnum(TipoEstadoEnum.ENTREGA_REALIZADO);
                showRealizarServicioDialog(tipoEstado);
                handled = true;
            }
            else if (id == R.id.action_realizar_con_reservas)
            {
                ResourceAdapter resources = ResourceAdapter.getInstance();
                TipoEstado tipoEstado = resources.getTipoEstadoByEnum(TipoEstadoEnum.ENTREGA_NO_REALIZADA);
                showRealizarServicioDialog(tipoEstado);
                handled = true;
            }
            else if (id == R.id.action_more)
            {
                mostrarDetalle();
                handled = true;
            }
        }
        if (!handled)
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void showRealizarServicioDialog(final TipoEstado tipoEstado)
    {
        // ResourceAdapter is initialised with the application before the fragment is created.
        ResourceAdapter.init(getmApplication());
        RealizarServicioFragment rs = new RealizarServicioFragment();
        final UpdateCallBack<IResultadoServicio> action = new UpdateCallBack<IResultadoServicio>()
        {
            public <T> void onComplete(T value)
            {
                Log.v(TAG, "showRealizarServicioDialog--> OK");
                // Builds the new state from the dialog result, copying the reason only when its id
                // has a value. The view model takes the state before it is handed to the
                // application, so LoadItem shows it at once.
                EntregaEstado nuevoEstado = new EntregaEstado();
                try
                {
                    IResultadoServicio resultado = (IResultadoServicio) value;
                    nuevoEstado.setFecha(resultado.getFecha());
                    nuevoEstado.setComentarios(resultado.getComentarios());
                    nuevoEstado.setTipoEstado(resultado.getTipoEstado());
                    if (Util.hasValue(resultado.getIdTipoEstadoRazon()))
                    {
                        nuevoEstado.setTipoEstadoRazon(resultado.getTipoEstadoRazon());
                    }
                    nuevoEstado.setIdEntrega(viewModel.getEntrega().getId());
                    nuevoEstado.setEntrega(viewModel.getEntrega());

                    viewModel.setEstadoEntrega(nuevoEstado);

                    _app.crearNuevoEntregaEstado(nuevoEstado, null);
                }
                catch (Exception e)
                {
                    // A failure is logged with the delivery id and sent to Crashlytics; LoadItem
                    // still runs afterwards and redraws with whatever the view model holds.
                    _app.logCrashLytics(e, "Dialog realizar IdEntrega --> " + Util.getLong(idEntrega));
                    Log.e(TAG, "Error processing data.", e);
                }
                LoadItem();
            }
        };

        rs.setUpdateCallBack(action);

        try
        {
            Bundle bundle = new Bundle();
            // The fragment receives the target state's enum id and the delivery's warning text as
            // arguments.
            bundle.putInt(RealizarServicioFragment.ENUMID_PARAM, tipoEstado.getEnumId());
            bundle.putString(RealizarServicioFragment.AVISOS_PARAM, Util.getAvisos(viewModel.getEntrega(), getBaseContext()));
            rs.setArguments(bundle);
            rs.show(getSupportFragmentManager(), "RealizarServicio");
        }
        catch (IllegalStateException e)
        {
            // show throws IllegalStateException when the fragment manager cannot commit, for
            // example after the activity's state has been saved. That case is only logged locally,
            // while other failures also go to Crashlytics.
            Log.e(TAG, "Error showing service dialog. Can not perform this action", e);
        }
        catch (Exception e)
        {
            _app.logCrashLytics(e, "Error showing service dialog. IdEntrega --> " + Util.getLong(idEntrega));
            Log.e(TAG, "Error showing service dialog.", e);
        }
    }
}
