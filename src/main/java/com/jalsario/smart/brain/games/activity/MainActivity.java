/*
 * Runs the main menu screen. It inflates its layout off the main thread, and only when that
 * finishes does it bind views, connect the Google Play Games client, wire the buttons and show
 * gems and overall progress. Buttons lead to the game map, workouts, plumber levels, the shop, and
 * purchase or subscription dialogs. Several of them wait on LocalDataManager having loaded data,
 * or on SomeManager's blocking flags. Facebook login results travel through a CallbackManager fed
 * from onActivityResult. The layoutInflated flag keeps updateUi and onActivityResult from touching
 * views or clients that do not exist yet.
 */
package com.jalsario.smart.brain.games.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.network.ColdStartDataLoaderAsyncTask;
import com.jalsario.smart.brain.games.api.network.SyncDataAsyncTask;
import com.jalsario.smart.brain.games.plumber.activity.LevelsActivity;
import com.jalsario.smart.brain.games.reminder.AppReminder;
import com.jalsario.smart.brain.games.smart.BecomePremiumDialog;
import com.jalsario.smart.brain.games.smart.ChooseMapActivity;
import com.jalsario.smart.brain.games.smart.DialogFreeTrial;
import com.jalsario.smart.brain.games.smart.DialogProgress;
import com.jalsario.smart.brain.games.smart.DialogShop;
import com.jalsario.smart.brain.games.smart.DialogSoundSettings;
import com.jalsario.smart.brain.games.smart.DialogSubscription;
import com.jalsario.smart.brain.games.smart.RemoveAdsDialog;
import com.jalsario.smart.brain.games.ui.LoadingDialog;
import com.jalsario.smart.brain.games.utils.BaseGameUtils;
import com.jalsario.smart.brain.games.utils.SomeManager;

import io.evroro.crosspromolib.CrossPromo;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the Google API client callbacks so connection, suspension and failure events for the
 * Games client all land in this activity.
 */
public class MainActivity extends PurchasesActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The same id is used both to submit the score in onConnected and to open the leaderboard
     * screen, so both always refer to one board.
     */
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    /**
     * Boolean intent extra; when true, a cross-promo interstitial is shown 800 ms after the layout
     * has been inflated.
     */
    public static final String EXTRA_FROM_START = "from_start_extra";
    public static final String REWARDED_VIDEO_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String PLAYED_GAMES_KEY = "played_games_key";
    public static final String SESSION_START_COUNT_KEY = "session_start_key";

    @BindView(R.id.remove_ads_image_button)
    ImageButton mRemoveAdsButton;
    /**
     * These image views are not bound by ButterKnife. setupBackground assigns them, either from
     * the extra main_buttons layout or straight from the activity view, depending on API level.
     */
    ImageView mPlay;
    ImageView mBuyProBtn;
    ImageView mPlayPlumber;
    ImageView mPlayPlumberButton;
    ImageView mAllGames;

    @BindView(R.id.gems_text_view)
    TextView mGemsCount;

    @BindView(R.id.leaderboard_image_button)
    ImageButton mLeaderboardButton;

    @BindView(R.id.main_activity_progress_bar)
    ProgressBar mCurrentProgress;

    @BindView(R.id.totalScore)
    TextView totalScore;
    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still showing, and so
     * updateUi can refresh or close them.
     */
    private DialogProgress mProgressDialog;
    private DialogShop mDialogShop;
    private DialogFreeTrial trialDialog;
    private BecomePremiumDialog becomePremiumDialog;
    private DialogSubscription subscriptionDialog;
    @BindView(R.id.main_menu_background)
    ImageView mBackground;
    private ImageView mWorkout;

    private DialogSoundSettings mSoundSettingsDialog;

    @BindView(R.id.settings_image_button)
    ImageButton mSettingsButton;


    @BindView(R.id.rate_image_button)
    ImageButton mRateButton;
    ImageView mFbLogin;
    /**
     * Created in setupBackground, so it exists only after inflation; onActivityResult relies on
     * the layoutInflated guard before using it.
     */
    private CallbackManager mCallbackManager;
    private LoadingDialog loadingDialog;

    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a sign-in resolution is running, so later failure callbacks do not start a second
     * one.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the automatic sign-in flow run at most once for each activity instance;
     * onConnectionFailed clears it on first use.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * Request code matched in onActivityResult to recognise the result of a sign-in resolution.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD = 2041;
    /**
     * Set only inside the inflation callback; until then, view fields and the Games client are
     * null.
     */
    private boolean layoutInflated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is not set synchronously here, so nothing in onCreate itself may touch views.
        super.onCreate(savedInstanceState);
        // AsyncLayoutInflater builds the view tree on a background thread and calls back on the
        // main thread, so all view-dependent setup lives in this callback.
        new AsyncLayoutInflater(MainActivity.this).inflate(R.layout.main_activity_restyle, (ViewGroup) getWindow().getDecorView(), new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                setContentView(view);
                // Binding must follow setContentView so that @BindView fields resolve and @OnClick
                // handlers attach to the inflated views.
                ButterKnife.bind(MainActivity.this);
                layoutInflated = true;
                // The client is built after binding because onConnected immediately uses
                // mLeaderboardButton.
                mGoogleApiClient = new GoogleApiClient.Builder(MainActivity.this)
                        .addConnectionCallbacks(MainActivity.this)
                        .addOnConnectionFailedListener(MainActivity.this)
                        .addApi(Games.API)
                        .addScope(Games.SCOPE_GAMES).build();

                mGoogleApiClient.connect();

                // Must run before updateUi, which reads mBuyProBtn and mPlay; setupBackground is
                // where those fields get assigned.
                setupBackground();

                updateUi();

                if (getIntent() != null) {
                    boolean fromStart = getIntent().getBooleanExtra(EXTRA_FROM_START, false);
                    if (fromStart) {
                        // Posting through a view delays the interstitial until 800 ms after the
                        // layout is on screen.
                        mBackground.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CrossPromo.showInterstitialOnStart(MainActivity.this, true);
                            }
                        }, 800);
                    }
                }
                mGemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));

                // Starts the progress animation; if data is not loaded yet, it keeps retrying on
                // its own.
                setupCurrentProgress();
            }
        });

        // These start at once, without waiting for inflation, so the isDataLoaded checks in click
        // handlers and the retry in setupCurrentProgress cover the time before data is ready.
        new ColdStartDataLoaderAsyncTask().execute();

        SyncDataAsyncTask.synchronize();
        AppReminder.schedule(this);
    }


    /**
     * Picks a background and button set by API level, then registers the Facebook login callback
     * and click listeners for the non-bound buttons.
     */
    private void setupBackground() {
        // On API 16 and lower, the screen gets a static background and adds the main_buttons
        // layout into its container, with no rotating gears.
        if (Build.VERSION.SDK_INT <= 16) {
            Glide.with(this).load(R.drawable.background_main).into(mBackground);
            RelativeLayout buttons = findViewById(R.id.main_buttons);
            View view = getLayoutInflater().inflate(R.layout.main_buttons, buttons, false);
            buttons.addView(view);
            mBuyProBtn = view.findViewById(R.id.buy_pro);
            mPlay = view.findViewById(R.id.play_game);
            mPlayPlumber = view.findViewById(R.id.play_plumber);
            mPlayPlumberButton = view.findViewById(R.id.play_plumber_button);
            mFbLogin = findViewById(R.id.fb_login_button);
            mAllGames = view.findViewById(R.id.main_menu_all_games);
            mWorkout = view.findViewById(R.id.main_menu_workout);
        } else {
            // Chooses the background variant by whether the real display is taller than the usable
            // area, i.e. whether a soft navigation bar takes space.
            if (getSoftButtonsBarHeight() > 0) {
                Glide.with(this).load(R.drawable.background_wiht_wires).apply(new RequestOptions().centerCrop()).into(mBackground);
            } else {
                Glide.with(this).load(R.drawable.background_wiht_wires_no_keyboard).apply(new RequestOptions().centerCrop()).into(mBackground);
            }

            ImageView gear1 = findViewById(R.id.gear1);
            ImageView gear2 = findViewById(R.id.gear2);
            ImageView gear3 = findViewById(R.id.gear3);

            mBuyProBtn = findViewById(R.id.buy_pro);
            mPlay = findViewById(R.id.play_game);
            mPlayPlumber = findViewById(R.id.play_plumber);
            mPlayPlumberButton = findViewById(R.id.play_plumber_button);
            mFbLogin = findViewById(R.id.fb_login_button);
            mAllGames = findViewById(R.id.main_menu_all_games);
            mWorkout = findViewById(R.id.main_menu_workout);
            // Hardware layers let the continuous rotations below be composited instead of redrawn
            // each frame.
            gear1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            gear2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            gear3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            Glide.with(this).load(R.drawable.gear_1_with_shadow).into(gear1);
            Glide.with(this).load(R.drawable.gear_2_with_shadow).into(gear2);
            Glide.with(this).load(R.drawable.gear_3_with_shadow).into(gear3);

            // Each gear needs its own Animation instance because the durations differ: 3900, 6200
            // and 9100 ms. These different periods keep the gears from lining up, and the middle
            // gear turns the other way.
            Animation cwAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_cw);
            cwAnim.setDuration(3900);
            Animation ccwAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_ccw);
            ccwAnim.setDuration(6200);
            Animation cw2Anim = AnimationUtils.loadAnimation(this, R.anim.rotate_cw);
            cw2Anim.setDuration(9100);
            gear1.startAnimation(cwAnim);
            gear2.startAnimation(ccwAnim);
            gear3.startAnimation(cw2Anim);
        }

        // Login results reach the callback below only because onActivityResult forwards every
        // result to this manager.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Runs only when no token is available yet. It stores the Facebook token
                        // and user id and credits 3 gems (e.g. 10 becomes 13), then saves and
                        // syncs.
                        if (!MemoryApplicationModel.getInstance().isTokenAvailable()) {
                            LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
                            localUser.facebookToken = loginResult.getAccessToken().getToken();
                            localUser.facebookUserId = loginResult.getAccessToken().getUserId();
                            localUser.gems += 3;
                            localUser.isUploaded = false;
                            localUser.save();

                            SyncDataAsyncTask.synchronize(new SyncDataAsyncTask.OnSynchronizationFinishedListener() {
                                @Override
                                public void onSynchronizationFinished(boolean success) {
                                    updateUi();
                                    mFbLogin.setVisibility(View.GONE);
                                    setupCurrentProgress();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Without a network, the user sees the localized internet warning;
                        // otherwise the raw exception text is shown.
                        if (!MemoryApplicationModel.getInstance().isNetworkAvailable()) {
                            Toast.makeText(MainActivity.this, R.string.internet_warning, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MainActivity.this, exception.toString(), Toast.LENGTH_LONG).show();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        AccessToken.refreshCurrentAccessTokenAsync();

        mBuyProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyProClick();
            }
        });

        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPlayGame();
            }
        });

        mPlayPlumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPlayPlumber();
            }
        });

        mFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is created once, reused for later logins, and closed by each
                // login callback.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(MainActivity.this);
                }
                loadingDialog.show();
                loginWithFacebook();
            }
        });

        // A stored token means the user already logged in, so the login button is hidden from the
        // start.
        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookToken)) {
            mFbLogin.setVisibility(View.GONE);
        }

        mAllGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before data has loaded are silently ignored.
                if (!LocalDataManager.getInstance().isDataLoaded()) return;

                Intent allGamesIntent = new Intent(MainActivity.this, AllGamesActivity.class);
                startActivity(allGamesIntent);
            }
        });

        mWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block check comes before the data check, so a blocked user sees the
                // subscription dialog even while data is still loading.
                if (SomeManager.getInstance().isModeBlocked()) {
                    showSubscriptionDialog();
                } else {
                    if (!LocalDataManager.getInstance().isDataLoaded()) return;

                    Intent workoutIntent = new Intent(MainActivity.this, WorkoutActivity.class);
                    startActivity(workoutIntent);
                }
            }
        });

    }

    /**
     * The result comes back through onActivityResult, then mCallbackManager, then the callback
     * registered in setupBackground.
     */
    private void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Sums the per-category progress plus six stored workout scores into a current total, and sums
     * the category maxima into the bar's maximum. For example, progress {1:40, 2:60} plus workout
     * scores totalling 30 gives 130, shown against a max of, say, 500.
     */
    private void setupCurrentProgress() {
        if (LocalDataManager.getInstance().isDataLoaded()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance());

            final Map<Integer, Integer> categoryProgress = LocalDataManager.getInstance().getCategoryProgress();
            final Map<Integer, Integer> categoryMaxScores = LocalDataManager.getInstance().getCategoryMaxScores();

            Integer totalCurrentProgress = 0;
            Integer totalMaxProgress = 0;

            for (Integer key : categoryProgress.keySet()) {
                totalCurrentProgress += categoryProgress.get(key);
            }

            // Reads keys workout_category_score_0 through _5, each defaulting to 0. They add to
            // the current total only, not to the maximum.
            for (int i = 0; i <= 5; i++) {
                totalCurrentProgress += sharedPreferences.getInt("workout_category_score_" + i, 0);
            }

            for (Integer key : categoryMaxScores.keySet()) {
                totalMaxProgress += categoryMaxScores.get(key);
            }

            mCurrentProgress.setMax(totalMaxProgress);
            // Animates from 0 to the total over 1000 ms. The bar truncates each frame while the
            // text rounds, so a frame at 129.6 shows bar 129 and text "130".
            ValueAnimator anim = ValueAnimator.ofFloat(0f, totalCurrentProgress);
            anim.setDuration(1000);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    mCurrentProgress.setProgress((int) animatedValue);
                    totalScore.setText(String.format(Locale.getDefault(), "%.0f", animatedValue));
                }
            });
            anim.start();
        } else {
            // Data not loaded yet, retry shortly
            totalScore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupCurrentProgress();
                }
            }, 500);
        }
    }


    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before destruction so their windows are not left
        // attached to a finished activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (becomePremiumDialog != null && becomePremiumDialog.isShowing()) {
            becomePremiumDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (mDialogShop != null && mDialogShop.isShowing()) {
            mDialogShop.dismiss();
        }

        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }

        if (trialDialog != null && trialDialog.isShowing()) {
            trialDialog.dismiss();
        }

        // The client exists only if inflation finished, hence the null check.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background and also finishes this activity, so returning to the
        // app does not resume this instance.
        moveTaskToBack(true);
        finish();
    }

    /**
     * Unlike the workout button, the data check comes first here, so a blocked user sees nothing
     * until data has loaded.
     */
    void clickPlayGame() {
        if (!LocalDataManager.getInstance().isDataLoaded()) return;

        if (SomeManager.getInstance().isGamesBlocked()) {
            showSubscriptionDialog();
        } else {
            Analytics.logEvent("MainScreen", "Map Opened");
            startActivity(new Intent(this, ChooseMapActivity.class));
        }
    }

    private void showSubscriptionDialog() {
        // Screen 0 is passed for subscription users and 1 for everyone else; DialogFreeTrial
        // decides what each shows.
        int screenNumber = SomeManager.getInstance().getUserType() == SomeManager.UserType.SUBSCRIPTION ? 0 : 1;
        // The chosen product id goes to startSubscription, inherited from the purchases base
        // class.
        trialDialog = new DialogFreeTrial(this, screenNumber, new DialogFreeTrial.TrialClickListener() {
            @Override
            public void onClick(String productId) {
                startSubscription(productId);
            }
        });

        trialDialog.show();
    }

    /**
     * Finishes this activity after launching the levels screen, so going back from there does not
     * return to this instance.
     */
    private void clickPlayPlumber() {
        Analytics.logEvent("MainScreen", "Plumber Opened");

        startActivity(new Intent(this, LevelsActivity.class));
        finish();
    }

    @OnClick(R.id.leaderboard_image_button)
    void clickLeaderboard() {
        Analytics.logEvent("MainScreen", "Leaderboards Opened");

        // Only opens the leaderboard while connected; a SecurityException from the Games API is
        // printed and the click does nothing.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            try {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID), RC_LEADERBOARD);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        // SKU details are queried only once the billing client reports its setup finished.
        super.onBillingClientSetupFinished();

        querySkuDetails();
    }

    void onBuyProClick() {
        // The dialog's own button listener just closes the dialog.
        becomePremiumDialog = new BecomePremiumDialog(this, R.string.get_pro_new, "Main Menu", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                becomePremiumDialog.dismiss();
            }
        });
        becomePremiumDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply custom fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.remove_ads_image_button)
    public void onRemoveAdsClick() {
        new RemoveAdsDialog(this).show();
    }

    @OnClick(R.id.rate_image_button)
    void clickRateGame() {
        // Go to app in google play
        Analytics.logEvent("MainScreen", "Google Play Opened");

        try {
            // Tries the store app's market scheme first; if no activity handles it, falls back to
            // the web store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick(R.id.settings_image_button)
    void clickSound() {
        Analytics.logEvent("MainScreen", "Settings Opened");
        mSoundSettingsDialog = new DialogSoundSettings(this);
        mSoundSettingsDialog.show();
    }

    /**
     * Both the progress bar and the score text open the same progress dialog.
     */
    @OnClick({R.id.main_activity_progress_bar, R.id.totalScore})
    void onTotalScoreClick() {
        Analytics.logEvent("MainScreen", "Achievements Opened");
        mProgressDialog = new DialogProgress(this);
        mProgressDialog.show();
    }

    @Override
    protected void updateUi() {
        if (!layoutInflated) return;

        // When buy buttons are hidden, the pro button goes INVISIBLE (keeping its layout space)
        // and remove-ads goes GONE. Otherwise remove-ads shows only while ads are not removed, and
        // pro is visible.
        if (SomeManager.getInstance().isHideBuyButtons()) {
            mBuyProBtn.setVisibility(View.INVISIBLE);
            mRemoveAdsButton.setVisibility(View.GONE);
        } else {
            if (SomeManager.getInstance().isAdsRemoved()) {
                mRemoveAdsButton.setVisibility(View.GONE);
            } else {
                mRemoveAdsButton.setVisibility(View.VISIBLE);
            }

            mBuyProBtn.setVisibility(View.VISIBLE);
            mPlay.setImageResource(R.drawable.button_game_play);
        }
        mGemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));
        // Keeps an open shop dialog's gem count in step with the main screen after purchases or
        // rewarded ads.
        if (mDialogShop != null && mDialogShop.isShowing()) {
            mDialogShop.updateGemsCount();
        }

        // Any refresh closes an open subscription dialog.
        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }
    }

    /**
     * Purchases go through startPurchase, and a watched ad triggers updateUi so the new gem count
     * appears.
     */
    @OnClick(2131362544)
    void onShopClick() {
        Analytics.logEvent("Dialogs", "Shop dialog click from main menu");
        mDialogShop = new DialogShop(this, new DialogShop.ShopClickListener() {
            @Override
            public void onBuyClick(String productId) {
                startPurchase(productId);
            }

            @Override
            public void onAdWatched() {
                updateUi();
            }
        });
        mDialogShop.show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        mLeaderboardButton.setVisibility(View.VISIBLE);
        Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID,
                LocalDataManager.getInstance().getTotalSCore(this));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Check if resolving connection failure is in progress
        if (mResolvingConnectionFailure) {
            // do not resolve
            return;
        }

        // Check if is should do automatic sign in
        if (mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mResolvingConnectionFailure = true;

            // Attempts to resolve connection failure
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
                    connectionResult, RC_SIGN_IN)) {
                // If no resolution could be started, the flag is cleared at once, since no result
                // will arrive to clear it.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects immediately when the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before inflation, both the Games client and the callback manager are null, so the result
        // is dropped.
        if (!layoutInflated) return;

        if (requestCode == RC_SIGN_IN) {
            // A sign-in result ends the resolution. Success reconnects; failure hides the
            // leaderboard button and shows an error.
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                mLeaderboardButton.setVisibility(View.GONE);
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode);
            }
        }
        // Every result, sign-in ones included, is forwarded so the Facebook SDK can pick out its
        // own login result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight() {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }
}
