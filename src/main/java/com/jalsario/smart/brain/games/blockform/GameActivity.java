/*
 * Shared base for game screens. It registers itself as the game view's listener, loads combo
 * animations for multipliers 2 to 6 in the background, and offers helpers that float score text,
 * play a combo, loop a tutorial hand along a path and show the pause dialog. onDestroy stops the
 * pending work and the animations. Subclasses provide the layout and the win and fail dialogs.
 */
package com.jalsario.smart.brain.games.blockform;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.game.GameListener;
import com.jalsario.smart.brain.games.blockform.game.GameView;
import com.jalsario.smart.brain.games.smart.DialogSoundSettings;

public abstract class GameActivity extends BaseActivity implements GameListener {
    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.combo_view)
    LottieAnimationView comboView;
    @BindView(R.id.scoreView)
    TextView scoreView;
    @BindView(R.id.tutorial_hand)
    ImageView tutorialHand;

    /**
     * Filled asynchronously, keyed by multiplier from 2 to 6. It is set to null in onDestroy, so
     * late load callbacks drop their result.
     */
    private SparseArray<LottieComposition> comboAnimations;
    private DialogSoundSettings mSoundSettingsDialog;

    /**
     * When set, it is posted on every resume and removed in onDestroy.
     */
    protected Runnable rateUsRunnable;
    private ViewAnimator handAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, where ButterKnife fills gameView.
        gameView.setGameListener(this);

        Analytics.logEvent("Game", "Game Started");

        initLottie();
    }

    private void initLottie() {
        // Merge paths and hardware acceleration are turned on only from KitKat upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            comboView.enableMergePathsForKitKatAndAbove(true);
            comboView.useHardwareAcceleration(true);
        }
        // The combo view is visible only while an animation plays. Cancelling leaves its
        // visibility as it was.
        comboView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comboView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                comboView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ignore
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // ignore
            }
        });

        comboAnimations = new SparseArray<>();
        // Each load finishes later through a callback; the null check skips storing the result
        // once the activity is destroyed.
        LottieComposition.Factory.fromRawFile(this, R.raw.combo_x2,
                (@Nullable LottieComposition composition) -> {
            if (comboAnimations != null) {
                comboAnimations.put(2, composition);
            }
        });
        LottieComposition.Factory.fromRawFile(this, R.raw.combo_x3,
                (@Nullable LottieComposition composition) -> {
            if (comboAnimations != null) {
                comboAnimations.put(3, composition);
            }
        });
        LottieComposition.Factory.fromRawFile(this, R.raw.combo_x4,
                (@Nullable LottieComposition composition) -> {
            if (comboAnimations != null) {
                comboAnimations.put(4, composition);
            }
        });
        LottieComposition.Factory.fromRawFile(this, R.raw.combo_x5,
                (@Nullable LottieComposition composition) -> {
            if (comboAnimations != null) {
                comboAnimations.put(5, composition);
            }
        });
        LottieComposition.Factory.fromRawFile(this, R.raw.combo_x6,
                (@Nullable LottieComposition composition) -> {
            if (comboAnimations != null) {
                comboAnimations.put(6, composition);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rateUsRunnable != null) {
            // Posted to the view rather than run at once, so it runs on a later pass of the main
            // thread's queue.
            gameView.post(rateUsRunnable);
        }
    }

    protected void restartGame() {
        Analytics.logEvent("Game", "Game Restarted");
    }

    protected void showPauseDialog() {
        mSoundSettingsDialog = new DialogSoundSettings(this);
        mSoundSettingsDialog.show();
    }

    /**
     * A score of 0 shows nothing. Otherwise the text is placed at (x, y) and floats up over 600 ms
     * while it fades. Example: with y 500 and a height of 40, it moves from 460 to 420.
     */
    protected void showAddScore(int score, float x, float y) {
        if (score == 0) {
            return;
        }
        scoreView.setText(String.valueOf(score));
        scoreView.setTranslationX(x);
        scoreView.setTranslationY(y);
        ViewAnimator.animate(scoreView)
                .duration(600)
                .interpolator(new AccelerateInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // Alpha is reset because the previous fadeOut left the view invisible.
                        scoreView.setAlpha(1);
                    }
                })
                .translationY(y - scoreView.getHeight(), y - 2 * scoreView.getHeight())
                .fadeOut()
                .start();
    }

    protected void showCombo(int combo) {
        // Multipliers with no loaded composition, such as 1, 7, or any multiplier before its load
        // finishes, play nothing.
        LottieComposition composition = comboAnimations.get(combo);
        if (composition != null) {
            comboView.setComposition(composition);
            comboView.playAnimation();
        }
    }

    @Override
    public void showTutorialHand(float fromX, float fromY, float toX, float toY) {
        Path path = new Path();
        float handWidth = getResources().getDimension(R.dimen.hand_width);
        float handHeight = getResources().getDimension(R.dimen.hand_height);
        // Both ends of the path are shifted up and left by the hand's dimensions before the view
        // is moved along it.
        path.moveTo(fromX - handWidth, fromY - handHeight);
        path.lineTo(toX - handWidth, toY - handHeight);
        tutorialHand.setVisibility(View.VISIBLE);
        // Loops every 1.2 s without end; the alpha keyframes fade in at the start and out at the
        // end. It is kept so that hideTutorialHand or onDestroy can cancel it.
        handAnimation = ViewAnimator.animate(tutorialHand)
                .duration(1200)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .alpha(0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0)
                .start();
    }

    @Override
    public void hideTutorialHand() {
        tutorialHand.setVisibility(View.GONE);
        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not stay attached to a destroyed activity.
        if (mSoundSettingsDialog != null && mSoundSettingsDialog.isShowing()) {
            mSoundSettingsDialog.dismiss();
        }
        if (rateUsRunnable != null) {
            gameView.removeCallbacks(rateUsRunnable);
            rateUsRunnable = null;
        }
        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }
        comboAnimations = null;
        super.onDestroy();
    }

    /**
     * Subclasses supply these dialogs; ClassicGameActivity leaves both empty.
     */
    protected abstract void showFailDialog();

    protected abstract void showWinDialog();
}
