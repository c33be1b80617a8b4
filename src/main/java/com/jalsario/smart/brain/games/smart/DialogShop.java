/*
 * Shows the in-app shop as a dimmed dialog whose first row trades a rewarded video for gems and
 * whose other rows are five gem packs bought by SKU. The constructor wires a rewarded video
 * listener, starts loading an ad and builds the adapter from getShopItems. Buy clicks go straight
 * to the ShopClickListener, while video clicks must pass canWatchVideo, which allows four per
 * three-hour window using counters in default SharedPreferences. The video row is enabled when an
 * ad loads and disabled once one is shown. A finished video adds gems, refreshes the count and
 * notifies the listener.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.model.ShopItem;
import com.jalsario.smart.brain.games.utils.RemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogShop extends AppCompatDialog {
    /**
     * Preference keys for how many videos were allowed in the current window and the absolute time
     * in milliseconds when that window ends; canWatchVideo reads and writes both.
     */
    private static final String REWARDED_VIDEO_WATCHED = "rewarded_video_watched";
    private static final String REWARDED_VIDEO_TIME_LIMIT = "rewarded_video_time_limit";
    private static final long TIME_INTERVAL = 3 * 60 * 60 * 1000; // 3 hours
    private static final int WATCH_ADS_COUNT = 4;
    public static final String WATCH_VIDEO = "watch_video";

    @BindView(R.id.dialog_shop_gems_count)
    TextView mGemsCount;

    @BindView(R.id.dialog_shop_recycler_view)
    RecyclerView mRecyclerView;

    private ShopClickListener mShopListener;
    private RewardedVideoAd mVideoAd;
    private final ShopAdapter mAdapter;
    private final SharedPreferences mPrefs;

    public DialogShop(PurchasesActivity activity, ShopClickListener shopListener) {
        super(activity, R.style.GdxTheme);
        setContentView(R.layout.dialog_shop);
        // Dims whatever is behind the dialog to 60% and makes the window background transparent so
        // only the layout's own shapes show.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // Binding must come after setContentView because it looks the views up in the inflated
        // layout; mGemsCount and mRecyclerView are null until then.
        ButterKnife.bind(this);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // MobileAds returns one rewarded video instance for the application, so a loaded ad
        // outlives this dialog; this is why loading is skipped below when an ad is ready and why
        // the listener is cleared on detach.
        mVideoAd = MobileAds.getRewardedVideoAdInstance(
                MemoryApplicationModel.getInstance());
        mVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                enableVideoItem(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SoundUtils.stopBackgroundSound();
            }

            @Override
            public void onRewardedVideoStarted() {
                Analytics.logEvent("Ads","Rewarded video shown");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loading the next ad on close lets onRewardedVideoAdLoaded re-enable the video
                // row, since the constructor only loads when no ad is ready.
                requestNewVideo();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The amount comes from the same RemoteConfig getter used for the row's "+N"
                // label, so what is shown matches what is granted; rewardItem is not read.
                LocalDataManager.getInstance().addGems(
                        RemoteConfig.getInstance().getWatchVideoGemsEarnedNumber());
                updateGemsCount();
                mShopListener.onAdWatched();
                Analytics.logEvent("Ads","Rewarded video completed");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        if (!mVideoAd.isLoaded()) {
            mVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build());
        }

        updateGemsCount();

        mShopListener = shopListener;

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Buy clicks pass the SKU through unchanged, so the listener receives the _discount SKU
        // whenever getShopItems chose one.
        mAdapter = new ShopAdapter(activity, getShopItems(activity), new ShopAdapter.BuyClickListener() {
            @Override
            public void onBuyClick(String sku) {
                mShopListener.onBuyClick(sku);
            }

            @Override
            public void onWatchVideoClick() {
                Analytics.logEvent("Dialogs", "Show Rewarded video click");
                if (canWatchVideo()) {
                    mVideoAd.show();
                    // Disabling right after show stops repeat taps until the reload started on
                    // close reports a new ad.
                    enableVideoItem(false);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Decides whether one more video may play and, if so, counts it. Example: with no window yet,
     * calls at 0, 20, 60 and 120 minutes all pass and leave the count at 4; a call at 150 minutes
     * shows ads_wait_message and returns false; the first call after 180 minutes starts a new
     * window and passes with the count at 1.
     */
    private boolean canWatchVideo() {
        long currentTime = mPrefs.getLong(REWARDED_VIDEO_TIME_LIMIT, 0);
        int watchedVideos = mPrefs.getInt(REWARDED_VIDEO_WATCHED, 0);
        // A stored 0 means no window has started; the local copy is set too, so the checks below
        // use the new end without rereading preferences.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis() + TIME_INTERVAL;
            mPrefs.edit().putLong(REWARDED_VIDEO_TIME_LIMIT,
                    System.currentTimeMillis() + TIME_INTERVAL).apply();
        }
        // Once the end has passed, the window restarts from now and the count goes back to 0, in
        // both the locals and preferences.
        if (currentTime < System.currentTimeMillis()) {
            currentTime = System.currentTimeMillis() + TIME_INTERVAL;
            watchedVideos = 0;
            mPrefs.edit().putInt(REWARDED_VIDEO_WATCHED, 0).apply();
            mPrefs.edit().putLong(REWARDED_VIDEO_TIME_LIMIT,
                    System.currentTimeMillis() + TIME_INTERVAL).apply();
        }
        // The slot is used when the click is accepted, before the ad plays, so a video closed
        // early still counts toward the four.
        if (currentTime >= System.currentTimeMillis() && watchedVideos < WATCH_ADS_COUNT) {
            watchedVideos++;
            mPrefs.edit().putInt(REWARDED_VIDEO_WATCHED, watchedVideos).apply();
            return true;
        }
        if (currentTime > System.currentTimeMillis() && watchedVideos >= WATCH_ADS_COUNT) {
            Toast.makeText(getContext(),
                    getContext().getString(R.string.ads_wait_message),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    public void updateGemsCount() {
        mGemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));
    }

    /**
     * Builds the rows in display order. The packs are added smallest first, the 50, 100 and 200
     * packs carry a bonus label, and each price is looked up for the SKU actually used, so a
     * discounted SKU gets its own price.
     */
    private List<ShopItem> getShopItems(PurchasesActivity activity) {
        List<ShopItem> result = new ArrayList<>();

        ShopItem watchVideo = new ShopItem(WATCH_VIDEO, R.drawable.crystal,
                R.drawable.watch_video_icon,
                "+" + RemoteConfig.getInstance().getWatchVideoGemsEarnedNumber(),
                activity.getString(R.string.shop_watch_video_description), "", "");
        // The row starts enabled only if the application-wide ad has already loaded; otherwise
        // onRewardedVideoAdLoaded enables it later.
        watchVideo.setEnabled(MobileAds.getRewardedVideoAdInstance(
                MemoryApplicationModel.getInstance()).isLoaded());

        String sku10Gems = "10gems";
        String sku20Gems = "25gems";
        String sku50Gems = "50gems";
        String sku100Gems = "100gems";
        String sku200Gems = "200gems";

        // Each flag swaps one pack's SKU for its _discount variant; packs whose flag is off keep
        // the plain SKU.
        if (RemoteConfig.getInstance().isDiscountSkuGems10()) {
            sku10Gems = "10gems_discount";
        }

        if (RemoteConfig.getInstance().isDiscountSkuGems25()) {
            sku20Gems = "25gems_discount";
        }

        if (RemoteConfig.getInstance().isDiscountSkuGems50()) {
            sku50Gems = "50gems_discount";
        }

        if (RemoteConfig.getInstance().isDiscountSkuGems100()) {
            sku100Gems = "100gems_discount";
        }

        if (RemoteConfig.getInstance().isDiscountSkuGems200()) {
            sku200Gems = "200gems_discount";
        }

        ShopItem item10 = new ShopItem(sku10Gems, R.drawable.crystal_10, 0, "+10",
                String.format(activity.getString(R.string.shop_item_description), 10),
                activity.getPrice(sku10Gems), "");
        ShopItem item25 = new ShopItem(sku20Gems, R.drawable.crystal_25, 0, "+25",
                String.format(activity.getString(R.string.shop_item_description), 25),
                activity.getPrice(sku20Gems), "");
        ShopItem item50 = new ShopItem(sku50Gems, R.drawable.crystal_50, 0, "+50",
                String.format(activity.getString(R.string.shop_item_description), 50),
                activity.getPrice(sku50Gems), "+30%");
        ShopItem item100 = new ShopItem(sku100Gems, R.drawable.crystal_100, 0, "+100",
                String.format(activity.getString(R.string.shop_item_description), 100),
                activity.getPrice(sku100Gems), "+35%");
        ShopItem item200 = new ShopItem(sku200Gems, R.drawable.crystal_200, 0, "+200",
                String.format(activity.getString(R.string.shop_item_description), 200),
                activity.getPrice(sku200Gems), "+45%");

        result.add(item10);
        result.add(item25);
        result.add(item50);
        result.add(item100);
        result.add(item200);

        if (RemoteConfig.getInstance().getShopMenuSortOrderFromLargest()) {
            Collections.reverse(result);
        }

        // Inserted after any reversal, so the video row stays first in either order, e.g. video,
        // 200, 100, 50, 25, 10 when sorting from largest.
        result.add(0, watchVideo);

        return result;
    }

    public void enableVideoItem(boolean status) {
        mAdapter.enableVideoItem(status);
    }

    private void requestNewVideo() {
        mVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onDetachedFromWindow() {
        // Without clearing the listener, a later load or reward on the application-wide ad would
        // call back into this detached dialog and its views.
        mVideoAd.setRewardedVideoAdListener(null);
        mVideoAd = null;
        super.onDetachedFromWindow();
    }

    public interface ShopClickListener {
        void onBuyClick(String sku);

        void onAdWatched();
    }
}
