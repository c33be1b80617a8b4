/*
 * Builds a dimmed dialog showing the player's progress: an animated point counter and ring for the
 * total score, an animated star count, six category bars and one percentage bar for left-right
 * games. The constructor reads all data once from LocalDataManager and the default
 * SharedPreferences, then starts every animation before the dialog is shown. Each animated value
 * runs from zero to its target over PROGRESS_ANIMATION_DURATION. setupProgressBar is the shared
 * helper that gives one bar its maximum and animates the bar together with its text label.
 */
package com.jalsario.smart.brain.games.smart;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.ui.CircularProgressBar;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DialogProgress extends AppCompatDialog {

    /**
     * Duration in milliseconds, shared by the total-score and star animators and by every bar
     * animated through setupProgressBar.
     */
    public static final long PROGRESS_ANIMATION_DURATION = 1000;

    /**
     * ButterKnife.bind in the constructor fills these fields through DialogProgress_ViewBinding,
     * which assigns them directly, so they must stay non-private.
     */
    @BindView(R.id.dialog_progress_label)
    TextView mDialogLabel;
    @BindView(R.id.dialog_progress_bar_memory)
    RoundCornerProgressBar mMemoryProgressbar;
    @BindView(R.id.dialog_progress_memory_label)
    TextView mMemoryLabel;
    @BindView(R.id.dialog_progress_bar_attention)
    RoundCornerProgressBar mAttentionProgressbar;
    @BindView(R.id.dialog_progress_attention_label)
    TextView mAttentionLabel;
    @BindView(R.id.dialog_progress_bar_speed)
    RoundCornerProgressBar mSpeedProgressbar;
    @BindView(R.id.dialog_progress_speed_label)
    TextView mSpeedLabel;
    @BindView(R.id.dialog_progress_bar_problem_solving)
    RoundCornerProgressBar mProblemSolvingProgressbar;
    @BindView(R.id.dialog_progress_problem_solving_label)
    TextView mProblemSolvingLabel;
    @BindView(R.id.dialog_progress_bar_flexibility)
    RoundCornerProgressBar mFlexibilityProgressbar;
    @BindView(R.id.dialog_progress_bar_left_right)
    RoundCornerProgressBar mLeftRightProgressbar;
    @BindView(R.id.dialog_progress_flexibility_label)
    TextView mFlexibilityLabel;
    @BindView(R.id.dialog_progress_bar_imagination)
    RoundCornerProgressBar mImaginationProgressbar;
    @BindView(R.id.dialog_progress_imagination_label)
    TextView mImaginationLabel;
    @BindView(R.id.dialog_progress_left_right_label)
    TextView mLeftRightLabel;
    @BindView(R.id.dialog_progress_memory_score)
    TextView mMemoryScore;
    @BindView(R.id.dialog_progress_attention_score)
    TextView mAttentionScore;
    @BindView(R.id.dialog_progress_speed_score)
    TextView mSpeedScore;
    @BindView(R.id.dialog_progress_problem_solving_score)
    TextView mProblemSolvingScore;
    @BindView(R.id.dialog_progress_flexibility_score)
    TextView mFlexibilityScore;
    @BindView(R.id.dialog_progress_imagination_score)
    TextView mImaginationScore;
    @BindView(R.id.dialog_progress_left_right_score)
    TextView mLeftRightScore;
    @BindView(R.id.dialog_progress_bar_total_score)
    CircularProgressBar mTotalScoreProgressBar;
    @BindView(R.id.dialog_progress_total_score)
    TextView mCurrentScore;
    @BindView(R.id.dialog_progress_points_label)
    TextView mPointsLabel;
    @BindView(R.id.dialog_progress_stars)
    TextView mCurrentStars;
    @BindView(R.id.background)
    ImageView mBackground;

    private Activity mActivity;

    /**
     * Everything happens here: layout, binding, window styling, data loading and starting the
     * animations. The animators start at construction, not when show() is called.
     */
    public DialogProgress(Activity activity) {
        super(activity, R.style.GdxTheme);
        setContentView(R.layout.dialog_progress);
        // Must follow setContentView, because binding looks the views up in the window's content;
        // every field used below is null until this call.
        ButterKnife.bind(this);
        // Picasso loads the drawable asynchronously, so the background can appear after the rest
        // of the dialog.
        Picasso.with(getContext()).load(R.drawable.background_progress).into(mBackground);

        // The 0.6 dim only takes effect together with FLAG_DIM_BEHIND below. The transparent
        // window background leaves only the layout's own drawing visible over the dimmed activity.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mActivity = activity;

        // Both fonts are loaded from assets each time a dialog is built. Regular is used for the
        // labels and star text, bold for every score number.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(activity.getAssets(), "Colossalis-BQ-Bold.ttf");

        mDialogLabel.setTypeface(typeface);
        mMemoryLabel.setTypeface(typeface);
        mAttentionLabel.setTypeface(typeface);
        mSpeedLabel.setTypeface(typeface);
        mProblemSolvingLabel.setTypeface(typeface);
        mFlexibilityLabel.setTypeface(typeface);
        mImaginationLabel.setTypeface(typeface);
        mLeftRightLabel.setTypeface(typeface);
        mPointsLabel.setTypeface(typeface);
        mCurrentStars.setTypeface(typeface);

        mMemoryScore.setTypeface(typefaceBold);
        mAttentionScore.setTypeface(typefaceBold);
        mSpeedScore.setTypeface(typefaceBold);
        mProblemSolvingScore.setTypeface(typefaceBold);
        mFlexibilityScore.setTypeface(typefaceBold);
        mImaginationScore.setTypeface(typefaceBold);
        mLeftRightScore.setTypeface(typefaceBold);
        mCurrentScore.setTypeface(typefaceBold);

        // Both maps are keyed by category id, and ids 0 to 5 are read individually further down.
        Map<Integer, Integer> categoryProgress = LocalDataManager.getInstance().getCategoryProgress();
        Map<Integer, Integer> categoryScores = LocalDataManager.getInstance().getCategoryMaxScores();
        // totalScores sums the progress values and becomes the ring's progress. maxScores sums
        // the maxima and becomes its max. Workout scores, added to the category bars below, are
        // not part of these sums.
        Integer totalScores = 0;
        Integer maxScores = 0;
        for (Integer categoryId : categoryProgress.keySet()) {
            totalScores += categoryProgress.get(categoryId);
        }
        for (Integer categoryId : categoryScores.keySet()) {
            maxScores += categoryScores.get(categoryId);
        }
        mTotalScoreProgressBar.setMaxProgress(maxScores);
        mTotalScoreProgressBar.setProgressColor(ContextCompat.getColor(getContext(),R.color.total_progress));
        mTotalScoreProgressBar.showProgressText(false);
        mTotalScoreProgressBar.setProgressWidth(getContext().getResources().getDimensionPixelSize(R.dimen.circular_progress_thickness));
        mTotalScoreProgressBar.useRoundedCorners(true);
        // The ring is set straight to its final value; only the numeric text beside it is
        // animated.
        mTotalScoreProgressBar.setProgress(totalScores);
        // The Integer total is unboxed to float. "%.0f" rounds each frame, so for a total of 37 a
        // frame value of 18.6 shows as "19", and the text ends at "37".
        ValueAnimator animator = ValueAnimator.ofFloat(0, totalScores);
        animator.setDuration(PROGRESS_ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCurrentScore.setText(String.format(Locale.getDefault(), "%.0f", value));
            }
        });
        animator.start();
        // Stars are counted up from zero in the same way as the points counter, with the same
        // duration and formatting.
        ValueAnimator starsAnimator = ValueAnimator.ofFloat(0, LocalDataManager.getInstance().getTotalStars(getContext()));
        starsAnimator.setDuration(PROGRESS_ANIMATION_DURATION);
        starsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCurrentStars.setText(String.format(Locale.getDefault(), "%.0f", value));
            }
        });
        starsAnimator.start();
        // Workout scores are stored per category under keys "workout_category_score_N" and default
        // to 0 when absent.
        final SharedPreferences workoutPreferences = PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance());
        // For each category N the bar gets progress = categoryProgress[N] (treated as 0 when
        // absent) + workout score, and max = categoryScores[N] + workout score. For example,
        // progress 12, max 40 and workout 5 give a bar of 17 out of 45. categoryScores.get(N) is
        // unboxed without a null check, so ids 0 to 5 must all be present in that map.
        setupProgressBar(mMemoryProgressbar, mMemoryScore, categoryProgress.get(0) == null ? workoutPreferences.getInt("workout_category_score_0",0) : categoryProgress.get(0) + workoutPreferences.getInt("workout_category_score_0",0), categoryScores.get(0) + workoutPreferences.getInt("workout_category_score_0",0), false);
        setupProgressBar(mAttentionProgressbar, mAttentionScore, categoryProgress.get(1) == null ? workoutPreferences.getInt("workout_category_score_1",0) : categoryProgress.get(1) + workoutPreferences.getInt("workout_category_score_1",0), categoryScores.get(1) + workoutPreferences.getInt("workout_category_score_1",0), false);
        setupProgressBar(mSpeedProgressbar, mSpeedScore, categoryProgress.get(2) == null ? workoutPreferences.getInt("workout_category_score_2",0) : categoryProgress.get(2) + workoutPreferences.getInt("workout_category_score_2",0), categoryScores.get(2) + workoutPreferences.getInt("workout_category_score_2",0), false);
        setupProgressBar(mProblemSolvingProgressbar, mProblemSolvingScore, categoryProgress.get(3) == null ? workoutPreferences.getInt("workout_category_score_3",0) : categoryProgress.get(3) + workoutPreferences.getInt("workout_category_score_3",0), categoryScores.get(3) + workoutPreferences.getInt("workout_category_score_3",0), false);
        setupProgressBar(mFlexibilityProgressbar, mFlexibilityScore, categoryProgress.get(4) == null ? workoutPreferences.getInt("workout_category_score_4",0) : categoryProgress.get(4) + workoutPreferences.getInt("workout_category_score_4",0), categoryScores.get(4) + workoutPreferences.getInt("workout_category_score_4",0), false);
        setupProgressBar(mImaginationProgressbar, mImaginationScore, categoryProgress.get(5) == null ? workoutPreferences.getInt("workout_category_score_5",0): categoryProgress.get(5) + workoutPreferences.getInt("workout_category_score_5",0), categoryScores.get(5) + workoutPreferences.getInt("workout_category_score_5",0), false);

        // The left-right figure is a percentage of all left-right games that have a saved entry
        // with at least one star.
        int totalLeftRight = LocalDataManager.getInstance().getLeftRightGames(getContext()).size();
        List<LevelItem> leftRightSavedGames = LocalDataManager.getInstance().getLeftRightSavedGames(getContext());
        double completedLeftRight = 0;
        for (LevelItem item : leftRightSavedGames) {
            if (item.getStars() > 0) {
                completedLeftRight++;
            }
        }
        // Example: 8 games with 3 completed gives 100/8.0 = 12.5, times 3 = 37.5, and ceil gives
        // 38. If totalLeftRight is 0, the double division yields Infinity. The cast then gives
        // Integer.MAX_VALUE when some games are completed, and 0 (from NaN) when none are.
        int leftRightPercent = (int) Math.ceil(100/(double) totalLeftRight * completedLeftRight);
        // A max of 100 makes the bar fill match the percentage, and true appends "%" to the label.
        setupProgressBar(mLeftRightProgressbar, mLeftRightScore, leftRightPercent, 100, true);
    }

    /**
     * Sets the bar's max immediately, then animates from 0 to progress, writing each frame's value
     * to both the bar and the label. The bar stays in step with its text.
     */
    private void setupProgressBar(final RoundCornerProgressBar progressBar, final TextView scoreLabel, int progress, int maxScore, final boolean isPercents) {
        progressBar.setMax(maxScore);
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(PROGRESS_ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressBar.setProgress(value);
                // Example: a frame value of 37.6 with isPercents set shows "38%"; without it the
                // text is "38".
                scoreLabel.setText(String.format(Locale.getDefault(), "%.0f%s", value, isPercents ? "%" : ""));

            }
        });
        animator.start();
    }
}
