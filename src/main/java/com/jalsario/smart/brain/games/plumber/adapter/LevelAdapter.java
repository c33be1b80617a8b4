/*
 * Feeds a RecyclerView with one cell per GameLevel, built from a repeating four-step pattern of
 * cell layouts, and passes taps on clickable cells to a LevelChooserListener. The constructor
 * works out the current level once and caches the font and three text sizes. onBindViewHolder
 * first returns a cell to its default look through resetCellImages. It then applies first-cell,
 * last-cell, won and current-level styling in that order, so later steps overwrite the reset.
 * getItemType picks the layout from the position modulo 4, and the same view type picks the dot
 * images in each styling switch.
 */
package com.jalsario.smart.brain.games.plumber.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    public final static int ODD_ROW = 0;
    public final static int EVEN_ROW = 1;
    public final static int FIRST_CELL = 0;
    public final static int SECOND_CELL = 1;
    public final static int THIRD_CELL = 2;
    public static final int EMPTY_LEVEL_NUMBER = 5000;
    private static final int COLUMN_COUNT = 3;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    /**
     * View type values returned by getItemType and switched on when inflating and styling cells; 0
     * is not among them.
     */
    private static final int CENTER_TYPE = 1;
    private static final int RIGHT_TYPE = 2;
    private static final int LEFT_TYPE = 3;
    private static final int CENTER_2_TYPE = 4;

    private final Typeface mLevelNumberFont;
    private List<GameLevel> mLevelsList;
    private LevelChooserListener mListener;
    private int mCurrentLevel;
    private Context mContext;

    /**
     * Pixel sizes read through getDimension, which is why onBindViewHolder applies them with
     * COMPLEX_UNIT_PX.
     */
    private final float ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;


    /**
     * The current level is the lowest level number that has zero stars. For example, with levels 1
     * to 5 holding 3, 2, 0, 0, 0 stars it becomes 3. If every level has stars it stays at the list
     * size. It is computed only here, so later changes to the list do not move it.
     */
    public LevelAdapter(Context context, List<GameLevel> data, LevelChooserListener listener) {
        mLevelsList = data;
        mListener = listener;
        mContext = context;

        // The typeface is loaded once and shared; onCreateViewHolder applies it to every holder.
        mLevelNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Colossalis-BQ-Bold.ttf");
        // Start at the list size so that any zero-star level with a lower number replaces it.
        mCurrentLevel = mLevelsList.size();

        for (int i = 0; i < mLevelsList.size(); i++) {
            if (mLevelsList.get(i).getStars() == 0 && i != mLevelsList.size() && mLevelsList.get(i).getLevelNumber() < mCurrentLevel) {
                mCurrentLevel = mLevelsList.get(i).getLevelNumber();
            }
        }
        ONE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.one_letter_text_size);
        TWO_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.two_letter_text_size);
        THREE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.three_letter_text_size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The four view types each inflate their own layout. Every layout must carry all ids that
        // ViewHolder binds.
        View view = null;
        switch (viewType) {

            case CENTER_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item_center_plumber, parent, false);
                break;

            case RIGHT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item_right_plumber, parent, false);

                break;

            case LEFT_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.level_item_left_plumber, parent, false);

                break;

            case CENTER_2_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.level_item_center2_plumber, parent, false);
                break;
        }

        final ViewHolder holder = new ViewHolder(view);
        // The typeface does not depend on position, so it is set once per holder rather than on
        // every bind.
        holder.mLevelNumber.setTypeface(mLevelNumberFont);

        // setOnClickListener makes the view clickable, but every bind resets it through
        // resetCellImages. Only won and current cells turn clickable again, so only those pass
        // taps to the listener.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at creation, so a
                // recycled holder opens the level it shows now. It is -1 while the holder awaits
                // layout, and such taps are ignored.
                if (holder.getAdapterPosition() >= 0) {
                    mListener.onLevelSelected(mLevelsList.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getLevelNumber()));

        // The text size follows the digit count. Level 7 gets the one-letter size, 42 the
        // two-letter size and 100 the three-letter size; four or more digits fall back to the
        // one-letter size in getFontSize.
        int symbols = holder.mLevelNumber.getText().toString().length();
        float fontSize = getFontSize(symbols);
        holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Holders are recycled, so the reset must run before any styling. Without it a cell reused
        // from a won level would keep its stars, flag and clickability.
        resetCellImages(holder);

        // Only the very first cell hides the dots leading into it; setupFirstRow repeats the same
        // position check.
        if (position == 0)
            setupFirstRow(holder, position);
        // A cell whose level number equals the list size counts as the last one. With levels
        // numbered 1 to n, only level n hides its trailing dots.
        if (mLevelsList.get(position).getLevelNumber() == mLevelsList.size()) {
            holder.mDotsNext.setVisibility(View.INVISIBLE);
        }

        // Any star count above zero gives the won styling.
        if (mLevelsList.get(position).getStars() > 0)
            setupWinCell(holder, position);

        // The zero-star check matters when every level has stars: mCurrentLevel then equals the
        // list size, which is a won level, so no cell gets the flag.
        if (mLevelsList.get(position).getLevelNumber() == mCurrentLevel
                && mLevelsList.get(position).getStars() == 0) {
            setupCurrentLevelCell(holder);
        }


    }

    @Override
    public int getItemCount() {

        return mLevelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Marks a won cell clickable, swaps in the won background and dot images, and shows one star
     * per earned star.
     */
    private void setupWinCell(ViewHolder holder, int position) {

        holder.mBackground.setClickable(true);
        // Picasso loads asynchronously into the ImageView. This request replaces the default image
        // requested moments earlier in resetCellImages for the same view.
        Picasso.with(mContext).load(getWinCellImage()).into(holder.mBackground);

        // All four view types get the same won dot images, unlike the per-type images used for
        // default and current cells.
        switch (holder.getItemViewType()) {
            case CENTER_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                break;
            case RIGHT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                break;
            case LEFT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                break;
            case CENTER_2_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                break;
        }

        // Stars count up from the first. One star shows mStar1, two show mStar1 and mStar2, and
        // three or more show all three.
        holder.mStar1.setVisibility(View.VISIBLE);
        if (mLevelsList.get(position).getStars() > 1)
            holder.mStar2.setVisibility(View.VISIBLE);
        if (mLevelsList.get(position).getStars() > 2)
            holder.mStar3.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the current level cell clickable, gives it its own background, shows the flag, and
     * sets dot images chosen by the view type.
     */
    private void setupCurrentLevelCell(ViewHolder holder) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getCurrentCellImage()).into(holder.mBackground);
        holder.mFlag.setVisibility(View.VISIBLE);


        switch (holder.getItemViewType()) {
            case CENTER_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                break;
            case RIGHT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                break;
            case LEFT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                break;
            case CENTER_2_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_1);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                break;
        }
    }

    /**
     * Restores every view that the styling methods change: visibility of the item and both dot
     * groups, clickability, background, dot images, stars and flag. It also resets the number's
     * rotation and visibility.
     */
    private void resetCellImages(ViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mDotsPrev.setVisibility(View.VISIBLE);
        holder.mDotsNext.setVisibility(View.VISIBLE);

        holder.mBackground.setClickable(false);
        Picasso.with(mContext).load(getDefaultCellImage()).into(holder.mBackground);
        holder.mLevelNumber.setRotation(0);
        holder.mLevelNumber.setVisibility(View.VISIBLE);


        // The default dot images differ by view type, so the switch must use the type this holder
        // was inflated with.
        switch (holder.getItemViewType()) {
            case CENTER_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                break;
            case RIGHT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                break;
            case LEFT_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                break;
            case CENTER_2_TYPE:
                holder.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                holder.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                holder.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                holder.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                break;
        }

        holder.mStar1.setVisibility(View.INVISIBLE);
        holder.mStar2.setVisibility(View.INVISIBLE);
        holder.mStar3.setVisibility(View.INVISIBLE);
        holder.mFlag.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the dots leading into the cell at position 0; onBindViewHolder only calls it for that
     * position.
     */
    private void setupFirstRow(ViewHolder holder, int position) {
        if (position == 0) {
            holder.mDotsPrev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The pattern repeats every four positions: 0 centre, 1 right, 2 centre2, 3 left. For example,
     * position 6 gives CENTER_2_TYPE and position 7 gives LEFT_TYPE. The final return is never
     * reached for non-negative positions.
     */
    private int getItemType(int position) {
        int delta = position % 4;
        if (delta == 0)
            return CENTER_TYPE;

        if (delta == 2)
            return CENTER_2_TYPE;

        if (delta == 1) {
            return RIGHT_TYPE;
        }

        if (delta == 3) {
            return LEFT_TYPE;
        }
        return 0;
    }

    /**
     * Maps a digit count of 1, 2 or 3 to its cached size; any other length keeps the one-letter
     * size.
     */
    private float getFontSize(int length) {
        float fontSize = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
        switch (length) {
            case 1:
                fontSize = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 2:
                fontSize = TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 3:
                fontSize = THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            default:
                break;
        }

        return fontSize;
    }


    /**
     * Each cell state has one background drawable here: current, default and won. resetCellImages
     * and the two setup methods load them through Picasso.
     */
    private int getCurrentCellImage() {
        return R.drawable.tial_circle;
    }

    private int getDefaultCellImage() {
        return R.drawable.gray_circle;
    }

    private int getWinCellImage() {
        return R.drawable.violet_circle;
    }

    /**
     * Called from a cell's click handler with the GameLevel at that holder's current adapter
     * position.
     */
    public interface LevelChooserListener {
        void onLevelSelected(GameLevel gameLevel);
    }

    /**
     * The fields are package-visible so that LevelAdapter$ViewHolder_ViewBinding can assign them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.level_cell_layout)
        RelativeLayout mLayout;
        @BindView(R.id.level_item_level_number)
        TextView mLevelNumber;
        @BindView(R.id.level_item_cell_background)
        ImageView mBackground;
        @BindView(R.id.dotsPrevLayout)
        LinearLayout mDotsPrev;
        @BindView(R.id.dotsNextLayout)
        LinearLayout mDotsNext;
        @BindView(R.id.level_prev_dot_1)
        ImageView mPrevDot1;
        @BindView(R.id.level_prev_dot_2)
        ImageView mPrevDot2;
        @BindView(R.id.level_next_dot_1)
        ImageView mNextDot1;
        @BindView(R.id.level_next_dot_2)
        ImageView mNextDot2;
        @BindView(R.id.levels_half_cell_background)
        ImageView mHalfCellBackground;
        @BindView(R.id.level_star_1)
        ImageView mStar1;
        @BindView(R.id.level_star_2)
        ImageView mStar2;
        @BindView(R.id.level_star_3)
        ImageView mStar3;
        @BindView(R.id.level_flag)
        ImageView mFlag;

        ViewHolder(View itemView) {
            super(itemView);
            // This fills every annotated field from the inflated layout. It fails at creation if
            // any of the ids is missing from that layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
