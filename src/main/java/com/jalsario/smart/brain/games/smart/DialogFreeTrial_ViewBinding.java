/*
 * Binds DialogFreeTrial's plate and price views and sends taps on the start trial button to its
 * onClick. unbind clears those fields and detaches the listener, and it may run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogFreeTrial_ViewBinding implements Unbinder {
    private DialogFreeTrial target;

    /**
     * Keeps the start_trial view so that unbind can remove its listener.
     */
    private View view7f0a022d;

    @UiThread
    public DialogFreeTrial_ViewBinding(DialogFreeTrial target) {
        // Looks up ids in the dialog window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogFreeTrial_ViewBinding(final DialogFreeTrial target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException if either id is missing or its view has the wrong type.
        target.plate3 = Utils.findRequiredViewAsType(source, R.id.plate_3, "field 'plate3'", ViewGroup.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_trial, "method 'onClick'");
        view7f0a022d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFreeTrial target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plate3 = null;
        target.priceTextView = null;

        // Detaching the listener drops its captured reference to the dialog.
        view7f0a022d.setOnClickListener(null);
        view7f0a022d = null;
    }
}
