/*
 * Binds the send button and the message text field into a ListNotifActivity and forwards debounced
 * button clicks to its submit method. unbind nulls both fields, detaches the listener, and throws
 * IllegalStateException if called again.
 */
package com.valvodex.spaintir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListNotifActivity_ViewBinding implements Unbinder {
  private ListNotifActivity target;

  private View btnSubmitView;

  @UiThread
  public ListNotifActivity_ViewBinding(ListNotifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListNotifActivity_ViewBinding(final ListNotifActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btEnviar_Notificacion, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btEnviar_Notificacion, "field 'btnSubmit'", AppCompatImageButton.class);
    // Kept so unbind can detach the listener after target.btnSubmit has been nulled.
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.txtNotificacion = Utils.findRequiredViewAsType(source, R.id.txtNotificacion, "field 'txtNotificacion'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListNotifActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind fails at the guard above.
    this.target = null;

    target.btnSubmit = null;
    target.txtNotificacion = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
