/*
 * Shows the pre-level dialog for one LevelItem: order number, game name and image, a type label,
 * earned stars, and buttons for play, tutorial, close and, when present, boost. The constructor
 * picks the full-screen or mini layout, looks up GameInfo by the level's name and fills the views.
 * Play and boost run the caller's listeners and then dismiss; the tutorial button starts the
 * tutorial with the level number, game info, round and score and does not dismiss.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.squareup.picasso.Picasso;

public class DialogStartLevel extends AppCompatDialog {

    /**
     * Values for dialogType; any value other than FULL_SCREEN_DIALOG, not only MINI_DIALOG,
     * selects the mini layout.
     */
    public static final int FULL_SCREEN_DIALOG = 1;
    public static final int MINI_DIALOG = 2;

    @BindView(R.id.dialog_start_level_level_label)
    TextView mLevelLabel;

    @BindView(R.id.dialog_start_level_number_text_view)
    TextView mCurrentLevelNumber;

    @BindView(R.id.dialog_start_level_name_text_view)
    TextView mLevelName;

    @BindView(R.id.dialog_start_level_tutorial_button)
    TextView mTutorialButton;

    @BindView(R.id.dialog_start_level_tutorial_image)
    ImageView mLevelImage;

    @BindView(R.id.dialog_start_level_play_button)
    ImageView mPlayBtn;

    /**
     * Nullable because a layout may lack the boost views; the binding leaves them null then, and
     * the constructor checks mBoostBtn before touching either.
     */
    @Nullable
    @BindView(R.id.dialog_start_level_boost_button)
    ImageView mBoostBtn;

    @Nullable
    @BindView(R.id.dialog_start_level_boost_text)
    TextView mBoostText;

    @BindView(R.id.dialog_start_level_stars_layout)
    LinearLayout mStarsLayout;

    @BindView(R.id.preview_star_1)
    ImageView mStar1;

    @BindView(R.id.preview_star_2)
    ImageView mStar2;

    @BindView(R.id.preview_star_3)
    ImageView mStar3;

    @BindView(R.id.dialog_start_level_level_type)
    TextView mLevelType;

    private View.OnClickListener startLevelListener;
    private View.OnClickListener boostLevelListener;
    private LevelItem levelItem;
    private Activity mActivity;
    private GameInfo gameInfo;
    /**
     * Round and score are kept only to pass on when the tutorial starts.
     */
    private final int gameRound;
    private final int roundScore;

    public DialogStartLevel(final Activity activity, LevelItem levelItem,
                            int dialogType,
                            View.OnClickListener startLevelListener,
                            View.OnClickListener boostLevelListener,
                            int gameRound,
                            int roundScore) {
        super(activity, R.style.GdxTheme);
        if (dialogType == FULL_SCREEN_DIALOG) {
            setContentView(R.layout.dialog_start_level);
        } else {
            setContentView(R.layout.dialog_start_level_mini);
        }
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.startLevelListener = startLevelListener;
        this.boostLevelListener = boostLevelListener;
        this.levelItem = levelItem;
        // gameInfo supplies the name and image set below.
        this.gameInfo = Games.get().getGameByName(levelItem.getName());
        this.mActivity = activity;
        this.gameRound = gameRound;
        this.roundScore = roundScore;

        Typeface roboto = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        Typeface robotoBold = Typeface.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf");
        Typeface robotoMedium = Typeface.createFromAsset(activity.getAssets(), "Roboto-Medium.ttf");
        ButterKnife.bind(this);

        mLevelLabel.setTypeface(roboto);
        mCurrentLevelNumber.setTypeface(robotoBold);
        mCurrentLevelNumber.setText(String.valueOf(levelItem.getOrder()));
        mLevelName.setTypeface(robotoBold);
        mLevelName.setText(this.gameInfo.getGameNameRes());
        mTutorialButton.setTypeface(robotoMedium);
        mLevelType.setTypeface(robotoMedium);
        // Types 2 to 4 get a title here and a color from the switch below; any other type leaves
        // the label empty and its color as in the layout.
        mLevelType.setText(getLevelTypeName(levelItem.getType()));
        if (mBoostText != null) {
            mBoostText.setTypeface(robotoBold);
        }

        switch (levelItem.getType()) {
            case 2:
                mLevelType.setTextColor(ContextCompat.getColor(activity, R.color.level_type_2));
                break;
            case 3:
                mLevelType.setTextColor(ContextCompat.getColor(activity, R.color.level_type_3));
                break;
            case 4:
                mLevelType.setTextColor(ContextCompat.getColor(activity, R.color.level_type_4));
                break;
            default:
                break;
        }

        Picasso.with(getContext()).load(this.gameInfo.getGameImageRes()).into(mLevelImage);

        // A count of 1 to 3 swaps preview drawables onto the star views named in each case; any
        // other count, such as 0, hides the whole star row.
        switch (levelItem.getStars()) {
            case 1:
                mStar2.setImageResource(R.drawable.star_2_preview);
                break;
            case 2:
                mStar1.setImageResource(R.drawable.star_1_preview);
                mStar2.setImageResource(R.drawable.star_2_preview);
                break;
            case 3:
                mStar1.setImageResource(R.drawable.star_1_preview);
                mStar2.setImageResource(R.drawable.star_2_preview);
                mStar3.setImageResource(R.drawable.star_3_preview);
                break;
            default:
                mStarsLayout.setVisibility(View.GONE);
                break;
        }

        // Boost is offered only when the level allows it and the player holds enough gems, e.g.
        // with 3 gems it is hidden even on a boostable level. Otherwise the play button is re-laid
        // out at its own size, centered in its parent, and both boost views are hidden.
        if (mBoostBtn != null) {
            // boosting needs at least 4 gems
            if (levelItem.isCanBoost() && LocalDataManager.getInstance().getGemsCount() >= 4) {
                mBoostBtn.setVisibility(View.VISIBLE);
                mBoostText.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mPlayBtn.setLayoutParams(params);
                mBoostBtn.setVisibility(View.GONE);
                mBoostText.setVisibility(View.GONE);
            }
        }
    }

    private String getLevelTypeName(int type) {
        String result = "";
        switch (type) {
            case 2:
                result = getContext().getString(R.string.level_type_2_title);
                break;
            case 3:
                result = getContext().getString(R.string.level_type_3_title);
                break;
            case 4:
                result = getContext().getString(R.string.level_type_4_title);
                break;
            default:
                break;
        }
        return result;
    }

    @OnClick(R.id.dialog_start_level_play_button)
    void onPlayClick() {
        // The listener receives a null view, so it must not rely on its argument; the dialog
        // closes only after the listener returns.
        startLevelListener.onClick(null);
        this.dismiss();
    }

    @OnClick(R.id.dialog_start_level_close_btn)
    void onCloseClick() {
        this.dismiss();
    }

    @OnClick(R.id.dialog_start_level_tutorial_button)
    void onTutorialClick() {
        // The caller's round and score go along with the level number and game info; the other
        // arguments are fixed values.
        Games.forceStartTutorial(mActivity, levelItem.getLevelNumber(), false, 0,
                false, false, false, gameInfo, gameRound, roundScore);
    }

    /**
     * Optional lets binding succeed when the layout has no boost button; like play, this passes a
     * null view to the listener and then dismisses.
     */
    @Optional
    @OnClick(R.id.dialog_start_level_boost_button)
    void onBoostClick() {
        Analytics.logEvent("Game", "Boost level used");
        boostLevelListener.onClick(null);
        this.dismiss();
    }
}
