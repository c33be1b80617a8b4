/*
 * Feeds a RecyclerView grid of level cells, three per row, from a list of LevelItem objects. The
 * constructor scans the list once to find the current level and to count filler cells. getItemType
 * maps each position to one of six layouts by row parity and column, and onCreateViewHolder
 * inflates that layout and wires the click that passes the chosen item to the listener.
 * onBindViewHolder first resets every reused view through resetCellImages, then layers on the won,
 * new, locked or current look, and finally friend pictures from the map given to setUserFriends.
 * mTotalStars is fixed at construction and decides which levels show a lock and how many stars are
 * still missing.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class DiagonalLevelChooserAdapter extends RecyclerView.Adapter<DiagonalLevelChooserAdapter.ViewHolder> {

    /**
     * View types returned by getItemType. Types 1 to 3 are the first, second and third column of
     * rows with an even index (0, 2, ...). Types 6, 5 and 4 are those columns in rows with an odd
     * index. Each type has its own layout and its own dot images.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;

    /**
     * Cells per row. A position splits into row = position / 3 and column = position % 3.
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * ODD_ROW is compared with position / COLUMN_COUNT in onBindViewHolder, so it matches only the
     * first row. EVEN_ROW is compared with the row index modulo 2 in getItemType, so it matches
     * rows 1, 3, 5 and so on.
     */
    public static final int ODD_ROW = 0;
    public static final int EVEN_ROW = 1;

    public static final int FIRST_CELL = 0;
    public static final int SECOND_CELL = 1;
    public static final int THIRD_CELL = 2;

    /**
     * Marks a filler cell. The constructor counts items whose order equals this, and binding hides
     * a cell whose level number equals it.
     */
    public static final int EMPTY_LEVEL_NUMBER = 5000;

    /**
     * The player's star total, fixed for the adapter's life. A cell's starsToUnlock minus this
     * value gives the stars still missing.
     */
    private final int mTotalStars;
    private final Typeface mLevelNumberFont;
    private final Typeface mLockNumberFont;
    /**
     * These sizes come from getDimension in pixels, so binding passes them with COMPLEX_UNIT_PX to
     * avoid scaling them a second time.
     */
    private final float ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float NEW_LABEL_FONT_SIZE;

    /**
     * Order of the lowest level with no stars that was not skipped. It stays at the list size when
     * no such level has a lower order.
     */
    private int mCurrentLevel;
    /**
     * Number of filler items. The list size minus this count gives the order of the last real
     * level.
     */
    private int mEmptyCellsCount;
    private Context mContext;
    private LevelChooserAdapter.LevelChooserListener mListener;
    private List<LevelItem> mLevelsList;
    /**
     * Friend lists keyed by a level number minus one, as a string. It stays null until
     * setUserFriends runs, and while it is null no friend picture is shown.
     */
    private Map<String, List<FacebookFriend>> mFriendsList;

    public DiagonalLevelChooserAdapter(List<LevelItem> levelsList, LevelChooserAdapter.LevelChooserListener listener, int totalStars) {
        mLevelsList = levelsList;
        mListener = listener;
        // The listener is cast to Context, so it must be a Context such as the hosting activity.
        // Otherwise construction fails with a ClassCastException.
        mContext = (Context) mListener;
        mTotalStars = totalStars;
        mLevelNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Colossalis-BQ-Bold.ttf");
        mLockNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");
        // Starts at the list size, so only a lower order can replace it. Example: orders 1 to 10
        // with stars on 1 to 3 and on 5 give 4.
        mCurrentLevel = mLevelsList.size();
        for (int i = 0; i < mLevelsList.size(); i++) {
            if (mLevelsList.get(i).getStars() == 0 && i != mLevelsList.size() && !mLevelsList.get(i).isSkipped() && mLevelsList.get(i).getOrder() < mCurrentLevel) {
                mCurrentLevel = mLevelsList.get(i).getOrder();
            }
            // Filler items are counted in the same pass.
            if (mLevelsList.get(i).getOrder() == EMPTY_LEVEL_NUMBER) {
                mEmptyCellsCount++;
            }
        }
        ONE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.one_letter_text_size);
        TWO_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.two_letter_text_size);
        THREE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.three_letter_text_size);
        NEW_LABEL_FONT_SIZE = mContext.getResources().getDimension(R.dimen.new_label_text_size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Each view type inflates its own layout. Which dot views exist differs between layouts,
        // which is why some holder fields can be null.
        switch (viewType) {
            case TYPE_ONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_one, parent, false);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_two, parent, false);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_three, parent, false);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_four, parent, false);
                break;
            case TYPE_FIVE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_five, parent, false);
                break;
            case TYPE_SIX:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagonal_level_item_six, parent, false);
                break;
        }

        final ViewHolder holder = new ViewHolder(view);

        // The fonts are set once per holder rather than on every bind, since binding never changes
        // them.
        holder.mLevelNumber.setTypeface(mLevelNumberFont);
        holder.mStarsLeft.setTypeface(mLockNumberFont);

        // Only the background takes clicks. Binding switches its clickable flag, so only won,
        // current, locked and skipped cells report a selection.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative while the holder is not tied to a valid item, for
                // example after a removal before relayout. The item is read at click time, so a
                // recycled holder reports the item it shows now.
                if (holder.getAdapterPosition() >= 0) {
                    mListener.onDiagonalLevelSelected(mLevelsList.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, int position) {
        // Shows the order, not the level number, and the digit count picks the text size. Example:
        // order 42 has two digits and gets the two-letter size.
        h.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
        float textSize = getFontSize(h.mLevelNumber.getText().toString().length());
        h.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Stars still missing. Example: 30 needed minus 24 owned shows 6. resetCellImages hides
        // this text when the result is zero or less.
        h.mStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));

        // Holders are recycled, so every view goes back to its default first. The later steps then
        // change only what differs for this item.
        resetCellImages(h, position);

        // A filler cell keeps its slot in the grid but is not drawn. The reset above makes the
        // cell visible again when a real item is bound to it.
        if (mLevelsList.get(position).getLevelNumber() == EMPTY_LEVEL_NUMBER) {
            h.itemView.setVisibility(View.INVISIBLE);
        }

        // position / COLUMN_COUNT is 0 only for positions 0 to 2, so the first-row branch runs
        // only for the first row. In later rows, the last real level hides its next-dot strip.
        // Example: 20 items with 2 fillers make order 18 the last.
        if (position / COLUMN_COUNT == ODD_ROW) {
            setupFirstRow(h, position);
        } else if (mLevelsList.get(position).getOrder() == mLevelsList.size() - mEmptyCellsCount) {
            h.mDotsNext.setVisibility(View.INVISIBLE);
        }

        //win cell
        if (mLevelsList.get(position).getStars() > 0) {
            setupWinCell(h, position);
        } else if (mLevelsList.get(position).isNew()) {
            // An unplayed new level gets its own gray background. Won levels skip this step
            // because the win look has already replaced the background.
            setupNewGameCell(h);
        }


        // Only the current level, and only while it has no stars, gets a special look. It is
        // locked when the player's total is below its starsToUnlock and playable otherwise.
        // Example: it needs 30 and the player has 24, so it is locked.
        if (mLevelsList.get(position).getOrder() == mCurrentLevel && mLevelsList.get(position).getStars() == 0) {
            if (mLevelsList.get(position).getStarsToUnlock() > mTotalStars) {
                setupLockedLevelCell(h, position);
            } else {
                setupCurrentLevelCell(h, position);
            }
        }

        // A skipped level is made clickable whatever look it got above, so it still reports a
        // selection.
        if (mLevelsList.get(position).isSkipped()) {
            h.mBackground.setClickable(true);
        }
        // Lookup uses the level number minus one as a string key, so level 12 looks up "11". Only
        // the first friend of a non-empty list is shown.
        if (mFriendsList != null) {
            List<FacebookFriend> friends = mFriendsList.get(((mLevelsList.get(position).getLevelNumber() - 1) + ""));
            if (friends != null && friends.size() > 0) {
                final FacebookFriend friend = mFriendsList.get(((mLevelsList.get(position).getLevelNumber() - 1) + "")).get(0);

                if (friend != null) {
                    h.mFriend.setVisibility(View.VISIBLE);
                    // Loads the friend's small picture by id into the friend view, which the reset
                    // hid with GONE.
                    Picasso.with(mContext)
                            .load("https://graph.facebook.com/" + friend.getId() + "/picture?type=small")
                            .into(h.mFriend);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Filler items count as cells, so each row keeps all three of its positions.
        return mLevelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Default background chosen by item type. Types 2, 3 and 4 each have their own shape, and
     * every other type gets the circle.
     */
    private int getDefaultCellImage(LevelItem item) {
        switch (item.getType()) {
            case 2:
                return R.drawable.gray_figure_3;
            case 3:
                return R.drawable.gray_figure_1;
            case 4:
                return R.drawable.gray_figure_4;
            default:
                return R.drawable.gray_circle;
        }
    }

    /**
     * Background for a won cell, using the same type mapping as getDefaultCellImage.
     */
    private int getWinCellImage(LevelItem item) {
        switch (item.getType()) {
            case 2:
                return R.drawable.violet_figure_3;
            case 3:
                return R.drawable.violet_figure_1;
            case 4:
                return R.drawable.violet_figure_4;
            default:
                return R.drawable.violet_circle;
        }
    }

    /**
     * A new item always gets the same image, whatever its type. Otherwise the type picks the
     * shape, as in getDefaultCellImage.
     */
    private int getCurrentCellImage(LevelItem item) {
        if (item.isNew()) {
            return R.drawable.tial_figure_2;
        }
        switch (item.getType()) {
            case 2:
                return R.drawable.tial_figure_3;
            case 3:
                return R.drawable.tial_figure_1;
            case 4:
                return R.drawable.tial_figure_4;
            default:
                return R.drawable.tial_circle;
        }
    }

    /**
     * A new item again takes precedence over its type. Types 1 to 4 each map to an image, and any
     * other type returns 0.
     */
    private int getLockedCellImage(LevelItem item) {
        if (item.isNew()) {
            return R.drawable.circle_lock_4;
        }
        switch (item.getType()) {
            case 1:
                return R.drawable.circle_lock_1;
            case 2:
                return R.drawable.circle_lock_3;
            case 3:
                return R.drawable.circle_lock_2;
            case 4:
                return R.drawable.circle_lock_5;
            default:
                return 0;
        }
    }

    /**
     * Runs after resetCellImages for any item with stars. It makes the cell clickable, loads the
     * won background, sets the dot images for the view type and shows one star per star earned.
     */
    private void setupWinCell(ViewHolder h, int position) {

        // The reset gave a new item the rotated new label. A won new item shows its order again
        // instead, upright and sized by its digit count.
        if (mLevelsList.get(position).isNew()) {
            h.mLevelNumber.setRotation(0f);
            h.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
            h.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(h.mLevelNumber.getText().toString().length()));
        }

        h.mBackground.setClickable(true);
        Picasso.with(mContext).load(getWinCellImage(mLevelsList.get(position))).into(h.mBackground);
        h.mStarsLeft.setVisibility(View.INVISIBLE);
        h.mLock.setVisibility(View.INVISIBLE);

        // Each view type places its dots differently, so the image for each slot differs. Optional
        // dots are set only when the layout has them.
        switch (h.getItemViewType()) {
            case TYPE_ONE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_1);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_win_dot_1);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                break;
            case TYPE_TWO:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                }
                break;
            case TYPE_THREE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_3);
                }
                break;
            case TYPE_FOUR:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_3);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_win_dot_3);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                break;
            case TYPE_FIVE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                }
                break;
            case TYPE_SIX:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_win_dot_3);
                h.mNextDot1.setImageResource(R.drawable.diagonal_win_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_win_dot_2);
                }
                break;
        }

        // Star 1 always shows here because stars > 0. Example: 2 stars show stars 1 and 2, and
        // star 3 stays hidden from the reset.
        h.mStar1.setVisibility(View.VISIBLE);
        if (mLevelsList.get(position).getStars() > 1) {
            h.mStar2.setVisibility(View.VISIBLE);
        }
        if (mLevelsList.get(position).getStars() > 2) {
            h.mStar3.setVisibility(View.VISIBLE);
        }
        h.mStarsLeft.setVisibility(View.INVISIBLE);
        h.mLock.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the background changes here. The rotated new label was already set by resetCellImages.
     */
    private void setupNewGameCell(ViewHolder h) {
        Picasso.with(mContext).load(R.drawable.gray_figure_2).into(h.mBackground);
    }

    /**
     * Current level that still lacks stars. The normal number and lock are hidden, and the
     * current-lock views show the missing count instead. Example: 30 needed and 24 owned shows 6.
     */
    private void setupLockedLevelCell(ViewHolder h, int position) {
        h.mBackground.setClickable(true);
        Picasso.with(mContext).load(getLockedCellImage(mLevelsList.get(position))).into(h.mBackground);

        h.mFlag.setVisibility(View.INVISIBLE);
        h.mLock.setVisibility(View.INVISIBLE);
        h.mStarsLeft.setVisibility(View.INVISIBLE);
        h.mLevelNumber.setVisibility(View.INVISIBLE);

        h.mLockFlag.setVisibility(View.VISIBLE);
        h.mCurrentLock.setVisibility(View.VISIBLE);
        h.mCurrentStarsLeft.setVisibility(View.VISIBLE);
        h.mCurrentStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));

        switch (h.getItemViewType()) {
            case TYPE_ONE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_2);
                break;
            case TYPE_TWO:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                break;
            case TYPE_THREE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                break;
            case TYPE_FOUR:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                break;
            case TYPE_FIVE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                break;
            case TYPE_SIX:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                h.mNextDot1.setImageResource(R.drawable.diagonal_locked_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_locked_dot_2);
                }
                break;
        }
    }

    /**
     * Playable current level. It is clickable, gets the highlighted background and shows the flag.
     * The user's photo replaces the flag when a facebookUserId is stored and the network is up.
     */
    private void setupCurrentLevelCell(ViewHolder h, int position) {
        h.mBackground.setClickable(true);
        Picasso.with(mContext).load(getCurrentCellImage(mLevelsList.get(position))).into(h.mBackground);
        h.mFlag.setVisibility(View.VISIBLE);

        switch (h.getItemViewType()) {
            case TYPE_ONE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_current_dot_5);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                break;
            case TYPE_TWO:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                }
                break;
            case TYPE_THREE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                }
                break;
            case TYPE_FOUR:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_4);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_current_dot_5);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                break;
            case TYPE_FIVE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_current_dot_5);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                }
                break;
            case TYPE_SIX:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_current_dot_4);
                h.mNextDot1.setImageResource(R.drawable.diagonal_current_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_current_dot_2);
                }
                break;
        }

        // Both conditions must hold. If either fails, the plain flag stays visible.
        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookUserId) && MemoryApplicationModel.getInstance().isNetworkAvailable()) {
            h.mFlag.setVisibility(View.INVISIBLE);
            h.mLockFlag.setVisibility(View.INVISIBLE);
            h.mUserPhotoContainer.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load("https://graph.facebook.com/" + LocalDataManager.getInstance().getLocalUser().facebookUserId + "/picture?type=small")
                    .into(h.mUserPhoto);
        }
    }

    /**
     * Returns a recycled holder to the default look for this position. The cell becomes visible
     * and not clickable, with the default background, an upright number and neutral dots. Stars,
     * flag, friend picture and photo are hidden. A new item gets the rotated new label in place of
     * its number.
     */
    private void resetCellImages(ViewHolder h, int position) {

        h.itemView.setVisibility(View.VISIBLE);
        h.mDotsPrev.setVisibility(View.VISIBLE);
        h.mDotsNext.setVisibility(View.VISIBLE);
        h.mBackground.setClickable(false);
        Picasso.with(mContext).load(getDefaultCellImage(mLevelsList.get(position))).into(h.mBackground);
        h.mLevelNumber.setRotation(0f);
        h.mLevelNumber.setVisibility(View.VISIBLE);
        // The current-lock views are shown only by setupLockedLevelCell, so they start hidden on
        // every bind.
        h.mCurrentLock.setVisibility(View.INVISIBLE);
        h.mCurrentStarsLeft.setVisibility(View.INVISIBLE);
        h.mLockFlag.setVisibility(View.INVISIBLE);

        if (mLevelsList.get(position).isNew()) {
            h.mLevelNumber.setRotation(-30f);
            h.mLevelNumber.setText(R.string.new_level_cell_text);
            h.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEW_LABEL_FONT_SIZE);
        }

        switch (h.getItemViewType()) {
            case TYPE_ONE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_1);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_base_dot_1);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                break;
            case TYPE_TWO:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                }
                break;
            case TYPE_THREE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_3);
                }
                break;
            case TYPE_FOUR:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_3);
                }
                if (h.mPrevDot3 != null) {
                    h.mPrevDot3.setImageResource(R.drawable.diagonal_base_dot_3);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                break;
            case TYPE_FIVE:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                if (h.mPrevDot2 != null) {
                    h.mPrevDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                }
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_2);
                }
                break;
            case TYPE_SIX:
                h.mPrevDot1.setImageResource(R.drawable.diagonal_base_dot_3);
                h.mNextDot1.setImageResource(R.drawable.diagonal_base_dot_1);
                if (h.mNextDot2 != null) {
                    h.mNextDot2.setImageResource(R.drawable.diagonal_base_dot_1);
                }
                break;
        }
        h.mStar1.setVisibility(View.INVISIBLE);
        h.mStar2.setVisibility(View.INVISIBLE);
        h.mStar3.setVisibility(View.INVISIBLE);
        h.mFlag.setVisibility(View.INVISIBLE);
        // The friend picture uses GONE rather than INVISIBLE. Only a bind with a matching friend
        // shows it again.
        h.mFriend.setVisibility(View.GONE);
        h.mUserPhotoContainer.setVisibility(View.INVISIBLE);

        // The lock and the missing-star count show only while stars are still missing. Example: 10
        // needed and 12 owned gives -2, so both stay hidden.
        if (mLevelsList.get(position).getStarsToUnlock() - mTotalStars <= 0) {
            h.mStarsLeft.setVisibility(View.INVISIBLE);
            h.mLock.setVisibility(View.INVISIBLE);
        } else {
            h.mLock.setVisibility(View.VISIBLE);
            h.mStarsLeft.setVisibility(View.VISIBLE);
            h.mStarsLeft.setTextColor(ContextCompat.getColor(mContext, R.color.stars_left_text_color_gray));
        }
    }

    /**
     * Only position 0 hides its previous-dot strip, since no cell comes before it.
     */
    private void setupFirstRow(DiagonalLevelChooserAdapter.ViewHolder h, int position) {
        if (position == 0) {
            h.mDotsPrev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Row parity picks the set of types and the column picks the type within it. Position 4 is row
     * 1, column 1, and 1 % 2 equals EVEN_ROW, giving TYPE_FIVE. Position 2 is row 0, column 2,
     * giving TYPE_THREE.
     */
    private int getItemType(int position) {
        if ((position / COLUMN_COUNT) % 2 == EVEN_ROW) {
            if (position % COLUMN_COUNT == FIRST_CELL) {
                return TYPE_SIX;
            } else if (position % COLUMN_COUNT == SECOND_CELL) {
                return TYPE_FIVE;
            } else if (position % COLUMN_COUNT == THIRD_CELL) {
                return TYPE_FOUR;
            }
        } else {
            if (position % COLUMN_COUNT == FIRST_CELL) {
                return TYPE_ONE;
            } else if (position % COLUMN_COUNT == SECOND_CELL) {
                return TYPE_TWO;
            } else if (position % COLUMN_COUNT == THIRD_CELL) {
                return TYPE_THREE;
            }
        }
        return 0;
    }

    /**
     * Maps the digit count of the shown text to a size. One, two and three digits each have their
     * own size, and any other length falls back to the one-digit size.
     */
    private float getFontSize(int length) {
        float fontSize;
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
                fontSize = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
        }
        return fontSize;
    }

    /**
     * Stores the friend map and rebinds every cell, since binding reads the map. The last item and
     * the third-from-last item are read, so the list must hold at least three items.
     */
    public void setUserFriends(Map<String, List<FacebookFriend>> friendsList) {
        mFriendsList = friendsList;

        // levelNumber is the larger level number of the last item and the third-from-last item.
        int levelNumber = mLevelsList.get(mLevelsList.size() - 1).getLevelNumber();
        if (mLevelsList.get(mLevelsList.size() - 3).getLevelNumber() > levelNumber) {
            levelNumber = mLevelsList.get(mLevelsList.size() - 3).getLevelNumber();
        }

        // Friends stored under levelNumber are copied to key levelNumber - 1. Binding looks up
        // the level's number - 1, so that level then shows them. Example: 30 copies "30" to "29".
        // The passed map itself is changed, so the caller sees the extra key.
        if (mFriendsList != null && levelNumber != -1) {
            List<FacebookFriend> friends = mFriendsList.get((levelNumber + ""));
            // The copy is made only for a non-empty list. Otherwise any entry already stored under
            // levelNumber - 1 is left as it is.
            if (friends != null && !friends.isEmpty()) {
                mFriendsList.put(((levelNumber - 1) + ""), friends);
            }
        }

        // Rebinds all cells so that friend pictures from the new map appear.
        notifyDataSetChanged();
    }

    /**
     * Holds one cell's views. ButterKnife.bind fills them from the inflated layout through the
     * ViewBinding class, and unbind sets them to null again.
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
        /**
         * These dots exist only in some layouts and are null in the others, so every use checks
         * them for null first.
         */
        @Nullable
        @BindView(R.id.level_prev_dot_2)
        ImageView mPrevDot2;
        @Nullable
        @BindView(R.id.level_prev_dot_3)
        ImageView mPrevDot3;
        @BindView(R.id.level_next_dot_1)
        ImageView mNextDot1;
        @Nullable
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
        @BindView(R.id.levels_stars_left)
        TextView mStarsLeft;
        @BindView(R.id.levels_lock)
        ImageView mLock;
        @BindView(R.id.levels_current_lock)
        ImageView mCurrentLock;
        @BindView(R.id.levels_current_stars_left)
        TextView mCurrentStarsLeft;
        @BindView(R.id.levels_locked_flag)
        ImageView mLockFlag;
        @BindView(R.id.levels_photo)
        ImageView mUserPhoto;
        @BindView(R.id.levels_photo_container)
        FrameLayout mUserPhotoContainer;
        @BindView(R.id.levels__friend)
        ImageView mFriend;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
