/*
 * Shows the left-right levels map as a three-column grid, lets the player pick a level, and opens
 * a start dialog that launches the chosen round through Games. Level data comes from
 * LocalDataManager; setupRecyclerView reorders it into a snake layout, pads a reversed last row,
 * and adds friends' progress from a cache and then the network. The star total written into
 * totalStars in onStart is parsed back as the unlock threshold, so onStart must run before any
 * selection. The isPlayMusic flag keeps background music playing across the pause and resume
 * between screens.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LeftRightLevel;
import com.jalsario.smart.brain.games.api.local.model.LeftRightRound;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.jalsario.smart.brain.games.api.network.model.body.FacebookProgressBody;
import com.jalsario.smart.brain.games.ui.AppRater;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeftRightMapActivity extends PurchasesActivity implements
    LeftRightMapLevelAdapter.LevelChooserListener {

  /**
   * Intent extra key for the incoming round index; a value of 2 is reset to round 0 in onCreate.
   */
  public static final String GAME_ROUND = "game_round";
  public static final int BOOST_LEVEL_PRICE = 4;
  /**
   * Intent extra key; its presence means the player has come back from a level and should be
   * offered the next one.
   */
  public static final String NEXT_NEXT_LEVEL_NUMBER = "nextLevelNumber";
  /**
   * Preference key holding the highest level type whose introduction dialog has already been
   * shown.
   */
  public static final String LEVEL_TYPE_SHOWN = "level_type_shown";

  /**
   * Cells in two grid rows (2 × SPAN_COUNT), used as the scroll offset that keeps the next level
   * in view.
   */
  private static final int TWO_ROWS = 6;
  private static final int SPAN_COUNT = 3;
  @BindView(R.id.levels_total_stars)
  TextView totalStars;
  @BindView(R.id.gems_text_view)
  TextView gemsCount;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  private List<LeftRightLevel> leftRightGames;
  /**
   * Null unless the next-level extra was present; onStart offers a level only when this is set.
   */
  private Integer nextLevelNumber;
  private boolean isPlayMusic;
  private DialogStartLevelLeftRight mDialogStartLevel;
  private DialogNeedMoreStars mNeedMoreStarsDialog;
  private DialogProgress mCurrentProgressDialog;
  private DialogShop mDialogShop;
  /**
   * Index into a level's rounds array; it picks the round name and level shown and is passed on to
   * the game.
   */
  private int gameRound;
  /**
   * Score carried over from the first round into the start dialog and the game of the next round.
   */
  private int roundOneScore;
  private SharedPreferences mPrefs;
  private DialogSubscription subscriptionDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_levels_grid);

      leftRightGames = LocalDataManager.getInstance().getLeftRightGames(this);
      if (getIntent().hasExtra(NEXT_NEXT_LEVEL_NUMBER)) {
        // The -1 default cannot apply here because the extra was checked first.
        nextLevelNumber = getIntent().getIntExtra(NEXT_NEXT_LEVEL_NUMBER, -1);
        // While this is set, onResume starts the music and onPause leaves it running.
        isPlayMusic = true;
      }

      gameRound = getIntent().getIntExtra(GAME_ROUND, 0);
      roundOneScore = getIntent().getIntExtra("round_one_score", 0);
      // Round 2 starts a fresh cycle, e.g. arriving with round 2 and score 40 leaves round 0 and
      // score 0.
      if (gameRound == 2){
        gameRound = 0;
        roundOneScore = 0;
      }

      mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      ImageView imageView = findViewById(R.id.map_background);
      Picasso.with(this).load(R.drawable.gold_map_background).into(imageView);

      // Bound fields are null until this call, and setupRecyclerView uses recyclerView, so this
      // order is required.
      ButterKnife.bind(this);
      setupRecyclerView();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets the Calligraphy library apply its custom fonts to inflated
    // views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onStart() {
    super.onStart();
    int currentScore = LocalDataManager.getInstance().getTotalStars(this);
    // Later unlock checks parse this text back into the star count.
    totalStars.setText(String.valueOf(currentScore));
    if (nextLevelNumber != null) {
      final LevelItem level = LocalDataManager.getInstance().getGame(this, nextLevelNumber);
      currentScore = Integer.parseInt(totalStars.getText().toString());
      // A level the current stars cannot unlock is not offered, e.g. 30 needed with 25 stars
      // returns here.
      if (level.getStarsToUnlock() > currentScore) {
        return;
      }
      // Once a start dialog has been created, later calls to onStart do not offer the level again.
      if (mDialogStartLevel == null) {
        AppRater.level_completed(this, "left_right_map", level,
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showStartLevelDialog(level, 2);
                checkForNewLevelType(level);
              }
            });
      }
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    // Music stops on pause only when this screen is not handing over to a game.
    if (!isPlayMusic) {
      SoundUtils.stopBackgroundSound();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is used up here, so a later pause, such as leaving the app, stops the music.
    if (isPlayMusic) {
      SoundUtils.playBackgroundSound(this);
      isPlayMusic = false;
    }
  }

  @Override
  public void onLevelSelected(LevelItem item) {
    // Unlocking compares the level's requirement with the displayed total, e.g. 12 needed and 10
    // shown opens the need-more-stars dialog.
    int currentScore = Integer.parseInt(totalStars.getText().toString());
    if (item.getStarsToUnlock() > currentScore) {
      mNeedMoreStarsDialog = new DialogNeedMoreStars(this,
          item.getStarsToUnlock(), Integer.parseInt(totalStars.getText().toString()));
      mNeedMoreStarsDialog.show();

    } else {
      // A level picked from the map always starts at the first round.
      gameRound = 0;
      // Orders start at 1, so order 1 maps to index 0 of leftRightGames.
      LeftRightRound[] rounds = leftRightGames.get(item.getOrder() - 1).getRounds();
      item.setName(rounds[gameRound].getGameName());
      item.setLevel(rounds[gameRound].getLevel());

      showStartLevelDialog(item, 1);

      checkForNewLevelType(item);
    }
  }

  private void showSubscriptionDialog() {
    subscriptionDialog = new DialogSubscription(this, R.string.subscriptions_dialog_title,
        new DialogSubscription.SubscriptionClickListener() {
          @Override
          public void onClick(String sku) {
            startSubscription(sku);
          }
        });
    subscriptionDialog.show();
  }

  private void showStartLevelDialog(final LevelItem levelItem, int from) {
    // While games are blocked, the subscription dialog replaces the start dialog.
    if (SomeManager.getInstance().isGamesBlocked()) {
      showSubscriptionDialog();
    } else {
      // Name and level come from the current round, e.g. gameRound 1 uses the second entry of the
      // level's rounds.
      LeftRightRound[] rounds = leftRightGames.get(levelItem.getOrder() - 1).getRounds();
      levelItem.setName(rounds[gameRound].getGameName());
      levelItem.setLevel(rounds[gameRound].getLevel());

      mDialogStartLevel = new DialogStartLevelLeftRight(this, levelItem,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Set before the launch so this activity's onPause leaves the music playing during
              // the switch.
              isPlayMusic = true;
              Games.startGame(LeftRightMapActivity.this,
                  levelItem.getLevelNumber(),
                  Games.get().getGameByName(levelItem.getName()), false, false, false,
                  gameRound, roundOneScore);
            }
          }, gameRound, roundOneScore);
      mDialogStartLevel.show();
    }
  }

  private void checkForNewLevelType(LevelItem item) {
    // The stored value defaults to 1, so type 1 never triggers the dialog; with 2 stored, a type 3
    // item shows it once and stores 3, after which types 2 and 3 show nothing.
    if (item.getType() > mPrefs
        .getInt(LEVEL_TYPE_SHOWN, 1)) {
      new DialogNewLevelType(this, item.getType(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      }).show();

      // The new type is saved as soon as the dialog is shown, whatever the player then taps.
      mPrefs.edit().putInt(LEVEL_TYPE_SHOWN, item.getType()).apply();
    }
  }

  @Override
  protected void onDestroy() {
    // Dialogs still showing are dismissed before super.onDestroy so their windows do not outlive
    // the activity.
    if (mDialogStartLevel != null && mDialogStartLevel.isShowing()) {
      mDialogStartLevel.dismiss();
    }
    if (mNeedMoreStarsDialog != null && mNeedMoreStarsDialog.isShowing()) {
      mNeedMoreStarsDialog.dismiss();
    }
    if (mCurrentProgressDialog != null && mCurrentProgressDialog.isShowing()) {
      mCurrentProgressDialog.dismiss();
    }
    if (mDialogShop != null && mDialogShop.isShowing()) {
      mDialogShop.dismiss();
    }
    if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
      subscriptionDialog.dismiss();
    }
    super.onDestroy();
  }

  @OnClick(R.id.gems_layout)
  void onShopClick() {
    Analytics.logEvent("Dialogs", "Shop dialog click from levels map");
    // Buying goes through the inherited purchase flow; watching an ad only refreshes the gem
    // display.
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

  @Override
  public void onBackPressed() {
    // Cleared so onPause stops the music; back does not call super and opens the map chooser with
    // task-clearing flags instead.
    isPlayMusic = false;
    Intent intent = new Intent(this, ChooseMapActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void updateUi() {
    gemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));
    if (mDialogShop != null && mDialogShop.isShowing()) {
      mDialogShop.updateGemsCount();
    }
  }

  @OnClick(R.id.levels_total_stars)
  void onCurrentProgressClick() {
    Analytics.logEvent("MapScreen", "Achievements Opened");
    mCurrentProgressDialog = new DialogProgress(this);
    mCurrentProgressDialog.show();
  }

  /**
   * Builds the grid data, attaches the adapter with the current star total, scrolls toward the
   * first unplayed level, and then loads friends' progress.
   */
  private void setupRecyclerView() {
    recyclerView.setHasFixedSize(true);
    GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
    recyclerView.setLayoutManager(layoutManager);


    List<LevelItem> levelsData =  new ArrayList<>();
      levelsData.addAll(LocalDataManager.getInstance().getLeftRightSavedGames(this));
      // Starts at the level count, so it keeps that value when every level but the last has stars.
      int firstNotStartedOrder = levelsData.size();
      for (int i = 0; i < levelsData.size(); i++) {
        // The last entry is never taken as the first unplayed level.
        if (levelsData.get(i).getStars() == 0 && i != levelsData.size() - 1) {
          if (levelsData.get(i).getOrder() < firstNotStartedOrder) {
            firstNotStartedOrder = levelsData.get(i).getOrder();
          }
        }
        // Swapping the first and last cells of each odd row reverses it, e.g. cells 3,4,5 holding
        // levels 4,5,6 become 6,5,4; the star check above runs before the swap, so each item is
        // checked at its own index.
        if ((i / 3) % 2 == 1 && i % 3 == 2) {
          Collections.swap(levelsData, i, i - 2);
        }
      }
      // A partial reversed last row is padded with placeholders so its levels sit at the right
      // (hidden by level number 5000, counted by order 5000, type 1 for a cell image).
      // For example, 5 levels become 1,2,3,blank,5,4 and 4 levels become 1,2,3,blank,blank,4.
      if (levelsData.size() / 3 % 2 == 1 && levelsData.size() % 3 != 0) {
        // With one level in the row, two placeholders go in front of it and push it to the row's
        // last column.
        if (levelsData.size() % 3 == 1) {
          LevelItem hiddenLevelItem = new LevelItem();
          hiddenLevelItem.setLevelNumber(LeftRightMapLevelAdapter.EMPTY_LEVEL_NUMBER);
          hiddenLevelItem.setOrder(LeftRightMapLevelAdapter.EMPTY_LEVEL_NUMBER);
          hiddenLevelItem.setType(1);
          hiddenLevelItem.setName("");
          levelsData.add(levelsData.size() - 1, hiddenLevelItem);
          // The same placeholder object fills both empty cells.
          levelsData.add(levelsData.size() - 1, hiddenLevelItem);
        } else if (levelsData.size() % 3 == 2) {
          LevelItem hiddenLevelItem = new LevelItem();
          hiddenLevelItem.setLevelNumber(LeftRightMapLevelAdapter.EMPTY_LEVEL_NUMBER);
          hiddenLevelItem.setOrder(LeftRightMapLevelAdapter.EMPTY_LEVEL_NUMBER);
          hiddenLevelItem.setType(1);
          hiddenLevelItem.setName("");
          levelsData.add(levelsData.size() - 2, hiddenLevelItem);
          // After the placeholder is inserted, this swap puts the two real levels in reversed
          // order.
          Collections.swap(levelsData, levelsData.size() - 1, levelsData.size() - 2);
        }
      }


    int currentScore = LocalDataManager.getInstance().getTotalStars(this);
    LeftRightMapLevelAdapter levelAdapter = new LeftRightMapLevelAdapter(levelsData,
        this, currentScore);
    recyclerView.setAdapter(levelAdapter);

    // The order is used as a position offset, e.g. a first unplayed order of 10 scrolls to
    // position 4; orders up to 6 leave the grid at the top.
    if (firstNotStartedOrder > TWO_ROWS) {
      recyclerView.scrollToPosition(firstNotStartedOrder - TWO_ROWS);
    }


    //Request user friends levels
    if (TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookToken)) {
      // Without a stored token, no friends' progress is shown or requested.
      return;
    }

    // Cached friends are shown before the network reply arrives, and stay when none does.
    updateFacebookFriends(LocalDataManager.getInstance().getFacebookFriends(this, MapActivity.TYPE_LEFT_RIGHT));

    MemoryApplicationModel.getInstance().getService().getFriendsProgress(
        new FacebookProgressBody(MapActivity.TYPE_LEFT_RIGHT))
        .enqueue(new retrofit2.Callback<Map<String, List<FacebookFriend>>>() {
          @Override
          public void onResponse(Call<Map<String, List<FacebookFriend>>> call,
              Response<Map<String, List<FacebookFriend>>> response) {
            // Results are saved and shown only for a successful reply with a body, and only while
            // the activity is not finishing.
            if (response.isSuccessful() && response.body() != null && !isFinishing()) {
              LocalDataManager.getInstance().saveFacebookFriends(LeftRightMapActivity.this,
                  MapActivity.TYPE_LEFT_RIGHT, response.body());
              updateFacebookFriends(response.body());
            }
          }

          @Override
          public void onFailure(Call<Map<String, List<FacebookFriend>>> call, Throwable t) {
          }
        });
  }

  /**
   * The adapter set in setupRecyclerView is cast back to hand it the friends map, so this must run
   * after the adapter is attached.
   */
  private void updateFacebookFriends(
      Map<String, List<FacebookFriend>> facebookFriendsMap) {
    ((LeftRightMapLevelAdapter) recyclerView.getAdapter())
        .setUserFriends(facebookFriendsMap);
  }
}
