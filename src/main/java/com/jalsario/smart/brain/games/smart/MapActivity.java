/*
 * Shows the level map for the blue or purple map type and builds the intents that send a level
 * number or map type to this activity or to a sibling map activity. onCreate reads the map type
 * from the intent and inflates the matching layout; for purple this is one of two scenario
 * layouts, picked at random once and stored in preferences. It then binds the views and calls
 * setupRecyclerView, which updateUi reruns after an ad reward or when the unlock countdown starts.
 * setupRecyclerView orders the levels in a snake pattern, pads the last row, sets the adapter,
 * scrolls near the first unplayed level, loads friends' progress and sets up the purple map's
 * unlock panel. That panel depends on preference-stored countdown state and on a CountDownTimer
 * that onDestroy cancels, and level taps pass star, quota and subscription checks before the start
 * dialog opens.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.NotificationManager;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.network.SyncDataAsyncTask;
import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.jalsario.smart.brain.games.api.network.model.body.FacebookProgressBody;
import com.jalsario.smart.brain.games.reminder.AppReminder;
import com.jalsario.smart.brain.games.ui.AppRater;
import com.jalsario.smart.brain.games.utils.RemoteConfig;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Grid cells report taps back through the LevelChooserListener methods; purchases, subscriptions
 * and price lookups come from the PurchasesActivity base class.
 */
public class MapActivity extends PurchasesActivity implements LevelChooserAdapter.LevelChooserListener {
    /**
     * Three columns per row; the snake reordering and padding in setupRecyclerView also hard-code
     * rows of three, so the two must change together.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Number of gems consumed when a level is started through the boost button of the start
     * dialog.
     */
    public static final int BOOST_LEVEL_PRICE = 4;
    /**
     * Two rows of three cells: the map scrolls to this many positions before the first unplayed
     * level, so that level is not pinned to the top edge.
     */
    private static final int TWO_ROWS = 6;
    /**
     * Map type codes carried in EXTRA_MAP_TYPE; blue and purple are drawn here, gold and
     * left-right are routed to their own activities by the intent builders.
     */
    public static final int TYPE_BLUE = 1;
    public static final int TYPE_PURPLE = 2;
    public static final int TYPE_GOLD = 3;
    public static final int TYPE_LEFT_RIGHT = 4;

    public static final String EXTRA_MAP_TYPE = "mapType";
    public static final String NEXT_NEXT_LEVEL_NUMBER = "nextLevelNumber";
    public static final String EXTRA_UNLOCK_LEVELS = "unlockLevels";
    /**
     * Preference key for the highest level type whose intro dialog has already been shown.
     */
    public static final String LEVEL_TYPE_SHOWN = "level_type_shown";

    /**
     * Purple-map layout variants, indexed by SCENARIO_A and SCENARIO_B.
     */
    private static List<Scenario> SCENARIOS;
    
    /**
     * Preference key holding this install's chosen scenario; SCENARIO_NONE means none has been
     * picked yet.
     */
    public static final String PREF_SCENARIO_TYPE = "prefMap2ScenarioType";
    public static final int SCENARIO_NONE = -1;
    public static final int SCENARIO_A = 0;
    public static final int SCENARIO_B = 1;

    static {
        SCENARIOS = new ArrayList<>(Arrays.asList(
            new Scenario(R.layout.diagonal_fragment_map, "A"),
            new Scenario(R.layout.diagonal_fragment_map2, "B")
        ));
    }

    /**
     * These views are nullable because each layout holds only some of them; setupRecyclerView
     * chooses the blue or the diagonal setup by whether recyclerView and backgroundRecyclerView
     * were bound.
     */
    @Nullable
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.diagonalRecyclerView)
    DiagonalRecyclerView diagonalRecyclerView;
    @Nullable
    @BindView(R.id.backgroundRecyclerView)
    RecyclerView backgroundRecyclerView;
    @Nullable
    @BindView(R.id.unlock_levels_button)
    Button unlockLevelsBtn;
    @Nullable
    @BindView(R.id.unlock_levels_label)
    TextView unlockLevelsLabel;
    @Nullable
    @BindView(R.id.unlock_levels_timer)
    TextView unlockLevelsTimerTextView;
    @Nullable
    @BindView(R.id.unlock_levels_layout)
    LinearLayout unlockLayout;
    @BindView(R.id.gems_text_view)
    TextView gemsCount;
    /**
     * Besides display, the tap handlers parse this text back with Integer.parseInt as the user's
     * star total, so it must hold a plain number.
     */
    @BindView(R.id.levels_total_stars)
    TextView totalStars;

    private LocalDataManager localDataManager;

    /**
     * Kept so onStart skips the level-completed flow once a start dialog has been built, and so
     * onDestroy can dismiss it.
     */
    private DialogStartLevel mDialogStartLevel;

    /**
     * When true, onPause leaves the music playing and the next onResume starts it once; it is set
     * before a game launches and when the activity arrives with a level number.
     */
    private boolean isPlayMusic;
    private SharedPreferences mPrefs;
    private LocalUser mLocalUser;
    private DiagonalLevelChooserAdapter diagonalAdapter;
    private DialogUnlockLevels unlockLevelsDialog;
    /**
     * True when opened through newIntentForUnlockingLevel; an elapsed or absent countdown then
     * shows the paid unlock button instead of the free batch.
     */
    private boolean unlockLevels;
    /**
     * Null unless the intent carried NEXT_NEXT_LEVEL_NUMBER; onStart then treats that level as the
     * one just reached.
     */
    private Integer nextLevelNumber;
    private int selectedMapType;
    /**
     * Countdown to the next free batch; cancelled before each rebuild and in onDestroy so only one
     * runs at a time.
     */
    private CountDownTimer unlockLevelsTimer;

    /**
     * NEED_TIMER_KEY flags a pending free-unlock countdown and is cleared when the free batch is
     * claimed; UNLOCK_TIMER_END_TIME is read as the countdown's end in epoch milliseconds.
     */
    public static final String NEED_TIMER_KEY = "need_timer";
    public static final String UNLOCK_TIMER_END_TIME = "unlock_timer_start_time";

    /**
     * Opens the purple map in paid-unlock mode, where the unlock button leads to the purchase.
     */
    public static Intent newIntentForUnlockingLevel(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_UNLOCK_LEVELS, true);
        intent.putExtra(EXTRA_MAP_TYPE, TYPE_PURPLE);
        return intent;
    }

    /**
     * Picks the map by comparing levelNumber with the last level number of each list in turn; e.g.
     * if the simple list ends at 30 and the advanced list at 60, level 45 gives TYPE_PURPLE. Each
     * list must be non-empty, or get(size - 1) throws. Only the level number goes into the intent,
     * so the receiving activity works out its own map type.
     */
    public static Intent newIntentForLevelNumber(Context context, int levelNumber) {
        List<LevelItem> simpleGames = LocalDataManager.getInstance().getSimpleGames(context);
        List<LevelItem> advancedGames = LocalDataManager.getInstance().getAdvancedGames(context);
        List<LevelItem> goldGames = LocalDataManager.getInstance().getGoldGames(context);

        int mapType;
        if (levelNumber <= simpleGames.get(simpleGames.size() - 1).getLevelNumber()) {
            mapType = TYPE_BLUE;
        } else if (levelNumber <= advancedGames.get(advancedGames.size() - 1).getLevelNumber()) {
            mapType = TYPE_PURPLE;
        } else if (levelNumber <= goldGames.get(goldGames.size() - 1).getLevelNumber()) {
            mapType = TYPE_GOLD;
        } else {
            mapType = TYPE_LEFT_RIGHT;
        }


        Intent intent;
        if (mapType == TYPE_GOLD) {
            intent = new Intent(context, GoldMapActivity.class);
        } else if (mapType == TYPE_LEFT_RIGHT) {
            intent = new Intent(context, LeftRightMapActivity.class);
        } else {
            intent = new Intent(context, MapActivity.class);
        }

        intent.putExtra(NEXT_NEXT_LEVEL_NUMBER, levelNumber);
        return intent;
    }

    /**
     * Same routing as above, keyed by map type, which travels in EXTRA_MAP_TYPE.
     */
    public static Intent newIntentForMapType(Context context, int mapType) {
        Intent intent;
        if (mapType == TYPE_GOLD) {
            intent = new Intent(context, GoldMapActivity.class);
        } else if (mapType == TYPE_LEFT_RIGHT) {
            intent = new Intent(context, LeftRightMapActivity.class);
        } else {
            intent = new Intent(context, MapActivity.class);
        }

        intent.putExtra(EXTRA_MAP_TYPE, mapType);
        return intent;
    }
    
    /**
     * Set only for the purple map; logUnlockLevelsClick checks it for null.
     */
    private Scenario scenario;

    /**
     * The order is fixed: intent parsing, preferences, layout inflation, view binding, the user
     * quota seed, and finally the map build.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localDataManager = LocalDataManager.getInstance();
        unlockLevels = getIntent().getBooleanExtra(EXTRA_UNLOCK_LEVELS, false);
        
        // A level number takes precedence over a map type extra. The map is blue when the number
        // is within the count of simple levels: with 30 simple levels, 12 gives blue and 31 gives
        // purple. Music is flagged to start on resume.
        if (getIntent().hasExtra(NEXT_NEXT_LEVEL_NUMBER)) {
            nextLevelNumber = getIntent().getIntExtra(NEXT_NEXT_LEVEL_NUMBER, -1);
            if (nextLevelNumber <= localDataManager.getSimpleGames(this).size()) {
                selectedMapType = TYPE_BLUE;
            } else {
                selectedMapType = TYPE_PURPLE;
            }
            isPlayMusic = true;
        } else {
            // Without a level number, a missing map type falls back to blue.
            selectedMapType = getIntent().getIntExtra(EXTRA_MAP_TYPE, TYPE_BLUE);
        }

        // Must be set before the switch, which reads and writes the scenario preference.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each case calls setContentView before ButterKnife.bind below, so the annotated views
        // exist when binding runs.
        switch (selectedMapType) {
            case TYPE_BLUE:
                setContentView(R.layout.activity_levels_grid);
                // Picasso loads the background into the layout's map_background view
                // asynchronously.
                Picasso.with(this).load(R.drawable.background_levels).into((ImageView)findViewById(R.id.map_background));
                break;
            case TYPE_PURPLE:
                // The layout scenario is picked at random once and then remembered
                int scenarioType = mPrefs.getInt(PREF_SCENARIO_TYPE, SCENARIO_NONE);
                if (scenarioType == SCENARIO_NONE) {
                    scenarioType = Math.random() < 0.5 ? SCENARIO_A : SCENARIO_B;
                    mPrefs.edit().putInt(PREF_SCENARIO_TYPE, scenarioType).apply();
                }
                // scenarioType is 0 or 1 at this point, matching the order of SCENARIOS.
                scenario = SCENARIOS.get(scenarioType);
                setContentView(scenario.layoutResId);
                Picasso.with(this).load(R.drawable.background_map_2).into((ImageView)findViewById(R.id.map_background));
                break;
        }

        ButterKnife.bind(this);

        mLocalUser = LocalDataManager.getInstance().getLocalUser();

        // A zero quota means the user has no free purple levels yet. It is seeded with the
        // remote-config batch size, marked not uploaded, saved, and queued for sync so the server
        // copy catches up.
        if (mLocalUser.map2MaxUnlockedLevel == 0) {
            mLocalUser.map2MaxUnlockedLevel = RemoteConfig.getInstance().getUnlockMap2Level();
            mLocalUser.isUploaded = false;
            mLocalUser.save();
            SyncDataAsyncTask.synchronize();
        }

        // Runs last because it needs the bound views, mPrefs and mLocalUser.
        setupRecyclerView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs on every return to the map, for example when a game finishes and this activity comes
     * back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NotificationManager.getInstance().hideNotifications(this);

        // The star total is refreshed first, because both the lock check below and the tap
        // handlers read it back from this view.
        totalStars.setText(String.valueOf(LocalDataManager.getInstance().getTotalStars(this)));

        if (nextLevelNumber != null) {
            final LevelItem level = LocalDataManager.getInstance().getGame(this, nextLevelNumber);
            // Stops here if the reached level still needs more stars than the user has.
            if (level.getStarsToUnlock() > Integer.parseInt(totalStars.getText().toString())) {
                return;
            }
            // mDialogStartLevel stays null only until this instance builds its first start dialog,
            // so the completion flow runs at most once per activity instance.
            if (mDialogStartLevel == null) {
                // On a purple map that is not bought, reaching the level just past the free quota
                // (e.g. order 11 with map2MaxUnlockedLevel 10) starts the countdown instead of
                // offering that level.
                if (selectedMapType == TYPE_PURPLE && !SomeManager.getInstance().isMap2Unlocked() && level.getOrder() == localDataManager.getLocalUser().map2MaxUnlockedLevel + 1) {
                    // The last unlocked level is won: the timer to the next free levels starts
                    // and the rebuilt map shows it on the unlock panel.
                    if (AppReminder.startUnlockLevelsTimer(this)) {
                        updateUi();
                    }
                    return;
                }
                // The listener passed to AppRater.level_completed opens the small start dialog for
                // this level and checks for a new level type.
                AppRater.level_completed(MapActivity.this, "advanced_map", level, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStartLevelDialog(level, DialogStartLevel.MINI_DIALOG);
                    checkForNewLevelType(level);
                }
            });
            }
        }
    }

    /**
     * The music keeps playing across a game launch, because isPlayMusic is set just before a game
     * starts; any other pause stops it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isPlayMusic) {
            SoundUtils.stopBackgroundSound();
        }
    }

    /**
     * Starts the music once and clears the flag, so a later ordinary pause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPlayMusic) {
            SoundUtils.playBackgroundSound(this);
            isPlayMusic = false;
        }
    }



    /**
     * Tap on the blue grid: a level needing more stars than the shown total opens the
     * need-more-stars dialog with both counts; otherwise the full-screen start dialog opens,
     * followed by the new-type check.
     */
    @Override
    public void onLevelSelected(final LevelItem item) {
        if (item.getStarsToUnlock() > Integer.parseInt(totalStars.getText().toString())) {
            mNeedMoreStarsDialog = new DialogNeedMoreStars(MapActivity.this,
                    item.getStarsToUnlock(), Integer.parseInt(totalStars.getText().toString()));
            mNeedMoreStarsDialog.show();
            return;
        }
        showStartLevelDialog(item, DialogStartLevel.FULL_SCREEN_DIALOG);

        checkForNewLevelType(item);
    }

    /**
     * Tap on the purple map: while the map is not bought, levels with an order beyond the free
     * quota are ignored without feedback (e.g. order 11 with quota 10). After that, the same star
     * check applies as on the blue grid.
     */
    @Override
    public void onDiagonalLevelSelected(final LevelItem item) {
        if (!SomeManager.getInstance().isMap2Unlocked() && item.getOrder() > LocalDataManager.getInstance().getLocalUser().map2MaxUnlockedLevel) {
            return;
        }

        if (item.getStarsToUnlock() > Integer.parseInt(totalStars.getText().toString())) {
            mNeedMoreStarsDialog = new DialogNeedMoreStars(MapActivity.this,
                    item.getStarsToUnlock(), Integer.parseInt(totalStars.getText().toString()));
            mNeedMoreStarsDialog.show();
            return;
        }

        showStartLevelDialog(item, DialogStartLevel.FULL_SCREEN_DIALOG);

        checkForNewLevelType(item);
    }

    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private DialogSubscription subscriptionDialog;

    /**
     * The SKU chosen in the dialog goes to the base class's startSubscription.
     */
    private void showSubscriptionDialog() {
        subscriptionDialog = new DialogSubscription(this, R.string.subscriptions_dialog_title, new DialogSubscription.SubscriptionClickListener() {
            @Override
            public void onClick(String sku) {
                startSubscription(sku);
            }
        });
        subscriptionDialog.show();
    }

    /**
     * When games are blocked, the subscription offer replaces the start dialog. Otherwise the
     * dialog gets two listeners: play starts the game normally, and boost consumes
     * BOOST_LEVEL_PRICE gems and starts it with the boost flag set. Both set isPlayMusic so
     * onPause leaves the music running, and both look up the game by the level's name.
     */
    private void showStartLevelDialog(final LevelItem levelItem, int startFrom) {
        if (SomeManager.getInstance().isGamesBlocked()) {
            showSubscriptionDialog();
            return;
        }

        mDialogStartLevel = new DialogStartLevel(
                this,
                levelItem,
                startFrom,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isPlayMusic = true;
                        Games.startGame(MapActivity.this, levelItem.getLevelNumber(), Games.get().getGameByName(levelItem.getName()), false, false, false, -1, 0);
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gems are taken before the game launches.
                LocalDataManager.getInstance().consumeGems(BOOST_LEVEL_PRICE);
                isPlayMusic = true;
                Games.startGame(MapActivity.this, levelItem.getLevelNumber(), Games.get().getGameByName(levelItem.getName()), true, false, false, -1, 0);
            }
        }, -1, 0);
        mDialogStartLevel.show();
    }


    /**
     * Shows the intro for a level type only when that type is higher than the stored maximum
     * (default TYPE_BLUE), then stores the new type. E.g. with 2 stored, a type-3 level shows the
     * intro and stores 3, while a type-2 level shows nothing. The dialog's listener is empty.
     */
    private void checkForNewLevelType(LevelItem item) {
        if (item.getType() > mPrefs.getInt(LEVEL_TYPE_SHOWN, TYPE_BLUE)) {
            DialogNewLevelType newLevelTypeDialog = new DialogNewLevelType(MapActivity.this, item.getType(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            newLevelTypeDialog.show();
            mPrefs.edit().putInt(LEVEL_TYPE_SHOWN, item.getType()).apply();
        }
    }

    /**
     * Every dialog still showing is dismissed so no window outlives the activity, and the
     * countdown is cancelled so its callbacks stop touching the views.
     */
    @Override
    protected void onDestroy() {
        if (mDialogStartLevel != null && mDialogStartLevel.isShowing()) {
            mDialogStartLevel.dismiss();
        }

        if (mDialogShop != null && mDialogShop.isShowing()) {
            mDialogShop.dismiss();
        }

        if (mNeedMoreStarsDialog != null && mNeedMoreStarsDialog.isShowing()) {
            mNeedMoreStarsDialog.dismiss();
        }

        if (mCurrentProgressDialog != null && mCurrentProgressDialog.isShowing()) {
            mCurrentProgressDialog.dismiss();
        }

        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }

        if (unlockLevelsTimer != null) {
            unlockLevelsTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * super is not called, so leaving happens only by starting the map chooser with clearing
     * flags. Clearing isPlayMusic lets onPause stop the music.
     */
    @Override
    public void onBackPressed() {
        isPlayMusic = false;

        Intent intent = new Intent(this, ChooseMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Buys the discount SKU when remote config enables it and the regular SKU otherwise; showPrice
     * makes the same choice, so the shown price matches what is bought.
     */
    public void onUnlockLevelsClick() {
        if (RemoteConfig.getInstance().isDiscountSkuUnlockMap2()) {
            startPurchase("unlock_map2_discount");
        } else {
            startPurchase("unlock_map2");
        }
    }

    /**
     * Rebuilds the whole map, including adapters, scroll position and unlock panel, then refreshes
     * the gem count, also inside an open shop dialog.
     */
    @Override
    protected void updateUi() {
        setupRecyclerView();
        gemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));

        if (mDialogShop != null && mDialogShop.isShowing()) {
            mDialogShop.updateGemsCount();
        }
    }

    private DialogShop mDialogShop;
    private DialogProgress mCurrentProgressDialog;

    /**
     * Logs the event and opens the progress dialog, which is kept so onDestroy can dismiss it.
     */
    @OnClick(R.id.current_progress_button)
    void onCurrentProgressClick() {
        Analytics.logEvent("MapScreen", "Achievements Opened");
        mCurrentProgressDialog = new DialogProgress(this);
        mCurrentProgressDialog.show();
    }

    /**
     * Logs only on the purple map, where scenario is set; the tag tells layout A from layout B.
     */
    private void logUnlockLevelsClick() {
        if (scenario == null) {
            return;
        }
        
        Analytics.logEvent("MapScreen", "\"Unlock Now\" Clicked, Scenario \"" + scenario.analyticsTag + "\"");
    }

    /**
     * Does nothing on layouts without the unlock button. An empty or null price falls back to the
     * plain unlock label.
     */
    private void showPrice() {
        if (unlockLevelsBtn == null) {
            return;
        }

        String price;
        if (RemoteConfig.getInstance().isDiscountSkuUnlockMap2()) {
            price = getPrice("unlock_map2_discount");
        } else {
            price = getPrice("unlock_map2");
        }

        if (TextUtils.isEmpty(price)) {
            unlockLevelsBtn.setText(getString(R.string.unlock_levels_button_text));
        } else {
            unlockLevelsBtn.setText(getString(R.string.unlock_now_for) + " " + price);
        }
    }

    /**
     * Runs when the countdown has already ended or none is pending. In paid-unlock mode it hides
     * the timer, redraws the current quota and points the button at the purchase; otherwise it
     * offers the free batch.
     */
    private void unlockLevelsFromNotification(LocalUser user) {
        if (unlockLevels) {
            unlockLevelsLabel.setVisibility(View.GONE);
            unlockLevelsTimerTextView.setVisibility(View.GONE);
            diagonalRecyclerView.setMaxUnlockedLevel(user.map2MaxUnlockedLevel);
            diagonalRecyclerView.invalidate();
            showPrice();
            unlockLevelsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logUnlockLevelsClick();
                    onUnlockLevelsClick();
                }
            });
        } else {
            unlockNextLevels(user);
        }
    }

    /**
     * Turns the button into a free claim: the timer views are hidden and the plain unlock label is
     * shown until the tap.
     */
    private void unlockNextLevels(final LocalUser localUser) {
        unlockLevelsLabel.setVisibility(View.GONE);
        unlockLevelsTimerTextView.setVisibility(View.GONE);
        unlockLevelsBtn.setText(getString(R.string.unlock_levels_button_text));
        unlockLevelsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag first stops a later rebuild from showing the countdown again.
                mPrefs.edit().putBoolean(NEED_TIMER_KEY, false).apply();

                // The quota grows by one remote-config batch, e.g. 10 + 10 = 20, and is saved and
                // synced like the seed in onCreate.
                localUser.map2MaxUnlockedLevel += RemoteConfig.getInstance().getUnlockMap2Level();
                localUser.isUploaded = false;
                localUser.save();
                SyncDataAsyncTask.synchronize();

                diagonalRecyclerView.setMaxUnlockedLevel(localUser.map2MaxUnlockedLevel);
                diagonalRecyclerView.invalidate();
                showPrice();
                // After the claim, the same button switches to buying the full map, so a second
                // tap cannot add another free batch.
                unlockLevelsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logUnlockLevelsClick();
                        onUnlockLevelsClick();
                    }
                });
            }
        });
    }

    /**
     * Runs from onCreate and again from every updateUi call. It configures whichever grid the
     * layout has, builds the ordered level list, installs the adapter and scroll position, loads
     * friends' progress, and sets up the unlock panel when the layout has one.
     */
    private void setupRecyclerView() {
        // Blue grid: a vertical background list sits behind a three-column grid of levels.
        if (recyclerView != null && backgroundRecyclerView != null) {
            getResources().getDimensionPixelSize(R.dimen.block_bottom_margin);
            backgroundRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            backgroundRecyclerView.setAdapter(new BackgroundLevelAdapter(this));
            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Purple map: the unlock panel starts hidden, and the diagonal view is told whether
            // the map is bought and how far the free quota reaches.
            unlockLayout.setVisibility(View.GONE);
            diagonalRecyclerView.setUnlocked(SomeManager.getInstance().isMap2Unlocked());
            diagonalRecyclerView.setMaxUnlockedLevel(LocalDataManager.getInstance().getLocalUser().map2MaxUnlockedLevel);
            diagonalRecyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
            diagonalRecyclerView.setLayoutManager(layoutManager);

            if (!SomeManager.getInstance().isMap2Unlocked()) {
                // The view's show and hide callbacks animate the panel only while a countdown is
                // pending or the quota has grown past the first batch (e.g. quota 20 with batch
                // 10).
                if (mPrefs.getBoolean(NEED_TIMER_KEY, false) || mLocalUser.map2MaxUnlockedLevel > RemoteConfig.getInstance().getUnlockMap2Level()) {
                    diagonalRecyclerView.setButtonShowListener(new DiagonalRecyclerView.ButtonShowListener() {
                        @Override
                        public void onShow() {
                            // Skips if the panel is already visible; visibility is set when the
                            // zoom starts so the zoom itself can be seen.
                            if (unlockLayout.getVisibility() == View.VISIBLE) return;
                            ViewAnimator.animate(unlockLayout).zoomIn().duration(300).onStart(new AnimationListener.Start() {
                                @Override
                                public void onStart() {
                                    unlockLayout.setVisibility(View.VISIBLE);
                                }
                            }).thenAnimate(unlockLayout).pulse().duration(100).start();
                        }

                        @Override
                        public void onHide() {
                            // A running animation or an already hidden panel skips the zoom-out;
                            // the panel becomes GONE only once the zoom-out ends.
                            if(unlockLayout.getAnimation() != null) return;
                            if (unlockLayout.getVisibility() == View.GONE) return;
                            ViewAnimator.animate(unlockLayout).zoomOut().duration(300).onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    unlockLayout.setVisibility(View.GONE);
                                }
                            }).start();
                        }
                    });
                }
            }
        }

        // A new list is filled here, so the swaps and inserts below reorder only this list.
        List<LevelItem> list = new ArrayList<>();

        if (selectedMapType == TYPE_BLUE) {
            list.addAll(LocalDataManager.getInstance().getSimpleGames(this));
        } else {
            list.addAll(LocalDataManager.getInstance().getAdvancedGames(this));
        }

        // Tracks the smallest order among zero-star levels, ignoring the last position, and starts
        // at the list size. E.g. if levels 1 to 8 have stars and level 9 is the first unplayed
        // one, the result is 9. Each item is read here before any swap can move it.
        int firstUnlockedLevelId = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStars() == 0 && i != list.size() - 1) {
                if ((list.get(i).getOrder() < firstUnlockedLevelId)) {
                    firstUnlockedLevelId = list.get(i).getOrder();
                }
            }

            // Every second row is reversed so the levels snake across the grid
            if ((i / 3) % 2 == 1 && i % 3 == 2) {
                // At i = 5 the items at 3 and 5 swap, so row two reads levels 6, 5, 4 while the
                // middle one stays in place; the rows at indexes 0–2 and 6–8 keep their order.
                Collections.swap(list, i, i - 2);
            }
        }

        // Pad an incomplete reversed last row with hidden items: the adapters hide them by level
        // number 5000 and count them by order 5000; type 1 gives them a cell image to load.
        if ((list.size() / 3) % 2 == 1 && list.size() % 3 != 0) {
            // One item in the reversed row: with 10 levels, level 10 sits alone at index 9. Two
            // hidden items go before it, giving H, H, 10, so level 10 lands in the right column
            // under level 9. The same object is inserted twice.
            if (list.size() % 3 == 1) {
                LevelItem hiddenLevelItem = new LevelItem();

                hiddenLevelItem.setLevelNumber(LevelChooserAdapter.EMPTY_LEVEL_NUMBER);
                hiddenLevelItem.setOrder(LevelChooserAdapter.EMPTY_LEVEL_NUMBER);
                hiddenLevelItem.setType(1);
                hiddenLevelItem.setName("");
                list.add(list.size() - 1, hiddenLevelItem);
                list.add(list.size() - 1, hiddenLevelItem);
            } else if (list.size() % 3 == 2) {
                LevelItem hiddenLevelItem = new LevelItem();

                hiddenLevelItem.setLevelNumber(LevelChooserAdapter.EMPTY_LEVEL_NUMBER);
                hiddenLevelItem.setOrder(LevelChooserAdapter.EMPTY_LEVEL_NUMBER);
                hiddenLevelItem.setType(1);
                hiddenLevelItem.setName("");
                list.add(list.size() - 2, hiddenLevelItem);
                Collections.swap(list, list.size() - 1, list.size() - 2);
            }
        }

        // This local shadows the TextView field of the same name and holds the stored star total
        // passed to the adapter.
        int totalStars = LocalDataManager.getInstance().getTotalStars(this);

        // The blue map gets the plain adapter and any other type gets the diagonal adapter;
        // updateFacebookFriends later casts back to these types.
        if (selectedMapType == TYPE_BLUE) {
            LevelChooserAdapter adapter = new LevelChooserAdapter(list, this, totalStars);
            recyclerView.setAdapter(adapter);
        } else {
            diagonalAdapter = new DiagonalLevelChooserAdapter(list, this, totalStars);
            diagonalRecyclerView.setAdapter(diagonalAdapter);
        }

        // The order value is used as an adapter position: e.g. a first unplayed order of 20
        // scrolls to position 14. Values within the first two rows leave the list at the top.
        if (firstUnlockedLevelId > TWO_ROWS) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(firstUnlockedLevelId - TWO_ROWS);
            } else {
                diagonalRecyclerView.scrollToPosition(firstUnlockedLevelId - TWO_ROWS);
                diagonalRecyclerView.invalidate();
            }
        }

        // The cached friends fill in first, and stay offline. The request below then stores and
        // shows fresh data, unless the activity is finishing.
        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookToken)) {
            // This call needs the adapter installed above, because updateFacebookFriends casts the
            // view's current adapter.
            updateFacebookFriends(LocalDataManager.getInstance().getFacebookFriends(this, selectedMapType));

            MemoryApplicationModel.getInstance().getService().getFriendsProgress(new FacebookProgressBody(selectedMapType)).enqueue(new Callback<Map<String, List<FacebookFriend>>>() {
                @Override
                public void onResponse(Call<Map<String, List<FacebookFriend>>> call, Response<Map<String, List<FacebookFriend>>> response) {
                    if (response.isSuccessful() && response.body() != null && !isFinishing()) {
                        LocalDataManager.getInstance().saveFacebookFriends(MapActivity.this, selectedMapType, response.body());
                        updateFacebookFriends(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<FacebookFriend>>> call, Throwable t) {

                }
            });
        }

        // Only layouts with the unlock panel take this path. The old countdown is cancelled first
        // because each rebuild may start a new one.
        if (unlockLayout != null) {
            if (unlockLevelsTimer != null) {
                unlockLevelsTimer.cancel();
            }
            final LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
            // Nothing more is set up once the map is bought.
            if (!SomeManager.getInstance().isMap2Unlocked()) {
                showPrice();

                // With a pending countdown, an end time already passed goes straight to the unlock
                // path and returns; otherwise the label and timer are shown.
                if (mPrefs.getBoolean(NEED_TIMER_KEY, false)) {
                    // A missing end time reads as 0, which is always in the past.
                    long unlockTimerEndTime = mPrefs.getLong(UNLOCK_TIMER_END_TIME, 0);
                    long diff = unlockTimerEndTime - System.currentTimeMillis();

                    if (diff <= 0) {
                        unlockLevelsFromNotification(localUser);
                        return;
                    }

                    unlockLevelsLabel.setVisibility(View.VISIBLE);
                    unlockLevelsTimerTextView.setVisibility(View.VISIBLE);

                    // Formatting the remaining milliseconds as a UTC time of day shows them as
                    // hours, minutes and seconds; e.g. 3,725,000 ms shows 01:02:05.
                    final DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));

                    // Ticks once per second; updates stop once the activity is finishing.
                    unlockLevelsTimer = new CountDownTimer(diff, 1000) {
                        public void onTick(long millisUntilFinished) {
                            if (!isFinishing()) {
                                unlockLevelsTimerTextView.setText(df.format(millisUntilFinished));
                            }
                        }

                        // When the countdown reaches zero, the same button offers the free batch.
                        public void onFinish() {
                            if (unlockLevelsTimer != null && !isFinishing()) {
                                unlockNextLevels(localUser);
                            }
                        }
                    };

                    unlockLevelsTimer.start();

                    // While the countdown runs, the button opens DialogUnlockLevels, whose
                    // listener starts the purchase.
                    unlockLevelsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logUnlockLevelsClick();
                            unlockLevelsDialog = new DialogUnlockLevels(MapActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onUnlockLevelsClick();
                                }
                            });
                            unlockLevelsDialog.show();
                        }
                    });
                } else if (unlockLevels) {
                    unlockLevelsFromNotification(localUser);
                } else {
                    // Default state: no timer is shown and the button buys the map directly.
                    unlockLevelsLabel.setVisibility(View.GONE);
                    unlockLevelsTimerTextView.setVisibility(View.GONE);
                    unlockLevelsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logUnlockLevelsClick();
                            onUnlockLevelsClick();
                        }
                    });
                }
            }
        }
    }

    /**
     * Hands the friends map to whichever adapter setupRecyclerView installed; the cast relies on
     * that adapter type, and other map types are ignored.
     */
    private void updateFacebookFriends(Map<String, List<FacebookFriend>> body) {
        if (selectedMapType == TYPE_BLUE) {
            ((LevelChooserAdapter) recyclerView.getAdapter()).setUserFriends(body);
        } else if (selectedMapType == TYPE_PURPLE) {
            ((DiagonalLevelChooserAdapter) diagonalRecyclerView.getAdapter()).setUserFriends(body);
        }
    }

    private DialogNeedMoreStars mNeedMoreStarsDialog;
    /**
     * Purchases go through the base class; an ad reward calls updateUi, which rebuilds the map and
     * refreshes the gem count, including in the shop.
     */
    @OnClick(R.id.shop_button)
    void onShopClick() {
        Analytics.logEvent("Dialogs", "Shop dialog click from levels map");
        mDialogShop = new DialogShop(this, new DialogShop.ShopClickListener() {
            @Override
            public void onBuyClick(String sku) {
                startPurchase(sku);
            }

            @Override
            public void onAdWatched() {
                updateUi();
            }
        });
        mDialogShop.show();
    }

    /**
     * Pairs a purple-map layout with the tag used in the unlock-click analytics event.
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
