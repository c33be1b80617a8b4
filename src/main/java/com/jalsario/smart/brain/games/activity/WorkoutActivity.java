/*
 * Screen listing workouts in a vertical RecyclerView fed by WorkoutAdapter, with a help dialog on
 * the first visit. As a PurchasesActivity, it refreshes the adapter whenever purchases or consumes
 * report back.
 */
package com.jalsario.smart.brain.games.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.smart.WorkoutAdapter;
import com.jalsario.smart.brain.games.ui.WorkoutHelpDialog;

public class WorkoutActivity extends PurchasesActivity {
  public static final String EXTRA_GAME_INFO = "launchGameInfo";
  private static final String SHOW_WORKOUT_INFO_KEY = "show_workout_info";

  @BindView(R.id.workout_recyclerview)
  RecyclerView mRecyclerView;
  private WorkoutAdapter mWorkoutAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workout);

    // Binding follows setContentView because the view lookup starts at the window's decor view.
    ButterKnife.bind(this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mWorkoutAdapter = new WorkoutAdapter(this);
    mRecyclerView.setAdapter(mWorkoutAdapter);
    showInfoDialog();
  }

  // Shows the help dialog only on the first visit.
  private void showInfoDialog() {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // An absent key reads as true. The flag is written false right after showing, so later visits
    // skip the dialog.
    if (sp.getBoolean(SHOW_WORKOUT_INFO_KEY, true)) {
      new WorkoutHelpDialog(this).show();
      sp.edit().putBoolean(SHOW_WORKOUT_INFO_KEY, false).apply();
    }
  }

  @Override
  protected void updateUi() {
    mWorkoutAdapter.update();
  }
}
