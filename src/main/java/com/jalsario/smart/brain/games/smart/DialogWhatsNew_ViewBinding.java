/*
 * Connects a DialogWhatsNew to its layout. The title, the WebView content and the rate button are
 * looked up by id into the dialog's fields. The rate and close buttons get debounced listeners
 * that call onRateUsClick and onCloseClick. unbind nulls those fields and removes both listeners,
 * and a second call throws because the target is already cleared.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogWhatsNew_ViewBinding implements Unbinder {
  private DialogWhatsNew target;

  private View view2131362061;

  private View view2131362091;

  @UiThread
  public DialogWhatsNew_ViewBinding(DialogWhatsNew target) {
    // DialogWhatsNew binds after setContentView, so the decor view already contains every view
    // required below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogWhatsNew_ViewBinding(final DialogWhatsNew target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_whats_new_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.dialog_whats_new_label, "field 'mContent'", WebView.class);
    View view;
    // The rate button is both a field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.dialog_rate_us_button, "field 'mRateUsBtn' and method 'onRateUsClick'");
    target.mRateUsBtn = Utils.castView(view, R.id.dialog_rate_us_button, "field 'mRateUsBtn'", Button.class);
    view2131362061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUsClick();
      }
    });
    // The close button has no field in the dialog. It is found only to attach onCloseClick.
    view = Utils.findRequiredView(source, R.id.dialog_whats_new_close_button, "method 'onCloseClick'");
    view2131362091 = view;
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
    DialogWhatsNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mRateUsBtn = null;

    view2131362061.setOnClickListener(null);
    view2131362061 = null;
    view2131362091.setOnClickListener(null);
    view2131362091 = null;
  }
}
