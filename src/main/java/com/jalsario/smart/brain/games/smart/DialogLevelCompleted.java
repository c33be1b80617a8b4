/*
 * Builds the end-of-level dialog that shows stars, score and category progress, and offers next or
 * repeat, home and, on some failed levels, a paid skip. The constructor picks the layout from the
 * star count, the solo flag, hideStars and the round number, reading category, progress and gem
 * data from the shared LocalDataManager and Games instances. Button clicks go to the listeners the
 * caller passes in, each called with a null view. After a short delay, animateStars flies up to
 * three overlay stars onto their slots, one after another. updateUi lets the caller restyle the
 * skip button after the gem count changes.
 */
package com.jalsario.smart.brain.games.smart;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.local.model.LocalSoloGame;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.utils.SomeManager;

import java.util.Map;

public class DialogLevelCompleted extends AppCompatDialog {

    /**
     * Gems needed to skip. The stored gem count is compared with it both when styling the skip
     * button and when deciding whether a skip click closes the dialog.
     */
    public static final int SKIP_LEVEL_PRICE = 4;
    /**
     * animateStars reads on-screen view positions, which only hold once layout has run; this delay
     * gives time for that.
     */
    private static final long ANIMATION_DELAY = 500L;
    private static final int SHAKE_DURATION = 200;
    /**
     * Each star's flight lasts this long, and stars 2 and 3 start one and two of these durations
     * later, so the flights run in sequence.
     */
    private static final int TRANSLATION_DURATION = 300;
    @BindView(R.id.dialog_end_game_message_text_view)
    TextView mEndMessageTextView;
    @BindView(R.id.dialog_end_game_level_label)
    TextView mLevelLabel;
    @BindView(R.id.dialog_end_game_level_number_text_view)
    TextView mCurrentLevelNumber;
    @BindView(R.id.dialog_end_game_category_name)
    TextView mCategoryName;
    @BindView(R.id.dialog_end_game_highest_score_text_view)
    TextView mHighestGameScore;
    @BindView(R.id.dialog_end_game_progress)
    RoundCornerProgressBar mProgressBar;
    @BindView(R.id.dialog_end_game_progress_container)
    FrameLayout mProgressContainer;
    @BindView(R.id.dialog_next_game_button)
    ImageButton mNextButton;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.dialog_end_level_skip_button)
    Button mSkipBtn;
    @BindView(R.id.dialog_end_level_skip_price)
    TextView mSkipPrice;
    @BindView(R.id.dialog_end_level_skip_container)
    LinearLayout mSkipLevelContainer;
    @BindView(R.id.dialog_end_level_container)
    LinearLayout mContainer;
    @BindView(R.id.star_1)
    ImageView mStar1;
    @BindView(R.id.star_2)
    ImageView mStar2;
    @BindView(R.id.star_3)
    ImageView mStar3;
    /**
     * Overlay stars that animateStars moves onto the mStar1 to mStar3 slots.
     */
    @BindView(R.id.anim_star_1)
    ImageView animStar1;
    @BindView(R.id.anim_star_2)
    ImageView animStar2;
    @BindView(R.id.anim_star_3)
    ImageView animStar3;
    @BindView(R.id.round_layout)
    ViewGroup roundLayout;
    @BindView(R.id.stars_layout)
    ViewGroup starsLayout;
    @BindView(R.id.left_half_brain)
    ImageView leftHalf;
    @BindView(R.id.right_half_brain)
    ImageView rightHalf;
    @BindView(R.id.round_number)
    TextView roundNumber;
    @BindView(R.id.dialog_end_game_result)
    ViewGroup resultRoot;
    /**
     * State kept from the constructor arguments for animateStars and the click handlers.
     */
    private long mHighestScore;
    private int mStarCount;
    private int mLevelNumber;
    private View.OnClickListener mNextGameClickListener;
    private View.OnClickListener mHomeClickListener;
    private View.OnClickListener mSkipClickListener;

    public DialogLevelCompleted(Activity context,
                                int roundNumber,
                                int starCount,
                                LevelItem levelItem,
                                long highestScore,
                                int nextShapeResId,
                                int skipLeft, boolean isSoloGame, boolean hideStars, int soloLevel,
                                View.OnClickListener nextGameListener,
                                View.OnClickListener homeListener,
                                View.OnClickListener skipClickListener) {
        super(context, R.style.GdxTheme);
        setContentView(R.layout.dialog_level_completed);

        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Touching outside cannot close the dialog; back is routed through onBackPressed instead.
        setCancelable(false);
        mLevelNumber = levelItem.getOrder();
        mHighestScore = highestScore;
        mNextGameClickListener = nextGameListener;
        mHomeClickListener = homeListener;
        mSkipClickListener = skipClickListener;
        mStarCount = starCount;

        // Solo games never award stars, so the count is forced to 0. The no-star solo branch below
        // then runs, and animateStars returns at once.
        if (isSoloGame) {
            mStarCount = 0;
        }

        Typeface appFontRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface appFontBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface appFontColossalis = Typeface.createFromAsset(context.getAssets(), "Colossalis-BQ-Bold.ttf");

        // Binding has to come before any bound field is used below.
        ButterKnife.bind(this);

        // A non-negative roundNumber switches to round mode: stars and result are hidden, and the
        // brain halves are shown. Round 0 colours the left half, round 1 the right, and any higher
        // round leaves both grey. The round is shown one-based, so roundNumber 1 shows "2". Round
        // mode also skips the star animation below.
        if (roundNumber >= 0) {
            starsLayout.setVisibility(View.GONE);
            roundLayout.setVisibility(View.VISIBLE);
            leftHalf.setImageResource((roundNumber == 0) ? R.drawable.left_half_brain : R.drawable.left_half_brain_achromatic);
            rightHalf.setImageResource((roundNumber == 1) ? R.drawable.right_half_brain : R.drawable.right_half_brain_achromatic);

            this.roundNumber.setText(String.valueOf(roundNumber + 1));
            resultRoot.setVisibility(View.GONE);
        }

        // The banner ad is loaded only when ads have not been removed; otherwise its view is
        // hidden.
        if (SomeManager.getInstance().isAdsRemoved()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        mEndMessageTextView.setTypeface(appFontBold);
        mLevelLabel.setTypeface(appFontRegular);
        mCurrentLevelNumber.setTypeface(appFontBold);
        mHighestGameScore.setTypeface(appFontColossalis);
        mCategoryName.setTypeface(appFontRegular);

        mSkipBtn.setTypeface(appFontBold);
        mSkipPrice.setTypeface(appFontColossalis);
        mSkipPrice.setText(String.valueOf(SKIP_LEVEL_PRICE));

        // The game named by the level item selects the category whose name, colour and progress
        // are shown. Its id string is parsed to an Integer to key both the progress map and the
        // max map.
        CategoryInfo categoryInfo = Games.get().getCategoryInfo(Games.get().getGameByName(levelItem.getName()));
        Map<Integer, Integer> categoryProgress = LocalDataManager.getInstance().getCategoryProgress();
        Map<Integer, Integer> categoryMax = LocalDataManager.getInstance().getCategoryMaxScores();

        mCategoryName.setText(categoryInfo.getNameResId());
        mCategoryName.setTextColor(ContextCompat.getColor(context, categoryInfo.getColorResId()));

        mProgressBar.setProgressColor(ContextCompat.getColor(context, categoryInfo.getColorResId()));
        mProgressBar.setMax(categoryMax.get(Integer.parseInt(categoryInfo.getId())));

        // A missing progress entry counts as 0. The bar is set to the final value at once, then
        // the animator replays it from 0 over one second; for example, progress 40 climbs from 0
        // to 40 in 1000 ms.
        mProgressBar.setProgress((categoryProgress.get(Integer.parseInt(categoryInfo.getId()))) == null ? 0 : categoryProgress.get(Integer.parseInt(categoryInfo.getId())));
        ValueAnimator animator = ValueAnimator.ofFloat(0, (categoryProgress.get(Integer.parseInt(categoryInfo.getId()))) == null ? 0 : categoryProgress.get(Integer.parseInt(categoryInfo.getId())));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                mProgressBar.setProgress(animatedValue);
            }
        });
        animator.start();

        // Solo games show the passed soloLevel; other games show the level item's order.
        if (isSoloGame) {
            mCurrentLevelNumber.setText(String.valueOf(soloLevel));
        } else {
            mCurrentLevelNumber.setText(String.valueOf(mLevelNumber));
        }
        // The score gets a leading plus, so 120 shows as "+120".
        mHighestGameScore.setText(String.format("+%s", mHighestScore));

        // With stars, the message depends on the count; a count above 3 sets no message. The
        // button becomes next, and the container is centred.
        if (mStarCount > 0) {
            if (mStarCount == 1) {
                mEndMessageTextView.setText(getContext().getString(R.string.win_message1));
            } else if (mStarCount == 2) {
                mEndMessageTextView.setText(getContext().getString(R.string.win_message2));
            } else if (mStarCount == 3) {
                mEndMessageTextView.setText(getContext().getString(R.string.win_message));
            }

            mNextButton.setImageResource(R.drawable.next_button_selector);

            // hideStars makes the slots INVISIBLE, keeping their space, unlike the GONE used in
            // the no-star branches.
            if (hideStars) {
                mStar1.setVisibility(View.INVISIBLE);
                mStar2.setVisibility(View.INVISIBLE);
                mStar3.setVisibility(View.INVISIBLE);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mContainer.setLayoutParams(params);
        } else {
            // With no stars, category, score and progress are hidden first; only the solo branch
            // shows them again.
            mCategoryName.setVisibility(View.GONE);
            mHighestGameScore.setVisibility(View.GONE);
            mProgressContainer.setVisibility(View.GONE);

            if (isSoloGame) {
                mStar1.setVisibility(View.GONE);
                mStar2.setVisibility(View.GONE);
                mStar3.setVisibility(View.GONE);
                mNextButton.setImageResource(R.drawable.repeat_button_selector);

                // Solo results come from the saved solo record for this game. With no record, the
                // score is "0", progress is 0 and the best level is 1.
                LocalSoloGame localSoloGame = LocalDataManager.getInstance().getSoloGame(Games.get().getGameByName(levelItem.getName()));
                mHighestGameScore.setText(localSoloGame == null ? "0" : "+" + localSoloGame.score);
                mProgressBar.setProgress(localSoloGame == null ? 0 : localSoloGame.score);

                // The message becomes the best-level text, with its size taken in pixels from a
                // dimension resource.
                mEndMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.all_stars_text_size));
                mEndMessageTextView.setText(context.getString(R.string.best_level) + " " + (localSoloGame == null ? 1 : localSoloGame.levelNumber));

                mCategoryName.setVisibility(View.VISIBLE);
                mHighestGameScore.setVisibility(View.VISIBLE);
                mProgressContainer.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mContainer.setLayoutParams(params);
            } else if (hideStars) {
                mStar1.setVisibility(View.GONE);
                mStar2.setVisibility(View.GONE);
                mStar3.setVisibility(View.GONE);

                mEndMessageTextView.setText(getContext().getString(R.string.fail_message));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mContainer.setLayoutParams(params);
            } else {
                // A plain failure gets the fail message in the fail colour and a repeat button.
                mEndMessageTextView.setText(getContext().getString(R.string.fail_message));
                mEndMessageTextView.setTextColor(getContext().getResources().getColor(R.color.fail_message_color));
                mNextButton.setImageResource(R.drawable.repeat_button_selector);

                // Skip is offered only when skips remain and this level has not been skipped
                // already; otherwise the container is just centred. For example, skipLeft 0 hides
                // the skip option, while skipLeft 2 on an unskipped level shows it.
                if (skipLeft < 1 || levelItem.isSkipped()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mContainer.setLayoutParams(params);
                } else {
                    mSkipLevelContainer.setVisibility(View.VISIBLE);

                    // The skip button is coloured when the stored gems cover the price and grey
                    // otherwise; nothing here disables it.
                    if (LocalDataManager.getInstance().getGemsCount() >= SKIP_LEVEL_PRICE) {
                        mSkipBtn.setBackgroundResource(R.drawable.dialog_end_level_skip_button_selector);
                    } else {
                        mSkipBtn.setBackgroundResource(R.drawable.dialog_end_level_skip_button_gray_selector);
                    }
                }
            }
        }

        // Stars animate only when they are shown and the dialog is not in round mode. Posting on
        // animStar1 runs the call on that view's thread after the delay.
        if (!hideStars && roundNumber < 0) {
            animStar1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStars();
                }
            }, ANIMATION_DELAY);
        }
    }

    /**
     * Back behaves like the home button: it calls the home listener, then dismisses.
     */
    @Override
    public void onBackPressed() {
        onHomeButtonClick();
    }

    /**
     * Flies one overlay star per earned star to its slot, gives it a short scale shake on landing,
     * and plays a star sound as each flight starts. A count of 0 or less does nothing, and a count
     * of 2 stops after the second star.
     */
    private void animateStars() {
        if (mStarCount <= 0) {
            return;
        }

        // Star 1 targets starsLayout's horizontal screen position. All three stars share one
        // target y: the container's y plus starsLayout's y inside it.
        int[] xy = new int[2];
        starsLayout.getLocationOnScreen(xy);
        float y = mContainer.getY() + starsLayout.getY();

        ViewAnimator.animate(animStar1)
                .translationX(xy[0] - animStar1.getX())
                .translationY(y - animStar1.getY())
                .duration(TRANSLATION_DURATION)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // When the overlay lands, the static star in that slot is hidden so that
                        // only the overlay shows.
                        mStar1.setVisibility(View.INVISIBLE);
                    }
                })
                .thenAnimate(animStar1)
                .scale(1.0f, 1.2f, 1.0f, 1.1f, 1.0f)
                .duration(SHAKE_DURATION)
                .start();
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.STAR);

        if (mStarCount <= 1) {
            return;
        }

        // Star 2 waits one flight duration, 300 ms, so it starts as star 1 lands; its sound is
        // posted with the same delay to stay in step.
        final int star2 = TRANSLATION_DURATION;
        int[] xy2 = new int[2];
        mStar2.getLocationOnScreen(xy2);
        ViewAnimator.animate(animStar2)
                .translationX(xy2[0] - animStar2.getX())
                .translationY(y - animStar2.getY())
                .startDelay(star2)
                .duration(TRANSLATION_DURATION)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        mStar2.setVisibility(View.INVISIBLE);
                    }
                })
                .thenAnimate(animStar2)
                .scale(1.0f, 1.2f, 1.0f, 1.1f, 1.0f)
                .duration(SHAKE_DURATION)
                .start();
        mStar2.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtils.playSound(getContext(), SoundUtils.SOUND.STAR);
            }
        }, star2);

        if (mStarCount <= 2) {
            return;
        }

        // Star 3 waits two flight durations, 600 ms, starting as star 2 lands.
        final int star3 = 2 * TRANSLATION_DURATION;
        int[] xy3 = new int[2];
        mStar3.getLocationOnScreen(xy3);
        ViewAnimator.animate(animStar3)
                .translationX(xy3[0] - animStar3.getX())
                .translationY(y - animStar3.getY())
                .startDelay(star3)
                .duration(TRANSLATION_DURATION)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        mStar3.setVisibility(View.INVISIBLE);
                    }
                })
                .thenAnimate(animStar3)
                .scale(1.0f, 1.2f, 1.0f, 1.1f, 1.0f)
                .duration(SHAKE_DURATION)
                .start();
        mStar3.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtils.playSound(getContext(), SoundUtils.SOUND.STAR);
            }
        }, star3);
    }

    /**
     * Forwards to the caller's listener with a null view; this handler does not dismiss the dialog
     * itself.
     */
    @OnClick(R.id.dialog_next_game_button)
    void onNextLevelButtonClick() {
        mNextGameClickListener.onClick(null);
    }

    /**
     * The listener runs before dismiss, so it runs while the dialog is still showing.
     */
    @OnClick(R.id.dialog_end_game_home_button)
    void onHomeButtonClick() {
        mHomeClickListener.onClick(null);
        dismiss();
    }

    /**
     * The gem check runs after the listener, so it sees any change the listener made to the count.
     * With fewer than SKIP_LEVEL_PRICE gems, the dialog stays open.
     */
    @OnClick(R.id.dialog_end_level_skip_button)
    void onSkipLevelClick() {
        mSkipClickListener.onClick(null);
        if (LocalDataManager.getInstance().getGemsCount() >= SKIP_LEVEL_PRICE) {
            dismiss();
        }
    }

    /**
     * Reapplies the coloured or grey skip background from the current gem count, using the same
     * rule as the constructor; the caller can call it after the count changes.
     */
    public void updateUi() {
        if (LocalDataManager.getInstance().getGemsCount() >= SKIP_LEVEL_PRICE) {
            mSkipBtn.setBackgroundResource(R.drawable.dialog_end_level_skip_button_selector);
        } else {
            mSkipBtn.setBackgroundResource(R.drawable.dialog_end_level_skip_button_gray_selector);
        }
    }
}
