/*
 * Connects a shop row's ViewHolder to its row layout. Seven required views are looked up under the
 * row root and stored in the holder's fields. The buy and watch-video buttons get debouncing
 * listeners that call the holder's onBuyClick and onWatchClick. Only those two clickable views are
 * remembered here, so unbind can strip their listeners after nulling the holder's fields.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.ViewHolder target;

  private View view2131362807;

  private View view2131362814;

  @UiThread
  public ShopAdapter$ViewHolder_ViewBinding(final ShopAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mGemsImage = Utils.findRequiredViewAsType(source, R.id.shop_item_crystal, "field 'mGemsImage'", ImageView.class);
    target.mGemsCount = Utils.findRequiredViewAsType(source, R.id.shop_item_crystal_count, "field 'mGemsCount'", TextView.class);
    target.mItemDescription = Utils.findRequiredViewAsType(source, R.id.shop_item_description, "field 'mItemDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_item_buy_button, "field 'mBuyBtn' and method 'onBuyClick'");
    // castView checks that the found view really is a Button and reports the field name on a
    // mismatch.
    target.mBuyBtn = Utils.castView(view, R.id.shop_item_buy_button, "field 'mBuyBtn'", Button.class);
    view2131362807 = view;
    // The debouncing listener drops taps that follow each other too quickly, so a double tap does
    // not reach onBuyClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_item_watch_video_button, "field 'mWatchBtn' and method 'onWatchClick'");
    target.mWatchBtn = Utils.castView(view, R.id.shop_item_watch_video_button, "field 'mWatchBtn'", ImageButton.class);
    view2131362814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWatchClick();
      }
    });
    target.mDiscountImage = Utils.findRequiredViewAsType(source, R.id.shop_item_discount, "field 'mDiscountImage'", ImageView.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.shop_item_discount_amount, "field 'mDiscountAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.ViewHolder target = this.target;
    // unbind is single-use: target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGemsImage = null;
    target.mGemsCount = null;
    target.mItemDescription = null;
    target.mBuyBtn = null;
    target.mWatchBtn = null;
    target.mDiscountImage = null;
    target.mDiscountAmount = null;

    // Removing the listeners drops their references to the holder, which would otherwise stay
    // reachable from the views.
    view2131362807.setOnClickListener(null);
    view2131362807 = null;
    view2131362814.setOnClickListener(null);
    view2131362814 = null;
  }
}
