/*
 * Static lookup tables that map names to drawable resource IDs: the background and pipe pieces for
 * one stage, keyed by the string constants, and a list of four handle images.
 */
package com.jalsario.smart.brain.games.plumber.utils;

import com.jalsario.smart.brain.games.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameImages {

    /**
     * These strings are the keys of mStageOneImages; a lookup with any other string returns null.
     */
    public static final String GAME_BACKGROUND = "background";
    public static final String GAME_PIPE_DIRECT = "direct";
    public static final String GAME_PIPE_ANGLE = "angle";
    public static final String GAME_PIPE_THREE_WAY = "three_way";
    public static final String GAME_PIPE_SOURCE = "source";
    public static final String GAME_PIPE_RECEIVER = "receiver";
    public static final String GAME_PIPE_MANOMETR = "manometr";
    public static final String GAME_PIPE_FAUCET = "faucet";

    /**
     * Double-brace initialization creates an anonymous HashMap subclass, filled once when the
     * class loads; the field is public and mutable, so any change a caller makes is seen
     * everywhere.
     */
    public static Map<String, Integer> mStageOneImages = new HashMap<String, Integer>() {{
        put(GAME_BACKGROUND, R.drawable.background_level_1);
        put(GAME_PIPE_DIRECT, R.drawable.pipe_rusty_1);
        put(GAME_PIPE_THREE_WAY, R.drawable.pipe_rusty_2);
        put(GAME_PIPE_ANGLE, R.drawable.pipe_rusty_3);
        put(GAME_PIPE_SOURCE, R.drawable.tap);
        put(GAME_PIPE_RECEIVER, R.drawable.tap_right);
        put(GAME_PIPE_MANOMETR, R.drawable.pipe_black_2);
        put(GAME_PIPE_FAUCET, R.drawable.pipe_black_3_1);
    }};

    /**
     * Indices 0 to 3 give green, blue, violet and red, in that order.
     */
    public static List<Integer> mHandleImages = new ArrayList<Integer>() {{
        add(R.drawable.handle_green);
        add(R.drawable.handle_blue);
        add(R.drawable.handle_violet);
        add(R.drawable.handle_red);
    }};
}
