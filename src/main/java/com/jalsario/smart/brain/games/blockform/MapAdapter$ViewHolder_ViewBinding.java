/*
 * Fills a MapAdapter.ViewHolder's background, level number and five star views from an inflated
 * map item, and clears them again in unbind. Each lookup is required, so a map_item layout that
 * lacks one of these ids, or uses a different view type for it, fails while the holder is being
 * constructed.
 */
package com.jalsario.smart.brain.games.blockform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class MapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapAdapter.ViewHolder target;

  @UiThread
  public MapAdapter$ViewHolder_ViewBinding(MapAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description strings name the target field and show up in the error raised when that view
    // is missing or of the wrong type.
    target.background = Utils.findRequiredViewAsType(source, R.id.map_item_background, "field 'background'", ImageView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.map_item_level_number, "field 'levelNumber'", TextView.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.map_star_1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.map_star_2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.map_star_3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.map_star_4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.map_star_5, "field 'star5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one nulled target; the fields are then nulled so
    // the holder stops referencing its item views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.levelNumber = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
