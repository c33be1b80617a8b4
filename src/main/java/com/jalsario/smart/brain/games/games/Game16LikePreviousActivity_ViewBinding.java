/*
 * Binds three views from the layout to fields of a Game16LikePreviousActivity once the inherited
 * binding has filled the parent's fields, and sets these fields back to null on unbind.
 */
package com.jalsario.smart.brain.games.games;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game16LikePreviousActivity_ViewBinding extends Game1MemoryGridActivity_ViewBinding {
    private Game16LikePreviousActivity target;

    @UiThread
    public Game16LikePreviousActivity_ViewBinding(Game16LikePreviousActivity target) {
        // With no source view given, the window's decor view is the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Game16LikePreviousActivity_ViewBinding(Game16LikePreviousActivity target, View source) {
        // The parent binding runs first and uses the same source view.
        super(target, source);

        this.target = target;

        // If the id is missing, the lookup throws, and the quoted field name appears in that
        // error.
        target.correctHint = Utils.findRequiredView(source, R.id.correct_hint, "field 'correctHint'");
        target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_hint_ImageView, "field 'mCorrectImage'", ImageView.class);
        target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.correct_hint_circle, "field 'mCorrectCircle'", ImageView.class);
    }

    @Override
    public void unbind() {
        Game16LikePreviousActivity target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.correctHint = null;
        target.mCorrectImage = null;
        target.mCorrectCircle = null;

        // This subclass's fields are cleared before the parent clears its own.
        super.unbind();
    }
}
