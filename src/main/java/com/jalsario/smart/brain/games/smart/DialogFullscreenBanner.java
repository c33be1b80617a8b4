/*
 * Shows a dimmed full-screen promotional dialog and logs its display and clicks to Analytics. The
 * get button opens the promoted app's store listing and then closes the dialog; the close button
 * only closes it.
 */
package com.jalsario.smart.brain.games.smart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;

public class DialogFullscreenBanner extends AppCompatDialog {

    public DialogFullscreenBanner(Activity context) {
        super(context, R.style.GdxTheme);
        setContentView(R.layout.dialog_full_screen_banner);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Logged on every construction, so each new dialog counts as shown even before show is
        // called.
        Analytics.logEvent("Dialogs", "Block Jewels Full screen banner Show");
    }

    @OnClick(R.id.get_button)
    void onGetClick() {
        Analytics.logEvent("Dialogs", "Block Jewels Full screen banner Click");

        // The market scheme opens the Play Store app when one is installed.
        // ActivityNotFoundException means no app handles that scheme, so the same listing is
        // opened as a web page instead.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.jalsario.block.puzzle.jewel&referrer=utm_source%3DSmartBrainGames")));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.block.puzzle.jewel&referrer=utm_source%3DSmartBrainGames")));
        }

        // Reached after either launch path succeeds.
        dismiss();
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        // Closes the dialog without logging anything.
        dismiss();
    }
}
