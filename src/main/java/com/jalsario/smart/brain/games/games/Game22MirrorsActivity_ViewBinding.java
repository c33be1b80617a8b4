/*
 * Binds the mirrors activity's tutorial hand image on top of the views the parent binder binds,
 * and clears it on unbind. The one-argument constructor binds from the window's decor view. A
 * second unbind throws, because the target is cleared on the first.
 */
package com.jalsario.smart.brain.games.games;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

/**
 * Keeps its own target reference because unbind nulls it to detect a repeated call.
 */
public class Game22MirrorsActivity_ViewBinding extends Game1MemoryGridActivity_ViewBinding {
  private Game22MirrorsActivity target;

  @UiThread
  public Game22MirrorsActivity_ViewBinding(Game22MirrorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game22MirrorsActivity_ViewBinding(Game22MirrorsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorial_hand, "field 'tutorialHand'", ImageView.class);
  }

  @Override
  public void unbind() {
    Game22MirrorsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialHand = null;

    super.unbind();
  }
}
