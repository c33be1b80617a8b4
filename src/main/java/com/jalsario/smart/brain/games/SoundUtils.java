/*
 * Plays short effects through a shared SoundPool and looping background music through one reused
 * MediaPlayer, each gated by an on/off setting kept in default shared preferences. The settings
 * are read from preferences once and cached in static fields. The setters write both the
 * preference and the cache so the two stay in step. Effects load on demand when playSound finds no
 * pool, and switching music off stops the background player.
 */
package com.jalsario.smart.brain.games;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class SoundUtils {

    private static final String PREF_SOUND_ENABLED = "soundEnabled";
    private static final String PREF_MUSIC_ENABLED = "musicEnabled";
    private static final int MAX_VOLUME = 100;
    /**
     * Volume used for the music player and for every effect except TAP.
     */
    private static final float CURRENT_VOLUME = 0.2f;
    private static SoundPool soundPool;
    private static Map<SOUND, Integer> soundPoolMap;
    /**
     * Boxed so that null means the preference has not been read yet; when the key is absent,
     * reading it yields true.
     */
    private static Boolean playSound;
    private static Boolean playMusic;
    private static MediaPlayer mediaPlayer;

    public static boolean isPlaySound(Context context) {
        if (playSound == null) {
            playSound = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SOUND_ENABLED, true);
        }
        return playSound;
    }

    public static boolean isPlayMusic(Context context) {
        if (playMusic == null) {
            playMusic = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_MUSIC_ENABLED, true);
        }
        return playMusic;
    }

    public static void setPlaySound(Context context, boolean playSound) {
        // apply writes in the background, but the cache is updated at once, so the next
        // isPlaySound returns the new value without a preference read.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SOUND_ENABLED, playSound).apply();
        SoundUtils.playSound = playSound;
    }

    public static void setPlayMusic(Context context, boolean playMusic) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_MUSIC_ENABLED, playMusic).apply();
        SoundUtils.playMusic = playMusic;
        // Only the off case acts here; switching music on does not restart it, so a later
        // playBackgroundSound call is needed.
        if (!playMusic) {
            stopBackgroundSound();
        }
    }

    public enum SOUND {
        WIN, FAIL, STAR, TAP, WRONG, LEVEL_COMPLETED, PIPE_SLIDE, POP
    }

    public static void initSounds(Context context) {
        // At most two effects sound at once; a further play request takes the place of an existing
        // stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, MAX_VOLUME);
        soundPoolMap = new HashMap<>();
        // load returns a sound ID straight away while decoding continues in the background; the
        // map keeps that ID for each enum value.
        soundPoolMap.put(SOUND.FAIL, soundPool.load(context, R.raw.error, 1));
        soundPoolMap.put(SOUND.TAP, soundPool.load(context, R.raw.tap, 1));
        soundPoolMap.put(SOUND.WIN, soundPool.load(context, R.raw.win, 1));
        soundPoolMap.put(SOUND.STAR, soundPool.load(context, R.raw.star_sound, 1));
        soundPoolMap.put(SOUND.WRONG, soundPool.load(context, R.raw.wrong, 1));
        soundPoolMap.put(SOUND.LEVEL_COMPLETED, soundPool.load(context, R.raw.level_completed, 1));
        soundPoolMap.put(SOUND.PIPE_SLIDE, soundPool.load(context, R.raw.pipeslide, 1));
        soundPoolMap.put(SOUND.POP, soundPool.load(context, R.raw.pop, 1));
    }

    /**
     * Does nothing when music is off. Otherwise it points the static player at the bundled asset,
     * prepares it asynchronously and starts playback from the prepared callback, looping at
     * CURRENT_VOLUME. Any exception, such as a missing asset, is printed and swallowed, leaving
     * the music silent.
     */
    public static void playBackgroundSound(final Context context) {
        if (!isPlayMusic(context)) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd("background_music.mp3");
            mediaPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(CURRENT_VOLUME, CURRENT_VOLUME);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A player that is playing is stopped, released and replaced with a fresh one. A player that
     * is not playing is reset to idle. Either way the next playBackgroundSound can set a data
     * source again.
     */
    public static void stopBackgroundSound() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
    }

    public static void playSound(Context context, SOUND sound) {
        // The pool is built even when sound is disabled, so it is ready if sound is switched back
        // on.
        if (soundPool == null || soundPoolMap == null) {
            initSounds(context);
        }
        if (!isPlaySound(context)) {
            return;
        }
        // TAP plays a little quieter, at 0.17 against 0.2. The remaining arguments are priority 1,
        // loop 0 (play once) and rate 1 (normal speed).
        if (sound == SOUND.TAP) {
            float currentVolume = 0.17f;
            soundPool.play(soundPoolMap.get(sound), currentVolume, currentVolume, 1, 0, 1f);
        } else {
            float currentVolume = CURRENT_VOLUME;
            soundPool.play(soundPoolMap.get(sound), currentVolume, currentVolume, 1, 0, 1f);
        }
    }
}
