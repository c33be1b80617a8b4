/*
 * Binds a BecomePremiumDialog's views and click handlers from a view tree, and clears them again.
 * The constructor fills the dialog's title, upgrade, three text fields and discount fields. It
 * attaches debouncing click listeners to the upgrade and close views, which call the dialog's
 * onUpgradeClick and onCloseClick. It keeps those two views so unbind can later detach their
 * listeners. Each binding may be unbound once only.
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

public class BecomePremiumDialog_ViewBinding implements Unbinder {
  private BecomePremiumDialog target;

  /**
   * Holds the upgrade view so unbind can remove its click listener.
   */
  private View view2131362956;

  /**
   * Holds the close view so unbind can remove its click listener.
   */
  private View view2131361955;

  @UiThread
  public BecomePremiumDialog_ViewBinding(BecomePremiumDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BecomePremiumDialog_ViewBinding(final BecomePremiumDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description if the id is absent or the view has the
    // wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.pro_dialog_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade, "field 'mUpgrade' and method 'onUpgradeClick'");
    target.mUpgrade = Utils.castView(view, R.id.upgrade, "field 'mUpgrade'", TextView.class);
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeClick();
      }
    });
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.pro_dialog_text_1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.pro_dialog_text_2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.pro_dialog_text_3, "field 'mText3'", TextView.class);
    // Unlike the others this lookup is optional, so discount stays null when the layout has no
    // such view and the dialog must allow for that.
    target.discount = Utils.findOptionalViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    // The close view is not stored on the dialog; it is only looked up to receive the click
    // handler.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view2131361955 = view;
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
    BecomePremiumDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUpgrade = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.discount = null;

    // The listeners are detached as well as the fields nulled, so the anonymous listeners, which
    // hold the dialog, no longer tie it to the views.
    view2131362956.setOnClickListener(null);
    view2131362956 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
  }
}
