/*
 * Connects Game32Grid's annotated fields and click handlers to its inflated layout. The
 * constructor finds the cells layout and the three buttons in the source view and stores them in
 * the target's fields. It also attaches click listeners that cast the clicked view to
 * WhichMostGameButton and call the matching handler. unbind clears these fields and listeners, and
 * a second call throws.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game32Grid_ViewBinding implements Unbinder {
  private Game32Grid target;

  /**
   * The clicked views are kept here so that unbind can detach their listeners after the target
   * fields are cleared.
   */
  private View violetView;
  private View orangeView;
  private View blueView;

  @UiThread
  public Game32Grid_ViewBinding(Game32Grid target) {
    // The grid serves as both target and source, since its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public Game32Grid_ViewBinding(final Game32Grid target, View source) {
    this.target = target;

    // A required lookup fails with the quoted description if the id is missing, or if the view is
    // not a LinearLayout.
    this.target.mCellsLayout = Utils.findRequiredViewAsType(source, R.id.which_most_cells_layout, "field 'mCellsLayout'", LinearLayout.class);

    View src;
    src = Utils.findRequiredView(source, R.id.which_most_violet, "field 'mVioletButton' and method 'onVioletCountClick'"); {
      this.target.mVioletButton = Utils.castView(src, R.id.which_most_violet, "field 'mVioletButton'", WhichMostGameButton.class);

      this.violetView = src;
      // The debouncing listener drops rapid repeat clicks before they reach the grid's handler.
      this.violetView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View param0) {
          target.onVioletCountClick(Utils.castParam(param0, "doClick", 0, "onVioletCountClick", 0, WhichMostGameButton.class));
        }
      });
    }

    src = Utils.findRequiredView(source, R.id.which_most_orange, "field 'mOrangeButton' and method 'onOrangeCountClick'"); {
      this.target.mOrangeButton = Utils.castView(src, R.id.which_most_orange, "field 'mOrangeButton'", WhichMostGameButton.class);

      this.orangeView = src;
      this.orangeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View param0) {
          target.onOrangeCountClick(Utils.castParam(param0, "doClick", 0, "onOrangeCountClick", 0, WhichMostGameButton.class));
        }
      });
    }

    src = Utils.findRequiredView(source, R.id.which_most_blue, "field 'mBlueButton' and method 'onBlueCountClick'"); {
      this.target.mBlueButton = Utils.castView(src, R.id.which_most_blue, "field 'mBlueButton'", WhichMostGameButton.class);

      this.blueView = src;
      this.blueView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View param0) {
          target.onBlueCountClick(Utils.castParam(param0, "doClick", 0, "onBlueCountClick", 0, WhichMostGameButton.class));
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    Game32Grid target = this.target;
    // Guards against a second unbind: target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCellsLayout = null;
    target.mVioletButton = null;
    target.mOrangeButton = null;
    target.mBlueButton = null;

    // Listeners are removed so the buttons no longer hold references back to the unbound grid.
    this.violetView.setOnClickListener(null);
    this.violetView = null;

    this.orangeView.setOnClickListener(null);
    this.orangeView = null;

    this.blueView.setOnClickListener(null);
    this.blueView = null;
  }
}
