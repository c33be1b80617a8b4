/*
 * Presents a dimmed dialog with a transparent background. Its body is an HTML string resource
 * rendered in a WebView, and its title and rate button use Roboto Medium loaded from the app
 * assets. Showing the dialog logs an analytics event. The rate button opens the app's store page
 * and then dismisses, and the close button just dismisses. ButterKnife.bind follows
 * setContentView, so the title, content and button fields are set before the constructor styles
 * them.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;

public class DialogWhatsNew extends AppCompatDialog {
    @BindView(R.id.dialog_whats_new_title)
    TextView mTitle;
    @BindView(R.id.dialog_whats_new_label)
    WebView mContent;
    @BindView(R.id.dialog_rate_us_button)
    Button mRateUsBtn;

    public DialogWhatsNew(Activity context) {
        super(context, R.style.GdxTheme);
        setContentView(R.layout.dialog_whats_new);
        ButterKnife.bind(this);
        // The 0.6 dim amount has an effect only together with FLAG_DIM_BEHIND, which is added two
        // lines below.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Typeface typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        mTitle.setTypeface(typeFaceRoboto);
        mRateUsBtn.setTypeface(typeFaceRoboto);

        // Text zoom is a percentage, so 120 draws the HTML at 1.2 times the default text size.
        mContent.getSettings().setTextZoom(120);
        mContent.loadDataWithBaseURL(null, getContext().getString(R.string.whats_new_content), "text/html", "UTF-8", null);
    }

    @Override
    public void show() {
        super.show();
        // The event is logged after super.show returns, so it is recorded only once the dialog has
        // been shown.
        Analytics.logEvent("Dialogs", "\"Whats New\" Showed");
    }

    @OnClick(R.id.dialog_rate_us_button)
    void onRateUsClick() {
        try {
            // The market URI needs an app that handles it. When none does,
            // ActivityNotFoundException leads to the web store page for the same package name.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }

        dismiss();
    }

    @OnClick(R.id.dialog_whats_new_close_button)
    public void onCloseClick() {
        dismiss();
    }
}
