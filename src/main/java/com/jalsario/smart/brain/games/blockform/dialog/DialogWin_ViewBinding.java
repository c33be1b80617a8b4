/*
 * Fills DialogWin's level, message and ad view fields and hooks its restart and next buttons
 * through debouncing listeners, so a quick burst of taps runs each handler once. Any missing ID or
 * wrong view type throws with the field or method name. unbind may run only once, and it clears
 * the fields and the stored button views.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.jalsario.smart.brain.games.R;

public class DialogWin_ViewBinding implements Unbinder {

    private DialogWin target;
    private View restartView;
    private View nextView;

    @UiThread
    public DialogWin_ViewBinding(DialogWin target) {
        // The decor view is used as the root, so lookups cover the whole dialog content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogWin_ViewBinding(final DialogWin target, View source) {
        this.target = target;

        // Each lookup checks the view type before casting, so a layout with a different view under
        // the ID fails here with a named error.
        target.level = Utils.findRequiredViewAsType(source, R.id.win_level, "field 'level'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.win_message, "field 'message'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        View view = Utils.findRequiredView(source, R.id.win_restart_button, "method 'onRestartClick'");
        restartView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onRestartClick();
                    }
                });
        view = Utils.findRequiredView(source, R.id.win_next_button, "method 'onNextClick'");
        nextView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onNextClick();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the dialog's fields can be nulled after the binding drops its own
        // reference.
        DialogWin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.level = null;
        target.message = null;
        target.adView = null;

        // Detaching the listeners stops the buttons from keeping the dialog reachable after
        // unbind.
        restartView.setOnClickListener(null);
        restartView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
