/*
 * Binds the views of the classic screen: the parent binding first fills the shared GameActivity
 * fields, then this one fills the level label and the hint counter and attaches click listeners
 * that call onPauseClick and onHintClick. unbind undoes these and then calls super.
 */
package com.jalsario.smart.brain.games.blockform;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class ClassicGameActivity_ViewBinding extends GameActivity_ViewBinding {
    private ClassicGameActivity target;

    private View view2131361949;
    private View view2131362402;

    @UiThread
    public ClassicGameActivity_ViewBinding(ClassicGameActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassicGameActivity_ViewBinding(final ClassicGameActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.levelNumberTextView = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumberTextView'", TextView.class);
        target.hintsCount = Utils.findRequiredViewAsType(source, R.id.hints_count, "field 'hintsCount'", TextView.class);
        // The required lookup throws if the view is missing. The view is kept so that unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.classic_pause_button, "method 'onPauseClick'");
        view2131361949 = view;
        // Debounced listener, so rapid repeated taps do not each reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.hint, "method 'onHintClick'");
        view2131362402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClassicGameActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.levelNumberTextView = null;
        target.hintsCount = null;

        // Detaching the listeners drops their references to the activity before the parent clears
        // its own fields.
        view2131361949.setOnClickListener(null);
        view2131361949 = null;
        view2131362402.setOnClickListener(null);
        view2131362402 = null;

        super.unbind();
    }
}
