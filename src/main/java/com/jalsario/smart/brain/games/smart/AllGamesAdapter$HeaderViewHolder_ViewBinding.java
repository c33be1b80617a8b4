/*
 * Connects AllGamesAdapter.HeaderViewHolder's title field to the header_title TextView found in a
 * row view, and clears it again on unbind. The holder reference is kept only from construction
 * until unbind.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class AllGamesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AllGamesAdapter.HeaderViewHolder target;

  @UiThread
  public AllGamesAdapter$HeaderViewHolder_ViewBinding(AllGamesAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGamesAdapter.HeaderViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
