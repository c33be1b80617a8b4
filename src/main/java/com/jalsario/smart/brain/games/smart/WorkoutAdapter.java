/*
 * Maps list positions onto cached workout data. Position 0 is the header, and position p ≥ 1 shows
 * mGames.get(p - 1), so the item count is one more than the number of games. loadData, called by
 * both the constructor and update(), copies the games, the week and the rating from
 * LocalDataManager into fields. Binding reads only those fields, apart from each game's average
 * level, which is fetched at bind time.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.WorkoutActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.workout.DayInfo;
import com.jalsario.smart.brain.games.api.local.workout.LevelInfo;
import com.jalsario.smart.brain.games.ui.WorkoutGameView;
import com.jalsario.smart.brain.games.ui.WorkoutProgressView;
import com.jalsario.smart.brain.games.ui.WorkoutWeekView;

import java.util.List;

/**
 * The workout screen: a header with the rating and the week (Monday to Sunday), then today's
 * games. Tapping a game not yet finished plays it as a workout game; update() reads the data
 * again, so the list shows a result once the game has stored it.
 */
public class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GAME = 1;
    /**
     * The header gets one day view per id, and binding reads mWeek.get(i) for each one, so the
     * week data must hold at least seven days.
     */
    private static final int[] WEEK_IDS = {R.id.week1, R.id.week2, R.id.week3, R.id.week4,
            R.id.week5, R.id.week6, R.id.week7};

    private final WorkoutActivity mActivity;
    /**
     * Replaced as a whole by loadData and never changed in place.
     */
    private List<LevelInfo> mGames;
    private List<DayInfo> mWeek;
    private float mRating;

    public WorkoutAdapter(WorkoutActivity activity) {
        mActivity = activity;
        loadData();
    }

    /**
     * The whole data set is reloaded, so every row is refreshed rather than single items.
     */
    public void update() {
        loadData();
        notifyDataSetChanged();
    }

    private void loadData() {
        LocalDataManager data = LocalDataManager.getInstance();
        List<LevelInfo> games = data.getWorkoutGames();
        // A stored day naming a game the app no longer has is drawn again.
        for (LevelInfo levelInfo : games) {
            if (levelInfo.getGameInfo() == null) {
                // The day is reset and fetched again once; the loop stops at the first game with
                // no info.
                data.resetWorkoutDay();
                games = data.getWorkoutGames();
                break;
            }
        }
        mGames = games;
        mWeek = data.getCurrentWeekGames();
        mRating = data.getWorkoutRating();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so the header appears exactly once.
        return position == 0 ? TYPE_HEADER : TYPE_GAME;
    }

    @Override
    public int getItemCount() {
        return 1 + mGames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.workout_header, parent, false));
        }
        // The listener is attached once when the holder is created. It reads the level info at
        // click time, so a recycled holder starts the game bound to it now.
        final GameViewHolder holder = new GameViewHolder(inflater.inflate(R.layout.workout_game_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelInfo levelInfo = holder.gameView.getLevelInfo();
                // Guards a holder that has not been bound yet, and ignores taps on games already
                // finished.
                if (levelInfo != null && !levelInfo.isFinished()) {
                    Games.startGame(mActivity, 0, levelInfo.getGameInfo(), false, true, false, -1, 0);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // The float rating is rounded once and used for both the text and the progress: 72.6
            // becomes 73.
            int rating = Math.round(mRating);
            header.rating.setText(mActivity.getString(R.string.workout_rating, rating));
            header.progress.setProgress(rating);
            for (int i = 0; i < header.week.length; i++) {
                // Each day also gets its neighbours: day 0 has a null previous day, and the last
                // day in the week list has a null next day.
                header.week[i].setDayInfo(mWeek.get(i), i > 0 ? mWeek.get(i - 1) : null,
                        i < mWeek.size() - 1 ? mWeek.get(i + 1) : null);
            }
        } else {
            GameViewHolder game = (GameViewHolder) holder;
            // Subtracting 1 skips the header row.
            LevelInfo levelInfo = mGames.get(position - 1);
            game.gameView.setLevelInfo(levelInfo);
            // The average is rounded and shown as at least 1: an average of 0.3 rounds to 0 and
            // still displays level 1.
            int level = Math.round(LocalDataManager.getInstance().getAverageWorkoutLevel(levelInfo.getGameInfo().getId()));
            game.level.setText(mActivity.getString(R.string.workout_level, Math.max(1, level)));
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView rating;
        final WorkoutProgressView progress;
        /**
         * Sized from WEEK_IDS, so the header's loop and the ids stay the same length.
         */
        final WorkoutWeekView[] week = new WorkoutWeekView[WEEK_IDS.length];

        HeaderViewHolder(View view) {
            super(view);
            rating = view.findViewById(R.id.workout_rating);
            progress = view.findViewById(R.id.workout_progress);
            for (int i = 0; i < WEEK_IDS.length; i++) {
                week[i] = view.findViewById(WEEK_IDS[i]);
            }
        }
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final WorkoutGameView gameView;
        final TextView level;

        GameViewHolder(View view) {
            super(view);
            gameView = view.findViewById(R.id.workout_game);
            level = view.findViewById(R.id.workout_game_level);
        }
    }
}
