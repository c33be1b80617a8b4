/*
 * Binds the views of the Game30Grid scales layout to the target's fields and routes taps on eight
 * weight views to target.onWeightClick. Each lookup happens once, in the constructor, against a
 * source view. A view that is missing or of the wrong type stops the binding with an exception.
 * The eight tappable weights are stored twice: in private fields so unbind can detach their
 * listeners, and in the target's mWeightList. unbind reverses all of this and can run only once
 * per binding.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game30Grid_ViewBinding implements Unbinder {
    /**
     * Holds the bound target until unbind. A non-null value means the binding is live. unbind sets
     * it to null, so a second call is detected and rejected.
     */
    private Game30Grid target;

    /**
     * Kept only so unbind can remove the click listeners set on these views. The target's fields
     * are nulled there too.
     */
    private View weight11View;
    private View weight12View;
    private View weight13View;
    private View weight14View;
    private View weight21View;
    private View weight22View;
    private View weight23View;
    private View weight24View;

    @UiThread
    public Game30Grid_ViewBinding(Game30Grid target) {
        // Uses the grid itself as the root for every view lookup, so all ids must belong to its
        // own hierarchy.
        this(target, target);
    }

    @UiThread
    public Game30Grid_ViewBinding(final Game30Grid target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts it to the given class. The
        // quoted description is what the error message names if the view is absent or of another
        // type.
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.scales_constraint_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
        target.mFlyWeight = Utils.findRequiredViewAsType(source, R.id.scales_weight_fly_1, "field 'mFlyWeight'", ScalesWeight.class);
        target.mScalesDial = Utils.findRequiredViewAsType(source, R.id.scales_scales_dial, "field 'mScalesDial'", ImageView.class);
        target.mScalesLever = Utils.findRequiredViewAsType(source, R.id.scales_scales_lever, "field 'mScalesLever'", ImageView.class);
        target.mScalesPlateLeft = Utils.findRequiredViewAsType(source, R.id.scales_scales_plate_left, "field 'mScalesPlateLeft'", ImageView.class);
        target.mScalesPlateRight = Utils.findRequiredViewAsType(source, R.id.scales_scales_plate_right, "field 'mScalesPlateRight'", ImageView.class);
        target.mAmountWeightText = Utils.findRequiredViewAsType(source, R.id.scales_amount_weight_text, "field 'mAmountWeightText'", TextView.class);
        target.mItemOnScales = Utils.findRequiredViewAsType(source, R.id.scales_scales_item, "field 'mItemOnScales'", ImageView.class);
        target.mAmountGroup = Utils.findRequiredViewAsType(source, R.id.scales_weight_amount, "field 'mAmountGroup'", ViewGroup.class);
        target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.scales_amount_hint_image, "field 'mCorrectImage'", ImageView.class);
        target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.scales_amount_hint_circle, "field 'mCorrectCircle'", ImageView.class);
        View view;
        // A plain required lookup, because the listener only needs a View. The cast to
        // ScalesWeight happens later, at click time.
        view = Utils.findRequiredView(source, R.id.scales_weight_1_1, "method 'onWeightClick'");
        weight11View = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onWeightClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ScalesWeight before the call. The
                // descriptive arguments only feed the error text if the cast fails.
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_1_2, "method 'onWeightClick'");
        weight12View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_1_3, "method 'onWeightClick'");
        weight13View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_1_4, "method 'onWeightClick'");
        weight14View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_2_1, "method 'onWeightClick'");
        weight21View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_2_2, "method 'onWeightClick'");
        weight22View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_2_3, "method 'onWeightClick'");
        weight23View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_weight_2_4, "method 'onWeightClick'");
        weight24View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
            }
        });

        // List order is 1_1, 1_2, 2_1, 2_2, 1_3, 2_3, 1_4, 2_4, not the order of the ids. For
        // example, index 2 is weight 2_1 and index 4 is weight 1_3. Index-based use of mWeightList
        // depends on this order. These are the same view objects that received click listeners
        // above.
        target.mWeightList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.scales_weight_1_1, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_1_2, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_2_1, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_2_2, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_1_3, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_2_3, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_1_4, "field 'mWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_2_4, "field 'mWeightList'", ScalesWeight.class));
        // The five small weights are bound only as a list and get no click listener, so tapping
        // them never calls onWeightClick.
        target.mSmallWeightList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.scales_weight_small_1, "field 'mSmallWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_small_2, "field 'mSmallWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_small_3, "field 'mSmallWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_small_4, "field 'mSmallWeightList'", ScalesWeight.class),
                Utils.findRequiredViewAsType(source, R.id.scales_weight_small_5, "field 'mSmallWeightList'", ScalesWeight.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        Game30Grid target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields drops its references to the views, so the layout is no
        // longer reachable through the grid object after unbind.
        target.mConstraintLayout = null;
        target.mFlyWeight = null;
        target.mScalesDial = null;
        target.mScalesLever = null;
        target.mScalesPlateLeft = null;
        target.mScalesPlateRight = null;
        target.mAmountWeightText = null;
        target.mItemOnScales = null;
        target.mAmountGroup = null;
        target.mCorrectImage = null;
        target.mCorrectCircle = null;
        target.mWeightList = null;
        target.mSmallWeightList = null;

        // Removing each listener breaks the link from the view back to the target, which the
        // anonymous listeners captured. The field is then nulled as well.
        weight11View.setOnClickListener(null);
        weight11View = null;
        weight12View.setOnClickListener(null);
        weight12View = null;
        weight13View.setOnClickListener(null);
        weight13View = null;
        weight14View.setOnClickListener(null);
        weight14View = null;
        weight21View.setOnClickListener(null);
        weight21View = null;
        weight22View.setOnClickListener(null);
        weight22View = null;
        weight23View.setOnClickListener(null);
        weight23View = null;
        weight24View.setOnClickListener(null);
        weight24View = null;
    }
}
