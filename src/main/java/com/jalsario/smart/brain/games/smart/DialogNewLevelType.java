/*
 * Shows a dimmed modal dialog that introduces a new level type, choosing its image, title, title
 * color and description from the levelType number. Tapping OK first runs the listener supplied by
 * the caller and then dismisses the dialog. Fonts and dimming are applied for every type, while a
 * type matching no case keeps whatever the layout sets.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

public class DialogNewLevelType extends AppCompatDialog {
    @BindView(R.id.dialog_new_level_type_image)
    ImageView mImage;

    @BindView(R.id.dialog_new_level_type_title)
    TextView mTitle;

    @BindView(R.id.dialog_new_level_type_description)
    TextView mDescription;

    /**
     * Called with a null view when OK is tapped; it is used without a null check, so callers must
     * pass a listener.
     */
    private View.OnClickListener mCloseListener;

    public DialogNewLevelType(Activity activity, int levelType, View.OnClickListener closeListener) {
        super(activity, R.style.GdxTheme);

        setContentView(R.layout.dialog_new_level_type);
        ButterKnife.bind(this);

        mCloseListener = closeListener;

        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Typeface tfMedium = Typeface.createFromAsset(activity.getAssets(), "Roboto-Medium.ttf");
        Typeface tfLight = Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf");

        // Styling
        mTitle.setTypeface(tfMedium);
        mDescription.setTypeface(tfLight);

        // Type 3, for example, loads dialog_icon_2 with the level_type_3 title, color and
        // description; types 3 and 4 share an icon, and any value other than 2, 3 or 4 changes
        // none of these views.
        switch (levelType) {
            case 2: {
                mImage.setImageResource(R.drawable.dialog_icon);
                mTitle.setText(getContext().getString(R.string.level_type_2_title));
                mTitle.setTextColor(ContextCompat.getColor(activity, R.color.level_type_2));
                mDescription.setText(getContext().getString(R.string.level_type_2_description));
                break;
            }
            case 3: {
                mImage.setImageResource(R.drawable.dialog_icon_2);
                mTitle.setText(getContext().getString(R.string.level_type_3_title));
                mTitle.setTextColor(ContextCompat.getColor(activity, R.color.level_type_3));
                mDescription.setText(getContext().getString(R.string.level_type_3_description));
                break;
            }
            case 4: {
                mImage.setImageResource(R.drawable.dialog_icon_2);
                mTitle.setText(getContext().getString(R.string.level_type_4_title));
                mTitle.setTextColor(ContextCompat.getColor(activity, R.color.level_type_4));
                mDescription.setText(getContext().getString(R.string.level_type_4_description));
                break;
            }
        }
    }

    @OnClick(R.id.dialog_new_level_type_ok_button)
    void onOkButtonClick() {
        // The listener runs before dismiss and receives null instead of the button, so it cannot
        // rely on its view argument.
        mCloseListener.onClick(null);
        dismiss();
    }
}
