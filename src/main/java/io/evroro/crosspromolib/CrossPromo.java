package io.evroro.crosspromolib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.evroro.crosspromolib.api.PromoService;
import io.evroro.crosspromolib.api.model.CrossPromoGame;
import io.evroro.crosspromolib.dialog.PromoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main class that manages cross promotion library
 */
public class CrossPromo {
    /**
     * Counted calls: the first dialog comes on call 10, then every 15 calls after that (10, 25,
     * 40, ...).
     */
    private static final int SHOW_DIALOG_FIRST_TIME = 10;
    private static final int SHOW_DIALOG_INTERVAL = 15;
    /**
     * Counted app starts: the first session dialog comes on start 2, then every 4 starts after
     * that (2, 6, 10, ...).
     */
    private static final int SHOW_SESSION_DIALOG_FIRST_TIME = 2;
    private static final int SHOW_SESSION_DIALOG_INTERVAL = 4;
    private static final String PREFS_NAME = "cross_promo_prefs";
    private static final String COUNTER_KEY = "counter_key";
    private static final String SESSION_COUNTER_KEY = "session_counter_key";
    private static final String PROMO_DATA = "cross_promo_data";
    private static final String DEFAULT_PROMO_DATA = "default_cross_promo_data";
    private static final String DEFAULT_GAME_PACKAGE = "com.jalsario.smart.puzzles";
    /**
     * Null until init. Every other static method dereferences it, so init must run first.
     */
    private static Context appContext;
    private static int showDialogFirstTime = SHOW_DIALOG_FIRST_TIME;
    private static int showDialogInterval = SHOW_DIALOG_INTERVAL;
    private static int showSessionDialogFirstTime = SHOW_SESSION_DIALOG_FIRST_TIME;
    private static int showSessionDialogInterval = SHOW_SESSION_DIALOG_INTERVAL;

    private CrossPromo() {
    }

    /**
     * Initialize cross promotion library
     *
     * @param context application context
     */
    public static void init(@NonNull Context context) {
        // Only the first call does anything; later calls are ignored even with another context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            // Picasso is configured before initDefaultData and fetchData. Their Picasso.with calls
            // would otherwise create the default singleton, and setSingletonInstance would then
            // throw.
            initPicasso(context);
            initDefaultData();
            fetchData();
        }
    }

    /**
     * Customize Picasso which is used to download images
     */
    private static void initPicasso(Context context) {
        // Disk cache limit for the OkHttp downloader: 10 * 1024 * 1024 = 10,485,760 bytes.
        Picasso picasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(appContext, 10 * 1024 * 1024))
                .indicatorsEnabled(false)
                .build();
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Fetch json with games info to show from server
     */
    private static void fetchData() {
        // Asynchronous. Until a response arrives, getGames serves whatever list is already stored.
        // A failure is only logged, and the stored list is kept.
        PromoService.get().getData().enqueue(new Callback<List<CrossPromoGame>>() {
            @Override
            public void onResponse(Call<List<CrossPromoGame>> call, Response<List<CrossPromoGame>> response) {
                // An empty list, or one whose games are all installed, is stored as "[]". Because
                // that parses to a non-null list, it hides the default data, and
                // getNextCrossPromoGame then returns null.
                if (response.isSuccessful() && response.body() != null) {
                    updateGames(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CrossPromoGame>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Init default cross promotion games info
     * It will be used only if we didn't receive any information from server
     */
    private static void initDefaultData() {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson returns null for an empty string, so on the first run savedData is null and the
        // default list is written.
        String data = sp.getString(DEFAULT_PROMO_DATA, "");
        List<CrossPromoGame> savedData = gson.fromJson(data, new TypeToken<List<CrossPromoGame>>() {
        }.getType());
        // The default list is written only once. After that, the stored copy is never replaced.
        if (savedData == null) {
            List<CrossPromoGame> games = new ArrayList<>();
            CrossPromoGame game = new CrossPromoGame();
            game.setName("Smart Puzzles");
            game.setPackageName("com.jalsario.smart.puzzles");
            game.setPriority(1);
            // Empty icon and universal URLs make the icon and banner views show their bundled
            // drawables for this game.
            game.setIconUrl("");
            game.setVerticalUrl("https://promo-assets.example/Smart%20Puzzle/smartpuzzle_int_vert.png");
            game.setHorizontalUrl("https://promo-assets.example/Smart%20Puzzle/smartpuzzle_int_horisontal.png");
            game.setUniversalUrl("");
            game.setButtonUrl("https://promo-assets.example/Smart%20Puzzle/smartpuzzle_button.png");
            game.setRating("4.5");
            games.add(game);
            String json = gson.toJson(games, new TypeToken<List<CrossPromoGame>>() {
            }.getType());
            sp.edit().putString(DEFAULT_PROMO_DATA, json).apply();
            // Prefetches the default images so they are already in the cache when first shown.
            cacheImages(games);
        }
    }

    /**
     * Get games info from shared preferences either from downloaded json or from default data
     *
     * @return list of games to show
     */
    private static List<CrossPromoGame> getGames() {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A stored server list wins. The default list is used only when no server list was ever
        // stored, and it is present after init.
        List<CrossPromoGame> games = gson.fromJson(sp.getString(PROMO_DATA, ""), new TypeToken<List<CrossPromoGame>>() {
        }.getType());
        if (games == null) {
            games = gson.fromJson(sp.getString(DEFAULT_PROMO_DATA, ""), new TypeToken<List<CrossPromoGame>>() {
            }.getType());
        }
        return games;
    }

    /**
     * Update list of games after we receive json from server
     * Remove all games that are already installed on user's device
     *
     * @param games list of games that we receive from server
     */
    private static void updateGames(List<CrossPromoGame> games) {
        // Installed apps are filtered only when a response arrives. A game installed later stays
        // listed until the next fetch.
        List<CrossPromoGame> gamesForPromo = new ArrayList<>();
        for (CrossPromoGame game : games) {
            if (!isAppInstalled(game.getPackageName())) {
                gamesForPromo.add(game);
            }
        }
        cacheImages(gamesForPromo);
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(gamesForPromo, new TypeToken<List<CrossPromoGame>>() {
        }.getType());
        sp.edit().putString(PROMO_DATA, json).apply();
    }

    /**
     * Check if application with the specified packageName is installed
     *
     * @return true if application is installed
     */
    private static boolean isAppInstalled(String packageName) {
        try {
            appContext.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launch background download of images from specified list of cross promo games
     *
     * @param games list of games we need to download images for
     */
    private static void cacheImages(List<CrossPromoGame> games) {
        // Collects every non-empty image URL of each game. Duplicates are allowed because fetching
        // only warms the cache.
        List<String> images = new ArrayList<>();
        for (CrossPromoGame game : games) {
            if (!TextUtils.isEmpty(game.getIconUrl())) {
                images.add(game.getIconUrl());
            }
            if (!TextUtils.isEmpty(game.getVerticalUrl())) {
                images.add(game.getVerticalUrl());
            }
            if (!TextUtils.isEmpty(game.getHorizontalUrl())) {
                images.add(game.getHorizontalUrl());
            }
            if (!TextUtils.isEmpty(game.getUniversalUrl())) {
                images.add(game.getUniversalUrl());
            }
            if (!TextUtils.isEmpty(game.getButtonUrl())) {
                images.add(game.getButtonUrl());
            }
        }
        for (String url : images) {
            // fetch() downloads into the cache without displaying anything.
            Picasso.with(appContext).load(url).fetch();
        }
    }

    /**
     * Check if device has a network connection
     *
     * @return true if device is online
     */
    public static boolean hasNetworkConnection() {
        // Only mobile and Wi-Fi connections count. Any other transport, or any exception, reports
        // offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isConnected = network != null && network.getState() == NetworkInfo.State.CONNECTED;
            network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isConnected |= network != null && network.getState() == NetworkInfo.State.CONNECTED;
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Return application cache directory
     *
     * @return file pointing to cache dir
     */
    public static File getCacheDir() {
        return appContext.getCacheDir();
    }

    /**
     * Show dialog according to configured parameters
     *
     * @param listener to notify client application when dialog is closed
     */
    public static void showInterstitialIfNeeded(Activity activity, DialogCloseListener listener) {
        // Shares COUNTER_KEY with showDialogIfNeeded, so calls to either method advance the same
        // count. The interval must be non-zero unless the counter equals the first time, or the
        // modulo throws. The modulo can also match counts below the first time. For example, first
        // time 20 and interval 5 match call 5.
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int counter = sp.getInt(COUNTER_KEY, 0);
        counter++;
        sp.edit().putInt(COUNTER_KEY, counter).apply();
        if (counter == getShowDialogFirstTime() || (counter - getShowDialogFirstTime()) % getShowDialogInterval() == 0) {
            showDialog(activity, PromoDialog.DIALOG_FULLSCREEN, listener);
        } else {
            // The listener is called here at once when no dialog is due; otherwise it is passed on
            // to the dialog.
            listener.onClosed();
        }
    }

    /**
     * Show dialog according to configured session parameters
     */
    public static void showInterstitialOnStart(Activity activity, boolean hasRealInterstitials) {
        // The session count advances only when the host app reports real interstitials.
        if (!hasRealInterstitials)
            return;
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int counter = sp.getInt(SESSION_COUNTER_KEY, 0);
        counter++;
        sp.edit().putInt(SESSION_COUNTER_KEY, counter).apply();
        if (counter == getShowSessionDialogFirstTime() || (counter - getShowSessionDialogFirstTime()) % getShowSessionDialogInterval() == 0) {
            // Nothing is waiting on the result, so an empty listener is passed.
            showDialog(activity, PromoDialog.DIALOG_FULLSCREEN, new DialogCloseListener() {
                @Override
                public void onClosed() {

                }
            });
        }
    }

    /**
     * Show dialog according to configured parameters
     *
     * @param listener to notify client application when dialog is closed
     */
    public static void showDialogIfNeeded(Activity activity, DialogCloseListener listener) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int counter = sp.getInt(COUNTER_KEY, 0);
        counter++;
        sp.edit().putInt(COUNTER_KEY, counter).apply();
        if (counter == getShowDialogFirstTime() || (counter - getShowDialogFirstTime()) % getShowDialogInterval() == 0) {
            // Same counter and schedule as showInterstitialIfNeeded; only the dialog type passed
            // differs.
            showDialog(activity, PromoDialog.DIALOG_NORMAL, listener);
        } else {
            listener.onClosed();
        }
    }

    /**
     * Actually show dialog with specified parameters
     */
    private static void showDialog(Activity activity, int dialogType, DialogCloseListener listener) {
        CrossPromoGame game = getNextCrossPromoGame();
        if (game != null && hasNetworkConnection()) {
            PromoDialog dialog = new PromoDialog(activity, game, dialogType, listener);
            // A finishing activity gets no dialog, and the listener is still notified.
            if (!activity.isFinishing()) {
                dialog.show();
            } else {
                listener.onClosed();
            }
        } else {
            // No game or no connection: the caller is notified straight away instead of waiting
            // for a dialog.
            listener.onClosed();
        }
    }

    /**
     * Get the next game that we need to show in the dialog
     * High priority games are shown more often
     *
     * @return random game, or null if there are no games or no network connection
     */
    @Nullable
    static CrossPromoGame getNextCrossPromoGame() {
        List<CrossPromoGame> games = getGames();
        // Returns null while offline, even when games are stored.
        if (games.isEmpty() || !CrossPromo.hasNetworkConnection()) {
            return null;
        }
        Collections.sort(games, new Comparator<CrossPromoGame>() {
            @Override
            public int compare(CrossPromoGame o1, CrossPromoGame o2) {
                return o1.getPriority() - o2.getPriority();
            }
        });
        List<CrossPromoGame> highPriorityList = new ArrayList<>();
        List<CrossPromoGame> lowPriorityList = new ArrayList<>();

        for (CrossPromoGame game : games) {
            // Only priority exactly 1 counts as high. Every other value, including 0 and
            // negatives, is low.
            if (game.getPriority() == 1) {
                highPriorityList.add(game);
            } else {
                lowPriorityList.add(game);
            }
        }

        Random random = new Random();
        CrossPromoGame result = null;
        // The two groups split 50/50, and an empty group hands its share to the other. Example: 1
        // high and 4 low games give the high game 50% and each low game 12.5%.
        int value = random.nextInt(100);
        if (value < 50) {
            if (!highPriorityList.isEmpty()) {
                result = highPriorityList.get(random.nextInt(highPriorityList.size()));
            } else if (!lowPriorityList.isEmpty()) {
                result = lowPriorityList.get(random.nextInt(lowPriorityList.size()));
            }
        } else {
            if (!lowPriorityList.isEmpty()) {
                result = lowPriorityList.get(random.nextInt(lowPriorityList.size()));
            } else if (!highPriorityList.isEmpty()) {
                result = highPriorityList.get(random.nextInt(highPriorityList.size()));
            }
        }
        return result;
    }

    /**
     * Open the store page of a cross promo game
     * If market is not installed, the web store page is opened instead;
     * if the game has no package name, we fall back to the default game
     */
    public static void openGame(CrossPromoGame game) {
        if (game != null && !TextUtils.isEmpty(game.getPackageName())) {
            // The referrer is appended to the store id. Example: package "a.b" promoted from host
            // "c.d" gives "a.b&referrer=utm_source%3Dc.d".
            String packageName = game.getPackageName() + "&referrer=utm_source%3D" + appContext.getPackageName();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // Required because the activity is started from the application context, not from
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles the market scheme, so the web store page is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } else {
            openDefaultGame();
        }
    }

    /**
     * Launch default game in case if we have problem with server-side data
     */
    private static void openDefaultGame() {
        // The default package is non-empty, so openGame takes the store branch and does not call
        // back here.
        CrossPromoGame game = new CrossPromoGame();
        game.setPackageName(DEFAULT_GAME_PACKAGE);
        openGame(game);
    }

    private static int getShowDialogInterval() {
        return showDialogInterval;
    }

    /**
     * Takes effect on the next counted call. A value of 0 makes the modulo check throw.
     */
    public static void setShowDialogInterval(int showDialogIntervalParam) {
        showDialogInterval = showDialogIntervalParam;
    }

    private static int getShowDialogFirstTime() {
        return showDialogFirstTime;
    }

    /**
     * Takes effect on the next counted call.
     */
    public static void setShowDialogFirstTime(int showDialogFirstTimeParam) {
        showDialogFirstTime = showDialogFirstTimeParam;
    }

    public static int getShowSessionDialogFirstTime() {
        return showSessionDialogFirstTime;
    }

    /**
     * Takes effect on the next counted start.
     */
    public static void setShowSessionDialogFirstTime(int showSessionDialogFirstTimeParam) {
        showSessionDialogFirstTime = showSessionDialogFirstTimeParam;
    }

    public static int getShowSessionDialogInterval() {
        return showSessionDialogInterval;
    }

    /**
     * Takes effect on the next counted start. A value of 0 makes the modulo check throw.
     */
    public static void setShowSessionDialogInterval(int showSessionDialogIntervalParam) {
        showSessionDialogInterval = showSessionDialogIntervalParam;
    }

    /**
     * Listener to notify about dialog closing
     */
    public interface DialogCloseListener {
        void onClosed();
    }


}
