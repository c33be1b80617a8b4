/*
 * Runs a timed fish game on the memory-grid activity: each level builds a new Game24Grid with two
 * different random sides and a per-level duration, and a correct tap scores and starts the next
 * level. One countdown spans all levels: startedTime of zero means none is running, and
 * timerRunnable polls every 50 ms, draws the time left on the progress bar and shows the timeout
 * when it runs out. A wrong tap stops the countdown and keeps the remaining time in gameTime.
 * Retry and pause-exit clear startedTime, so the next startLevel begins a fresh countdown.
 */
package com.jalsario.smart.brain.games.games;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression3;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.ui.Game15Grid;
import com.jalsario.smart.brain.games.ui.Game24Grid;

import java.util.ArrayList;
import java.util.List;

public class Game24FishesActivity extends Game1MemoryGridActivity {

    /**
     * Upper bound of the whole-game budget, which is min(GAME_TIME, goalLevel * miniLevelTime);
     * goalLevel 20 gives 30000 ms, and goalLevel 30 is capped at 40000.
     */
    private static final int GAME_TIME = 40000; // 40 sec
    protected static int miniLevelTime = 1500;
    @BindView(R.id.correct_hint)
    View correctHint;
    @BindView(R.id.correct_hint_ImageView)
    ImageView mCorrectImage;
    @BindView(R.id.correct_hint_circle)
    ImageView mCorrectCircle;
    /**
     * Carries the repeating timerRunnable posts; killTimer and the reset paths remove them.
     */
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // While a pause is in progress, the time since it began is added back, so the shown
            // remainder stays still instead of draining.
            long stoppedTimeDelta = (pausedTime != 0) ? System.currentTimeMillis() - pausedTime : 0;
            // The time left: game time minus elapsed plus all paused time.
            // Example: 30000 budget, 10000 elapsed, 2000 paused gives 22000.
            final long timeLeft = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration + stoppedTimeDelta;
            if (timeLeft > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(timeLeft);
                    }
                });
                // Re-posts itself every 50 ms for as long as time is left, so the chain ends only
                // at timeout or when the callbacks are removed.
                timerHandler.postDelayed(this, 50);
            } else {
                // Zero marks the countdown as stopped. The timeout is shown only if the activity
                // isn't already closing.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);
                if (!isFinishing()) {
                    showTimeout(true);
                }
            }
        }
    };

    /**
     * Budget of the current countdown in ms; onFailCellClicked shrinks it to the time that was
     * left.
     */
    private long gameTime;
    /**
     * Wall-clock start of the current countdown; zero means no countdown is running.
     */
    private long startedTime;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Ignores the requested layout id and always loads the fish game layout.
        super.setContentView(R.layout.activity_game24);
    }

    @Override
    protected void updateColors() {
        CategoryInfo categoryInfo = Games.get().getCategoryInfo(gameInfo);
        int background = ContextCompat.getColor(this, categoryInfo.getBackgroundColorResId());
        int elementsColor = ContextCompat.getColor(this, categoryInfo.getElementsColorResId());
        int backgroundDimmed = adjustAlpha(background, 170);

        this.foreground.setBackgroundColor(background);
        this.timerContainer.setBackgroundColor(backgroundDimmed);
        this.progressBar.setProgressColor(elementsColor);
        this.progressBar.setProgressBackgroundColor(Color.TRANSPARENT);
        this.textLevelReady.setTextColor(elementsColor);
        this.timerView.setTextColor(elementsColor);
        this.timerView.setFillColor(adjustAlpha(elementsColor, 30));
    }

    @Override
    protected void createProgression() {
        progression = new GameProgression3();
    }

    private void updateTimerText(long timeMillis) {
        // Progress is counted in tenths of the millisecond value, matching setMax(budget / 10);
        // 22000 ms left shows as 2200.
        progressBar.setProgress((int) (timeMillis / 10));
    }

    private void killTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    private void confirmBackPress() {
        // The countdown is stopped here only while mHintDim is not visible.
        if (mHintDim.getVisibility() != View.VISIBLE) {
            killTimer();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the grid's shoals through a static call, then stops the countdown so no tick runs
        // after destruction.
        Game24Grid.resetShoals();
        killTimer();
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();
        Game24Grid grid = new Game24Grid(this);
        grid.setGridEventsListener(this);

        Game15Grid.Side firstSide = Game15Grid.Side.randomSide();
        Game15Grid.Side secondSide = Game15Grid.Side.randomSide();
        // Redraws until the second side differs from the first, so a level never uses the same
        // side twice.
        while (firstSide.equals(secondSide)) {
            secondSide = Game15Grid.Side.randomSide();
        }
        grid.setGameParams(
                firstSide,
                secondSide,
                Math.max(10000 - (progression.getLevelNumber() - 1) * 500, 3000));
        grid.hideChallengeCells();
        RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gridViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 0 places the grid below the container's other children, which keeps them drawn on
        // top of it.
        gridContainer.addView(grid, 0, gridViewParams);
        this.grid = grid;

        // Work with game timer
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            // The bar's maximum is always the full budget. gameTime is reset only on level 1 or in
            // a workout; otherwise it keeps the remainder saved by the last failed tap.
            progressBar.setMax(Math.min(GAME_TIME, goalLevel * miniLevelTime) / 10);
            startedTime = System.currentTimeMillis();
            if (progression.getLevelNumber() == 1) {
                gameTime = Math.min(GAME_TIME, goalLevel * miniLevelTime);
            } else if (isWorkout) {
                gameTime = Math.min(GAME_TIME, goalLevel * miniLevelTime);
                progressBar.setMax(gameTime / 10);
            }
            // A zero delay gives the first tick at once, so the bar fills without waiting 50 ms.
            timerHandler.postDelayed(timerRunnable, 0);
        }
        stateTimer.start();
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> states = new ArrayList<>();
        // The only flow state; its duration is zero.
        states.add(new StatGameFlowState());
        stateTimer = new GameFlowStateTimer(states);
    }

    protected class StatGameFlowState implements GameFlowState {
        @Override
        public void applyState() {
            // Makes the grid playable straight away and hides the timer container.
            grid.hideChallengeCells();
            grid.enableAllCells();
            timerContainer.setVisibility(View.GONE);
        }

        @Override
        public int getDuration() {
            return 0;
        }
    }

    @Override
    protected void animateCorrectAnswer() {
        // Three 100 ms steps: the tick icon fades in, then its circle fades in, then both fade out
        // and are hidden again.
        final long animationDuration = 100;

        mCorrectCircle.setBackgroundResource(R.drawable.icon_ok_2);
        mCorrectImage.setImageResource(R.drawable.icon_ok_1);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);

        ViewAnimator
                .animate(mCorrectImage)
                .fadeIn()
                .duration(animationDuration)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        correctHint.setVisibility(View.VISIBLE);
                        mCorrectImage.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(mCorrectCircle)
                .fadeIn()
                .duration(animationDuration)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mCorrectCircle.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(mCorrectImage, mCorrectCircle)
                .fadeOut()
                .duration(animationDuration)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        correctHint.setVisibility(View.GONE);
                        mCorrectImage.setVisibility(View.GONE);
                        mCorrectCircle.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    @Override
    protected void animateFailedAnswer() {
        // Same three-step sequence as the correct answer, but with cross icons and 300 ms steps,
        // about 900 ms in all.
        final long animationDuration = 300;

        mCorrectCircle.setBackgroundResource(R.drawable.icon_x_2);
        mCorrectImage.setImageResource(R.drawable.icon_x_1);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);

        ViewAnimator
                .animate(mCorrectImage)
                .fadeIn()
                .duration(animationDuration)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        correctHint.setVisibility(View.VISIBLE);
                        mCorrectImage.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(mCorrectCircle)
                .fadeIn()
                .duration(animationDuration)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mCorrectCircle.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(mCorrectImage, mCorrectCircle)
                .fadeOut()
                .duration(animationDuration)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        correctHint.setVisibility(View.GONE);
                        mCorrectImage.setVisibility(View.GONE);
                        mCorrectCircle.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        // The tick animation plays only when the grid reports a hint position.
        if (((Game24Grid) grid).getHintPosition() != null) {
            animateCorrectAnswer();
        }
        userScore += getLevelScore(progression.getLevelNumber());
        // The ongoing pause is not counted here. When no time is left and freezeRunnable is null,
        // no next level starts and timerRunnable reports the timeout instead.
        long timeLeft = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
        if (freezeRunnable != null || timeLeft > 0) {
            startNextLevel();
        }
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    @Override
    public void onFailCellClicked() {
        // With no freeze active, the elapsed time is folded into gameTime. A 30000 ms budget with
        // 12000 ms used leaves gameTime at 18000, and the next countdown starts from that.
        if (freezeRunnable == null) {
            progressBar.setVisibility(View.INVISIBLE);
            gameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
            startedTime = 0;
            pausedDuration = 0;
            timerHandler.removeCallbacks(timerRunnable);
        }
        animateFailedAnswer();
        super.onFailCellClicked();
    }

    @Override
    protected void exitFromPauseClicked() {
        // Leaving from the pause screen is handled exactly like a retry.
        retryFromPauseClicked();
    }

    @Override
    protected void retryFromPauseClicked() {
        super.retryFromPauseClicked();
        progressBar.setVisibility(View.INVISIBLE);
        // Clearing startedTime and the posted ticks makes the next startLevel begin a new
        // countdown.
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void retryGame() {
        // The countdown is cleared before super.retryGame runs.
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
        super.retryGame();
    }

    @Override
    protected boolean isEnableLevelTimer() {
        // Turns off the parent's per-level timer; the shared countdown above replaces it.
        return false;
    }
}
