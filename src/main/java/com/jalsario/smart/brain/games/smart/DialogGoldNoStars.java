/*
 * Shows a dimmed dialog on a transparent background that tells the player how many more stars are
 * needed, joining two string resources around the given count. The constructor inflates the
 * layout, binds the title and description through ButterKnife, styles the window, then sets fonts
 * and text. The OK button only dismisses the dialog.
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

public class DialogGoldNoStars extends AppCompatDialog {

    @BindView(R.id.dialog_need_stars_title)
    TextView mTitle;

    @BindView(R.id.dialog_need_stars_description)
    TextView mDescription;

    public DialogGoldNoStars(Activity context, int starsNeeded) {
        super(context, R.style.GdxTheme);

        setContentView(R.layout.dialog_gold_no_stars);
        // Binding must come before the setTypeface and setText calls below, because mTitle and
        // mDescription stay null until it runs.
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Typeface appFontMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        Typeface appFontLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        // For example, with starsNeeded 5 the text is the first string, a space, 5, a space, then
        // the second string.
        String desc = String.format("%s %s %s", getContext().getString(R.string.dialog_gold_no_stars_description1),
                starsNeeded, getContext().getString(R.string.dialog_gold_no_stars_description2));

        mTitle.setTypeface(appFontMedium);
        mDescription.setTypeface(appFontLight);
        mDescription.setText(desc);
    }

    @OnClick(R.id.dialog_need_more_stars_ok_button)
    public void onOkClick() {
        dismiss();
    }
}
