/*
 * Connects DialogSubscription's title and price text fields to their views, and sends taps on the
 * three plan buttons and the close and cancel buttons to the dialog's handlers through debouncing
 * listeners. Every view here is required. unbind clears the fields and detaches all five
 * listeners, and it can run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogSubscription_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it guards against clearing the bindings twice.
   */
  private DialogSubscription target;

  private View oneMonthButtonView;
  private View sixMonthButtonView;
  private View twelveMonthButtonView;
  private View closeButtonView;
  private View cancelButtonView;

  @UiThread
  public DialogSubscription_ViewBinding(DialogSubscription target) {
    // The decor view is searched, so this has to run after setContentView, as it does in the
    // dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSubscription_ViewBinding(final DialogSubscription target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException naming the field, so
    // the layout must provide all four text views.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.subscriptions_dialog_title, "field 'mTitle'", TextView.class);
    target.oneMonthDescription = Utils.findRequiredViewAsType(source, R.id.one_month_price, "field 'oneMonthDescription'", TextView.class);
    target.sixMonthDescription = Utils.findRequiredViewAsType(source, R.id.six_month_price, "field 'sixMonthDescription'", TextView.class);
    target.twelveMonthDescription = Utils.findRequiredViewAsType(source, R.id.twelve_month_price, "field 'twelveMonthDescription'", TextView.class);
    // The plan buttons are only click targets; the view is kept here so unbind can remove its
    // listener, and nothing is stored on the dialog.
    view = Utils.findRequiredView(source, R.id.one_month_button, "method 'onOneMonthClick'");
    oneMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.six_month_button, "method 'onSixMonthClick'");
    sixMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twelve_month_button, "method 'onTwelveMonthClick'");
    twelveMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwelveMonthClick();
      }
    });
    // close and cancel each get their own listener and kept view even though both call
    // onCloseClick, so unbind can detach both.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCloseClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSubscription target = this.target;
    // A second call finds target null and throws instead of failing on the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.oneMonthDescription = null;
    target.sixMonthDescription = null;
    target.twelveMonthDescription = null;

    // Listeners are removed so the views no longer call into an unbound dialog.
    oneMonthButtonView.setOnClickListener(null);
    oneMonthButtonView = null;
    sixMonthButtonView.setOnClickListener(null);
    sixMonthButtonView = null;
    twelveMonthButtonView.setOnClickListener(null);
    twelveMonthButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
