/*
 * Shows a title-less dialog with a transparent background that presents one game. The name comes
 * from the game's analytics name, the button-style background is picked from the game's category,
 * and the image is loaded through Picasso. The close button only dismisses the dialog. The check
 * button first calls the caller's listener and then dismisses. The content view is set before
 * ButterKnife.bind, so the bound image and text views exist when the constructor fills them.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.squareup.picasso.Picasso;

public class DialogUnlockedGame extends AppCompatDialog {

    @BindView(R.id.unlocked_game_image)
    ImageView gameImage;
    @BindView(R.id.unlocked_game_name)
    TextView gameName;

    private View.OnClickListener listener;

    public DialogUnlockedGame(Activity context, GameInfo game, View.OnClickListener listener) {
        super(context, R.style.GdxTheme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires requestFeature to run before content is added, so this call must stay
        // ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_unlocked_game);

        ButterKnife.bind(this);

        this.listener = listener;
        gameName.setText(game.getAnalyticsName());
        gameName.setBackgroundResource(getButtonRes(game));
        Picasso.with(getContext()).load(game.getGameImageRes()).into(gameImage);
    }

    private int getButtonRes(GameInfo game) {
        CategoryInfo categoryInfo = Games.get().getCategories().get(game);

        // Category ids "0" to "5" each map to their own colour selector. Any other id falls back
        // to the blue selector, the same one "0" uses.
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

    @OnClick(R.id.close)
    void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.check)
    void onCheckClick() {
        // The listener receives null instead of a view, so it must not rely on its argument.
        listener.onClick(null);
        dismiss();
    }
}
