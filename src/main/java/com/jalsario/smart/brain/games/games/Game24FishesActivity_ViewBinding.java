/*
 * Binds the fish activity's correct-answer overlay and its tick and circle images on top of the
 * parent's bindings, and nulls them on unbind. A missing view makes construction fail with a
 * message naming the field. A second unbind throws, because the first clears the target.
 */
package com.jalsario.smart.brain.games.games;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game24FishesActivity_ViewBinding extends Game1MemoryGridActivity_ViewBinding {
  private Game24FishesActivity target;

  @UiThread
  public Game24FishesActivity_ViewBinding(Game24FishesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game24FishesActivity_ViewBinding(Game24FishesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Looked up without a type cast because the field is declared as a plain View.
    target.correctHint = Utils.findRequiredView(source, R.id.correct_hint, "field 'correctHint'");
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_hint_ImageView, "field 'mCorrectImage'", ImageView.class);
    target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.correct_hint_circle, "field 'mCorrectCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    Game24FishesActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated call fails fast at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctHint = null;
    target.mCorrectImage = null;
    target.mCorrectCircle = null;

    super.unbind();
  }
}
