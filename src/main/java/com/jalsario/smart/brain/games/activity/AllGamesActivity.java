/*
 * Shows every game in a two-column grid, where header and unlock rows span both columns. A tap
 * either launches a game or opens a purchase dialog chosen by the user type from SomeManager.
 * setupGames builds the layout manager and adapter, and updateUi reruns it. The isPlayMusic flag
 * links a game launch to the following onPause and onResume so background sound keeps playing
 * across the launch.
 */
package com.jalsario.smart.brain.games.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.jalsario.smart.brain.games.smart.AllGamesAdapter;
import com.jalsario.smart.brain.games.smart.BecomePremiumDialog;
import com.jalsario.smart.brain.games.smart.DialogFreeTrial;
import com.jalsario.smart.brain.games.utils.SomeManager;

public class AllGamesActivity extends PurchasesActivity {
	@BindView(R.id.all_games_recyclerview)
	RecyclerView mRecyclerView;
	private GridLayoutManager mLayoutManager;
	private AllGamesAdapter mAdapter;
	private DialogFreeTrial subscriptionDialog;
    private BecomePremiumDialog becomePremiumDialog;
    private boolean isPlayMusic;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_games);
		ButterKnife.bind(this);

		setupGames();
	}

	/**
	 * Creates a new layout manager and adapter on each call, so each rerun reads the blocked flag
	 * from SomeManager again and replaces the previous adapter.
	 */
	private void setupGames() {
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new GridLayoutManager(this, 2);
		// The lookup reads the mAdapter field at layout time, so it consults whichever adapter is
		// current, including one swapped in by a later updateUi.
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// view types 0 and 2 take the whole row
				return mAdapter.getItemViewType(position) == AllGamesAdapter.TYPE_HEADER || mAdapter.getItemViewType(position) == AllGamesAdapter.TYPE_UNLOCK ? 2 : 1;
			}
		});

		mRecyclerView.setLayoutManager(mLayoutManager);
		
		mAdapter = new AllGamesAdapter(this, SomeManager.getInstance().isAllGamesBlocked(), new AllGamesAdapter.GameChooserListener() {
			@Override
			public void onGameSelected(GameInfo gameInfo) {
                // Set before launching so the onPause that follows leaves the background sound
                // running.
                isPlayMusic = true;
				Games.startSingleGame(AllGamesActivity.this, gameInfo);
			}

			@Override
			public void onUnlockClick() {
				// A user type not listed in this switch opens no dialog.
				switch (SomeManager.getInstance().getUserType()) {
					case OLD_CONTINUE: {
						becomePremiumDialog = new BecomePremiumDialog(AllGamesActivity.this, R.string.get_pro_unlock_all_games, "All Games", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								becomePremiumDialog.dismiss();
							}
						});
						becomePremiumDialog.show();
						break;
					}
					case MODES_SUBSCRIPTION:
					case SUBSCRIPTION : {
						final SomeManager.UserType userType = SomeManager.getInstance().getUserType();
						// SUBSCRIPTION passes 0 and MODES_SUBSCRIPTION passes 1, and the product
						// id the dialog reports is handed to startSubscription.
						subscriptionDialog = new DialogFreeTrial(AllGamesActivity.this, userType == SomeManager.UserType.SUBSCRIPTION ? 0 : 1, new DialogFreeTrial.TrialClickListener() {
							@Override
							public void onClick(String productId) {
								startSubscription(productId);
							}
						});
						subscriptionDialog.show();
						break;
					}
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void updateUi() {
		setupGames();
	}

    @Override
    public void onPause() {
        super.onPause();

        // Only a pause that was not caused by a game launch stops the sound.
        if (!isPlayMusic) {
            SoundUtils.stopBackgroundSound();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return from a game this restarts the sound and clears the flag, so a later ordinary
        // pause stops it again.
        if (isPlayMusic) {
            SoundUtils.playBackgroundSound(this);
            isPlayMusic = false;
        }
    }

	@Override
	protected void onDestroy() {
		// Either dialog may still be open here, and dismissing it before super.onDestroy keeps its
		// window from outliving the activity.
		if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
			subscriptionDialog.dismiss();
		}

        if (becomePremiumDialog != null && becomePremiumDialog.isShowing()) {
            becomePremiumDialog.dismiss();
        }

		super.onDestroy();
	}
}
