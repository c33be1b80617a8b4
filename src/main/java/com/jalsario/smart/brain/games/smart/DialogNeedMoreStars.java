/*
 * Shows a dimmed modal dialog telling the player how many more stars are still needed, with an OK
 * button that only dismisses it. The constructor inflates the layout, binds the annotated fields,
 * then sets the window look, fonts and message text.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

public class DialogNeedMoreStars extends AppCompatDialog {
    @BindView(R.id.dialog_need_stars_title)
    TextView mTitle;

    @BindView(R.id.dialog_need_stars_description)
    TextView mDescription;

    public DialogNeedMoreStars(Activity activity, int requiredStars, int ownedStars) {
        super(activity, R.style.GdxTheme);

        setContentView(R.layout.dialog_need_more_stars);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // content just set.
        ButterKnife.bind(this);

        // With FLAG_DIM_BEHIND the activity behind is darkened by 0.6, and the transparent window
        // background lets only the layout's own shapes show.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Typeface tfMedium = Typeface.createFromAsset(activity.getAssets(), "Roboto-Medium.ttf");
        Typeface tfLight = Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf");

        // Callers pass the level's starsToUnlock and the stars owned: the text shows the gap.
        String description = getContext().getString(R.string.dialog_need_more_stars_description, requiredStars - ownedStars);

        // Styling
        mTitle.setTypeface(tfMedium);
        mDescription.setTypeface(tfLight);
        // With requiredStars 12 and ownedStars 9 the formatted description receives 3.
        mDescription.setText(description);
    }

    @OnClick(R.id.dialog_need_more_stars_ok_button)
    public void onOkClick() {
        dismiss();
    }

}
