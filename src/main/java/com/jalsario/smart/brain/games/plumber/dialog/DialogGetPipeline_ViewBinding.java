/*
 * Wires the two buttons of DialogGetPipeline. Each required view is looked up by id and given a
 * debouncing listener that calls the dialog's matching handler. unbind() removes both listeners
 * and forgets the views. No dialog fields are assigned, because the dialog binds only methods.
 */
package com.jalsario.smart.brain.games.plumber.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogGetPipeline_ViewBinding implements Unbinder {

    private DialogGetPipeline target;
    private View getPipelineView;
    private View closeView;

    @UiThread
    public DialogGetPipeline_ViewBinding(DialogGetPipeline target) {
        // Searches the window's decor view, so the dialog's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogGetPipeline_ViewBinding(final DialogGetPipeline target, View source) {
        this.target = target;

        // The view is kept in a private field, since the dialog has no field for it and unbind()
        // needs it.
        View view = Utils.findRequiredView(source, R.id.get_pipeline_button, "method 'onGetPipelineClick'");
        getPipelineView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onGetPipelineClick();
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
        // A repeated unbind() throws, because target is cleared before the listeners are removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        getPipelineView.setOnClickListener(null);
        getPipelineView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
