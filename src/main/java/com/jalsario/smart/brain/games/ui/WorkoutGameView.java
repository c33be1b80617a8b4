/*
 * A tile for one game in a workout list, showing the game's image, name on a category-colored
 * button background, and a finished overlay. The tile is driven entirely by setLevelInfo, which
 * resolves the GameInfo from the LevelInfo, loads its image with Picasso and looks up the category
 * through Games to choose the name's background drawable. Passing null resets every bound view so
 * the tile can be reused blank. The typeface can be set separately and survives setLevelInfo
 * calls.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.workout.LevelInfo;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.squareup.picasso.Picasso;

public class WorkoutGameView extends FrameLayout {
    @BindView(R.id.gameImage)
    ImageView gameImage;
    @BindView(R.id.categoryColorView)
    View categoryColorView;
    @BindView(R.id.gameName)
    TextView gameName;
    @BindView(R.id.finishedLayout)
    View finishedLayout;

    private LevelInfo levelInfo;

    public WorkoutGameView(@NonNull Context context) {
        super(context);
        init();
    }

    public WorkoutGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkoutGameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_game_workout, this);
        // Binding must follow inflate, since the bound ids only exist once the layout is attached
        // to this view.
        ButterKnife.bind(this);
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
        if (levelInfo == null) {
            // Cancelling the pending load keeps an earlier request from filling the image after
            // the tile has been cleared.
            Picasso.with(getContext()).cancelRequest(gameImage);
            gameImage.setImageBitmap(null);
            gameName.setText(null);
            categoryColorView.setBackgroundColor(Color.TRANSPARENT);
            finishedLayout.setVisibility(GONE);
        } else {
            GameInfo gameInfo = levelInfo.getGameInfo();
            gameName.setText(gameInfo.getGameNameRes());
            // The old bitmap is cleared first so a previous game's picture does not show while the
            // new image loads.
            gameImage.setImageBitmap(null);
            Picasso.with(getContext()).load(gameInfo.getGameImageRes()).into(gameImage);
            CategoryInfo categoryInfo = Games.get().getCategoryInfo(gameInfo);
            gameName.setBackgroundResource(getButtonRes(categoryInfo));
            // The category color view is only set for finished levels. For unfinished ones it
            // keeps whatever color it had before, including transparent after a null reset.
            if (levelInfo.isFinished()) {
                categoryColorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grid_unclicked));
                finishedLayout.setVisibility(VISIBLE);
            } else {
                finishedLayout.setVisibility(GONE);
            }
        }
    }

    public void setTypeface(Typeface typeface) {
        gameName.setTypeface(typeface);
    }

    @DrawableRes
    private int getButtonRes(CategoryInfo categoryInfo) {
        // Category ids are compared as strings, e.g. "3" picks the violet selector. Any id outside
        // "0" to "5" falls back to the blue selector, the same as "0".
        switch (categoryInfo.getId()) {
            case "0":
                return R.drawable.workout_button_blue_selector;
            case "1":
                return R.drawable.workout_button_azure_selector;
            case "2":
                return R.drawable.workout_button_red_selector;
            case "3":
                return R.drawable.workout_button_violet_selector;
            case "4":
                return R.drawable.workout_button_yellow_selector;
            case "5":
                return R.drawable.workout_button_green_selecctor;
            default:
                return R.drawable.workout_button_blue_selector;
        }
    }
}
