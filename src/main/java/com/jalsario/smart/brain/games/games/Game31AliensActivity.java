/*
 * Runs a timed aliens round on top of the memory-grid activity. startLevel adds one Game31Grid and
 * starts a countdown that reposts every 50 ms and shows the timeout when time runs out. Each
 * answer, right or wrong, plays a short check or cross animation, reveals the aliens and advances
 * the progression through checkLevel. The game ends once the level passes goalLevel. A wrong
 * answer also takes a life through showAppropriateDialog.
 */
package com.jalsario.smart.brain.games.games;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.ui.Game31Grid;

public class Game31AliensActivity extends Game1MemoryGridActivity {
    /**
     * Upper limit on the round's budget: goalLevel 30 gives 30 × 1300 = 39000 ms, which is capped
     * to 30000.
     */
    private static int MAX_GAME_TIME = 30000;
    protected static int miniLevelTime = 1300; // 1.3 s per level

    private long startedTime;
    private long gameTime;

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long millis;
            // As in a running pause, the time since pausedTime is added back so time left holds
            // still while paused. pausedDuration credits pauses that have ended.
            if (pausedTime != 0) {
                millis = System.currentTimeMillis()
                        - pausedTime;
            } else {
                millis = 0;
            }
            long timeLeft = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration
                    + millis;
            if (timeLeft > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(timeLeft);
                    }
                });
                // Reposts only while time remains; the bar is updated every 50 ms.
                timerHandler.postDelayed(this, 50);
            } else {
                // Clearing startedTime lets a later startLevel start a new countdown. The timeout
                // is skipped if the activity is finishing.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);
                if (!isFinishing()) {
                    showTimeout(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
        // Removes the container's top margin once, after the parent has set up the views.
        containerParams.topMargin = 0;
        gridContainer.setLayoutParams(containerParams);
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();

        Game31Grid grid = new Game31Grid(this);
        // The listener is attached before the grid is added, so taps reach onSuccessCellClicked
        // and the failure path.
        grid.setGridEventsListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Added at index 0 and centered, so it is drawn before the container's other children.
        gridContainer.addView(grid, 0, layoutParams);

        // Stored in the field that the animations and checkLevel cast back to Game31Grid.
        this.grid = grid;

        // The budget is set only on level 1 or in a workout: min(goalLevel × 1300, 30000). For
        // goalLevel 15 that is 19500 ms with a bar max of 1950. Otherwise gameTime is kept as it
        // was.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            startedTime = System.currentTimeMillis();
            if (progression.getLevelNumber() == 1) {
                gameTime = Math.min(goalLevel * miniLevelTime, MAX_GAME_TIME);
                progressBar.setMax((int) (gameTime / 10));
            } else if (isWorkout) {
                gameTime = Math.min(goalLevel * miniLevelTime, MAX_GAME_TIME);
                progressBar.setMax(gameTime / 10);
            }
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    protected void animateCorrectAnswer() {
        // Does nothing if any of the three mark views is missing.
        if (mCorrectCircle == null || mCorrectImage == null || correctHint == null) {
            return;
        }
        mCorrectCircle.setBackgroundResource(R.drawable.icon_ok_2);
        mCorrectImage.setImageResource(R.drawable.icon_ok_1);
        mCorrectCircle.setVisibility(View.VISIBLE);
        // Alpha is reset to 1 because the last run's fade-out leaves these views at 0.
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);
        ViewAnimator
                .animate(mCorrectImage)
                .fadeIn()
                .duration(100)
                .onStart(
                        new AnimationListener.Start() {
                            @Override
                            public void onStart() {
                                // The aliens are revealed as the check mark starts to fade in.
                                correctHint.setVisibility(View.VISIBLE);
                                mCorrectImage.setVisibility(View.VISIBLE);
                                ((Game31Grid) grid).showAliens();
                            }
                        }
                )
                .thenAnimate(mCorrectImage, mCorrectCircle)
                .fadeOut()
                .duration(100)
                .onStop(
                        new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // After the 100 ms fade-out all three mark views are hidden again.
                                correctHint.setVisibility(View.GONE);
                                mCorrectImage.setVisibility(View.GONE);
                                mCorrectCircle.setVisibility(View.GONE);
                            }
                        }
                ).start();
    }

    @Override
    protected void animateFailedAnswer() {
        // Same sequence as animateCorrectAnswer, using the cross icons.
        if (mCorrectCircle == null || mCorrectImage == null || correctHint == null) {
            return;
        }
        mCorrectCircle.setBackgroundResource(R.drawable.icon_x_2);
        mCorrectImage.setImageResource(R.drawable.icon_x_1);

        mCorrectCircle.setVisibility(View.VISIBLE);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);
        ViewAnimator
                .animate(mCorrectImage)
                .fadeIn()
                .duration(100)
                .onStart(
                        new AnimationListener.Start() {
                            @Override
                            public void onStart() {
                                correctHint.setVisibility(View.VISIBLE);
                                mCorrectImage.setVisibility(View.VISIBLE);
                                ((Game31Grid) grid).showAliens();
                            }
                        }
                )
                .thenAnimate(mCorrectImage, mCorrectCircle)
                .fadeOut()
                .duration(100)
                .onStop(
                        new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                correctHint.setVisibility(View.GONE);
                                mCorrectImage.setVisibility(View.GONE);
                                mCorrectCircle.setVisibility(View.GONE);
                            }
                        }
                ).start();
    }

    @Override
    protected void showAppropriateDialog() {
        // The pause panel stays disabled until the posted task runs after the current message.
        // That task enables it again and takes a life, unless the activity is finishing.
        disablePausePanel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    enablePausePanel();
                    takeLife();
                }
            }
        }, 0);
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        animateCorrectAnswer();
        // gameName shows the score scaled by mBoostKoef.
        userScore += getLevelScore(progression.getLevelNumber());
        gameName.setText(String.valueOf(userScore * mBoostKoef));
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
        checkLevel();
    }

    @Override
    protected void showFailure() {
        animateFailedAnswer();
        disablePausePanel();
        showAppropriateDialog();
        SoundUtils.playSound(this, SoundUtils.SOUND.FAIL);
        checkLevel();
    }

    private void checkLevel() {
        progression.nextLevel();
        // Level 6 adds planets. Any level past goalLevel ends the game.
        if (progression.getLevelNumber() == 6) {
            ((Game31Grid) grid).increasePlanets();
        }
        // With goalLevel 10, an answer on level 10 moves the progression to 11, which is past the
        // goal, so the game finishes.
        if (progression.getLevelNumber() > goalLevel) {
            finishGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    private void killTimer() {
        // Removes any pending countdown tick.
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void updateTimerText(long milliseconds) {
        progressBar.setProgress((int) (milliseconds / 10));
    }

    @Override
    protected void retryFromPauseClicked() {
        // After the parent's retry handling, hides the bar and zeroes startedTime so the next
        // startLevel starts a new countdown.
        super.retryFromPauseClicked();
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void retryGame() {
        // Clearing startedTime and pausedDuration before super.retryGame means the next countdown
        // starts fresh, with no pause time carried over.
        startedTime = 0;
        pausedDuration = 0;
        super.retryGame();
    }
}
