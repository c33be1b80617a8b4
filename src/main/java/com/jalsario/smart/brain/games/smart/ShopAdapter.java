/*
 * Shows a list of ShopItem rows in a RecyclerView and turns button taps into BuyClickListener
 * calls. Each row inflates shop_list_item, and its ViewHolder binds the views, then setItem fills
 * them from the item at that position. Items whose SKU is "watch_video" show an image button,
 * others show a buy button with the price, and a discount badge appears only for non-empty
 * discount text. Disabled items collapse to zero size, and enableVideoItem toggles the item at
 * position 0 and refreshes that row alone.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.model.ShopItem;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    private final BuyClickListener mBuyListener;
    private final Context mContext;
    /**
     * Stored as given, so enableVideoItem changes items in the caller's own list.
     */
    private List<ShopItem> mShopItems;

    public ShopAdapter(Context context, List<ShopItem> shopItems, BuyClickListener buyClickListener) {
        mContext = context;
        mShopItems = shopItems;
        mBuyListener = buyClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.shop_list_item, parent, false);

        // Every holder shares the same listener, so the adapter needs no per-row callback state.
        return new ViewHolder(view, mBuyListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(mShopItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mShopItems.size();
    }

    public void enableVideoItem(boolean enableVideoItem) {
        // Position 0 must hold the video item; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ShopItem item = mShopItems.get(0);
        item.setEnabled(enableVideoItem);
        // Rebinding only row 0 reruns setItem there, which applies the new enabled flag through
        // setVisibility.
        notifyItemChanged(0);
    }

    /**
     * onBuyClick receives the tapped row's SKU, while onWatchVideoClick carries no item data.
     */
    public interface BuyClickListener {
        void onBuyClick(String sku);

        void onWatchVideoClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shop_item_crystal)
        ImageView mGemsImage;
        @BindView(R.id.shop_item_crystal_count)
        TextView mGemsCount;
        @BindView(R.id.shop_item_description)
        TextView mItemDescription;
        @BindView(R.id.shop_item_buy_button)
        Button mBuyBtn;
        @BindView(R.id.shop_item_watch_video_button)
        ImageButton mWatchBtn;
        @BindView(R.id.shop_item_discount)
        ImageView mDiscountImage;
        @BindView(R.id.shop_item_discount_amount)
        TextView mDiscountAmount;

        private BuyClickListener mBuyListener;
        /**
         * Remembered from the last setItem so a buy tap can report that item's SKU.
         */
        private ShopItem mItem;

        public ViewHolder(View itemView, BuyClickListener buyClickListener) {
            super(itemView);
            // Fills the @BindView fields and hooks up the @OnClick methods, so it must run before
            // setItem touches any view.
            ButterKnife.bind(this, itemView);

            mBuyListener = buyClickListener;
        }

        public void setItem(ShopItem item) {
            mItem = item;
            mGemsImage.setImageResource(item.getGemsImageResId());
            mGemsCount.setText(item.getGemsCount());
            mItemDescription.setText(item.getItemDescription());
            // getItemSku must be non-null, since equals is called on it.
            if (item.getItemSku().equals("watch_video")) {
                mBuyBtn.setVisibility(View.GONE);
                mWatchBtn.setVisibility(View.VISIBLE);
                mWatchBtn.setImageResource(item.getButtonResId());
            } else {
                mBuyBtn.setVisibility(View.VISIBLE);
                mWatchBtn.setVisibility(View.GONE);
                mBuyBtn.setText(item.getItemPrice());
            }
            // An empty discount string means no discount, and the badge image and amount hide
            // together.
            if (item.getDiscountAmount().equals("")) {
                mDiscountImage.setVisibility(View.GONE);
                mDiscountAmount.setVisibility(View.GONE);
            } else {
                mDiscountImage.setVisibility(View.VISIBLE);
                mDiscountAmount.setVisibility(View.VISIBLE);
                mDiscountAmount.setText(item.getDiscountAmount());
            }

            // Runs on every bind because holders are recycled: a row collapsed for a disabled item
            // must be restored when reused for an enabled one.
            setVisibility(item.isEnabled());
        }

        /**
         * Setting GONE alone is not enough here, so width and height are also zeroed, and the
         * enabled branch restores WRAP_CONTENT height and MATCH_PARENT width.
         */
        private void setVisibility(boolean isEnabled) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isEnabled) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            // The params object was changed in place; setting it again makes the row lay out with
            // the new size.
            itemView.setLayoutParams(params);
        }

        @OnClick(R.id.shop_item_buy_button)
        void onBuyClick() {
            mBuyListener.onBuyClick(mItem.getItemSku());
        }

        @OnClick(R.id.shop_item_watch_video_button)
        void onWatchClick() {
            mBuyListener.onWatchVideoClick();
        }
    }
}
