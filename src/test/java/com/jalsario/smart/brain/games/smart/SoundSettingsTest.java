/*
 * A Robolectric test checks that DialogSoundSettings' toggle and DialogPause's switches both read
 * and write the sound and music settings kept through SoundUtils in default SharedPreferences
 * ("soundEnabled", "musicEnabled"). A change made in one dialog is what the other shows, because
 * both go through the same stored values.
 */
package com.jalsario.smart.brain.games.smart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.blockform.dialog.DialogPause;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundSettingsTest {

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    @Test
    public void settingsDialogAndPauseDialogKeepTheSwitchesInPreferences() {
        // The dialogs are built on a plain Activity; AppTheme is set first, before they inflate
        // their views from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Both start on, so each click below is expected to turn its setting off.
        SoundUtils.setPlaySound(activity, true);
        SoundUtils.setPlayMusic(activity, true);

        // The dialog is never shown; findViewById works because its views are set up when it is
        // constructed.
        DialogSoundSettings settings = new DialogSoundSettings(activity);
        ToggleButton sound = settings.findViewById(R.id.dialog_sound_settings_sound_toggle);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(SoundUtils.isPlaySound(activity));
        // The default true makes this fail if the key was never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("soundEnabled", true));

        DialogPause pause = new DialogPause(activity, null);
        Switch music = pause.findViewById(R.id.pause_music_switch);
        Switch soundSwitch = pause.findViewById(R.id.pause_sound_switch);
        // The pause dialog shows sound off, as stored by the settings dialog's click above.
        assertFalse(soundSwitch.isChecked());
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(SoundUtils.isPlayMusic(activity));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("musicEnabled", true));
        soundSwitch.performClick();
        // The default false makes this pass only if true was actually stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("soundEnabled", false));
    }
}
