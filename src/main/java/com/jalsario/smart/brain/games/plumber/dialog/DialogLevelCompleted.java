/*
 * Builds the whole Plumber end-of-level screen in its constructor. It sets up the window, inflates
 * the layout and binds the views, then fills the level label, stars, message and main button text
 * from the star count. Both click handlers forward to the caller's listener and then dismiss. The
 * dialog is not cancelable, so back and outside taps do nothing and only a button closes it.
 */
package com.jalsario.smart.brain.games.plumber.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;

/**
 * End of a Plumber level: 1 to 3 stars is a win whose main button goes on, 0 stars a fail whose
 * main button plays again. Home goes back to the levels.
 */
public class DialogLevelCompleted extends AppCompatDialog {

    /**
     * Final and set once in the constructor; the click handlers call them without a null check.
     */
    private final View.OnClickListener mNextListener;
    private final View.OnClickListener mHomeListener;
    @BindView(R.id.plumber_completed_level)
    TextView level;
    @BindView(R.id.plumber_completed_message)
    TextView message;
    @BindView(R.id.plumber_completed_star_1)
    ImageView star1;
    @BindView(R.id.plumber_completed_star_2)
    ImageView star2;
    @BindView(R.id.plumber_completed_star_3)
    ImageView star3;
    @BindView(R.id.plumber_completed_next)
    Button next;

    /**
     * The item carries the level number in its order. Both listeners are called with a null View.
     */
    public DialogLevelCompleted(Activity activity, int stars, LevelItem item,
                                View.OnClickListener nextListener, View.OnClickListener homeListener) {
        super(activity, R.style.GdxTheme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_level_completed_plumber);
        // Must follow setContentView: the @BindView fields are null until here, and the lines
        // below use them.
        ButterKnife.bind(this);
        setCancelable(false);
        mNextListener = nextListener;
        mHomeListener = homeListener;

        // The level number shown is the item's order, formatted into the level label string.
        level.setText(activity.getString(R.string.game_level_label, item.getOrder()));
        // Each star shows when the count reaches its rank: 2 stars shows star1 and star2 and hides
        // star3. INVISIBLE keeps the hidden stars' space, so the row does not shift.
        star1.setVisibility(stars >= 1 ? View.VISIBLE : View.INVISIBLE);
        star2.setVisibility(stars >= 2 ? View.VISIBLE : View.INVISIBLE);
        star3.setVisibility(stars >= 3 ? View.VISIBLE : View.INVISIBLE);

        // The failure text is the default and stays for any count other than 1, 2 or 3.
        String text = activity.getString(R.string.plumber_level_failed);
        switch (stars) {
            case 1:
                text = activity.getString(R.string.win_message1);
                break;
            case 2:
                text = activity.getString(R.string.win_message2);
                break;
            case 3:
                text = activity.getString(R.string.win_message);
                break;
        }
        message.setText(text);
        // Only a count of exactly 0 switches the main button to the retry label.
        next.setText(stars == 0 ? R.string.plumber_retry : R.string.plumber_next);
    }

    @OnClick(R.id.plumber_completed_next)
    void onNextClick() {
        // The listener runs before dismiss, in both button handlers.
        mNextListener.onClick(null);
        dismiss();
    }

    @OnClick(R.id.plumber_completed_home)
    void onHomeClick() {
        // As with next, the listener runs before dismiss.
        mHomeListener.onClick(null);
        dismiss();
    }
}
