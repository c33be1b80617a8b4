/*
 * Connects the five views that Game33Grid marks with @BindView: each is looked up by id under
 * source, checked against its expected type and stored in the matching field. unbind later sets
 * those fields back to null. The one-argument constructor uses the grid itself as the root to
 * search.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game33Grid_ViewBinding implements Unbinder {
  private Game33Grid target;

  @UiThread
  public Game33Grid_ViewBinding(Game33Grid target) {
    this(target, target);
  }

  @UiThread
  public Game33Grid_ViewBinding(Game33Grid target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.mGameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'mGameContainer'", FrameLayout.class);
    target.mGameTurns = Utils.findRequiredViewAsType(source, R.id.game_turns_text_view, "field 'mGameTurns'", TextView.class);
    target.mCorrectBackground = Utils.findRequiredViewAsType(source, R.id.correct_background, "field 'mCorrectBackground'", ImageView.class);
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_image, "field 'mCorrectImage'", ImageView.class);
    target.mMovesBackground = Utils.findRequiredViewAsType(source, R.id.mahjong_moves_background, "field 'mMovesBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Game33Grid target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameContainer = null;
    target.mGameTurns = null;
    target.mCorrectBackground = null;
    target.mCorrectImage = null;
    target.mMovesBackground = null;
  }
}
