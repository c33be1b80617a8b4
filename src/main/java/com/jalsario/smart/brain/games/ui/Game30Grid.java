/*
 * A balance-scale puzzle view. `startLevel` takes a prepared `ScalesGameInfo`, shows its goal
 * number, picks a random item picture, fills the weight tiles and sets the lever to `MIN_ANGLE` at
 * once. Each tap flows through `updateAmount`, which adds to the running total and decides fail,
 * success or a further tilt. The tapped tile is greyed and a shared flying copy animates into the
 * next small slot. Tilting rotates the lever image and shifts six guidelines through a
 * `ConstraintSet`, so the plates follow the lever. `amountWeight`, `selectedWeightCount`,
 * `mCurrentAngle` and the `ConstraintState` percents are shared by these steps across taps.
 */
package com.jalsario.smart.brain.games.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameRandom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Game30Grid extends FrameLayout implements GameGrid {
    /**
     * Also used in `updateAmount` as the delay before tilting, so the lever moves when the flown
     * weight lands.
     */
    private static final int FLY_WEIGHT_ANIMATION_DURATION = 140;
    public static final int SCALE_WRONG_ANIMATION_DURATION = 800;
    public static final int SCALE_ANIMATION_DURATION = 300;
    public static final int SUCCESS_ANIMATION_DURATION = 450;
    public static final int FAIL_ANIMATION_DURATION = 675;

    /**
     * Degrees. `MIN_ANGLE` is set when a level starts and `MAX_ANGLE` on an overload. `MAX_ANGLE`
     * also scales each tilt step and the guideline shift in `rotateToAngle`.
     */
    private static final float MIN_ANGLE = -9.0f;
    private static final float MAX_ANGLE = 9.0f;

    /**
     * `setRandomItemOnScales` picks one of these per level.
     */
    private int[] mItemOnScalesArray = {R.drawable.scales_cabbage, R.drawable.scales_lemon,
            R.drawable.scales_watermelon};
    private int goalWeight;
    /**
     * Running sum of tapped weights, compared with `goalWeight` after every tap.
     */
    private int amountWeight;
    /**
     * Count of tiles flown so far, which is also the index of the next small slot to fill. It is
     * incremented in `animateFly` when a flight starts, not when it ends.
     */
    private int selectedWeightCount;

    /**
     * The flight in progress, if any. `checkLastAnimation` cuts it short when a new tap arrives
     * before it ends.
     */
    private AnimationSet mFlyAnimation;
    @BindView(R.id.scales_scales_lever)
    ImageView mScalesLever;
    @BindView(R.id.scales_scales_plate_left)
    ImageView mScalesPlateLeft;
    @BindView(R.id.scales_scales_plate_right)
    ImageView mScalesPlateRight;
    /**
     * A single view reused for every flight, so only one flight can be shown at a time.
     */
    @BindView(R.id.scales_weight_fly_1)
    ScalesWeight mFlyWeight;
    /**
     * The order here sets index i in `initWeights`, so weight i of the game info lands on the i-th
     * id in this list.
     */
    @BindViews({R.id.scales_weight_1_1, R.id.scales_weight_1_2, R.id.scales_weight_2_1, R.id.scales_weight_2_2,
            R.id.scales_weight_1_3, R.id.scales_weight_2_3, R.id.scales_weight_1_4, R.id.scales_weight_2_4})
    List<ScalesWeight> mWeightList;
    /**
     * Five landing slots. A sixth or later tap still counts toward the total but nothing is flown.
     */
    @BindViews({R.id.scales_weight_small_1, R.id.scales_weight_small_2, R.id.scales_weight_small_3,
            R.id.scales_weight_small_4, R.id.scales_weight_small_5})
    List<ScalesWeight> mSmallWeightList;

    @BindView(R.id.scales_weight_amount)
    ViewGroup mAmountGroup;
    @BindView(R.id.scales_amount_hint_image)
    ImageView mCorrectImage;
    @BindView(R.id.scales_amount_hint_circle)
    ImageView mCorrectCircle;
    @BindView(R.id.scales_amount_weight_text)
    TextView mAmountWeightText;
    @BindView(R.id.scales_scales_item)
    ImageView mItemOnScales;
    @BindView(R.id.scales_constraint_layout)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.scales_scales_dial)
    ImageView mScalesDial;


    private GridEventsListener gridEventsListener;

    public Game30Grid(Context context) {
        super(context);
        init();
    }

    public Game30Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game30Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before `initConstraints`, which reads the guidelines' default
        // percents from the inflated layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_game30, this, true);
        ButterKnife.bind(this, rootView);
        initConstraints();
    }

    /**
     * `info.prepareToUse()` must have been called first, because `initWeights` reads
     * `getWeightList()` and that list is only built there.
     */
    public void startLevel(ScalesGameInfo info) {
        goalWeight = info.getGoalWeightAmount();
        amountWeight = 0;
        selectedWeightCount = 0;
        mAmountWeightText.setText(String.valueOf(goalWeight));
        setRandomItemOnScales();
        initWeights(info);
        // Non-animated, so the lever and plates jump to the starting tilt and the guideline
        // current percents get valid start values.
        rotateToAngle(MIN_ANGLE, false, false);
    }

    private void initWeights(ScalesGameInfo info) {
        // Fills only as many tiles as both the info and the eight bound views allow. Tiles past
        // that keep whatever state they had.
        for (int i = 0; i < info.getWeightsCount() && i < mWeightList.size(); i++) {
            ScalesWeight weight = mWeightList.get(i);
            weight.setWeightAmount(info.getWeightList().get(i));
            weight.setVisibility(VISIBLE);
        }
    }

    private void setRandomItemOnScales() {
        mItemOnScales.setImageResource(mItemOnScalesArray[GameRandom.nextInt(mItemOnScalesArray.length)]);
    }

    /**
     * `updateAmount` always passes 0 here.
     */
    private void notifySuccessCellClicked(int index) {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(index);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @OnClick({R.id.scales_weight_1_1, R.id.scales_weight_1_2, R.id.scales_weight_1_3, R.id.scales_weight_1_4,
            R.id.scales_weight_2_1, R.id.scales_weight_2_2, R.id.scales_weight_2_3, R.id.scales_weight_2_4})
    public void onWeightClick(final ScalesWeight scalesWeight) {
        final int weightAmount = scalesWeight.getWeightAmount();
        updateAmount(weightAmount);

        scalesWeight.changeState(ScalesWeight.ViewState.BIG_GRAY);

        if (selectedWeightCount < mSmallWeightList.size())
            animateWeightMove(scalesWeight, mSmallWeightList.get(selectedWeightCount));
    }

    private void animateWeightMove(final ScalesWeight weightView, final ScalesWeight destinationView) {
        final ScalesWeight flyWeightView = mFlyWeight;

        // Must run before `prepareFlyWeight`, because it reads the previous flight's weight from
        // the flying view, which `prepareFlyWeight` then overwrites.
        checkLastAnimation(flyWeightView);

        prepareFlyWeight(flyWeightView, weightView);
        animateFly(flyWeightView, destinationView);
    }

    /**
     * Ends an unfinished flight at once. Detaching the listener keeps its `onAnimationEnd` from
     * firing later, so the slot is filled here instead.
     */
    private void checkLastAnimation(ScalesWeight flyWeightView) {
        if (mFlyAnimation == null || mFlyAnimation.hasEnded()) {
            return; // it's first time, it's okay
        }

        // last animation should be finished immediately
        // end last animation
        mFlyAnimation.setAnimationListener(null);
        mFlyAnimation.cancel();
        mFlyAnimation = null;
        mFlyWeight.getAnimation().cancel();
        mFlyWeight.clearAnimation();

        // The earlier `animateFly` already incremented the count, so the interrupted weight
        // belongs in slot `selectedWeightCount - 1`.
        addNewSelectedWeight(flyWeightView.getWeightAmount(), selectedWeightCount - 1);
    }

    /**
     * Puts the flying copy exactly over the tapped tile: the translation from an earlier flight is
     * reset, and it gets the tile's size and is anchored by margins to the parent's top-left edge.
     */
    private void prepareFlyWeight(ScalesWeight flyWeightView, ScalesWeight weightView) {
        flyWeightView.setTranslationX(0f);
        flyWeightView.setTranslationY(0f);

        int width = weightView.getWidth();
        int height = weightView.getHeight();
        int left = weightView.getLeft();
        int top = weightView.getTop();

        flyWeightView.setWeightAmount(weightView.getWeightAmount());
        flyWeightView.changeState(ScalesWeight.ViewState.BIG);

        flyWeightView.setVisibility(VISIBLE);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
        // 0 is the parent id in `ConstraintLayout`, so the margins below are measured from the
        // parent's left and top edges.
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.setMargins(left, top, 0, 0);
        flyWeightView.setLayoutParams(layoutParams);
    }

    /**
     * Flies and shrinks the copy from its current box to the destination slot's box, using one
     * `AnimationSet` whose end handler writes the weight into the slot.
     */
    private void animateFly(final ScalesWeight flyWeightView, final ScalesWeight destinationView) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flyWeightView.getLayoutParams();

        int flyWeightWidth = params.width;
        int flyWeightHeight = params.height;

        int destinationWidth = destinationView.getWidth();
        int destinationHeight = destinationView.getHeight();

        int flyWeightLeft = params.leftMargin;
        int flyWeightTop = params.topMargin;

        int destinationLeft = destinationView.getLeft();
        int destinationTop = destinationView.getTop();

        final int weightAmount = mFlyWeight.getWeightAmount();
        // Captured before the increment so this flight's end handler fills its own slot, even if
        // later taps advance the count.
        final int position = selectedWeightCount;
        selectedWeightCount++;

        // Scale factors from tile size to slot size. For example, a 100 px tile flying to a 50 px
        // slot gives 0.5.
        float ratioX = (float) destinationWidth / flyWeightWidth;
        float ratioY = (float) destinationHeight / flyWeightHeight;

        // The pixel deltas are divided by the ratios. With ratio 0.5 and a 200 px gap, the
        // translation passed in is 400.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, (destinationLeft - flyWeightLeft) / ratioX,
                0, (destinationTop - flyWeightTop) / ratioY);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, ratioX,
                1, ratioY);

        // `true` shares the set's interpolator, so `AccelerateInterpolator` and the duration drive
        // both the move and the scale.
        mFlyAnimation = new AnimationSet(true);
        mFlyAnimation.setDuration(FLY_WEIGHT_ANIMATION_DURATION);
        mFlyAnimation.setInterpolator(new AccelerateInterpolator());
        mFlyAnimation.addAnimation(translateAnimation);
        mFlyAnimation.addAnimation(scaleAnimation);

        mFlyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addNewSelectedWeight(weightAmount, position);
                // Hides the copy once the real slot shows the weight. `prepareFlyWeight` makes it
                // visible again on the next tap.
                flyWeightView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });

        flyWeightView.startAnimation(mFlyAnimation);
    }

    @Override
    public void hideChallengeCells() {
        System.err.println("hideChallengeCells");
    }

    /**
     * Decides the round after each tap. For example, with goal 12 and the lever at -9: a tap of 5
     * leaves the total below 12, so after 140 ms the lever goes to -9 + 5·9/12 = -5.25. A later 7
     * makes 12, which counts as success, and any total above 12 fails.
     */
    private void updateAmount(final int weightAmount) {
        amountWeight += weightAmount;
        if (amountWeight > goalWeight) {
            // Input is disabled before the result animation and the listener call, so no further
            // tap can change the total.
            disableInput();
            animateWrongAnswer();
            notifyFailCellClicked();
        }
        else if (amountWeight == goalWeight) {
            disableInput();
            animateCorrectAnswer();
            notifySuccessCellClicked(0);
        }
        else {
            // `mCurrentAngle` is read when the runnable runs, not at tap time, so two quick taps
            // each add their own step to the latest angle.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateToAngle(mCurrentAngle + weightAmount * MAX_ANGLE / goalWeight, true, true);
                }
            }, FLY_WEIGHT_ANIMATION_DURATION);
        }
    }

    /**
     * Shows a weight value in a small landing slot. It is called from a flight's end or from an
     * interrupted flight.
     */
    private void addNewSelectedWeight(int amount, int position) {
        // Only positions below size are filled. With five small slots, positions 0 to 4 show a
        // weight.
        if (position >= mSmallWeightList.size())
            return;

        ScalesWeight weightView = mSmallWeightList.get(position);

        weightView.setVisibility(VISIBLE);
        weightView.setWeightAmount(amount);
    }

    /**
     * Fades out the amount group, then fades in the tick image and its circle, 150 ms each in
     * sequence. The lever levels to 0 with a non-bouncing animation after 165 ms.
     */
    public void animateCorrectAnswer() {
        mCorrectCircle.setAlpha(0f);
        mCorrectImage.setAlpha(0f);
        mCorrectCircle.setImageResource(R.drawable.icon_ok_2);
        mCorrectImage.setImageResource(R.drawable.icon_ok_1);

        ViewAnimator
                .animate(mAmountGroup).fadeOut().duration(150)
                .thenAnimate(mCorrectImage).fadeIn().duration(150)
                .thenAnimate(mCorrectCircle).fadeIn().duration(150).start();

        // The delay is 150 + 15 ms, so the lever starts just after the first fade finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateToAngle(0f, true, false);
            }
        }, 150 + 15);
    }

    /**
     * Same sequence as the correct answer but with cross icons and 225 ms steps. The lever tips to
     * `MAX_ANGLE`, and because that angle is positive `rotateToAngle` doubles the duration to 600
     * ms.
     */
    public void animateWrongAnswer() {
        mCorrectCircle.setAlpha(0f);
        mCorrectImage.setAlpha(0f);
        mCorrectCircle.setImageResource(R.drawable.icon_x_2);
        mCorrectImage.setImageResource(R.drawable.icon_x_1);

        ViewAnimator
                .animate(mAmountGroup).fadeOut().duration(225)
                .thenAnimate(mCorrectImage).fadeIn().duration(225)
                .thenAnimate(mCorrectCircle).fadeIn().duration(225).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateToAngle(MAX_ANGLE, true, false);
            }
        }, 150 + 15);
    }

    private void disableInput() {
        for (ScalesWeight weightView : mWeightList) {
            weightView.setClickable(false);
        }
    }

    @Override
    public void setDrawablesToUse(List<Drawable> emotionsToUse) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> ids) {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {

    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int addSuccessCell() {
        return 0;
    }

    @Override
    public void rotateGrid(int durationMillis, int cellsNumber, View belowCell, RotationCompletedListener rotationCompletedListener) {

    }

    @Override
    public void animateFinishCells() {
    }

    @Override
    public void hideAllCells() {
    }

    @Override
    public void showChallengeCells() {
    }

    @Override
    public void enableSuccessCells() {
    }

    @Override
    public void disableAllCells() {
    }

    @Override
    public void enableAllCells() {
    }

    @Override
    public void animateCells() {
    }

    @Override
    public void buildGrid() {
        System.err.println("buildGrid");
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void clearWrongCells() {
    }

    @Override
    public void changeSuccessDrawable(int index) {
    }

    @Override
    public void showRightAnswer() {
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    /**
     * Reads a guideline's percent from its current layout params and writes percent plus `change`
     * into `set`. Nothing is applied to the layout until the caller applies the set.
     */
    private void changeConstraint(ConstraintSet set, int guidelineId, float change) {
        Guideline guideline = findViewById(guidelineId);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();

        double defaultPercent = params.guidePercent;
        set.setGuidelinePercent(guidelineId, (float) (defaultPercent + change));
    }

    /**
     * Last angle requested by `rotateToAngle`. The next animated tilt starts from it, and
     * `updateAmount` adds its steps to it.
     */
    private float mCurrentAngle = 0f;
    private List<ConstraintState> mConstraintStateList;

    /**
     * Captures the six guidelines that move with the lever. Entries flagged `true` shift in one
     * direction and the others in the opposite one, so one plate rises while the other falls.
     */
    private void initConstraints() {
        mConstraintStateList = new ArrayList<>();

        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_right_top, true));
        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_right_center_horizontal, true));
        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_plate_right_top, true));
        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_plate_stand_right_bottom, true));
        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_plate_left_top, false));
        mConstraintStateList.add(new ConstraintState(this, R.id.scales_scales_plate_stand_left_bottom, false));
    }

    /**
     * One guideline's layout percent in the inflated layout, the percent most recently targeted,
     * and the side it belongs to. `currentPercent` stays 0 until the first `rotateToAngle` sets
     * it.
     */
    private static class ConstraintState {
        private int id;
        private float defaultPercent;
        private float currentPercent;
        private boolean isRight;

        public ConstraintState(View rootView, int resId, boolean isRight) {
            this.id = resId;
            this.defaultPercent = getPercentValue(rootView, resId);
            this.isRight = isRight;
        }

        private float getPercentValue(View v, int resId) {
            Guideline guideline = v.findViewById(resId);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();

            return params.guidePercent;
        }

        public int getId() {
            return id;
        }

        public float getDefaultPercent() {
            return defaultPercent;
        }

        public boolean isRight() {
            return isRight;
        }

        public float getCurrentPercent() {
            return currentPercent;
        }

        public void setCurrentPercent(float currentPercent) {
            this.currentPercent = currentPercent;
        }
    }

    /**
     * Rotates the lever to `angle`, picks the dial image by the sign of the angle, and shifts the
     * guidelines by `translateValue`. For example, angle 9 gives -0.025, so right-side guidelines
     * move to default + 0.025 and left ones to default - 0.025. Angle -9 reverses this, and 0
     * restores the defaults.
     */
    private void rotateToAngle(final float angle, boolean isAnimated, boolean bounce) {
        final float oldAngle = mCurrentAngle;
        float defaultAngle = 0f;
        mCurrentAngle = angle;
        int duration = SCALE_ANIMATION_DURATION;

        final float translateValue = -0.025f * angle / MAX_ANGLE;

        if (angle < defaultAngle) {
            mScalesDial.setImageResource(R.drawable.scales_part_2_1);
        } else if (angle == defaultAngle) {
            mScalesDial.setImageResource(R.drawable.scales_part_2_2);
        } else {
            mScalesDial.setImageResource(R.drawable.scales_part_2_3);
            // Positive angles (tipping right, as on an overload) animate for 600 ms instead of
            // 300.
            duration *= 2;
        }

        // Zero before the lever's first layout. The non-animated branch waits for layout in that
        // case.
        float pivotX = mScalesLever.getWidth();
        float pivotY = mScalesLever.getHeight();

        if (isAnimated) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(duration);

            // Incremental tilts use this custom curve and the result tilts use
            // `BounceInterpolator`.
            if (bounce) {
                Interpolator interpolator = new Interpolator() {
                    private int bounces = 1;
                    private double energy = 0.6;
                    @Override
                    public float getInterpolation(float v) {
                        // f(v) = 1 - |cos(10·v·bounces/π)|·adj(v), where adj(0) = 1 and adj(1) =
                        // 0. So f starts at 0 and ends at exactly 1, overshooting and settling in
                        // between.
                        return (float) (1 + (- Math.abs(Math.cos(10.0f * v * bounces / Math.PI)) * getCurveAdjustment(v)));
                    }

                    private double getCurveAdjustment(double input) {
                        // `energy` 0.6 damps the middle of the curve: adj(0.5) = 1 - (0.3 + 0.25)
                        // = 0.45.
                        return 1 - ((1 - input) * 2 * input * energy + input * input);
                    }
                };

                animator.setInterpolator(interpolator);
            } else {
                animator.setInterpolator(new BounceInterpolator());
            }


            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float value = (float) valueAnimator.getAnimatedValue();

                    // Rotation
                    mScalesLever.setPivotX(pivotX / 2.0f);
                    mScalesLever.setPivotY(pivotY / 2.0f);
                    mScalesLever.setRotation(oldAngle + (angle - oldAngle) * value);

                    // Translate weights

                    ConstraintLayout layout = mConstraintLayout;
                    // Each frame clones the layout's current constraints, moves every guideline
                    // part way from its current percent to its target, and applies the set.
                    ConstraintSet set = new ConstraintSet();
                    set.clone(layout);

                    for (ConstraintState state : mConstraintStateList) {
                        Guideline guideline = findViewById(state.getId());
                        if (state.isRight()) {
                            set.setGuidelinePercent(state.getId(),
                                    state.getCurrentPercent() + (state.getDefaultPercent() - translateValue - state.getCurrentPercent()) * value);
                        } else {
                            set.setGuidelinePercent(state.getId(),
                                    state.getCurrentPercent() + (state.getDefaultPercent() + translateValue - state.getCurrentPercent()) * value);
                        }
                    }

                    set.applyTo(layout);
                }
            });

            // When the animation ends, the targets are stored as current percents so the next tilt
            // starts from where this one ended.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator l) {
                    super.onAnimationEnd(l);
                    for (ConstraintState state : mConstraintStateList) {
                        if (state.isRight()) {
                            state.setCurrentPercent(state.getDefaultPercent() - translateValue);
                        } else {
                            state.setCurrentPercent(state.getDefaultPercent() + translateValue);
                        }
                    }
                }
            });

            animator.start();
        } else {
            // Before layout, width and height are 0, which would put the pivot at the corner. The
            // listener removes itself so it centres the pivot and rotates only once, on the first
            // layout pass.
            if (pivotX == 0 || pivotY == 0) {
                mScalesLever.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mScalesLever.getViewTreeObserver().
                                        removeOnGlobalLayoutListener(this);
                                mScalesLever.setPivotX(mScalesLever.getWidth() / 2);
                                mScalesLever.setPivotY(mScalesLever.getHeight() / 2);
                                mScalesLever.setRotation(angle);
                            }
                        });
            } else {
                mScalesLever.setPivotX(pivotX / 2.0f);
                mScalesLever.setPivotY(pivotY / 2.0f);
                mScalesLever.setRotation(angle);
            }

            // Translate weights

            ConstraintLayout layout = mConstraintLayout;
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);

            // Without animation, guidelines jump to their targets and current percents are set at
            // once, ready for the next animated tilt.
            for (ConstraintState state : mConstraintStateList) {
                if (state.isRight()) {
                    set.setGuidelinePercent(state.getId(), state.defaultPercent - translateValue);
                    state.setCurrentPercent(state.getDefaultPercent() - translateValue);
                } else {
                    set.setGuidelinePercent(state.getId(), state.defaultPercent + translateValue);
                    state.setCurrentPercent(state.getDefaultPercent() + translateValue);
                }
            }

            set.applyTo(layout);
        }
    }

    /**
     * Level data. `prepareToUse` must run after construction and before `startLevel`.
     */
    public static class ScalesGameInfo {
        /**
         * The goal is the sum of this many distinct tiles.
         */
        private static final int WEIGHT_IN_ANSWER = 2;
        private int goalWeightAmount;

        private List<Integer> weightList;
        private int weightsCount;
        private List<ScalesWeightRange> rangeList;

        public ScalesGameInfo() {
        }

        public ScalesGameInfo(int goalWeightAmount, int weightsCount, List<ScalesWeightRange> rangeList) {
            this.goalWeightAmount = goalWeightAmount;
            this.weightsCount = weightsCount;
            this.rangeList = rangeList;
        }

        /**
         * Draws `itemCount` random weights for each range in order, each as
         * `GameRandom.nextInt(end + 1 - start) + start`. It then sums the weights at two distinct
         * indices below `weightsCount` to form the goal, replacing any goal passed to the
         * constructor. For example, ranges (3, 1, 5) and (5, 6, 10) give 8 weights: the first
         * three from the first range and the next five from the second.
         */
        public void prepareToUse() {
            weightList = new ArrayList<>();

            for (ScalesWeightRange range : rangeList) {
                for (int i = 0; i < range.getItemCount(); i++) {
                    weightList.add(GameRandom.nextInt(range.getRangeEnd() + 1 - range.getRangeStart()) + range.getRangeStart());
                }
            }

            HashSet<Integer> checkAnswerWeightsSet = new HashSet<>();

            for (int i = 0; i < WEIGHT_IN_ANSWER; i++) {
                int rand;

                // Redraws until an index not yet chosen comes up. This needs `weightsCount` of at
                // least `WEIGHT_IN_ANSWER`.
                while (checkAnswerWeightsSet.contains(rand = GameRandom.nextInt(weightsCount))) { }

                checkAnswerWeightsSet.add(rand);
            }

            // The indices are distinct but their weights may be equal. Other tile combinations may
            // also reach the same goal.
            goalWeightAmount = 0;

            for (Integer i : checkAnswerWeightsSet) {
                // Each chosen index must be below the number of generated weights, so
                // `weightsCount` must not exceed the total `itemCount` of the ranges.
                goalWeightAmount += weightList.get(i);
            }
        }

        public int getGoalWeightAmount() {
            return goalWeightAmount;
        }

        public void setGoalWeightAmount(int goalWeightAmount) {
            this.goalWeightAmount = goalWeightAmount;
        }

        public int getWeightsCount() {
            return weightsCount;
        }

        public void setWeightsCount(int weightsCount) {
            this.weightsCount = weightsCount;
        }

        public List<ScalesWeightRange> getRangeList() {
            return rangeList;
        }

        public void setRangeList(List<ScalesWeightRange> rangeList) {
            this.rangeList = rangeList;
        }

        public List<Integer> getWeightList() {
            return weightList;
        }
    }

    /**
     * Describes one block of generated weights: how many to draw, and the `rangeStart` and
     * `rangeEnd` bounds passed to the random draw in `prepareToUse`.
     */
    public static class ScalesWeightRange {
        private int itemCount;
        private int rangeStart;
        private int rangeEnd;

        public ScalesWeightRange() {
        }

        public ScalesWeightRange(int itemCount, int rangeStart, int rangeEnd) {
            this.itemCount = itemCount;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getRangeStart() {
            return rangeStart;
        }

        public void setRangeStart(int rangeStart) {
            this.rangeStart = rangeStart;
        }

        public int getRangeEnd() {
            return rangeEnd;
        }

        public void setRangeEnd(int rangeEnd) {
            this.rangeEnd = rangeEnd;
        }
    }
}
