/*
 * Binds the Game31Grid alien and planet views to the target's fields, and clears them again on
 * unbind. Each lookup fails with an exception naming the field if its id is missing or of the
 * wrong type. The two lists are built in id order, alien1 to alien3 and planet1 to planet3.
 * Game31Grid relies on this order to match list indexes to screen slots.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game31Grid_ViewBinding implements Unbinder {
    private Game31Grid target;

    @UiThread
    public Game31Grid_ViewBinding(Game31Grid target) {
        // Uses the grid itself as the root for every lookup.
        this(target, target);
    }

    @UiThread
    public Game31Grid_ViewBinding(Game31Grid target, View source) {
        this.target = target;

        target.animateAlien = Utils.findRequiredViewAsType(source, R.id.animateAlien, "field 'animateAlien'", ImageView.class);
        target.planets = Utils.findRequiredView(source, R.id.planets, "field 'planets'");
        target.aliensContainer = Utils.findRequiredView(source, R.id.aliensContainer, "field 'aliensContainer'");
        target.aliensViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.alien1, "field 'aliensViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.alien2, "field 'aliensViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.alien3, "field 'aliensViews'", ImageView.class));
        target.planetsViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.planet1, "field 'planetsViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.planet2, "field 'planetsViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.planet3, "field 'planetsViews'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        Game31Grid target = this.target;
        // A second call throws, because the target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animateAlien = null;
        target.planets = null;
        target.aliensContainer = null;
        target.aliensViews = null;
        target.planetsViews = null;
    }
}
