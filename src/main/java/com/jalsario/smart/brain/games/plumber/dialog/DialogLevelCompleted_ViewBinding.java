/*
 * Fills DialogLevelCompleted's six @BindView fields from its view tree and attaches debouncing
 * listeners to the next and home buttons. unbind() clears those fields and listeners. Binding can
 * happen only once per instance, because after unbind() the target is null and a second unbind()
 * throws.
 */
package com.jalsario.smart.brain.games.plumber.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

/**
 * The fields it writes are package-private on the dialog, which lets this class assign them
 * directly.
 */
public class DialogLevelCompleted_ViewBinding implements Unbinder {

    private DialogLevelCompleted target;
    private View nextView;
    private View homeView;

    @UiThread
    public DialogLevelCompleted_ViewBinding(DialogLevelCompleted target) {
        // Uses the dialog window's decor view, which holds views only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogLevelCompleted_ViewBinding(final DialogLevelCompleted target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.level = Utils.findRequiredViewAsType(source, R.id.plumber_completed_level, "field 'level'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.plumber_completed_message, "field 'message'", TextView.class);
        target.star1 = Utils.findRequiredViewAsType(source, R.id.plumber_completed_star_1, "field 'star1'", ImageView.class);
        target.star2 = Utils.findRequiredViewAsType(source, R.id.plumber_completed_star_2, "field 'star2'", ImageView.class);
        target.star3 = Utils.findRequiredViewAsType(source, R.id.plumber_completed_star_3, "field 'star3'", ImageView.class);
        // One lookup serves both the Button field and the click listener.
        View view = Utils.findRequiredView(source, R.id.plumber_completed_next, "field 'next' and method 'onNextClick'");
        target.next = Utils.castView(view, R.id.plumber_completed_next, "field 'next'", Button.class);
        nextView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onNextClick();
                    }
                });
        // Home is bound to a method only, so homeView is the sole reference unbind() has to it.
        view = Utils.findRequiredView(source, R.id.plumber_completed_home, "method 'onHomeClick'");
        homeView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onHomeClick();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogLevelCompleted target = this.target;
        // A local copy lets this.target be nulled at once, so any repeat call fails at the check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the dialog's view fields are null, and any use of them fails.
        target.level = null;
        target.message = null;
        target.star1 = null;
        target.star2 = null;
        target.star3 = null;
        target.next = null;

        // Detaching the listeners drops the anonymous classes that capture the dialog.
        nextView.setOnClickListener(null);
        nextView = null;
        homeView.setOnClickListener(null);
        homeView = null;
    }
}
