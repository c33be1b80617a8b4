/*
 * Attaches DialogGetBlock's two click handlers to views found under a source view and detaches
 * them again on unbind. Each handler sits inside a debouncing listener, so a quick burst of taps
 * runs it once. unbind clears the listeners and stored views and may run only once.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogGetBlock_ViewBinding implements Unbinder {

    private DialogGetBlock target;
    private View getBlockView;
    private View closeView;

    @UiThread
    public DialogGetBlock_ViewBinding(DialogGetBlock target) {
        // Searches from the window's decor view, so views anywhere in the dialog's content are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogGetBlock_ViewBinding(final DialogGetBlock target, View source) {
        this.target = target;

        // Throws with a message naming the handler if the layout has no view with this ID.
        View view = Utils.findRequiredView(source, R.id.imageView2, "method 'onGetBlockClick'");
        getBlockView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onGetBlockClick();
                    }
                });
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCloseClick();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws rather than passing silently, since the views are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        getBlockView.setOnClickListener(null);
        getBlockView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
