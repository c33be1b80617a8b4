/*
 * Shows a start-of-level dialog for a round-based game with a left and right brain half. The
 * constructor dims the window, inflates the layout, binds views through ButterKnife, then fills in
 * the level order, the game name and the image from a GameInfo looked up by the level's name, and
 * highlights the half that matches the current round. Play passes control to the caller's listener
 * and then closes. Tutorial starts a tutorial with the same round and score and leaves the dialog
 * open, and close only dismisses.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.squareup.picasso.Picasso;

public class DialogStartLevelLeftRight extends AppCompatDialog {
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
    @BindView(R.id.round_number)
    TextView roundNumber;
    @BindView(R.id.left_half_brain)
    ImageView leftHalf;
    @BindView(R.id.right_half_brain)
    ImageView rightHalf;

    private Activity mActivity;
    private LevelItem levelItem;
    private GameInfo gameInfo;

    /**
     * Zero-based round index; it picks the highlighted brain half and is passed on to the tutorial
     * launch.
     */
    private final int gameRound;

    /**
     * Not shown in the dialog; it is only passed through to the tutorial launch.
     */
    private final int roundScore;

    private View.OnClickListener startLevelListener;

    public DialogStartLevelLeftRight(Activity activity, LevelItem levelItem, View.OnClickListener startLevelListener, int gameRound, int roundScore) {
        super(activity, R.style.GdxTheme);

        setContentView(R.layout.dialog_start_level_mini_left_right);
        // getAttributes() returns the window's live parameters, so this 0.6 dim takes effect with
        // the attribute update that addFlags sends below.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.startLevelListener = startLevelListener;
        this.levelItem = levelItem;
        // Looked up once; the name text, the image and the tutorial call all read this same
        // instance.
        this.gameInfo = Games.get().getGameByName(levelItem.getName());
        mActivity = activity;
        this.gameRound = gameRound;
        this.roundScore = roundScore;

        Typeface RobotoRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        Typeface RobotoBold = Typeface.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf");
        Typeface RobotoMedium = Typeface.createFromAsset(activity.getAssets(), "Roboto-Medium.ttf");

        // Must come after setContentView, because ButterKnife looks up the annotated views in the
        // inflated window; every field used below is null until this runs.
        ButterKnife.bind(this);

        mLevelLabel.setTypeface(RobotoRegular);

        mCurrentLevelNumber.setTypeface(RobotoBold);
        // The label shows getOrder(), while the tutorial call below passes getLevelNumber(); the
        // two values are read separately.
        mCurrentLevelNumber.setText(String.valueOf(levelItem.getOrder()));

        mLevelName.setTypeface(RobotoBold);
        mLevelName.setText(gameInfo.getGameNameRes());

        mTutorialButton.setTypeface(RobotoMedium);
        Picasso.with(getContext()).load(gameInfo.getGameImageRes()).into(mLevelImage);

        // The label is one-based: gameRound 0 shows "1" with only the left half in colour, and 1
        // shows "2" with only the right half in colour. Any other value leaves both halves
        // achromatic.
        roundNumber.setText(String.valueOf(gameRound+1));
        leftHalf.setImageResource(gameRound == 0 ? R.drawable.left_half_brain : R.drawable.left_half_brain_achromatic);
        rightHalf.setImageResource(gameRound == 1 ? R.drawable.right_half_brain : R.drawable.right_half_brain_achromatic);
    }

    @OnClick(R.id.dialog_start_level_play_button)
    void onPlayClick() {
        // The listener gets null instead of a View, so it must not use its argument. It runs while
        // the dialog is still showing, and dismiss follows.
        startLevelListener.onClick(null);
        dismiss();
    }

    @OnClick(R.id.dialog_start_level_close_button)
    void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.dialog_start_level_tutorial_button)
    void onTutorialClick() {
        // The dialog stays open while the tutorial starts, so the player can come back to it and
        // press play.
        Games.forceStartTutorial(mActivity, levelItem.getLevelNumber(),
                false, 0,
                false,
                false,
                false,
                gameInfo,
                gameRound,
                roundScore);
    }
}
