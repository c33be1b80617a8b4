/*
 * Fills DialogPause's two switch fields and hooks its resume and restart buttons, each through a
 * debouncing listener that runs the handler once per burst of taps. A missing ID or wrong view
 * type throws with a message naming the field or method. unbind may run only once. It nulls the
 * dialog's switch fields and detaches both click listeners.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogPause_ViewBinding implements Unbinder {

    private DialogPause target;
    private View resumeView;
    private View restartView;

    @UiThread
    public DialogPause_ViewBinding(DialogPause target) {
        // The decor view is the search root, so any view in the dialog's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogPause_ViewBinding(final DialogPause target, View source) {
        this.target = target;

        // Checks that the found view is a Switch and casts it, otherwise it throws with the field
        // name in the message.
        target.musicSwitch =
                Utils.findRequiredViewAsType(source, R.id.pause_music_switch, "field 'musicSwitch'", Switch.class);
        target.soundSwitch =
                Utils.findRequiredViewAsType(source, R.id.pause_sound_switch, "field 'soundSwitch'", Switch.class);
        View view = Utils.findRequiredView(source, R.id.pause_resume_button, "method 'onResumeClick'");
        resumeView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onResumeClick();
                    }
                });
        view = Utils.findRequiredView(source, R.id.pause_restart_button, "method 'onRestartClick'");
        restartView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onRestartClick();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the dialog's fields still be cleared after this.target has been set to
        // null.
        DialogPause target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicSwitch = null;
        target.soundSwitch = null;

        // Removing the click listeners drops their references to the dialog held by the views.
        resumeView.setOnClickListener(null);
        resumeView = null;
        restartView.setOnClickListener(null);
        restartView = null;
    }
}
