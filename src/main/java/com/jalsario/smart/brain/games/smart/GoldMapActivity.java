/*
 * Shows the gold level map as a grid of levels, along with star and gem totals, and opens dialogs
 * for starting a level, the shop, progress and subscriptions. onCreate reads an optional
 * next-level number, builds the snaking grid and loads friends' progress. onStart then offers that
 * level through a rating prompt if enough stars are held. Tapping a level either explains that
 * more stars are needed or opens the start dialog, or the subscription dialog when games are
 * blocked. The isPlayMusic flag, set on arrival with a level or before launching a game, keeps
 * music running through onPause and restarts it in onResume.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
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
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GoldMapActivity extends PurchasesActivity implements GoldMapLevelAdapter.LevelChooserListener {

  /**
   * Intent extra naming the level to offer on arrival. Its presence alone also switches music on
   * for the next resume.
   */
  public static final String NEXT_NEXT_LEVEL_NUMBER = "nextLevelNumber";
  public static final String LEVEL_TYPE_SHOWN = "level_type_shown";
  private static final int SPAN_COUNT = 3;
  /**
   * Six spans let one row hold three items of span 2 and the next row two items of span 3.
   */
  private static final int TWO_ROWS = SPAN_COUNT * 2;
  /**
   * Gems taken when a level is started with the boost option from the start dialog.
   */
  public static final int BOOST_LEVEL_PRICE = 4;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.levels_total_stars)
  TextView totalStars;
  @BindView(R.id.gems_text_view)
  TextView gemsCount;
  /**
   * Stays null unless the extra was passed. It becomes -1 when the key exists but holds no int.
   */
  private Integer nextLevelNumber;
  private boolean isPlayMusic;
  private DialogStartLevel mDialogStartLevel;
  private DialogProgress mCurrentProgressDialog;
  private DialogNeedMoreStars mNeedMoreStarsDialog;
  private DialogSubscription subscriptionDialog;
  private DialogShop mDialogShop;
  private SharedPreferences mPrefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_levels_grid);

    if (getIntent().hasExtra(NEXT_NEXT_LEVEL_NUMBER)) {
      nextLevelNumber = getIntent().getIntExtra(NEXT_NEXT_LEVEL_NUMBER, -1);
      isPlayMusic = true;
    }

    mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

    Picasso.with(this).load(R.drawable.gold_map_background).into((ImageView) findViewById(R.id.map_background));

    // Binding comes after setContentView, so setupRecyclerView below can use the bound recycler
    // view.
    ButterKnife.bind(this);

    setupRecyclerView();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The star label is refreshed on every start, and both onStart and onLevelSelected later parse
    // it back as the number of stars held.
    totalStars.setText(String.valueOf(LocalDataManager.getInstance().getTotalStars(this)));
    if (nextLevelNumber != null) {
      final LevelItem level = LocalDataManager.getInstance().getGame(this, nextLevelNumber);
      // A level that needs more stars than the player holds is not offered, and no message is
      // shown.
      if (level.getStarsToUnlock() > Integer.parseInt(totalStars.getText().toString())) {
        return;
      }
      // The rating prompt runs only while mDialogStartLevel is still null, which stays true until
      // a start dialog has been built in this activity.
      if (mDialogStartLevel == null) {
        AppRater.level_completed(this, "gold_map", level, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // This path asks for the mini dialog, while a tap on the map asks for the full one.
            showStartLevelDialog(level, DialogStartLevel.MINI_DIALOG);
            checkForNewLevelType(level);
          }
        });
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Music stops when the screen pauses unless isPlayMusic is set, as it is after Play is tapped
    // in the start dialog.
    if (!isPlayMusic) {
      SoundUtils.stopBackgroundSound();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is consumed here, so a later plain pause stops the music unless something sets the
    // flag again.
    if (isPlayMusic) {
      SoundUtils.playBackgroundSound(this);
      isPlayMusic = false;
    }
  }

  @Override
  public void onLevelSelected(LevelItem item) {
    // Example: a level needing 30 stars with 25 held opens DialogNeedMoreStars with 30 and 25.
    // With 30 or more stars held, the full-screen start dialog opens instead.
    if (item.getStarsToUnlock() > Integer.parseInt(totalStars.getText().toString())) {
      mNeedMoreStarsDialog = new DialogNeedMoreStars(this, item.getStarsToUnlock(), Integer.parseInt(totalStars.getText().toString()));
      mNeedMoreStarsDialog.show();
    } else {
      showStartLevelDialog(item, DialogStartLevel.FULL_SCREEN_DIALOG);

      checkForNewLevelType(item);
    }
  }

  private void showSubscriptionDialog() {
    subscriptionDialog = new DialogSubscription(this, R.string.subscriptions_dialog_title, new DialogSubscription.SubscriptionClickListener() {
      @Override
      public void onClick(String sku) {
        startSubscription(sku);
      }
    });
    subscriptionDialog.show();
  }

  private void showStartLevelDialog(final LevelItem level, int dialogType) {
    // While games are blocked no start dialog is built, and mDialogStartLevel keeps its previous
    // value.
    if (SomeManager.getInstance().isGamesBlocked()) {
      showSubscriptionDialog();
    } else {
      mDialogStartLevel = new DialogStartLevel(this, level, dialogType,
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  isPlayMusic = true;
                  Games.startGame(GoldMapActivity.this, level.getLevelNumber(), Games.get().getGameByName(level.getName()), false, false, false, -1, 0);
                }
              },
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The boosted start deducts BOOST_LEVEL_PRICE gems, then passes true where the
                  // normal start passes false. All other arguments match the normal start.
                  LocalDataManager.getInstance().consumeGems(BOOST_LEVEL_PRICE);
                  isPlayMusic = true;
                  Games.startGame(GoldMapActivity.this, level.getLevelNumber(), Games.get().getGameByName(level.getName()),
                          true, false, false, -1, 0);
                }
              }, -1, 0);
      mDialogStartLevel.show();
    }
  }

  private void checkForNewLevelType(LevelItem level) {
    // Holds the highest level type already introduced. The default is 1, so a type 1 level never
    // triggers the dialog.
    int oldType = mPrefs.getInt(LEVEL_TYPE_SHOWN, 1);

    // Example: with 2 stored, a type 3 level shows the dialog and stores 3. After that, later type
    // 2 or type 3 levels show nothing.
    if (level.getType() > oldType) {
      DialogNewLevelType dialog = new DialogNewLevelType(this, level.getType(), new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
      });
      dialog.show();

      mPrefs.edit().putInt(LEVEL_TYPE_SHOWN, level.getType()).apply();
    }
  }

  @Override
  protected void onDestroy() {
    // Each dialog that is still showing is dismissed before super.onDestroy, so none is left
    // attached to the destroyed activity.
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

  @OnClick(R.id.levels_buy_gems_button)
  void onShopClick() {
    Analytics.logEvent("Dialogs", "Shop dialog click from levels map");
    // Watching an ad calls updateUi, which refreshes both the map's gem label and the count in the
    // open shop dialog.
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
    // Clearing isPlayMusic lets onPause stop the music. super is not called; instead
    // ChooseMapActivity is started with the CLEAR_TOP and CLEAR_TASK flags.
    isPlayMusic = false;
    Intent intent = new Intent(this, ChooseMapActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void updateUi() {
    // Overrides the PurchasesActivity hook, and is also called here after an ad is watched.
    gemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));
    if (mDialogShop != null && mDialogShop.isShowing()) {
      mDialogShop.updateGemsCount();
    }
  }

  @OnClick(R.id.current_level_progress)
  void onCurrentProgressClick() {
    Analytics.logEvent("MapScreen", "Achievements Opened");
    mCurrentProgressDialog = new DialogProgress(this);
    mCurrentProgressDialog.show();
  }

  private void setupRecyclerView() {
    recyclerView.setHasFixedSize(true);
    final int spanCount = TWO_ROWS;
    GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
    // Rows alternate between three and two items
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Example: positions 0 to 2 take 2 spans each and fill the 6 spans, positions 3 and 4 take
        // 3 each and fill the next row, and position 5 starts the cycle again.
        switch (position % 5) {
          case 0:
          case 1:
          case 2:
            return 2;
          case 3:
          case 4:
            return 3;
        }
        return 3;
      }
    });
    recyclerView.setLayoutManager(layoutManager);

    List<LevelItem> levels = new ArrayList<>();
    levels.addAll(LocalDataManager.getInstance().getGoldGames(this));
    // Starts at the list size. If no zero-star level is found besides the last one, the map
    // scrolls to size minus six whenever that is positive.
    int firstUncompletedLevel = levels.size();
    // Each level is checked once before any swap touches it, because a swap only exchanges index i
    // with index i-1. Example: indices 3 and 4 swap, then 8 and 9.
    for (int i = 0; i < levels.size(); i++) {
      // The item at the last index is skipped even when it is unplayed. The minimum is taken over
      // the levels' order values, not their list indices.
      if (levels.get(i).getStars() == 0 && i != levels.size() - 1) {
        if (levels.get(i).getOrder() < firstUncompletedLevel) {
          firstUncompletedLevel = levels.get(i).getOrder();
        }
      }
      // Reverse the two-item row so the path snakes through the grid
      if ((i + 1) % 5 == 0)
        Collections.swap(levels, i, i - 1);
    }

    int starsCount = LocalDataManager.getInstance().getTotalStars(this);
    GoldMapLevelAdapter adapter = new GoldMapLevelAdapter(levels, this, starsCount);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getMeasuredWidth();
        int position = parent.getChildLayoutPosition(view);

        // Positions 3 and 4 of each group of five get offsets. Example: position 3 gives 4, so its
        // left margin is a sixth of the width, and position 4 gives 0, so its right margin is a
        // sixth.
        switch ((position + 1) % 5) {
          case 0:
            outRect.right = width / spanCount;
            break;
          case 4:
            outRect.left = width / spanCount;
            break;
          default:
            super.getItemOffsets(outRect, view, parent, state);
        }
      }
    });

    // Example: a first unplayed order of 10 scrolls to position 4, leaving six items before it.
    // Orders up to 6 leave the map at the top.
    if (firstUncompletedLevel > TWO_ROWS)
      recyclerView.scrollToPosition(firstUncompletedLevel - TWO_ROWS);

    // Friends' progress is shown only when the local user has a non-empty Facebook token.
    if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookToken)) {

      // Cached friends are shown first, also offline, and the server response replaces them. The
      // gold map's type is the key of the cache load, the request and the save.
      updateFacebookFriends(LocalDataManager.getInstance().getFacebookFriends(this, MapActivity.TYPE_GOLD));

      // Responses are ignored once the activity is finishing. Failures leave the cached friends on
      // screen.
      MemoryApplicationModel.getInstance().getService().getFriendsProgress(new FacebookProgressBody(MapActivity.TYPE_GOLD)).enqueue(new Callback<Map<String, List<FacebookFriend>>>() {
        @Override
        public void onResponse(Call<Map<String, List<FacebookFriend>>> call, Response<Map<String, List<FacebookFriend>>> response) {
          if (response.isSuccessful() && response.body() != null && !isFinishing()) {
            LocalDataManager.getInstance().saveFacebookFriends(GoldMapActivity.this, MapActivity.TYPE_GOLD, response.body());
            updateFacebookFriends(response.body());
          }
        }

        @Override
        public void onFailure(Call<Map<String, List<FacebookFriend>>> call, Throwable t) {
        }
      });
    }
  }

  private void updateFacebookFriends(Map<String, List<FacebookFriend>> body) {
    // The cast relies on the GoldMapLevelAdapter that setupRecyclerView installs before either
    // call to this method.
    GoldMapLevelAdapter adapter = (GoldMapLevelAdapter) recyclerView.getAdapter();
    adapter.setUserFriends(body);
  }
}
