package com.jalsario.smart.brain.games.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Runs a level's flow states in order: the first at once, each next one after the previous
 * one's duration. start() begins again from the first state.
 */
public class GameFlowStateTimer {
    private final List<GameFlowState> states;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GameFlowStateTimer(List<GameFlowState> states) {
        this.states = states;
    }

    public void start() {
        stop();
        apply(0);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private void apply(final int index) {
        if (index >= states.size()) {
            return;
        }
        GameFlowState state = states.get(index);
        state.applyState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                apply(index + 1);
            }
        }, state.getDuration());
    }
}
