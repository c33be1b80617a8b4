/*
 * Builds the map-choice screen: every map tile shows its level count, completion percent and, for
 * most tiles, stars earned out of three per level, all computed once in onCreate from the local
 * data managers. Tiles fade in one after another, and two groups of arrows pulse in an endless
 * loop whose animators are kept in the arrow views' tags. That lets onDestroy cancel them there,
 * along with dismissing any dialog still open. Taps open a map or game screen, with the gold and
 * left-right maps gated on the total star count and showing a star dialog when too few are earned.
 * The gem count is refreshed through updateUi, which the shop dialog also triggers after an ad is
 * watched.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.MainActivity;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.jalsario.smart.brain.games.plumber.activity.LevelsActivity;
import com.jalsario.smart.brain.games.plumber.local.DataManager;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;
import com.jalsario.smart.brain.games.utils.RemoteConfig;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChooseMapActivity extends PurchasesActivity {

  public static final String BLOCK_JEWELS_PACKAGE = "com.jalsario.block.puzzle.jewel";

  /**
   * The first tile starts fading 60 ms after creation and each fade lasts 800 ms.
   */
  private static final long START_REVEAL_DELAY = 60;
  private static final long REVEAL_DELAY = 800;
  /**
   * Total stars needed for the gold map outside the alpha-test path; the alpha-test path in
   * onGoldTabClick uses the 300 below instead.
   */
  private static final int STARS_TO_UNLOCK_GOLD_MAP = 150;
  private static final int STARS_TO_UNLOCK_LEFT_RIGHT_MAP = 300;
  private static final int STARS_TO_UNLOCK_PURPLE_MAP_ALPHA_TEST = 150;
  private static final int STARS_TO_UNLOCK_GOLD_MAP_ALPHA_TEST = 300;

  /**
   * Preference key read with a default of true, so the "new" tapes show on the first visit and are
   * switched off right after.
   */
  private static final String SHOW_NEW_TAPE = "show_left_right_new_tape";

  @BindView(R.id.gems_text_view)
  TextView gemsCount;
  /**
   * Three arrows per group; animateArrows staggers them within each group to form a running chain.
   */
  @BindViews({
          R.id.arrow1, R.id.arrow2, R.id.arrow3
  })
  List<ImageView> arrows;
  @BindViews({
          R.id.arrow2_1, R.id.arrow2_2, R.id.arrow2_3
  })
  List<ImageView> arrows2;
  @BindView(R.id.map_scroll_view)
  ScrollView scrollView;
  @BindView(R.id.blue_map)
  ViewGroup blueMap;
  @BindView(R.id.plumber_map)
  ViewGroup plumberMap;
  @BindView(R.id.blue_image)
  ImageView blueImage;
  @BindView(R.id.violet_map)
  ViewGroup violetMap;
  @BindView(R.id.violet_image)
  ImageView violetImage;
  @BindView(R.id.pink_map)
  ViewGroup pinkMap;
  @BindView(R.id.pink_image)
  ImageView pinkImage;
  @BindView(R.id.gold_map)
  ViewGroup goldMap;
  @BindView(R.id.gold_image)
  ImageView goldImage;
  @BindView(R.id.gold_name)
  TextView goldName;
  @BindView(R.id.blue_levels)
  TextView blueLevels;
  @BindView(R.id.violet_levels)
  TextView violetLevels;
  @BindView(R.id.pink_levels)
  TextView pinkLevels;
  @BindView(R.id.gold_levels)
  TextView goldLevels;
  @BindView(R.id.blue_progress)
  TextView blueProgress;
  @BindView(R.id.violet_progress)
  TextView violetProgress;
  @BindView(R.id.pink_progress)
  TextView pinkProgress;
  @BindView(R.id.gold_progress)
  TextView goldProgress;
  @BindView(R.id.blue_stars)
  TextView blueStars;
  @BindView(R.id.violet_stars)
  TextView violetStars;
  @BindView(R.id.pink_stars)
  TextView pinkStars;
  @BindView(R.id.gold_stars)
  TextView goldStars;
  @BindView(R.id.blue_name)
  TextView blueName;
  @BindView(R.id.violet_name)
  TextView violetName;
  @BindView(R.id.pink_name)
  TextView pinkName;
  @BindView(R.id.blue_mini_games)
  TextView blueMiniGames;
  @BindView(R.id.violet_mini_games)
  TextView violetMiniGames;
  @BindView(R.id.gray_mini_games)
  TextView grayMiniGames;
  @BindView(R.id.left_right_image)
  ImageView leftRightImage;
  @BindView(R.id.left_right_map)
  ViewGroup leftRightMap;
  @BindView(R.id.gray_progress)
  TextView grayProgress;
  @BindView(R.id.gray_image)
  ImageView grayImage;
  @BindView(R.id.gray_name)
  TextView grayName;
  @BindView(R.id.gray_stars)
  TextView grayStars;
  @BindView(R.id.gray_levels)
  TextView grayLevels;
  @BindView(R.id.block_progress)
  TextView blockProgress;
  @BindView(R.id.block_levels)
  TextView blockLevels;
  @BindView(R.id.block_image)
  ImageView blockImage;
  @BindView(R.id.left_right_progress)
  TextView leftRightProgress;
  @BindView(R.id.left_right_stars)
  TextView leftRightStars;
  @BindView(R.id.left_right_levels)
  TextView leftRightLevels;
  @BindView(R.id.block_map)
  ViewGroup blockMap;
  @BindView(R.id.block_new_tape)
  ImageView blockNewTape;
  @BindView(R.id.left_right_new_tape)
  ImageView leftRightNewTape;
  @BindView(R.id.map_background)
  ImageView background;
  @BindView(R.id.levels_total_stars)
  TextView starsCount;
  /**
   * Dialogs are kept in fields so onDestroy can dismiss any still showing; mNeedStarsDialog is
   * replaced on each locked tap, so only the latest one is reachable.
   */
  private DialogShop mDialogShop;
  private DialogProgress mProgressDialog;
  private DialogGoldNoStars mNeedStarsDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_level);
    ButterKnife.bind(this);

    Picasso.with(this).load(R.drawable.tile_menu_blue).into(blueImage);
    Picasso.with(this).load(R.drawable.tile_menu_violet).into(violetImage);
    Picasso.with(this).load(R.drawable.tile_menu_gold).into(goldImage);
    Picasso.with(this).load(R.drawable.tile_menu_tial).into(grayImage);
    Picasso.with(this).load(R.drawable.baner_smart).into(pinkImage);
    Picasso.with(this).load(R.drawable.brain).into(leftRightImage);
    Picasso.with(this).load(R.drawable.block).into(blockImage);
    Picasso.with(this).load(R.drawable.background_tite_menu).into(background);

    List<LevelItem> simpleLevels = LocalDataManager.getInstance().getSimpleGames(this);
    List<LevelItem> advancedLevels = LocalDataManager.getInstance().getAdvancedGames(this);
    List<LevelItem> goldLevelItems = LocalDataManager.getInstance().getGoldGames(this);
    Map<String, GameLevel> plumberLevels = DataManager.getInstance().getGameLevelsMap(this);
    List<LevelItem> leftRightSavedGames = LocalDataManager.getInstance().getLeftRightSavedGames(this);
    // Pack 0 is read here; onBlockTabClick opens the block map with the same pack 0 as its extra.
    List<?> blockJewelsLevels = com.jalsario.smart.brain.games.blockform.DataManager.getInstance().getLevels(0);
    List<?> blockJewelsLevelsPassed = com.jalsario.smart.brain.games.blockform.DataManager.getInstance().getPassedGames();
    // Percent passed, rounded up: with 40 levels and 13 passed, 100/40 = 2.5, times 13 = 32.5,
    // shown as 33. With an empty level list and nothing passed, 0 times infinity gives NaN, which
    // the int cast turns into 0.
    int blockFormProgress = (int) Math.ceil(100.0f / blockJewelsLevels.size() * blockJewelsLevelsPassed.size());

    double stars = 0;
    double progress = 0;
    // A level counts as completed when it has at least one star; its stars also go into the tile's
    // star total.
    for (LevelItem level : simpleLevels) {
      if (level.getStars() > 0) {
        stars += level.getStars();
        progress += 1;
      }
    }
    // Math.ceil means any partial progress shows at least 1%: 1 of 120 levels gives 0.83,
    // displayed as 1%.
    int simpleLevelsProgress = (int) Math.ceil(100.0 / simpleLevels.size()
            * progress);
    int simpleLevelsStars = (int) stars;
    progress = 0;
    stars = 0;
    for (LevelItem level : advancedLevels) {
      if (level.getStars() > 0) {
        stars += level.getStars();
        progress += 1;
      }
    }
    int advancedLevelsProgress = (int) Math.ceil(100.0 / advancedLevels.size()
            * progress);
    int advancedLevelsStars = (int) stars;
    progress = 0;
    stars = 0;
    for (LevelItem level : goldLevelItems) {
      if (level.getStars() > 0) {
        stars += level.getStars();
        progress += 1;
      }
    }
    int goldLevelsProgress = (int) Math.ceil(100.0 / goldLevelItems.size()
            * progress);
    int goldLevelsStars = (int) stars;

    stars = 0;
    progress = 0;
    // Plumber levels come as a map, so progress is counted over its values by key; the percent and
    // the star maximum use the map's size as the level count.
    for (String key : plumberLevels.keySet()) {
      if (plumberLevels.get(key).getStars() > 0) {
        stars += plumberLevels.get(key).getStars();
        progress += 1;
      }
    }
    int plumberLevelsProgress = (int) Math.ceil(100.0 / plumberLevels.size()
            * progress);
    int plumberLevelsStars = (int) stars;

    stars = 0;
    progress = 0;
    for (LevelItem level : leftRightSavedGames) {
      if (level.getStars() > 0) {
        stars += level.getStars();
        progress += 1;
      }
    }
    // Same rounding-up formula as the other tiles, applied to the left-right saved games.
    int leftRightLevelProfress = (int) Math.ceil(100.0 / leftRightSavedGames.size()
            * progress);
    int leftRightLevelsStars = (int) stars;

    blueLevels.setText(getString(R.string.n_levels, "" + simpleLevels.size()));
    blueProgress.setText(String.format(Locale.getDefault(), "%d%s",
            simpleLevelsProgress, "%"));
    // The maximum is three stars per level, so 30 levels shows as "x/90".
    blueStars.setText(String.format(Locale.getDefault(), "%d/%d",
            simpleLevelsStars, simpleLevels.size() * 3));

    violetLevels.setText(getString(R.string.n_levels,
            "" + advancedLevels.size()));
    violetProgress.setText(String.format(Locale.getDefault(), "%d%s",
            advancedLevelsProgress, "%"));
    violetStars.setText(String.format(Locale.getDefault(), "%d/%d",
            advancedLevelsStars, advancedLevels.size() * 3));

    goldLevels.setText(getString(R.string.n_levels, "" + goldLevelItems.size()));
    goldProgress.setText(String.format(Locale.getDefault(), "%d%s",
            goldLevelsProgress, "%"));
    goldStars.setText(String.format(Locale.getDefault(), "%d/%d",
            goldLevelsStars, goldLevelItems.size() * 3));

    grayLevels.setText(getString(R.string.n_levels, "" + plumberLevels.size()));
    grayProgress.setText(String.format(Locale.getDefault(), "%d%s",
            plumberLevelsProgress, "%"));
    grayStars.setText(String.format(Locale.getDefault(), "%d/%d",
            plumberLevelsStars, plumberLevels.size() * 3));

    // The pink tile shows fixed numbers: 300 levels, 0% and 0/900 stars, not values read from
    // data.
    pinkLevels.setText(getString(R.string.n_levels, "" + 300));
    pinkProgress.setText(String.format(Locale.getDefault(), "%d%s",
            0, "%"));
    pinkStars.setText(String.format(Locale.getDefault(), "%d/%d",
            0, 900));

    leftRightLevels.setText(getString(R.string.n_levels,
            "" + leftRightSavedGames.size()));
    leftRightProgress.setText(String.format(Locale.getDefault(), "%d%s",
            leftRightLevelProfress, "%"));
    leftRightStars.setText(String.format(Locale.getDefault(), "%d/%d",
            leftRightLevelsStars, leftRightSavedGames.size() * 3));

    // The block tile gets only a level count and percent; it sets no star text.
    blockLevels.setText(getString(R.string.n_levels, "" + blockJewelsLevels.size()));
    blockProgress.setText(String.format(Locale.getDefault(), "%d%s", blockFormProgress, "%"));

    // Fills the gem counter; the total-star counter is filled separately in onStart.
    updateUi();

    checkFacebookFriends();

    animateReveal();
    showNewTape();
    animateArrows(arrows);
    animateArrows(arrows2);
  }

  private void showNewTape() {
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    if (preferences.getBoolean(SHOW_NEW_TAPE, true)) {

      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      // Posting with a 200 ms delay lets the first layout finish before fullScroll measures the
      // content and jumps to the bottom.
      scrollView.postDelayed(new Runnable() {
        @Override
        public void run() {
          scrollView.fullScroll(View.FOCUS_DOWN);
        }
      }, 200);

      leftRightNewTape.setVisibility(View.VISIBLE);
      blockNewTape.setVisibility(View.VISIBLE);

      // Clearing the flag makes the tapes and the auto-scroll happen only once per install; apply
      // saves in the background.
      preferences.edit().putBoolean(SHOW_NEW_TAPE, false).apply();
    }
  }

  /**
   * List order sets reveal order: with these seven tiles the last starts at 60 + 6 × 160 = 1020 ms
   * and is fully visible at 1820 ms.
   */
  private void animateReveal() {
    List<ViewGroup> mapsToAnimate = new ArrayList<>();
    mapsToAnimate.add(blueMap);
    mapsToAnimate.add(violetMap);
    mapsToAnimate.add(pinkMap);
    mapsToAnimate.add(goldMap);
    mapsToAnimate.add(leftRightMap);
    mapsToAnimate.add(blockMap);
    mapsToAnimate.add(plumberMap);
    int i = 0;
    for (ViewGroup viewGroup : mapsToAnimate) {
      // each map fades in 160 ms after the previous one
      ViewAnimator
              .animate(viewGroup)
              .startDelay(START_REVEAL_DELAY + i * 160L)
              .duration(REVEAL_DELAY)
              .alpha(0, 1f)
              .start();
      ++i;
    }
  }

  /**
   * Logs the number of distinct friends found across the three maps, once; after a successful
   * report the flag makes later calls return at once.
   */
  private void checkFacebookFriends() {
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

    if (preferences.getBoolean("report_got_friend", false)) {
      return;
    }

    // Friend lists are fetched per map type and keyed by level, so the same friend can appear many
    // times before deduplication.
    Map<String, List<FacebookFriend>> simpleFriends = LocalDataManager.getInstance().getFacebookFriends(this, MapActivity.TYPE_BLUE);
    Map<String, List<FacebookFriend>> advancedFriends = LocalDataManager.getInstance().getFacebookFriends(this, MapActivity.TYPE_PURPLE);
    Map<String, List<FacebookFriend>> goldFriends = LocalDataManager.getInstance().getFacebookFriends(this, MapActivity.TYPE_GOLD);

    List<Map<String, List<FacebookFriend>>> allMaps = new ArrayList<>();
    allMaps.add(simpleFriends);
    allMaps.add(advancedFriends);
    allMaps.add(goldFriends);

    // Keyed by friend id, so a friend listed under several levels or maps is counted once.
    Map<String, FacebookFriend> friendsMap = new HashMap<>();

    for (Map<String, List<FacebookFriend>> friendMap : allMaps) {
      for (String levelKey : friendMap.keySet()) {
        List<FacebookFriend> facebookFriends = friendMap.get(levelKey);
        for (FacebookFriend friend : facebookFriends) {
          friendsMap.put(friend.getId(), friend);
        }
      }
    }

    // When no friends are found the flag stays unset, so the check runs again the next time the
    // screen is created.
    if (friendsMap.size() > 0) {
      Analytics.logEvent("FacebookFriends", "User have " + friendsMap.size() + " friends");
      preferences.edit().putBoolean("report_got_friend", true).apply();
    }
  }

  /**
   * Each arrow pulses 0.3 → 1 → 0.3 over 800 ms, offset by 800 / size × i with integer division.
   * For three arrows that gives starts at 0, 266 and 532 ms.
   */
  private void animateArrows(List<ImageView> arrows) {
    for (int i = 0; i < arrows.size(); i++) {
      ImageView imageView = arrows.get(i);
      // The resting alpha is set first, so arrows waiting out their start delay already show at
      // the dimmed level.
      imageView.setAlpha(0.3f);
      // repeat count -1 loops the pulse forever
      Object tag = ViewAnimator
              .animate(imageView)
              .startDelay(800 / arrows.size() * i)
              .duration(800)
              .alpha(0.3f, 1, 0.3f)
              .interpolator(new LinearInterpolator())
              .repeatCount(-1)
              .start();
      // Storing the running animator in the tag is what lets cancelArrowsAnimation find and stop
      // the endless loop later.
      imageView.setTag(tag);
    }
  }

  /**
   * Returns early on a null list and skips any arrow whose tag is not a ViewAnimator.
   */
  private void cancelArrowsAnimation(List<ImageView> arrows) {
    if (arrows == null) {
      return;
    }

    for (int i = 0; i < arrows.size(); i++) {
      ImageView imageView = arrows.get(i);
      if (imageView.getTag() != null && imageView.getTag() instanceof ViewAnimator) {
        ViewAnimator viewAnimator = (ViewAnimator) imageView.getTag();
        viewAnimator.cancel();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Refreshed on every start rather than in onCreate, so stars earned in a map show when the
    // user comes back here.
    starsCount.setText(String.valueOf(LocalDataManager.getInstance().getTotalStars(this)));
  }

  @Override
  protected void updateUi() {
    gemsCount.setText(String.valueOf(LocalDataManager.getInstance().getGemsCount()));
    if (mDialogShop != null && mDialogShop.isShowing()) {
      mDialogShop.updateGemsCount();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with Calligraphy so its font handling applies to this activity's
    // views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @OnClick(R.id.blue_map)
  public void onBlueTabClick() {
    openMap(MapActivity.TYPE_BLUE);
  }

  @OnClick(R.id.violet_map)
  public void onPurpleTabClick() {
    openMap(MapActivity.TYPE_PURPLE);
  }

  @OnClick(R.id.gold_map)
  public void onGoldTabClick() {
    // The alpha-test threshold applies only when both the user flag and the remote config flag are
    // set. With 200 total stars, such a user sees the star dialog (needs 300), while anyone else
    // opens the gold map (needs 150).
    if (SomeManager.getInstance().isJsonAlphaTestUser() && RemoteConfig.getInstance().isLevelsJsonAlphaTest()) {
      if (LocalDataManager.getInstance().getTotalStars(this) < STARS_TO_UNLOCK_GOLD_MAP_ALPHA_TEST) {
        mNeedStarsDialog = new DialogGoldNoStars(this, STARS_TO_UNLOCK_GOLD_MAP_ALPHA_TEST);
        mNeedStarsDialog.show();
      } else {
        openMap(MapActivity.TYPE_GOLD);
      }
    } else {
      if (LocalDataManager.getInstance().getTotalStars(this) < STARS_TO_UNLOCK_GOLD_MAP) {
        mNeedStarsDialog = new DialogGoldNoStars(this, STARS_TO_UNLOCK_GOLD_MAP);
        mNeedStarsDialog.show();
      } else {
        openMap(MapActivity.TYPE_GOLD);
      }
    }
  }

  @OnClick(R.id.left_right_map)
  public void onLeftRightTabClick() {
    // The left-right map needs 300 total stars; below that, the same star dialog is shown with 300
    // as its target.
    if (LocalDataManager.getInstance().getTotalStars(this) < STARS_TO_UNLOCK_LEFT_RIGHT_MAP) {
      mNeedStarsDialog = new DialogGoldNoStars(this, STARS_TO_UNLOCK_LEFT_RIGHT_MAP);
      mNeedStarsDialog.show();
    } else {
      openMap(MapActivity.TYPE_LEFT_RIGHT);
    }
  }

  @OnClick(R.id.gray_map)
  public void onGrayTabClick() {
    Analytics.logEvent("MapScreen", "Plumber Opened");
    // The plumber game has no star gate and opens its own levels screen directly.
    startActivity(new Intent(this, LevelsActivity.class));
  }

  @OnClick(R.id.block_map)
  public void onBlockTabClick() {
    Analytics.logEvent("MapScreen", "Blockform Opened");
    Intent intent = new Intent(this, com.jalsario.smart.brain.games.blockform.MapActivity.class);
    intent.putExtra("pack", 0);
    // Opens the block map for pack 0 with a fade-in and fade-out transition instead of the default
    // one.
    startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
  }

  private void openMap(int mapType) {
    startActivity(MapActivity.newIntentForMapType(this, mapType));
  }

  @Override
  public void onBackPressed() {
    // Back does not call super; it starts MainActivity with these clear flags instead of just
    // finishing this screen.
    Intent intent = new Intent(ChooseMapActivity.this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @OnClick(R.id.gems_text_view)
  void onShopClick() {
    Analytics.logEvent("Dialogs", "Shop dialog click from levels map");
    // A chosen item goes to startPurchase from PurchasesActivity; a watched ad only needs the gem
    // display refreshed through updateUi.
    mDialogShop = new DialogShop(this, new DialogShop.ShopClickListener() {
      @Override
      public void onBuyClick(String id) {
        startPurchase(id);
      }

      @Override
      public void onAdWatched() {
        updateUi();
      }
    });
    mDialogShop.show();
  }

  @OnClick(R.id.levels_total_stars)
  void onTotalScoreClick() {
    Analytics.logEvent("MainScreen", "Achievements Opened");
    mProgressDialog = new DialogProgress(this);
    mProgressDialog.show();
  }

  @Override
  protected void onDestroy() {
    // Open dialogs are dismissed before super.onDestroy so none outlives the activity's window,
    // and the endless arrow animations are cancelled so they stop running.
    if (mDialogShop != null && mDialogShop.isShowing()) {
      mDialogShop.dismiss();
    }
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    if (mNeedStarsDialog != null && mNeedStarsDialog.isShowing()) {
      mNeedStarsDialog.dismiss();
    }
    cancelArrowsAnimation(arrows);
    cancelArrowsAnimation(arrows2);
    super.onDestroy();
  }
}
