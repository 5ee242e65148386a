/*
 * Binds LoginActivity's two input layouts, login button and coordinator layout by id, failing fast
 * if any is missing or of the wrong type. Clicks on the button go through a debouncing listener to
 * submit. unbind clears the fields and the listener, and works only once.
 */
package com.valvodex.spaintir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnSubmitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.username_field, "field 'userName'", TextInputLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.pass_field, "field 'password'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_login, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.button_login, "field 'btnSubmit'", Button.class);
    // The button is kept so unbind can remove its click listener.
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    target.coordiLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordiLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.password = null;
    target.btnSubmit = null;
    target.coordiLayout = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
