/*
 * Finds the get_button Button in the unlock row and stores it in AllGamesAdapter.UnlockViewHolder;
 * the adapter attaches its click listener afterwards. Unbind clears the field and the holder
 * reference.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class AllGamesAdapter$UnlockViewHolder_ViewBinding implements Unbinder {
  private AllGamesAdapter.UnlockViewHolder target;

  @UiThread
  public AllGamesAdapter$UnlockViewHolder_ViewBinding(AllGamesAdapter.UnlockViewHolder target,
      View source) {
    this.target = target;

    target.mGetBtn = Utils.findRequiredViewAsType(source, R.id.get_button, "field 'mGetBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGamesAdapter.UnlockViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling an already released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetBtn = null;
  }
}
