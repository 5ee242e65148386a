/*
 * Shows a dialog that records a state change for a service, taking a state type id and HTML
 * warnings from the fragment arguments in onCreate and building the form from them in
 * onCreateDialog. The date and time fields open pickers whose callbacks write into one shared
 * Calendar, and picking a reason clears the error mark and re-enables OK. onStart disables OK
 * while a required reason is still unchosen. On OK, the state type, reason, comments and Calendar
 * time go into an EntregaEstado, which is passed to the callback set by setUpdateCallBack, or a
 * fatal message is posted if no callback was set.
 */
package com.valvodex.spaintir;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.TipoEstado;
import com.valvodex.spaintir.model.TipoEstadoEnum;
import com.valvodex.spaintir.model.TipoEstadoRazon;
import com.valvodex.spaintir.ui.ClickToSelectEditText;
import com.valvodex.spaintir.ui.ResourceAdapter;

import java.util.Calendar;

public class RealizarServicioFragment extends AppCompatDialogFragment
        implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener
        ,View.OnClickListener
        , ClickToSelectEditText.OnItemSelectedListener<TipoEstadoRazon>
{
    /**
     * Set in onStart from the shown AlertDialog and null before that, so onItemSelectedListener
     * relies on onStart having already run.
     */
    private Button positiveButton;

    /**
     * Argument keys: the int enum id of the state type is required, and the warnings string is
     * optional.
     */
    public final static String ENUMID_PARAM = "EnumId";
    public final static String AVISOS_PARAM = "Avisos";

    /**
     * Resolved from ENUMID_PARAM in onCreate, so a value given earlier through setTipoEstado is
     * replaced when onCreate runs.
     */
    private TipoEstado tipoEstado;
    private String advertencias;
    private UpdateCallBack<IResultadoServicio> onOkCallBack;
    private EditText txtObservaciones;
    private EditText txtFecha;
    private EditText txtHora;
    private LinearLayout lineaAvisos;
    private TextView lblAviso;
    private ImageView imgAviso;
    private ClickToSelectEditText<TipoEstadoRazon> cbRazones;
    /**
     * One Calendar edited by both pickers and read on OK; it starts at the moment the fragment is
     * constructed, so an untouched form submits that time.
     */
    private Calendar fechaHora = Calendar.getInstance();
    /**
     * Stays null until a reason is picked, and null means no reason is attached to the result.
     */
    private TipoEstadoRazon tipoEstadoRazon = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing ENUMID_PARAM reads as 0.
        int enumId = getArguments().getInt(ENUMID_PARAM);
        this.tipoEstado = ResourceAdapter.getInstance().getTipoEstadoByEnum(enumId);
        // Defaults to an empty string so the later TextUtils.isEmpty check hides the warning row.
        this.advertencias = getArguments().getString(AVISOS_PARAM,"");
    }

    public void setTipoEstado(TipoEstado tipoEstado)
    {
        this.tipoEstado = tipoEstado;
    }
    public void setUpdateCallBack(UpdateCallBack<IResultadoServicio> onOkCallBack)
    {
        this.onOkCallBack = onOkCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog buttons exist only once the dialog is shown, which is why the OK button is
        // looked up here and not in onCreateDialog.
        AlertDialog d = (AlertDialog) getDialog();
        if(d != null)
        {
            positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);

            // Same test as in onCreateDialog and the OK handler: a reason is required, at least
            // one exists, and none is chosen; with an empty reason list OK stays enabled even when
            // a reason is required.
            if (tipoEstado.getRazonRequerida() && tipoEstado.getRazones().size() > 0 && this.tipoEstadoRazon == null)
            {
                positiveButton.setEnabled(false);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppThemeAlertDialogStyle);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ResourceAdapter.getInstance();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_realizar_servicio, null);
        try
        {
            txtObservaciones = (EditText) view.findViewById(R.id.txtObservaciones);

            txtFecha = (EditText) view.findViewById(R.id.txtFecha);
            txtFecha.setOnClickListener(this);

            lblAviso = (TextView) view.findViewById(R.id.lblAviso);
            imgAviso = (ImageView) view.findViewById(R.id.imgAviso);
            lineaAvisos = (LinearLayout) view.findViewById(R.id.lineaAvisos);

            txtHora = (EditText) view.findViewById(R.id.txtHora);
            txtHora.setOnClickListener(this);

            cbRazones = (ClickToSelectEditText) view.findViewById(R.id.cbRazones);


            // Its item count decides below whether the reason selector is shown at all.
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, tipoEstado.getRazones());

            int etiquetaRazones;
            // The two not-performed states label the selector as incidents; every other state
            // labels it as reservations.
            if (tipoEstado.getEnumId() == TipoEstadoEnum.ENTREGA_NO_REALIZADA || tipoEstado.getEnumId() == TipoEstadoEnum.RECOGIDA_NO_REALIZADA)
                etiquetaRazones = R.string.incidencias;
            else
                etiquetaRazones = R.string.reservas;

            cbRazones.setmHint(etiquetaRazones);
            if(arrayAdapter.getCount() > 0)
            {

                cbRazones.setAdapter(arrayAdapter);
                cbRazones.setOnItemSelectedListener(this);
                cbRazones.setVisibility(View.VISIBLE);
            }
            else
                cbRazones.setVisibility(View.GONE);

            // No date or time is taken for this state type
            if (tipoEstado.getEnumId() == TipoEstadoEnum.RECOGIDA_RECHAZADA)
            {
                txtFecha.setVisibility(View.GONE);
                txtHora.setVisibility(View.GONE);
            }
            else
            {
                txtFecha.setVisibility(View.VISIBLE);
                txtHora.setVisibility(View.VISIBLE);
            }

            // Both fields start with fechaHora formatted by the device's locale date format and
            // its 12/24-hour time setting.
            txtFecha.setText(DateFormat.getDateFormat(getContext()).format(fechaHora.getTime()));
            txtHora.setText( DateFormat.getTimeFormat(getContext()).format(fechaHora.getTime()));


            // The error mark is shown from the start and is cleared only when a reason is
            // selected.
            if (tipoEstado.getRazonRequerida() && tipoEstado.getRazones().size() > 0 && tipoEstadoRazon == null)
            {
                cbRazones.setError(getString(R.string.msg_required));
            }

            if(!TextUtils.isEmpty(advertencias))
            {
                lineaAvisos.setVisibility(View.VISIBLE);
                // Warnings are parsed as HTML, so their tags become formatted text.
                Spanned result = Html.fromHtml(advertencias);

                lblAviso.setText(result);
            }
            else
                lineaAvisos.setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            // A setup failure is logged and the selector hidden, but the dialog is still built
            // with whatever views were set up before the failure.
            Crashlytics.logException(ex);
            Log.e("RealizarServicio", "Error configurando dialog", ex);
            cbRazones.setVisibility(View.GONE);
        }

        builder.setView(view)
                // Add action buttons
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Repeats the check behind the disabled button: with a required reason
                        // unchosen, nothing is reported.
                        if (tipoEstado.getRazonRequerida() && tipoEstado.getRazones().size() > 0 && tipoEstadoRazon == null)
                            return;


                        EntregaEstado entregaEstado = new EntregaEstado();
                        entregaEstado.setTipoEstado(tipoEstado);
                        // The reason is attached only when one was picked.
                        if(tipoEstadoRazon != null) entregaEstado.setTipoEstadoRazon(tipoEstadoRazon);
                        entregaEstado.setComentarios(txtObservaciones.getText().toString());
                        // Seconds and milliseconds keep their values from when the Calendar was
                        // created, since the pickers set only date, hour and minute.
                        entregaEstado.setFecha(fechaHora.getTime());
                        if (onOkCallBack != null)
                            onOkCallBack.onComplete(entregaEstado);
                        else
                        {
                            try
                            {
                                // With no callback the result is dropped and a fatal message is
                                // posted through the application's message listener; a failure
                                // there is only logged.
                                ResourceAdapter.getInstance().getApplication().getMessageUIListener().PostFatal(R.string.fallo_operacion);
                            }
                            catch (Exception ex)
                            {
                                Crashlytics.logException(ex);
                                Log.e("RealizarServicio", "Error on post error message to STA.", ex);
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                         // Cancels the dialog with no result being passed to the callback.
                         RealizarServicioFragment.this.getDialog().cancel();
                    }
                });

        builder.setTitle(tipoEstado.getNombre());
        builder.setIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(tipoEstado));

        return builder.create();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged (e.g.
        // March arrives as 2).
        fechaHora.set(Calendar.YEAR, year);
        fechaHora.set(Calendar.MONTH, month);
        fechaHora.set(Calendar.DAY_OF_MONTH, day);
        txtFecha.setText( DateFormat.getDateFormat(getContext()).format(fechaHora.getTime()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int min) {

        // The 24-hour picker gives 0–23, matching HOUR_OF_DAY, so 3 PM arrives as 15.
        fechaHora.set(Calendar.MINUTE, min);
        fechaHora.set(Calendar.HOUR_OF_DAY, hour);
        txtHora.setText( DateFormat.getTimeFormat(getContext()).format(fechaHora.getTime()));
    }

    @Override
    public void onItemSelectedListener(TipoEstadoRazon value, int index)
    {
        this.tipoEstadoRazon = value;
        // A null selection clears the stored reason but leaves the error mark and button state
        // unchanged.
        if(this.tipoEstadoRazon != null)
        {
            cbRazones.setError(null);
            positiveButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Both text fields route here, and each opens a picker seeded from fechaHora with this
        // fragment as its listener.
        if(view.getId() == R.id.txtFecha)
        {
            new DatePickerDialog(getActivity(), this, fechaHora.get(Calendar.YEAR), fechaHora.get(Calendar.MONTH), fechaHora.get(Calendar.DAY_OF_MONTH)).show();
        }
        else if(view.getId() == R.id.txtHora)
        {
            // The final true opens the time picker in 24-hour mode.
            new TimePickerDialog(getContext(), this, fechaHora.get(Calendar.HOUR_OF_DAY), fechaHora.get(Calendar.MINUTE), true).show();
        }
    }


}
