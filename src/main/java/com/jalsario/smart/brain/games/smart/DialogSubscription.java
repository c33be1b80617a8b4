/*
 * Offers 1-, 6- and 12-month subscriptions in a dialog. The constructor picks one set of three
 * SKUs according to the user type from SomeManager, asks the PurchasesActivity for their details,
 * and shows each price it receives. The 6- and 12-month rows also show a per-month figure. Tapping
 * a plan passes its SKU to the caller's listener and logs an analytics event; close and cancel
 * only dismiss.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.utils.SomeManager;

import java.util.Locale;

public class DialogSubscription extends AppCompatDialog {

    @BindView(R.id.one_month_price)
    TextView oneMonthDescription;

    @BindView(R.id.six_month_price)
    TextView sixMonthDescription;

    @BindView(R.id.twelve_month_price)
    TextView twelveMonthDescription;

    @BindView(R.id.subscriptions_dialog_title)
    TextView mTitle;

    /**
     * Each stays null when the activity returns no details for that SKU; that price text is left
     * unchanged and its button does nothing.
     */
    private SkuDetails oneMonthDetails;
    private SkuDetails sixMonthDetails;
    private SkuDetails twelveMonthDetails;

    /**
     * Receives the chosen SKU string; the purchase itself is left to the listener.
     */
    private SubscriptionClickListener listener;

    public DialogSubscription(PurchasesActivity context, @StringRes int titleRes, SubscriptionClickListener listener) {
        super(context, R.style.GdxTheme);

        // Logged when the dialog is constructed, not when it is shown.
        Analytics.logEvent("Dialogs", "\"Subscriptions dialog\" Showed");

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to run before setContentView; Android throws if a window feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_subscription);
        // Binding must follow setContentView, so that mTitle and the price views exist before they
        // are set below.
        ButterKnife.bind(this);

        this.listener = listener;

        mTitle.setText(titleRes);
        // Users of type MODES_SUBSCRIPTION get the "standart" SKUs; every other user type gets the
        // "all" SKUs.
        if (SomeManager.getInstance().getUserType() == SomeManager.UserType.MODES_SUBSCRIPTION) {
            oneMonthDetails = context.getSubscriptionPrice("subscription_month_standart");
            sixMonthDetails = context.getSubscriptionPrice("subscription_6month_standart");
            twelveMonthDetails = context.getSubscriptionPrice("subscription_12month_standart");
        } else {
            oneMonthDetails = context.getSubscriptionPrice("subscription_month_all");
            sixMonthDetails = context.getSubscriptionPrice("subscription_6month_all");
            twelveMonthDetails = context.getSubscriptionPrice("subscription_12month_all");
        }

        if (oneMonthDetails != null) {
            oneMonthDescription.setText(oneMonthDetails.getPrice());
        }
        if (sixMonthDetails != null) {
            // Per-month price = micros / 1,000,000 / 6. For example, a 59,990,000-micro plan with
            // price "$59.99" in USD gives 9.99833, shown as "$59.99 USD10.00/" followed by the
            // month label. The currency code has no space before the amount, and the decimal
            // separator follows the default locale.
            sixMonthDescription.setText(String.format(Locale.getDefault(), "%s %s%.2f/%s",
                    sixMonthDetails.getPrice(),
                    sixMonthDetails.getPriceCurrencyCode(),
                    sixMonthDetails.getPriceAmountMicros() / 1000000f / 6f,
                    context.getString(R.string.subscription_month_label)));
        }
        if (twelveMonthDetails != null) {
            // Same format over 12 months: 47,990,000 micros gives 3.99917, shown with two decimals
            // as 4.00.
            twelveMonthDescription.setText(String.format(Locale.getDefault(), "%s %s%.2f/%s",
                    twelveMonthDetails.getPrice(),
                    twelveMonthDetails.getPriceCurrencyCode(),
                    twelveMonthDetails.getPriceAmountMicros() / 1000000f / 12f,
                    context.getString(R.string.subscription_month_label)));
        }
    }

    @OnClick(R.id.one_month_button)
    void onOneMonthClick() {
        // A plan whose details were not loaded ignores taps instead of sending a null SKU.
        if (oneMonthDetails == null) {
            return;
        }
        // The listener runs before the event is logged, and the dialog stays open; closing it, if
        // needed, is up to the listener.
        listener.onClick(oneMonthDetails.getSku());
        Analytics.logEvent("Dialogs", "Subscription 1 month click");
    }

    @OnClick(R.id.six_month_button)
    void onSixMonthClick() {
        if (sixMonthDetails == null) {
            return;
        }
        listener.onClick(sixMonthDetails.getSku());
        Analytics.logEvent("Dialogs", "Subscription 6 month click");
    }

    @OnClick(R.id.twelve_month_button)
    void onTwelveMonthClick() {
        if (twelveMonthDetails == null) {
            return;
        }
        listener.onClick(twelveMonthDetails.getSku());
        Analytics.logEvent("Dialogs", "Subscription 12 month click");
    }

    /**
     * Both the close and cancel ids lead to the same plain dismiss.
     */
    @OnClick({R.id.close, R.id.cancel})
    void onCloseClick() {
        dismiss();
    }

    /**
     * Callback receiving the SKU of the tapped plan.
     */
    public interface SubscriptionClickListener {
        void onClick(String sku);
    }
}
