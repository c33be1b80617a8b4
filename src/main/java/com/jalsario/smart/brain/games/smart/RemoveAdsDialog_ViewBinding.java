/*
 * Binds a RemoveAdsDialog to views found under a root view. The upgrade TextView goes into the
 * dialog's upgrade field, and taps on the upgrade and close views call upgradeClick and backClick
 * through debouncing listeners. Both clicked views are kept in fields so unbind can detach their
 * listeners later.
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

public class RemoveAdsDialog_ViewBinding implements Unbinder {
  private RemoveAdsDialog target;

  private View view2131362956;

  private View view2131361955;

  @UiThread
  public RemoveAdsDialog_ViewBinding(RemoveAdsDialog target) {
    // Searches the dialog window's decor view, so the dialog must already have a window when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveAdsDialog_ViewBinding(final RemoveAdsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names what needed it
    // in that error.
    view = Utils.findRequiredView(source, R.id.upgrade, "field 'upgrade' and method 'upgradeClick'");
    target.upgrade = Utils.castView(view, R.id.upgrade, "field 'upgrade'", TextView.class);
    // Kept only so unbind can remove this view's click listener.
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.upgradeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'backClick'");
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveAdsDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgrade = null;

    view2131362956.setOnClickListener(null);
    view2131362956 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
  }
}
