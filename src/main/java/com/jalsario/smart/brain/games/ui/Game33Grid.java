/*
 * Runs a memory pairs game inside a FrameLayout. buildGrid lays out rowCount by colCount face-down
 * cards, each tagged with its face drawable id from images, and pops them in. It then shows every
 * face for a few seconds, turns the cards back and enables clicks. A click goes through
 * performFlip to flipIn, and when the second card of a pair has finished turning, checkForMatch
 * compares the two tags: a match hides both cards and reports 1 to the GridEventsListener, a miss
 * turns both back after a delay and reports 0, and each pair costs one turn from the counter shown
 * in mGameTurns. Click handlers and animation callbacks share flipCount, mFlippedCards and
 * mYellowCards, and only updateTurns puts flipCount back to 0, so no third card can turn until a
 * pair is settled. setGridEventsListener must be called before the first pair is checked, and
 * buildGrid must run before showRightAnswer.
 */
package com.jalsario.smart.brain.games.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class Game33Grid extends FrameLayout implements GameGrid {
    /**
     * Fraction of a row's height used as the margin on each side of a card.
     */
    private static final float DIVIDER_COEFFICIENT = 0.04f;

    @BindView(R.id.game_container)
    FrameLayout mGameContainer;
    @BindView(R.id.game_turns_text_view)
    TextView mGameTurns;
    @BindView(R.id.correct_background)
    ImageView mCorrectBackground;
    @BindView(R.id.correct_image)
    ImageView mCorrectImage;
    @BindView(R.id.mahjong_moves_background)
    ImageView mMovesBackground;

    private int colCount;
    private int rowCount;
    private int height;
    private int width;

    /**
     * Face drawable ids read in row-major order by buildGrid, so it needs at least colCount times
     * rowCount entries; equal ids mark cards that match.
     */
    private List<Integer> images;
    /**
     * Every card built by buildGrid, in row-major order; matched cards stay in this list and are
     * only made INVISIBLE.
     */
    private List<ImageView> mCards;
    /**
     * Cards turned face up in the current attempt, at most two, emptied once checkForMatch settles
     * the pair.
     */
    private List<ImageView> mFlippedCards;
    /**
     * Cards given the yellow back by showRightAnswer; the list is emptied after every checked
     * pair.
     */
    private List<ImageView> mYellowCards;

    /**
     * Cards turned in the current attempt; performFlip refuses clicks while it is 2.
     */
    private int flipCount;

    /**
     * Carries the delayed turn-back in flipOut on the thread that created this view.
     */
    private Handler animationHandler = new Handler();
    private GridEventsListener mGridEventListener;
    /**
     * Cards matched so far, raised by 2 per match and compared with the card count to detect the
     * end of the game.
     */
    private int mSuccessCardsCount;
    /**
     * Pairs the player may still try; lowered once per checked pair and raised by addLife.
     */
    private int turns;

    public Game33Grid(Context context, int colCount, int rowCount, int height, List<Integer> images) {
        super(context);
        this.colCount = colCount;
        this.rowCount = rowCount;
        this.height = height;
        // number of pairs (integer division) times 2.5
        turns = (int) Math.round((colCount * rowCount / 2) * 2.5);
        this.images = images;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_game33, this, true);
        // Binding must come before updateTurns, which writes to mGameTurns.
        ButterKnife.bind(this, view);

        mCards = new ArrayList<>();
        mFlippedCards = new ArrayList<>();
        mYellowCards = new ArrayList<>();

        updateTurns();
    }

    /**
     * Shows the turn count and, when an attempt is complete (flipCount 0 or 2), resets flipCount
     * so clicks are accepted again; a single face-up card (1) is left counted.
     */
    private void updateTurns() {
        mGameTurns.setText(String.valueOf(turns));
        if (flipCount % 2 == 0) {
            flipCount = 0;
        }
    }

    /**
     * Builds the cards and runs the opening sequence on fixed delays: staggered pop-in, all faces
     * shown, then all turned back and enabled; until that last step every card is disabled.
     */
    @Override
    public void buildGrid() {
        // Integer division happens first: height 1000 and 6 rows give 166, and a margin of 6 per
        // side.
        float factor = height / rowCount;
        int margin = (int) (factor * DIVIDER_COEFFICIENT);
        // Each row gets this height, so the rows together take about height pixels.
        int dimension = (int) factor;

        LayoutParams gridLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        gridLayoutParams.gravity = Gravity.CENTER;

        LinearLayout gridLayout = new LinearLayout(getContext());
        gridLayout.setOrientation(LinearLayout.VERTICAL);
        mGameContainer.addView(gridLayout, gridLayoutParams);

        int tag = 0;
        for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dimension,
                    1.0f
            );

            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            gridLayout.addView(rowLayout, rowLayoutParams);

            for (int columnNumber = 0; columnNumber < colCount; columnNumber++) {
                // Width is integer-divided before scaling: height 1000 and 4 columns give 250 *
                // 0.6 = 150, and weight 1 shares any extra row width equally.
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        (int) ((height / colCount) * 0.6),
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                );

                buttonLayoutParams.leftMargin = margin;
                buttonLayoutParams.rightMargin = margin;
                buttonLayoutParams.topMargin = margin;
                buttonLayoutParams.bottomMargin = margin;

                ImageView cellButton = new ImageView(getContext());
                cellButton.setImageResource(R.drawable.mahjong_back);
                // The tag carries the face drawable id; flipIn shows it and checkForMatch compares
                // it.
                cellButton.setTag(images.get(tag));
                cellButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A disabled view delivers no clicks, so nothing can be flipped during the opening
                // sequence.
                cellButton.setEnabled(false);

                cellButton.setLayoutParams(buttonLayoutParams);
                rowLayout.addView(cellButton);

                cellButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performFlip((ImageView) v);
                    }
                });

                mCards.add(cellButton);

                tag++;
            }
        }

        for (int cardIndex = 0; cardIndex < mCards.size(); cardIndex++) {
            ImageView card = mCards.get(cardIndex);
            // Starting at zero scale lets the staggered animation below grow each card from
            // nothing.
            card.setScaleX(0);
            card.setScaleY(0);

            // On Huawei brand devices a fixed camera distance is set, which changes the
            // perspective the view applies to rotations.
            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("huawei")) {
                card.setCameraDistance(3840);
            }

            // Card i starts 50 ms after card i - 1; with 16 cards the last one finishes at 15 * 50
            // + 100 = 850 ms.
            ViewAnimator
                    .animate(card)
                    .startDelay(cardIndex * 50)
                    .duration(100)
                    .scale(0, 1)
                    .start();
        }

        // Shows every face after the pop-in: with 16 cards this runs at 16 * 100 + 1000 = 2600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (final ImageView card : mCards) {
                    final AnimatorSet flipInAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_start);
                    flipInAnimation.setTarget(card);
                    flipInAnimation.start();

                    flipInAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The face is swapped in between the start and end halves of the flip.
                            card.setImageResource((int) card.getTag());
                            AnimatorSet flipInAfterAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_end);
                            flipInAfterAnimation.setTarget(card);
                            flipInAfterAnimation.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }, mCards.size() * 100 + 1000);

        // Turns every card back 3000 ms after the faces were shown (5600 ms for 16 cards), which
        // is the time the player has to memorize them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (final ImageView card : mCards) {
                    final AnimatorSet flipOutAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_start);
                    flipOutAnimation.setTarget(card);
                    flipOutAnimation.start();

                    flipOutAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            card.setImageResource(R.drawable.mahjong_back);
                            AnimatorSet flipOutAfterAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_end);
                            flipOutAfterAnimation.setTarget(card);
                            flipOutAfterAnimation.start();
                            // Only from here on can the card be clicked.
                            card.setEnabled(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }, mCards.size() * 100 + 4000);
    }

    /**
     * Turns a card face up unless it is already in this attempt or two are already up; matched
     * cards are disabled and never reach here.
     */
    private void performFlip(ImageView cellButton) {
        if (!mFlippedCards.contains(cellButton) && flipCount < 2) {
            flipIn(cellButton);
            mFlippedCards.add(cellButton);
            flipCount++;
        }
    }

    /**
     * Called from both cards' flip-in ends once flipCount is 2; the size check makes the later
     * call a no-op after the list was cleared, and after a match updateTurns has already reset
     * flipCount.
     */
    private void checkForMatch() {
        if (mFlippedCards.size() == 2) {
            // A turn is spent on every pair tried, match or not.
            turns--;
            ImageView card1 = mFlippedCards.get(0);
            ImageView card2 = mFlippedCards.get(1);
            if (Objects.equals(card1.getTag(), card2.getTag())) {
                showCorrectIcon();
                mSuccessCardsCount += 2;
                // Disabling keeps the matched pair from being clicked while it shrinks.
                card1.setEnabled(false);
                card2.setEnabled(false);
                // Both cards shrink after 500 ms and are then made INVISIBLE, which keeps their
                // space so the grid does not reflow.
                ViewAnimator
                        .animate(card1, card2)
                        .startDelay(500)
                        .duration(300)
                        .scale(1, 0)
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                card1.setVisibility(INVISIBLE);
                                card2.setVisibility(INVISIBLE);
                            }
                        })
                        .start();

                // Updating here releases flipCount at once, so the next pair can start while this
                // one shrinks.
                updateTurns();
                mGridEventListener.onSuccessCellClicked(1);
            } else {
                flipOut(card1, false);
                // Only the second flip-out refreshes, so flipCount stays 2 and clicks are refused
                // until card2 is back, 700 ms plus both flip halves later.
                flipOut(card2, true);

                // Hinted cards outside this pair lose their yellow back, since the hint is dropped
                // when the lists are cleared below.
                for (ImageView card : mYellowCards) {
                    if (!mFlippedCards.contains(card)) {
                        card.setImageResource(R.drawable.mahjong_back);
                    }
                }

                mGridEventListener.onSuccessCellClicked(0);
            }

            // Finishing is reported as event 2 right after the event 1 of the last match and skips
            // the low-turns check.
            if (mSuccessCardsCount >= mCards.size()) {
                // finish
                mGridEventListener.onSuccessCellClicked(2);
            } else {
                // Every pair that leaves fewer than 3 turns without finishing reports a failing
                // move; starting at 10 turns, the eighth pair leaves 2 and triggers it.
                if (turns < 3) {
                    mGridEventListener.onFailCellClicked();
                }
            }

            // Cleared last so the next attempt starts empty and a hint from showRightAnswer lasts
            // for one pair only.
            mFlippedCards.clear();
            mYellowCards.clear();
        }
    }

    /**
     * Plays an 800 ms sequence over the turns counter: icon fades in (300 ms), its background
     * fades in (300 ms), both fade out (200 ms), then the counter and its background are shown
     * again.
     */
    private void showCorrectIcon() {
        mCorrectImage.setAlpha(1f);
        mCorrectBackground.setAlpha(1f);

        ViewAnimator.animate(mCorrectImage).fadeIn().duration(300).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                mCorrectImage.setVisibility(VISIBLE);
                mCorrectBackground.setVisibility(VISIBLE);
                mMovesBackground.setVisibility(INVISIBLE);
                mGameTurns.setVisibility(INVISIBLE);
            }
        }).thenAnimate(mCorrectBackground).fadeIn().duration(300).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                mCorrectBackground.setVisibility(VISIBLE);
            }
        }).thenAnimate(mCorrectImage, mCorrectBackground).fadeOut().duration(200).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                mCorrectBackground.setVisibility(GONE);
                mCorrectImage.setVisibility(GONE);
                mMovesBackground.setVisibility(VISIBLE);
                mGameTurns.setVisibility(VISIBLE);
            }
        }).start();
    }

    /**
     * Two-stage flip: flip_in_start, then the face is swapped in, then flip_in_end; the pair is
     * checked only when the second stage ends, so both faces are fully shown first.
     */
    private void flipIn(final ImageView imageView) {
        final AnimatorSet flipInAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_start);
        flipInAnimation.setTarget(imageView);
        flipInAnimation.start();

        flipInAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource((int) imageView.getTag());
                AnimatorSet flipInAfterAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_end);
                flipInAfterAnimation.setTarget(imageView);
                flipInAfterAnimation.start();

                flipInAfterAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (flipCount == 2) {
                            checkForMatch();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Waits 700 ms so the mismatched faces stay visible, then flips the card back in two stages;
     * the card stays enabled, and refreshCount marks the one call whose end runs updateTurns.
     */
    private void flipOut(final ImageView imageView, final boolean refreshCount) {
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AnimatorSet flipOutAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_start);
                flipOutAnimation.setTarget(imageView);
                flipOutAnimation.start();
                flipOutAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView.setImageResource(R.drawable.mahjong_back);
                        AnimatorSet flipOutAfterAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_end);
                        flipOutAfterAnimation.setTarget(imageView);
                        flipOutAfterAnimation.start();
                        flipOutAfterAnimation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (refreshCount) {
                                    updateTurns();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }, 700);
    }

    /**
     * GameGrid methods below with empty bodies or a constant 0 result have no effect here; play
     * state lives in the fields above and is reported through the listener.
     */
    @Override
    public void disableAllCells() {

    }

    @Override
    public void enableAllCells() {

    }

    @Override
    public int addSuccessCell() {
        return 0;
    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void hideAllCells() {

    }

    @Override
    public void setGridEventsListener(GridEventsListener mGridEventListener) {
        this.mGridEventListener = mGridEventListener;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawableList) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdList) {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {

    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    /**
     * Hints one pair by giving two cards with the same tag the yellow back and records them so
     * checkForMatch can reset them.
     */
    @Override
    public void showRightAnswer() {
        Random random = new Random(System.currentTimeMillis());
        // nextInt(mCards.size() - 1) needs at least two cards; the loop below replaces this pick
        // with the last card that is not INVISIBLE, so it stands only when every card is
        // INVISIBLE.
        ImageView card1 = mCards.get(random.nextInt(mCards.size() - 1));

        for (ImageView card : mCards) {
            if (card.getVisibility() != View.INVISIBLE) {
                card1 = card;
            }
        }

        ImageView card2 = null;
        // Keeps the last other card with the same tag; when none exists card2 stays null and
        // nothing is highlighted.
        for (ImageView card : mCards) {
            if (Objects.equals(card.getTag(), card1.getTag()) && !card.equals(card1)) {
                card2 = card;
            }
        }

        if (card2 != null) {
            card1.setImageResource(R.drawable.mahjong_back_yellow);
            card2.setImageResource(R.drawable.mahjong_back_yellow);
            mYellowCards.add(card1);
            mYellowCards.add(card2);
        }
    }

    @Override
    public void showChallengeCells() {

    }

    @Override
    public void hideChallengeCells() {

    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public void rotateGrid(int fromAngle, int toAngle, View contentHolder, RotationCompletedListener rotationCompletedListener) {

    }

    @Override
    public void animateFinishCells() {

    }

    @Override
    public void changeSuccessDrawable(int newSuccessDrawableId) {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    /**
     * Grants one extra turn; through updateTurns it also zeroes flipCount if that is even.
     */
    public void addLife() {
        turns++;
        updateTurns();
    }

    @Override
    public void animateCells() {

    }

    @Override
    public int getSuccessCells() {
        return 0;
    }
}
