/*
 * Binds AllGamesActivity's RecyclerView field to the view with id all_games_recyclerview, and
 * clears that field again on unbind.
 */
package com.jalsario.smart.brain.games.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class AllGamesActivity_ViewBinding implements Unbinder {
  private AllGamesActivity target;

  @UiThread
  public AllGamesActivity_ViewBinding(AllGamesActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllGamesActivity_ViewBinding(AllGamesActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_games_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGamesActivity target = this.target;
    // Because target is nulled after the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
