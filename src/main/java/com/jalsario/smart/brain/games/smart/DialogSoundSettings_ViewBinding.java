/*
 * Attaches DialogSoundSettings to its layout: the three labels and three toggles are found by id
 * under the dialog window's decor view and stored in its package-visible fields, and the close
 * button gets a click listener that calls onCloseClick. unbind sets those fields back to null and
 * removes the click listener, and may run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogSoundSettings_ViewBinding implements Unbinder {
  private DialogSoundSettings target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View closeButton;

  @UiThread
  public DialogSoundSettings_ViewBinding(DialogSoundSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSoundSettings_ViewBinding(DialogSoundSettings target, View source) {
    this.target = target;

    target.mSoundLabel = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_sound_label, "field 'mSoundLabel'", TextView.class);
    target.mMusicLabel = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_music_label, "field 'mMusicLabel'", TextView.class);
    target.mNotifLabel = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_notif_label, "field 'mNotifLabel'", TextView.class);
    target.mSoundToggle = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_sound_toggle, "field 'mSoundToggle'", ToggleButton.class);
    target.mMusicToggle = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_music_toggle, "field 'mMusicToggle'", ToggleButton.class);
    target.mNotifToggle = Utils.findRequiredViewAsType(source, R.id.dialog_sound_settings_notif_toggle, "field 'mNotifToggle'", ToggleButton.class);
    View view;
    // The lookup is required, so a layout without the close button fails here, with a message
    // naming onCloseClick.
    view = Utils.findRequiredView(source, R.id.dialog_sound_settings_close_button, "method 'onCloseClick'");
    closeButton = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a double tap
    // calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSoundSettings target = this.target;
    // Nulling target before clearing the views makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSoundLabel = null;
    target.mMusicLabel = null;
    target.mNotifLabel = null;
    target.mSoundToggle = null;
    target.mMusicToggle = null;
    target.mNotifToggle = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
