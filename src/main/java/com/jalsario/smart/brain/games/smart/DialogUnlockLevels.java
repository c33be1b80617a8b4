/*
 * Offers a paid unlock in a dimmed dialog, with an optional countdown. The constructor binds the
 * views and reads a stored timestamp. While that moment is still ahead, a one-second
 * CountDownTimer shows the remaining time and closes the dialog at zero. It then fills the label
 * with a price chosen by a remote-config flag. Unlock calls the caller's listener and then
 * dismisses; close only dismisses.
 */
package com.jalsario.smart.brain.games.smart;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.utils.RemoteConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

class DialogUnlockLevels extends AppCompatDialog {

    @BindView(R.id.dialog_unlock_levels_button)
    Button mUnlockLevelsButton;
    @BindView(R.id.dialog_unlock_levels_timer)
    TextView mTimer;
    @BindView(R.id.textView)
    TextView textView;

    /**
     * Stays null when no time remains, which is why onStop checks it before cancelling.
     */
    private CountDownTimer unlockLevelsTimer;

    private View.OnClickListener mUnlockListener;

    public DialogUnlockLevels(PurchasesActivity activity, View.OnClickListener unlockListener) {
        super(activity, R.style.GdxTheme);

        setContentView(R.layout.dialog_unlock_levels);

        Analytics.logEvent("Dialogs", "\"Unlock Map\" Showed");

        ButterKnife.bind(this);

        // getAttributes() is the live parameter object, so this dim amount is applied by the
        // attribute update that addFlags triggers.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mUnlockListener = unlockListener;

        // The stored value is used as the moment the countdown ends: stored now + 3,723,000 gives
        // millisLeft 3,723,000, shown as 01:02:03. The default of 0 makes millisLeft negative, so
        // no timer is created and the timer text keeps its layout value.
        long millisLeft = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getLong("unlock_timer_start_time", 0) - System.currentTimeMillis();

        if (millisLeft > 0) {
            // The remaining milliseconds are formatted as a time in UTC, so a span under 24 hours
            // reads directly as hours, minutes and seconds without a time-zone offset.
            final DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Ticks every 1000 ms, starting right after start(), so the text is replaced straight
            // away with the remaining time.
            unlockLevelsTimer = new CountDownTimer(millisLeft, 1000L) {
                @Override
                public void onTick(long l) {
                    mTimer.setText(dateFormat.format(l));
                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero the dialog closes by itself, whether or not
                    // the user acted.
                    dismiss();
                }
            };
            unlockLevelsTimer.start();
        }

        String price;
        // The remote flag picks the discounted SKU; otherwise the regular one is used.
        if (RemoteConfig.getInstance().isDiscountSkuUnlockMap2()) {
            price = activity.getPrice("unlock_map2_discount");
        } else {
            price = activity.getPrice("unlock_map2");
        }
        // A missing price becomes an empty string, so the label never shows the word "null".
        if (price == null) {
            price = "";
        }

        // The resource string is parsed as HTML, so markup in the label renders as styled text
        // around the inserted price.
        textView.setText(Html.fromHtml(getContext().getString(R.string.dialog_unlock_level_label, price)));
    }

    @OnClick(R.id.dialog_unlock_levels_button)
    public void onUnlockClick() {
        Analytics.logEvent("Dialogs", "\"Unlock Map\" Buy Clicked");
        // The listener gets null as its View and runs before the dialog is dismissed.
        mUnlockListener.onClick(null);
        dismiss();
    }

    @OnClick(R.id.dialog_unlock_levels_close_button)
    public void onCloseClick() {
        dismiss();
    }

    @Override
    protected void onStop() {
        // Every way the dialog closes (its buttons, Back, a touch outside) ends here, so later
        // ticks and onFinish stop firing for a dialog that is already closed.
        if (unlockLevelsTimer != null) {
            unlockLevelsTimer.cancel();
        }
        super.onStop();
    }
}
