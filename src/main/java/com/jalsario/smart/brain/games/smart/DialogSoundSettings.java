/*
 * Shows a dimmed settings dialog with toggles for sound effects, music and notifications. Each
 * toggle starts from the stored value and saves every change: sound and music through SoundUtils,
 * notifications in default SharedPreferences under SETTINGS_NOTIFICATION_KEY. The close button
 * only dismisses the dialog.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;

public class DialogSoundSettings extends AppCompatDialog {
    /**
     * Preference key for the notification toggle; a missing value reads as true, so the toggle
     * starts on.
     */
    public static final String SETTINGS_NOTIFICATION_KEY = "settings_push_notifications";

    @BindView(R.id.dialog_sound_settings_sound_label)
    TextView mSoundLabel;

    @BindView(R.id.dialog_sound_settings_music_label)
    TextView mMusicLabel;

    @BindView(R.id.dialog_sound_settings_notif_label)
    TextView mNotifLabel;

    @BindView(R.id.dialog_sound_settings_sound_toggle)
    ToggleButton mSoundToggle;

    @BindView(R.id.dialog_sound_settings_music_toggle)
    ToggleButton mMusicToggle;

    @BindView(R.id.dialog_sound_settings_notif_toggle)
    ToggleButton mNotifToggle;

    private SharedPreferences mPrefs;

    public DialogSoundSettings(Activity activity) {
        super(activity, R.style.GdxTheme);
        setContentView(R.layout.dialog_sound_settings);
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        Typeface roboto = Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf");
        // The labels exist only after this binding, so the typeface is applied below it rather
        // than before.
        ButterKnife.bind(this);
        mSoundLabel.setTypeface(roboto);
        mMusicLabel.setTypeface(roboto);
        mNotifLabel.setTypeface(roboto);

        // Each initial state is set before its listener is attached, so restoring it does not fire
        // the listener and write the same value back.
        mSoundToggle.setChecked(SoundUtils.isPlaySound(getContext()));
        mSoundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SoundUtils.setPlaySound(getContext(), checked);
            }
        });

        mMusicToggle.setChecked(SoundUtils.isPlayMusic(getContext()));
        mMusicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SoundUtils.setPlayMusic(getContext(), checked);
            }
        });

        mNotifToggle.setChecked(mPrefs.getBoolean(SETTINGS_NOTIFICATION_KEY, true));
        mNotifToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Saved on every change, so closing the dialog needs no separate save step and
                // cannot undo the change.
                mPrefs.edit().putBoolean(
                        SETTINGS_NOTIFICATION_KEY, checked).apply();
            }
        });
    }

    @OnClick(R.id.dialog_sound_settings_close_button)
    void onCloseClick() {
        this.dismiss();
    }
}
