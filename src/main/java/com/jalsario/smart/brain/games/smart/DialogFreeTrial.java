/*
 * Shows a dimmed dialog that offers a yearly subscription trial, priced through the hosting
 * PurchasesActivity. The type decides which subscription is offered and whether the third plate is
 * shown. Tapping start passes the chosen SKU to the listener and closes the dialog.
 */
package com.jalsario.smart.brain.games.smart;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;

import java.util.Locale;

public class DialogFreeTrial extends AppCompatDialog {
    /**
     * Any type value other than TYPE_MODES behaves like TYPE_ALL.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MODES = 1;

    @BindView(R.id.price_text)
    TextView priceTextView;

    @BindView(R.id.plate_3)
    ViewGroup plate3;
    private TrialClickListener listener;
    private SkuDetails price;
    private int type;

    public DialogFreeTrial(PurchasesActivity context, int type, TrialClickListener listener) {
        super(context, R.style.GdxTheme);
        setContentView(R.layout.dialog_free_trial);
        // Binding must follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);

        // A transparent window background with 60% dimming lets the screen behind show through,
        // darkened.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.type = type;
        this.listener = listener;

        if (type == TYPE_MODES) {
            plate3.setVisibility(View.GONE);
            price = context.getSubscriptionPrice("subv2_12month_standart");
        } else {
            price = context.getSubscriptionPrice("subv2_12month_all");
        }

        // When the price lookup returns null, the price text keeps its default from the layout.
        if (price != null) {
            priceTextView.setText(String.format(Locale.getDefault(), getContext().getString(R.string.year_price_text), price.getPrice()));
        }
    }

    @OnClick(R.id.start_trial)
    void onClick() {
        // With no price the listener is skipped, but the dialog still closes.
        if (price != null) {
            listener.onClick(price.getSku());
        }
        dismiss();
    }

    public interface TrialClickListener {
        void onClick(String sku);
    }
}
