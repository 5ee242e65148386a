/*
 * Finds each required view of the pickup detail screen in a source view tree and stores it in the
 * matching field of a DetalleRecogidaActivity. It also attaches debounced click listeners to the
 * address, phone and recipient phone text views, which forward to the activity's handlers. The
 * one-argument constructor uses the activity window's decor view as the source. unbind reverses
 * the binding: it nulls every field it set and detaches the three listeners, and it may run only
 * once.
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

public class DetalleRecogidaActivity_ViewBinding implements Unbinder {
  private DetalleRecogidaActivity target;

  /**
   * Kept only so unbind can detach the address click listener after target.valDireccion has been
   * nulled; it is the same view object as that field.
   */
  private View direccionView;

  private View telefonoView;

  private View telefonoDestinatarioView;

  @UiThread
  public DetalleRecogidaActivity_ViewBinding(DetalleRecogidaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleRecogidaActivity_ViewBinding(final DetalleRecogidaActivity target, View source) {
    // Stored so that unbind can both reach the activity and detect a second call.
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent from the source tree or has
    // another type, so a layout missing any of these views fails here rather than later with a
    // null field.
    target.valFecha = Utils.findRequiredViewAsType(source, R.id.valFecha, "field 'valFecha'", TextView.class);
    target.valTipoServicio = Utils.findRequiredViewAsType(source, R.id.valTipoServicio, "field 'valTipoServicio'", TextView.class);
    target.valExpedicion = Utils.findRequiredViewAsType(source, R.id.valExpedicion, "field 'valExpedicion'", TextView.class);
    target.valHojaRuta = Utils.findRequiredViewAsType(source, R.id.valHojaRuta, "field 'valHojaRuta'", TextView.class);
    target.valUrgente = Utils.findRequiredViewAsType(source, R.id.valUrgente, "field 'valUrgente'", TextView.class);
    target.valSAR = Utils.findRequiredViewAsType(source, R.id.valSAR, "field 'valSAR'", TextView.class);
    // Looked up as a plain View first and cast afterwards, because the same object is needed for
    // the field, for the stored reference and for the listener.
    view = Utils.findRequiredView(source, R.id.valDireccion, "field 'valDireccion' and method 'openDireccion'");
    target.valDireccion = Utils.castView(view, R.id.valDireccion, "field 'valDireccion'", TextView.class);
    direccionView = view;
    // The debouncing listener ignores further clicks until the main thread resets its shared flag,
    // so a quick double tap calls openDireccion only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDireccion(clicked);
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
    target.valPlataforma = Utils.findRequiredViewAsType(source, R.id.valPlataforma, "field 'valPlataforma'", TextView.class);
    // Same pattern as the address view: field, stored reference and debounced click forwarding to
    // click_valTelefono.
    view = Utils.findRequiredView(source, R.id.valTelefono, "field 'valTelefono' and method 'click_valTelefono'");
    target.valTelefono = Utils.castView(view, R.id.valTelefono, "field 'valTelefono'", TextView.class);
    telefonoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click_valTelefono(clicked);
      }
    });
    target.valTerminal = Utils.findRequiredViewAsType(source, R.id.valTerminal, "field 'valTerminal'", TextView.class);
    target.valDireccion_destinatario = Utils.findRequiredViewAsType(source, R.id.valDireccion_destinatario, "field 'valDireccion_destinatario'", TextView.class);
    target.valReferenciaCliente = Utils.findRequiredViewAsType(source, R.id.valReferenciaCliente, "field 'valReferenciaCliente'", TextView.class);
    // Third clickable view, forwarding to click_valTelefono_destinatario; every other view bound
    // here is only assigned.
    view = Utils.findRequiredView(source, R.id.valTelefono_destinatario, "field 'valTelefono_destinatario' and method 'click_valTelefono_destinatario'");
    target.valTelefono_destinatario = Utils.castView(view, R.id.valTelefono_destinatario, "field 'valTelefono_destinatario'", TextView.class);
    telefonoDestinatarioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click_valTelefono_destinatario(clicked);
      }
    });
    target.valNombre_Destinatario = Utils.findRequiredViewAsType(source, R.id.valNombre_Destinatario, "field 'valNombre_Destinatario'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    DetalleRecogidaActivity target = this.target;
    // A second call, or a call after construction failed to set the target, ends here instead of
    // dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any later call even if a line below
    // throws.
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
    target.valPlataforma = null;
    target.valTelefono = null;
    target.valTerminal = null;
    target.valDireccion_destinatario = null;
    target.valReferenciaCliente = null;
    target.valTelefono_destinatario = null;
    target.valNombre_Destinatario = null;

    // Listeners are removed through the stored references because the target fields pointing to
    // the same views were nulled above.
    direccionView.setOnClickListener(null);
    direccionView = null;
    telefonoView.setOnClickListener(null);
    telefonoView = null;
    telefonoDestinatarioView.setOnClickListener(null);
    telefonoDestinatarioView = null;
  }
}
