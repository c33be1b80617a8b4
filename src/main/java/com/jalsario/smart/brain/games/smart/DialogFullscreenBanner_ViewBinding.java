/*
 * Sends clicks on DialogFullscreenBanner's get and close buttons to its handlers. No view fields
 * are written into the dialog, so unbind only detaches the two listeners and drops the stored
 * views; a second call throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogFullscreenBanner_ViewBinding implements Unbinder {
    private DialogFullscreenBanner target;

    /**
     * Stored only so that unbind can remove the listeners: view7f0a014b is get_button and
     * view7f0a006c is close.
     */
    private View view7f0a014b;
    private View view7f0a006c;

    @UiThread
    public DialogFullscreenBanner_ViewBinding(DialogFullscreenBanner target) {
        // Looks up ids in the dialog window's decor view, which requires the content view to be
        // set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogFullscreenBanner_ViewBinding(final DialogFullscreenBanner target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException if get_button or close is missing from the layout.
        view = Utils.findRequiredView(source, R.id.get_button, "method 'onGetClick'");
        view7f0a014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        view7f0a006c = view;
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
        // Clears the field directly, since there are no target fields to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops their captured references to the dialog.
        view7f0a014b.setOnClickListener(null);
        view7f0a014b = null;
        view7f0a006c.setOnClickListener(null);
        view7f0a006c = null;
    }
}
