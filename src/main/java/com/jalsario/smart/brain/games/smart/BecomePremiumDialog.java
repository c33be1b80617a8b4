/*
 * Shows a dimmed offer to upgrade to the pro version. The constructor picks one of two layouts at
 * random, from the discount list or the regular list according to a remote config flag, logs which
 * one was shown and fills the title, body and price label. Tapping Upgrade logs the click, starts
 * a purchase through the owning PurchasesActivity and dismisses the dialog. Close only calls the
 * caller's listener.
 */
package com.jalsario.smart.brain.games.smart;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.utils.RemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BecomePremiumDialog extends AppCompatDialog {

    /**
     * Each scenario pairs a layout with the tag written into both the shown and the buy analytics
     * events.
     */
    private static List<Scenario> SCENARIOS = new ArrayList<>(Arrays.asList(
            new Scenario(R.layout.dialog_pro_version_new, "B"),
            new Scenario(R.layout.dialog_pro_version_new2, "C")
    ));

    private static List<Scenario> SCENARIOS_DISCOUNT = new ArrayList<>(Arrays.asList(
            new Scenario(R.layout.dialog_pro_version_new_discount, "B discount"),
            new Scenario(R.layout.dialog_pro_version_new2_discount, "C discount")
    ));

    @BindView(R.id.pro_dialog_title)
    TextView mTitle;

    @BindView(R.id.pro_dialog_text_1)
    TextView mText1;

    @BindView(R.id.pro_dialog_text_2)
    TextView mText2;

    @BindView(R.id.pro_dialog_text_3)
    TextView mText3;

    @Nullable
    @BindView(R.id.discount)
    TextView discount;

    @BindView(R.id.upgrade)
    TextView mUpgrade;

    private View.OnClickListener mCloseListener;
    private String source;
    private PurchasesActivity activity;

    private Scenario scenario;

    public BecomePremiumDialog(PurchasesActivity context, @StringRes int titleResId, String source, View.OnClickListener closeListener) {
        super(context, R.style.GdxTheme);

        boolean isDiscount = RemoteConfig.getInstance().isDiscountSkuProVersion();
        if (isDiscount) {
            scenario = SCENARIOS_DISCOUNT.get(new Random().nextInt(SCENARIOS.size()));
        } else {
            scenario = SCENARIOS.get(new Random().nextInt(SCENARIOS.size()));
        }
        Analytics.logEvent("Dialogs", "\"Pro Version\" Showed, Scenario \"" + scenario.analyticsTag + "\" From \"" + source + "\"");

        setContentView(scenario.layoutResId);
        // A transparent window background plus FLAG_DIM_BEHIND at 0.6 lets the layout's own shape
        // show over a darkened screen.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mCloseListener = closeListener;
        this.source = source;
        activity = context;

        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(BecomePremiumDialog.this);

        mTitle.setText(titleResId);

        // Re-reads each text from the layout and parses it as HTML so that markup in the strings
        // renders as styling.
        mText1.setText(Html.fromHtml(mText1.getText().toString()));
        mText2.setText(Html.fromHtml(mText2.getText().toString()));
        mText3.setText(Html.fromHtml(mText3.getText().toString()));

        if (isDiscount) {
            if (discount != null) {
                discount.setText(RemoteConfig.getInstance().getProVersionDiscountString());
            }
            String price = context.getPrice("proversion");
            String priceDiscount = context.getPrice("proversion_discount");
            // If either price is empty, the button keeps its layout text.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(priceDiscount)) {
                // With price "4.99" the text is " 4.99   2.49", and the span from 0 to length plus
                // 2 strikes the first six characters: the leading space, the old price and one
                // space. The SPANNABLE buffer type makes getText return a Spannable that can be
                // changed in place.
                String text = " " + price + "   " + priceDiscount;
                mUpgrade.setText(text, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) mUpgrade.getText();
                spannable.setSpan(new StrikethroughSpan(), 0, price.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            String alternativeText = RemoteConfig.getInstance().getUpgradeTextAlternative();
            // A non-empty remote alternative text wins. Otherwise the label becomes the
            // pro_upgrade_for2 string, a space and the price, and with no price the layout text
            // stays.
            if (TextUtils.isEmpty(alternativeText)) {
                String price = context.getPrice("proversion");

                if (!TextUtils.isEmpty(price)) {
                    mUpgrade.setText(getContext().getResources().getString(R.string.pro_upgrade_for2) + " " + price);
                }
            } else {
                mUpgrade.setText(alternativeText);
            }
        }
    }

    @OnClick(R.id.upgrade)
    void onUpgradeClick() {
        Analytics.logEvent("Dialogs", "\"Pro Version\" Buy Clicked, Scenario \"" + scenario.analyticsTag + "\" From \"" + source + "\"");
        // The flag is read again here, so its value at click time picks the SKU.
        boolean isDiscount = RemoteConfig.getInstance().isDiscountSkuProVersion();
        if (isDiscount) {
            activity.startPurchase("proversion_discount");
        } else {
            activity.startPurchase("proversion");
        }
        dismiss();
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        // Passes null as the view and does not dismiss the dialog, which leaves closing to the
        // listener.
        mCloseListener.onClick(null);
    }

    private static class Scenario {
        private final int layoutResId;
        private final String analyticsTag;
        Scenario(int layoutResId, String analyticsTag) {
            this.layoutResId = layoutResId;
            this.analyticsTag = analyticsTag;
        }
    }

}
