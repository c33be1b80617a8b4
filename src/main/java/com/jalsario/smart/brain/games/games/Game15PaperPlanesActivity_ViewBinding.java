/*
 * Binds views from the paper planes layout into the activity's hint and tutorial fields, on top of
 * the memory-grid bindings its superclass sets up from the same root view. Construction fills the
 * fields in, and unbind clears them once.
 */
package com.jalsario.smart.brain.games.games;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game15PaperPlanesActivity_ViewBinding extends Game1MemoryGridActivity_ViewBinding {
  private Game15PaperPlanesActivity target;

  @UiThread
  public Game15PaperPlanesActivity_ViewBinding(Game15PaperPlanesActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game15PaperPlanesActivity_ViewBinding(Game15PaperPlanesActivity target, View source) {
    // The superclass binds its own fields first, from the same root.
    super(target, source);

    this.target = target;

    // A missing id, or a view of the wrong type, makes the lookup throw with the quoted field
    // name.
    target.correctHint = Utils.findRequiredView(source, R.id.correct_hint, "field 'correctHint'");
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorial_hand, "field 'tutorialHand'", ImageView.class);
    target.tutorialText = Utils.findRequiredViewAsType(source, R.id.tutorial_text, "field 'tutorialText'", TextView.class);
    target.tutorialArrow = Utils.findRequiredViewAsType(source, R.id.tutorial_arrow, "field 'tutorialArrow'", ImageView.class);
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_hint_ImageView, "field 'mCorrectImage'", ImageView.class);
    target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.correct_hint_circle, "field 'mCorrectCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    Game15PaperPlanesActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctHint = null;
    target.tutorialHand = null;
    target.tutorialText = null;
    target.tutorialArrow = null;
    target.mCorrectImage = null;
    target.mCorrectCircle = null;

    // The superclass fields are released only after this class's own fields.
    super.unbind();
  }
}
