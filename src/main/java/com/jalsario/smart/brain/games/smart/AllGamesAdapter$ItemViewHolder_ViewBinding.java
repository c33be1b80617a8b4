/*
 * Looks up the four views of a game row (lock overlay, star price, name and image) in the row view
 * and stores them in AllGamesAdapter.ItemViewHolder's fields. Unbind nulls the same four fields
 * and drops the holder, after which a further unbind throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class AllGamesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AllGamesAdapter.ItemViewHolder target;

  @UiThread
  public AllGamesAdapter$ItemViewHolder_ViewBinding(AllGamesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is absent from the row or its view
    // has another type, so the row layout must contain all four views.
    target.unlockRoot = Utils.findRequiredViewAsType(source, R.id.unlock_root, "field 'unlockRoot'", ViewGroup.class);
    target.unlockPrice = Utils.findRequiredViewAsType(source, R.id.unlock_price, "field 'unlockPrice'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.all_games_list_item_name, "field 'mName'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.all_games_list_item_image, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGamesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlockRoot = null;
    target.unlockPrice = null;
    target.mName = null;
    target.mImage = null;
  }
}
