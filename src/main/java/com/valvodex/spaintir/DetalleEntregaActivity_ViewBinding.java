/*
 * Looks up a fixed set of required views inside a source view, casts each to its expected widget
 * type and stores it in a field of the activity. Two of those views also get click listeners that
 * forward the clicked view to activity methods. The constructor does all the binding, and unbind
 * reverses it by nulling the activity's fields and detaching both listeners. Binding happens once,
 * and unbind may run only once per instance.
 */
package com.valvodex.spaintir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetalleEntregaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already cleared.
   */
  private DetalleEntregaActivity target;

  /**
   * Kept so unbind can detach the listener even after the activity's own field has been nulled.
   */
  private View valDireccionView;

  private View valTelefonoView;

  @UiThread
  public DetalleEntregaActivity_ViewBinding(DetalleEntregaActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleEntregaActivity_ViewBinding(final DetalleEntregaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // string names the field in that error.
    target.valFecha = Utils.findRequiredViewAsType(source, R.id.valFecha, "field 'valFecha'", TextView.class);
    target.valTipoServicio = Utils.findRequiredViewAsType(source, R.id.valTipoServicio, "field 'valTipoServicio'", TextView.class);
    target.valExpedicion = Utils.findRequiredViewAsType(source, R.id.valExpedicion, "field 'valExpedicion'", TextView.class);
    target.valHojaRuta = Utils.findRequiredViewAsType(source, R.id.valHojaRuta, "field 'valHojaRuta'", TextView.class);
    target.valUrgente = Utils.findRequiredViewAsType(source, R.id.valUrgente, "field 'valUrgente'", TextView.class);
    target.valSAR = Utils.findRequiredViewAsType(source, R.id.valSAR, "field 'valSAR'", TextView.class);
    // Fetched as a plain View first so that one instance is both cast into the field and given the
    // listener; the message names the method too.
    view = Utils.findRequiredView(source, R.id.valDireccion, "field 'valDireccion' and method 'openDireccion'");
    target.valDireccion = Utils.castView(view, R.id.valDireccion, "field 'valDireccion'", TextView.class);
    valDireccionView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDireccion(p0);
      }
    });
    target.valCliente = Utils.findRequiredViewAsType(source, R.id.valCliente, "field 'valCliente'", TextView.class);
    target.valPlaza = Utils.findRequiredViewAsType(source, R.id.valPlaza, "field 'valPlaza'", TextView.class);
    target.valObservaciones = Utils.findRequiredViewAsType(source, R.id.valObservaciones, "field 'valObservaciones'", TextView.class);
    target.valBultos = Utils.findRequiredViewAsType(source, R.id.valBultos, "field 'valBultos'", TextView.class);
    target.valTipoMercancia = Utils.findRequiredViewAsType(source, R.id.valTipoMercancia, "field 'valTipoMercancia'", TextView.class);
    target.valHorario = Utils.findRequiredViewAsType(source, R.id.valHorario, "field 'valHorario'", TextView.class);
    target.trEstado = Utils.findRequiredViewAsType(source, R.id.trEstado, "field 'trEstado'", TableRow.class);
    target.imgEstado = Utils.findRequiredViewAsType(source, R.id.imgEstado, "field 'imgEstado'", ImageView.class);
    target.valEstado = Utils.findRequiredViewAsType(source, R.id.valEstado, "field 'valEstado'", TextView.class);
    target.valPortes = Utils.findRequiredViewAsType(source, R.id.valPortes, "field 'valPortes'", TextView.class);
    target.valReembolso = Utils.findRequiredViewAsType(source, R.id.valReembolso, "field 'valReembolso'", TextView.class);
    // Same pattern as the address view: one lookup feeds both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.valTelefono, "field 'valTelefono' and method 'click_valTelefono'");
    target.valTelefono = Utils.castView(view, R.id.valTelefono, "field 'valTelefono'", TextView.class);
    valTelefonoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_valTelefono(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleEntregaActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this instance is marked as unbound.
    this.target = null;

    target.valFecha = null;
    target.valTipoServicio = null;
    target.valExpedicion = null;
    target.valHojaRuta = null;
    target.valUrgente = null;
    target.valSAR = null;
    target.valDireccion = null;
    target.valCliente = null;
    target.valPlaza = null;
    target.valObservaciones = null;
    target.valBultos = null;
    target.valTipoMercancia = null;
    target.valHorario = null;
    target.trEstado = null;
    target.imgEstado = null;
    target.valEstado = null;
    target.valPortes = null;
    target.valReembolso = null;
    target.valTelefono = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which hold the
    // activity.
    valDireccionView.setOnClickListener(null);
    valDireccionView = null;
    valTelefonoView.setOnClickListener(null);
    valTelefonoView = null;
  }
}
