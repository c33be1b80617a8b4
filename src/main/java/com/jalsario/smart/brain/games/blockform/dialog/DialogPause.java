/*
 * Pause dialog whose music and sound toggles show the saved settings and write each change
 * straight back through SoundUtils. Resume only closes the dialog. Restart notifies the caller's
 * listener first, then closes.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;

public class DialogPause extends BaseDialog {

    private final PauseClickListener listener;
    @BindView(R.id.pause_music_switch)
    Switch musicSwitch;
    @BindView(R.id.pause_sound_switch)
    Switch soundSwitch;

    public DialogPause(Context context, PauseClickListener listener) {
        super(context);
        this.listener = listener;
        // Runs after super, whose bind call has already filled the switch fields, which would be
        // null any earlier.
        initSwitches();
    }

    @OnClick(R.id.pause_resume_button)
    void onResumeClick() {
        dismiss();
    }

    @OnClick(R.id.pause_restart_button)
    void onRestartClick() {
        listener.onRestartClick();
        dismiss();
    }

    /**
     * Initial states are set before the listeners attach, so loading them does not write the same
     * values back to the settings.
     */
    private void initSwitches() {
        musicSwitch.setChecked(SoundUtils.isPlayMusic(getContext()));
        soundSwitch.setChecked(SoundUtils.isPlaySound(getContext()));

        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundUtils.setPlayMusic(getContext(), isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundUtils.setPlaySound(getContext(), isChecked);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pause_blockform;
    }

    /**
     * Only restart is reported, because resume needs nothing beyond dismissing.
     */
    public interface PauseClickListener {
        void onRestartClick();
    }
}
