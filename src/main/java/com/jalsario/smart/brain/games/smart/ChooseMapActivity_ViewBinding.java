/*
 * Connects a ChooseMapActivity to the views of its layout and routes their clicks, following
 * Butter Knife's Unbinder contract. The constructor finds each required view by resource id and
 * writes it into the matching activity field. It also attaches click listeners that call the
 * activity's handler methods, and it keeps the views that carry listeners in this object's own
 * fields. unbind undoes all of this once: it clears every activity field, detaches each listener
 * and drops the stored views. The constructor must run after the activity's content layout is set
 * and before any bound field is read, and unbind may run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class ChooseMapActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private ChooseMapActivity target;

    /**
     * Each of these eight fields keeps one view that got a click listener, so that unbind can
     * remove it: view7f0a016c holds blue_button, view7f0a02a1 violet_button, view7f0a0152
     * gold_button, view7f0a0209 levels_total_stars, view7f0a0120 gray_button, view7f0a0246
     * left_right_button, view7f0a016f block_button and view7f0a0197 gems_layout.
     */
    private View view7f0a016c;
    private View view7f0a02a1;
    private View view7f0a0152;
    private View view7f0a0209;
    private View view7f0a0120;
    private View view7f0a0246;
    private View view7f0a016f;
    private View view7f0a0197;

    @UiThread
    public ChooseMapActivity_ViewBinding(ChooseMapActivity target) {
        // Binds against the window's decor view, so every id below is searched in the whole window
        // hierarchy. setContentView must already have run, or the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseMapActivity_ViewBinding(final ChooseMapActivity target, View source) {
        // Stored first so that unbind can reach the activity, even though the fields below are
        // written straight into it.
        this.target = target;

        // One scratch reference, reused for each view that gets a listener.
        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is absent or the view has another type. A layout missing any of these ids therefore
        // fails here at bind time, not later with a null field.
        target.blueLevels = Utils.findRequiredViewAsType(source, R.id.blue_levels, "field 'blueLevels'", TextView.class);
        target.blueMiniGames = Utils.findRequiredViewAsType(source, R.id.blue_mini_games, "field 'blueMiniGames'", TextView.class);
        target.blueName = Utils.findRequiredViewAsType(source, R.id.blue_name, "field 'blueName'", TextView.class);
        target.blueProgress = Utils.findRequiredViewAsType(source, R.id.blue_progress, "field 'blueProgress'", TextView.class);
        target.blueStars = Utils.findRequiredViewAsType(source, R.id.blue_stars, "field 'blueStars'", TextView.class);
        target.violetLevels = Utils.findRequiredViewAsType(source, R.id.violet_levels, "field 'violetLevels'", TextView.class);
        target.violetMiniGames = Utils.findRequiredViewAsType(source, R.id.violet_mini_games, "field 'violetMiniGames'", TextView.class);
        target.violetName = Utils.findRequiredViewAsType(source, R.id.violet_name, "field 'violetName'", TextView.class);
        target.violetProgress = Utils.findRequiredViewAsType(source, R.id.violet_progress, "field 'violetProgress'", TextView.class);
        target.violetStars = Utils.findRequiredViewAsType(source, R.id.violet_stars, "field 'violetStars'", TextView.class);
        target.goldLevels = Utils.findRequiredViewAsType(source, R.id.gold_levels, "field 'goldLevels'", TextView.class);
        target.goldName = Utils.findRequiredViewAsType(source, R.id.gold_name, "field 'goldName'", TextView.class);
        target.goldProgress = Utils.findRequiredViewAsType(source, R.id.gold_progress, "field 'goldProgress'", TextView.class);
        target.goldStars = Utils.findRequiredViewAsType(source, R.id.gold_stars, "field 'goldStars'", TextView.class);
        target.grayLevels = Utils.findRequiredViewAsType(source, R.id.gray_levels, "field 'grayLevels'", TextView.class);
        target.grayMiniGames = Utils.findRequiredViewAsType(source, R.id.gray_mini_games, "field 'grayMiniGames'", TextView.class);
        target.grayName = Utils.findRequiredViewAsType(source, R.id.gray_name, "field 'grayName'", TextView.class);
        target.grayProgress = Utils.findRequiredViewAsType(source, R.id.gray_progress, "field 'grayProgress'", TextView.class);
        target.grayStars = Utils.findRequiredViewAsType(source, R.id.gray_stars, "field 'grayStars'", TextView.class);
        // levels_total_stars is both a field and a click target. It is found once without a type,
        // cast for the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.levels_total_stars, "field 'starsCount' and method 'onTotalScoreClick'");
        target.starsCount = Utils.castView(view, R.id.levels_total_stars, "field 'starsCount'", TextView.class);
        view7f0a0209 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not run
        // onTotalScoreClick twice. The anonymous class captures the final target and keeps that
        // reference until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTotalScoreClick();
            }
        });
        target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gems_text_view, "field 'gemsCount'", TextView.class);
        target.blueImage = Utils.findRequiredViewAsType(source, R.id.blue_image, "field 'blueImage'", ImageView.class);
        target.violetImage = Utils.findRequiredViewAsType(source, R.id.violet_image, "field 'violetImage'", ImageView.class);
        target.goldImage = Utils.findRequiredViewAsType(source, R.id.gold_image, "field 'goldImage'", ImageView.class);
        target.grayImage = Utils.findRequiredViewAsType(source, R.id.gray_image, "field 'grayImage'", ImageView.class);
        target.pinkName = Utils.findRequiredViewAsType(source, R.id.pink_name, "field 'pinkName'", TextView.class);
        target.pinkImage = Utils.findRequiredViewAsType(source, R.id.pink_image, "field 'pinkImage'", ImageView.class);
        target.pinkLevels = Utils.findRequiredViewAsType(source, R.id.pink_levels, "field 'pinkLevels'", TextView.class);
        target.pinkProgress = Utils.findRequiredViewAsType(source, R.id.pink_progress, "field 'pinkProgress'", TextView.class);
        target.pinkStars = Utils.findRequiredViewAsType(source, R.id.pink_stars, "field 'pinkStars'", TextView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.map_background, "field 'background'", ImageView.class);
        target.leftRightImage = Utils.findRequiredViewAsType(source, R.id.left_right_image, "field 'leftRightImage'", ImageView.class);
        target.leftRightLevels = Utils.findRequiredViewAsType(source, R.id.left_right_levels, "field 'leftRightLevels'", TextView.class);
        target.leftRightProgress = Utils.findRequiredViewAsType(source, R.id.left_right_progress, "field 'leftRightProgress'", TextView.class);
        target.leftRightStars = Utils.findRequiredViewAsType(source, R.id.left_right_stars, "field 'leftRightStars'", TextView.class);
        target.blockImage = Utils.findRequiredViewAsType(source, R.id.block_image, "field 'blockImage'", ImageView.class);
        target.blockLevels = Utils.findRequiredViewAsType(source, R.id.block_levels, "field 'blockLevels'", TextView.class);
        target.blockProgress = Utils.findRequiredViewAsType(source, R.id.block_progress, "field 'blockProgress'", TextView.class);
        // The map containers are typed only as ViewGroup, so the layout may use any ViewGroup
        // subclass for them.
        target.blueMap = Utils.findRequiredViewAsType(source, R.id.blue_map, "field 'blueMap'", ViewGroup.class);
        target.violetMap = Utils.findRequiredViewAsType(source, R.id.violet_map, "field 'violetMap'", ViewGroup.class);
        target.pinkMap = Utils.findRequiredViewAsType(source, R.id.pink_map, "field 'pinkMap'", ViewGroup.class);
        target.goldMap = Utils.findRequiredViewAsType(source, R.id.gold_map, "field 'goldMap'", ViewGroup.class);
        target.leftRightMap = Utils.findRequiredViewAsType(source, R.id.left_right_map, "field 'leftRightMap'", ViewGroup.class);
        target.blockMap = Utils.findRequiredViewAsType(source, R.id.block_map, "field 'blockMap'", ViewGroup.class);
        target.plumberMap = Utils.findRequiredViewAsType(source, R.id.plumber_map, "field 'plumberMap'", ViewGroup.class);
        target.leftRightNewTape = Utils.findRequiredViewAsType(source, R.id.left_right_new_tape, "field 'leftRightNewTape'", ImageView.class);
        target.blockNewTape = Utils.findRequiredViewAsType(source, R.id.block_new_tape, "field 'blockNewTape'", ImageView.class);
        // The view for map_scroll_view must be a ScrollView or a subclass of it, or the type check
        // throws.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.map_scroll_view, "field 'scrollView'", ScrollView.class);
        // The tab buttons are bound only for clicks and are not stored in the activity, which is
        // why the description names just the method.
        view = Utils.findRequiredView(source, R.id.blue_button, "method 'onBlueTabClick'");
        view7f0a016c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlueTabClick();
            }
        });
        // violet_button calls onPurpleTabClick. The handler name and the id colour differ, so
        // search by id, not by colour, when changing this binding.
        view = Utils.findRequiredView(source, R.id.violet_button, "method 'onPurpleTabClick'");
        view7f0a02a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPurpleTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gold_button, "method 'onGoldTabClick'");
        view7f0a0152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoldTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_right_button, "method 'onLeftRightTabClick'");
        view7f0a0246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftRightTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gray_button, "method 'onGrayTabClick'");
        view7f0a0120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGrayTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.block_button, "method 'onBlockTabClick'");
        view7f0a016f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockTabClick();
            }
        });
        // Tapping gems_layout calls the shop handler. The gems count text is a separate field,
        // bound above from gems_text_view.
        view = Utils.findRequiredView(source, R.id.gems_layout, "method 'onShopClick'");
        view7f0a0197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopClick();
            }
        });
        // Each list holds three arrows in the order listed, so arrows.get(0) is arrow1 and
        // arrows2.get(2) is arrow2_3. Every entry is looked up and type-checked on its own.
        target.arrows = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.arrow1, "field 'arrows'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.arrow2, "field 'arrows'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.arrow3, "field 'arrows'", ImageView.class));
        target.arrows2 = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.arrow2_1, "field 'arrows2'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.arrow2_2, "field 'arrows2'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.arrow2_3, "field 'arrows2'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the null check and the
        // field clearing below work on the same reference.
        ChooseMapActivity target = this.target;
        // A second call throws instead of doing nothing, which makes double unbinding visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field stops the activity from holding views after unbinding. Any later
        // use of a field fails fast with a NullPointerException.
        target.blueLevels = null;
        target.blueMiniGames = null;
        target.blueName = null;
        target.blueProgress = null;
        target.blueStars = null;
        target.violetLevels = null;
        target.violetMiniGames = null;
        target.violetName = null;
        target.violetProgress = null;
        target.violetStars = null;
        target.goldLevels = null;
        target.goldName = null;
        target.goldProgress = null;
        target.goldStars = null;
        target.grayLevels = null;
        target.grayMiniGames = null;
        target.grayName = null;
        target.grayProgress = null;
        target.grayStars = null;
        target.starsCount = null;
        target.gemsCount = null;
        target.blueImage = null;
        target.violetImage = null;
        target.goldImage = null;
        target.grayImage = null;
        target.pinkName = null;
        target.pinkImage = null;
        target.pinkLevels = null;
        target.pinkProgress = null;
        target.pinkStars = null;
        target.background = null;
        target.leftRightImage = null;
        target.leftRightLevels = null;
        target.leftRightProgress = null;
        target.leftRightStars = null;
        target.blockImage = null;
        target.blockLevels = null;
        target.blockProgress = null;
        target.blueMap = null;
        target.violetMap = null;
        target.pinkMap = null;
        target.goldMap = null;
        target.leftRightMap = null;
        target.blockMap = null;
        target.plumberMap = null;
        target.leftRightNewTape = null;
        target.blockNewTape = null;
        target.scrollView = null;
        // The lists are dropped whole; the arrow views inside them are left as they are.
        target.arrows = null;
        target.arrows2 = null;

        // Removing each listener drops the anonymous listener's reference to the activity, and
        // nulling the stored view means this object no longer holds it. These eight pairs must
        // match the eight listeners set in the constructor, or a listener stays attached.
        view7f0a0209.setOnClickListener(null);
        view7f0a0209 = null;
        view7f0a016c.setOnClickListener(null);
        view7f0a016c = null;
        view7f0a02a1.setOnClickListener(null);
        view7f0a02a1 = null;
        view7f0a0152.setOnClickListener(null);
        view7f0a0152 = null;
        view7f0a0246.setOnClickListener(null);
        view7f0a0246 = null;
        view7f0a0120.setOnClickListener(null);
        view7f0a0120 = null;
        view7f0a016f.setOnClickListener(null);
        view7f0a016f = null;
        view7f0a0197.setOnClickListener(null);
        view7f0a0197 = null;
    }
}
