/*
 * Offers ad removal in a full-screen dialog. The constructor picks a layout scenario at random,
 * logs that it was shown, and appends the store price to the upgrade button. Tapping upgrade
 * starts a purchase through the owning PurchasesActivity, using the discounted or the regular SKU
 * according to a remote config flag; close just dismisses.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Window;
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

public class RemoveAdsDialog extends AppCompatDialog {

  /**
   * With only one entry the random pick always returns it; the list must not be empty, because
   * nextInt rejects zero.
   */
  private static List<Scenario> SCENARIOS = new ArrayList<>(Arrays.asList(
      new Scenario(R.layout.dialog_offer_ads_new3, "D")
  ));

  @BindView(R.id.upgrade)
  TextView upgrade;

  private Scenario scenario;

  private PurchasesActivity activity;


  public RemoveAdsDialog(PurchasesActivity context) {
    super(context, R.style.GdxTheme);

    scenario = SCENARIOS.get(new Random().nextInt(SCENARIOS.size()));
    Analytics.logEvent("Dialogs", "\"Remove Ads\" Showed, Scenario \"" + scenario.analyticsTag + "\"");
    activity = context;

    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // The no-title feature has to be requested before setContentView, which Android enforces.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    setContentView(scenario.layoutResId);
    ButterKnife.bind(this);
    String price;
    if (RemoteConfig.getInstance().isDiscountSkuRemoveAds()) {
      price = activity.getPrice("remove_ads_discount");
    } else {
      price = activity.getPrice("remove_ads");
    }
    // When no price is known the button keeps its plain label.
    if (!TextUtils.isEmpty(price)) {
      upgrade.setText(upgrade.getText() + " " + price);
    }
  }

  @OnClick(R.id.close)
  void backClick() {
    dismiss();
  }

  @OnClick(R.id.upgrade)
  void upgradeClick() {
    Analytics.logEvent("Dialogs", "\"Remove Ads\" Buy Clicked, Scenario \"" + scenario.analyticsTag + "\"");
    // The flag is read again on click, so the SKU bought follows its value at that moment.
    if (RemoteConfig.getInstance().isDiscountSkuRemoveAds()) {
      activity.startPurchase("remove_ads_discount");
    } else {
      activity.startPurchase("remove_ads");
    }
  }

  /**
   * Pairs a layout resource with the tag reported in analytics events.
   */
  private static class Scenario {

    private final int layoutResId;
    private final String analyticsTag;

    Scenario(int layoutResId, String analyticsTag) {
      this.layoutResId = layoutResId;
      this.analyticsTag = analyticsTag;
    }
  }
}
