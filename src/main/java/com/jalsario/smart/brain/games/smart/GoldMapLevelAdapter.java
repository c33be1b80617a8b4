/*
 * Feeds a three-column RecyclerView grid of game levels, drawing each LevelItem as a cell whose
 * shape image, connector dots, stars, lock and labels reflect its progress. The constructor scans
 * the list once to find the current level and to count filler cells. onCreateViewHolder sizes each
 * cell from the parent width and wires the background click to the listener. onBindViewHolder
 * resets the recycled cell, hides dots by grid position, then overlays won, new, current or locked
 * state, each step overwriting the last. setUserFriends supplies friends per level key, which
 * later binds show as a small picture.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class GoldMapLevelAdapter extends RecyclerView.Adapter<GoldMapLevelAdapter.ViewHolder> {

    public static final int BLOCK_ITEMS_COUNT = 12;
    /**
     * Order or level number that marks a filler cell: the constructor counts these by getOrder,
     * and onBindViewHolder hides them by getLevelNumber.
     */
    public static final int EMPTY_LEVEL_NUMBER = 5000;
    /**
     * Cell indexes compared against position % COLUMN_COUNT in the first row and against position
     * % 5 everywhere else.
     */
    public static final int FIRST_CELL = 0;
    public static final int SECOND_CELL = 1;
    public static final int THIRD_CELL = 2;
    /**
     * Grid width: onCreateViewHolder gives each cell a third of the parent width, and position /
     * COLUMN_COUNT gives the row index.
     */
    public static final int COLUMN_COUNT = 3;
    public static final int EVEN_ROW = 1;
    public static final int ODD_ROW = 0;
    private static final int TOP_DOTS_HIDEN = 2;
    private static final int BOTTOM_DOTS_HIDEN = 1;
    /**
     * Loaded once per adapter from assets and applied to each new holder, not on every bind.
     */
    private final Typeface mLevelNumberFont;
    private final Typeface mLockNumberFont;
    /**
     * Pixel sizes from dimension resources, picked by getFontSize from the digit count of the
     * level number; NEW_LABEL_FONT_SIZE is for the label shown on new levels.
     */
    private final float ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float NEW_LABEL_FONT_SIZE;
    private Context mContext;
    /**
     * Order of the first level to play, computed in the constructor; it equals the list size when
     * no item qualifies.
     */
    private int mCurrentLevel;
    /**
     * Friends per level, keyed by a decimal level number string. It is null until setUserFriends
     * runs, and bind looks up getLevelNumber() - 1.
     */
    private Map<String, List<FacebookFriend>> mFriendsList;
    private List<LevelItem> mLevelsList;
    private LevelChooserListener mListener;
    /**
     * Number of items whose order is EMPTY_LEVEL_NUMBER; used to find the last real level's order
     * when laying out a two-cell group.
     */
    private int mEmptyCellsCount;
    /**
     * Stars the player has; each cell's remaining requirement is starsToUnlock minus this.
     */
    private final int mTotalStars;

    /**
     * The listener must itself be a Context, since it is cast below; otherwise construction throws
     * ClassCastException. levels is kept by reference, so later changes to that list show on the
     * next bind.
     */
    public GoldMapLevelAdapter(List<LevelItem> levels, LevelChooserListener listener, int totalStars) {
        mLevelsList = levels;
        mListener = listener;
        mContext = (Context) listener;
        mTotalStars = totalStars;
        mLevelNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Colossalis-BQ-Bold.ttf");
        mLockNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");

        // Starts above every real order, so the loop below can only lower it.
        mCurrentLevel = mLevelsList.size();

        for (int i = 0; i < mLevelsList.size(); i++) {
            // An item qualifies as current when it has no stars, is not skipped and is not the
            // list's last item; the lowest qualifying order wins. For example, orders 1 to 5 with
            // stars 3, 2, 0, 0, 0: orders 3 and 4 qualify (5 is last), so mCurrentLevel becomes 3.
            if (mLevelsList.get(i).getStars() == 0 && i != mLevelsList.size() - 1 && !mLevelsList.get(i).isSkipped() && mLevelsList.get(i).getOrder() < mCurrentLevel) {
                mCurrentLevel = mLevelsList.get(i).getOrder();
            }

            // Filler cells are counted for the last-level layout test in onBindViewHolder.
            if (mLevelsList.get(i).getOrder() == EMPTY_LEVEL_NUMBER) {
                mEmptyCellsCount++;
            }
        }

        // getDimension returns pixels, which is why the binds set text sizes with COMPLEX_UNIT_PX.
        ONE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.gold_one_letter_text_size);
        TWO_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.gold_two_letter_text_size);
        THREE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.gold_three_letter_text_size);
        NEW_LABEL_FONT_SIZE = mContext.getResources().getDimension(R.dimen.gold_new_label_text_size);
    }

    /**
     * Builds one cell. The layout is inflated against parent without attaching, so it gets the
     * grid's layout params. Fonts and the click handler are set once here, and the cell is sized
     * from the parent width.
     */
    @NonNull
    @Override
    public GoldMapLevelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gold_level_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.mLevelNumber.setTypeface(mLevelNumberFont);
        holder.mStarsLeft.setTypeface(mLockNumberFont);

        // The handler reads the holder's adapter position at click time, so one handler stays
        // correct as the holder is rebound to other positions. setOnClickListener also makes the
        // view clickable, but resetCellImages clears that on every bind, and only the state setups
        // turn it back on.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
                // laid out. The click is then ignored instead of indexing -1.
                if (holder.getAdapterPosition() >= 0) {
                    mListener.onLevelSelected(mLevelsList.get(holder.getAdapterPosition()));
                }
            }
        });

        // Cell width is a third of the parent's measured width and height is 80% of that; for
        // example, a 1080 px parent gives 360 x 288 cells. The cast needs the RecyclerView to use
        // a GridLayoutManager, whose params the inflate above produced.
        int width = parent.getMeasuredWidth() / 3;
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.8);
        view.setLayoutParams(params);

        // The shape background is a square half the cell width, 180 x 180 px in that example; the
        // cast needs mBackground to sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams paramsImage = (ConstraintLayout.LayoutParams) holder.mBackground.getLayoutParams();
        paramsImage.width = width / 2;
        paramsImage.height = paramsImage.width;
        holder.mBackground.setLayoutParams(paramsImage);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LevelItem item = mLevelsList.get(position);

        // The number set here is replaced by a rotated label in resetCellImages for new levels;
        // setupWinCell puts the number back if that level is won.
        holder.mLevelNumber.setText(String.valueOf(item.getOrder()));

        // Size follows the digit count; for example, order 42 gives the two-letter size.
        final float fontSize = getFontSize(holder.mLevelNumber.getText().toString().length());
        holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The count can be zero or negative once enough stars are earned, and resetCellImages
        // hides it and the lock in that case. For example, 30 required with 24 owned shows 6.
        holder.mStarsLeft.setText(String.valueOf(item.getStarsToUnlock() - mTotalStars));
        // Undoes every change a previous bind of this recycled holder may have left, before the
        // position and state setup below.
        resetCellImages(holder, position);

        // Filler cells keep their slot in the grid but are not drawn; resetCellImages makes every
        // other cell visible again.
        if (item.getLevelNumber() == EMPTY_LEVEL_NUMBER) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }

        // Positions 0 to 2 form the first row. After that, positions cycle in groups of five:
        // remainders 0 to 2 take three-cell layouts and 3 to 4 take two-cell layouts. The last
        // real level gets its own variant, found by order: for remainders 0 to 2 its order must
        // equal the list size; for 3 to 4 it must equal size minus filler cells and sit in row
        // size / 3 - 1. For example, position 7 gives 7 % 5 = 2, so it takes setupOddRow's
        // third-cell branch.
        if (position / COLUMN_COUNT == 0) {
            setupFirstRow(holder, position);

        } else if ((position % 5 == FIRST_CELL
                || position % 5 == SECOND_CELL
                || position % 5 == THIRD_CELL)
                && item.getOrder() == mLevelsList.size()) {
            setupLastOddCell(holder, position);

        } else if ((position % 5 == 3
                || position % 5 == 4)
                && item.getOrder() == mLevelsList.size() - mEmptyCellsCount
                && position / COLUMN_COUNT == mLevelsList.size() / COLUMN_COUNT - 1) {
            // For example, 12 items with one filler: order 11 at position 9 (row 3 = 12 / 3 - 1,
            // and 9 % 5 = 4) takes this branch.
            setupLastEvenCell(holder, position);

        } else if (position % 5 == FIRST_CELL
                || position % 5 == SECOND_CELL
                || position % 5 == THIRD_CELL) {
            setupOddRow(holder, position);

        } else if (position % 5 == 3
                || position % 5 == 4) {
            setupEvenRow(holder, position);
        }

        // A won level takes precedence over the new-level look; both only change images already
        // reset above.
        if (item.getStars() > 0) {
            setupWinCell(holder, position);

        } else if (item.isNew()) {
            setupNewGameCell(holder, position);
        }

        // Only the current, unplayed level gets the flag or lock treatment. It is locked when the
        // player lacks the stars, for example 30 needed with 24 owned.
        if (item.getOrder() == mCurrentLevel && item.getStars() == 0) {
            if (item.getStarsToUnlock() > mTotalStars) {
                setupLockedLevelCell(holder, position);

            } else {
                setupCurrentLevelCell(holder, position);
            }
        }

        // Skipped levels stay selectable even though they have no stars.
        if (item.isSkipped()) {
            holder.mBackground.setClickable(true);
        }

        // Friends are looked up one below the item's level number, and only the first friend's
        // picture is loaded. mFriend was hidden by resetCellImages, so cells without friends show
        // none.
        if (mFriendsList != null) {
            List<FacebookFriend> levelFriends = mFriendsList.get("" + (item.getLevelNumber() - 1));
            if (levelFriends != null && levelFriends.size() > 0) {
                FacebookFriend friend = mFriendsList.get("" + (item.getLevelNumber() - 1)).get(0);
                if (friend != null) {
                    holder.mFriend.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load("https://graph.facebook.com/" + friend.getId() + "/picture?type=small").into(holder.mFriend);
                }
            }
        }
    }

    /**
     * Shows the lock overlay. The locked shape goes into mCurrentLock on top of the default
     * background. The small lock, count and number are hidden, the larger lock, count and flag are
     * shown, and every connector dot switches to locked images.
     */
    private void setupLockedLevelCell(@NonNull ViewHolder holder, int position) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getLockedCellImage(mLevelsList.get(position))).into(holder.mCurrentLock);
        holder.mFlag.setVisibility(View.INVISIBLE);

        holder.mLock.setVisibility(View.INVISIBLE);
        holder.mStarsLeft.setVisibility(View.INVISIBLE);
        holder.mLevelNumber.setVisibility(View.INVISIBLE);

        holder.mLockFlag.setVisibility(View.VISIBLE);
        holder.mCurrentLock.setVisibility(View.VISIBLE);
        holder.mCurrentStarsLeft.setVisibility(View.VISIBLE);

        holder.mRightDot1.setImageResource(R.drawable.gold_locked_dot_2);
        holder.mRightDot2.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mLeftDot1.setImageResource(R.drawable.gold_locked_dot_2);
        holder.mLeftDot2.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mTopDot1.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mBottomDot1.setImageResource(R.drawable.gold_locked_dot_2);

        holder.mLeftBottomDot1.setImageResource(R.drawable.gold_locked_dot_2);
        holder.mLeftBottomDot2.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mRightTopDot1.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mRightTopDot2.setImageResource(R.drawable.gold_locked_dot_1);
        holder.mRightTopDot3.setImageResource(R.drawable.gold_locked_dot_2);

        // mTopDot1 stays hidden for the locked cell, as it also does in the won and current
        // setups.
        holder.mTopDot1.setVisibility(View.INVISIBLE);
        // Same remaining count as mStarsLeft, shown in the larger label.
        holder.mCurrentStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));
    }

    /**
     * Makes the cell clickable, loads the shape from getCurrentCellImage and shows the flag. The
     * left and right dot images depend on the five-cell group: remainders 0 to 2 get the
     * horizontal gold-to-teal and teal-to-gray images, while 3 to 4 also recolor the diagonal
     * dots.
     */
    private void setupCurrentLevelCell(@NonNull ViewHolder holder, int position) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getCurrentCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mFlag.setVisibility(View.VISIBLE);

        holder.mLeftDot1.setImageResource(R.drawable.current_dot_1);
        holder.mRightDot1.setImageResource(R.drawable.current_dot_2);
        holder.mTopDot1.setImageResource(R.drawable.current_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.current_dot_start_vertical);
        holder.mBottomDot1.setImageResource(R.drawable.current_dot_2);

        if (position % 5 == FIRST_CELL
                || position % 5 == SECOND_CELL
                || position % 5 == THIRD_CELL) {
            holder.mLeftDot2.setImageResource(R.drawable.gold_current_dot_gold_to_teal_horizontal);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_teal_to_gray_end_horizontal);

        } else {
            holder.mRightTopDot1.setImageResource(R.drawable.current_dot_2);
            holder.mRightTopDot2.setImageResource(R.drawable.current_dot_1);
            holder.mRightTopDot3.setImageResource(R.drawable.gold_win_dot_3);
            holder.mLeftBottomDot1.setImageResource(R.drawable.current_dot_2);
            holder.mLeftBottomDot2.setImageResource(R.drawable.current_dot_1);
            holder.mLeftDot2.setImageResource(R.drawable.current_dot_left_to_right_start_horizontal);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_teal_to_gold_end_horizontal);
        }

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        // With a stored user id and the network available, the flag is replaced by the user's
        // small profile picture loaded by that id; otherwise the flag stays.
        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookUserId) && MemoryApplicationModel.getInstance().isNetworkAvailable()) {
            holder.mFlag.setVisibility(View.INVISIBLE);
            holder.mLockFlag.setVisibility(View.INVISIBLE);
            holder.mUserPhotoContainer.setVisibility(View.VISIBLE);
            holder.mUserPhoto.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load("https://graph.facebook.com/" + LocalDataManager.getInstance().getLocalUser().facebookUserId + "/picture?type=small").into(holder.mUserPhoto);
        }
    }

    /**
     * Only swaps the background to the gray new-level image; the rotated label was already set in
     * resetCellImages.
     */
    private void setupNewGameCell(@NonNull ViewHolder holder, int position) {
        Picasso.with(mContext).load(R.drawable.level_3_gray).into(holder.mBackground);
    }

    /**
     * Shows one to three stars from getStars (2 stars shows mStar1 and mStar2), recolors the dots
     * with win images, hides the lock and count, and makes the shape clickable.
     */
    private void setupWinCell(@NonNull ViewHolder holder, int position) {
        // Undoes the rotated new label from resetCellImages, so a won new level shows its number.
        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(0);
            holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(holder.mLevelNumber.getText().toString().length()));
        }
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getWinCellImage(mLevelsList.get(position))).into(holder.mBackground);

        holder.mLeftDot1.setImageResource(R.drawable.gold_win_dot_1);
        holder.mLeftDot2.setImageResource(R.drawable.gold_win_dot_2);
        holder.mRightDot1.setImageResource(R.drawable.gold_win_dot_4);
        holder.mRightDot2.setImageResource(R.drawable.gold_win_dot_3);
        holder.mTopDot2.setImageResource(R.drawable.gold_win_dot_2);
        holder.mBottomDot1.setImageResource(R.drawable.gold_win_dot_4);

        holder.mLeftBottomDot1.setImageResource(R.drawable.gold_win_dot_4);
        holder.mLeftBottomDot2.setImageResource(R.drawable.gold_win_dot_3);
        holder.mRightTopDot1.setImageResource(R.drawable.gold_win_dot_1);
        holder.mRightTopDot2.setImageResource(R.drawable.gold_win_dot_2);
        holder.mRightTopDot3.setImageResource(R.drawable.gold_win_dot_3);

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        holder.mStar1.setVisibility(View.VISIBLE);

        if (mLevelsList.get(position).getStars() > 1) {
            holder.mStar2.setVisibility(View.VISIBLE);
        }

        if (mLevelsList.get(position).getStars() > 2) {
            holder.mStar3.setVisibility(View.VISIBLE);
        }

        holder.mStarsLeft.setVisibility(View.INVISIBLE);
        holder.mLock.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the holder to a neutral state on every bind, since RecyclerView reuses holders. The
     * cell becomes visible and not clickable, with the default inaccessible shape and all dots
     * visible with base images. No stars, flag, photo, friend or large lock are shown.
     */
    private void resetCellImages(@NonNull ViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mBackground.setClickable(false);
        Picasso.with(mContext).load(getDefaultCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mLevelNumber.setRotation(0);

        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(-30);
            holder.mLevelNumber.setText(R.string.new_level_cell_text);
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEW_LABEL_FONT_SIZE);
        }

        holder.mRightDot1.setVisibility(View.VISIBLE);
        holder.mRightDot2.setVisibility(View.VISIBLE);
        holder.mLeftDot1.setVisibility(View.VISIBLE);
        holder.mLeftDot2.setVisibility(View.VISIBLE);
        holder.mTopDot1.setVisibility(View.VISIBLE);
        holder.mTopDot2.setVisibility(View.VISIBLE);
        holder.mBottomDot1.setVisibility(View.VISIBLE);

        holder.mLeftBottomDot1.setVisibility(View.VISIBLE);
        holder.mLeftBottomDot2.setVisibility(View.VISIBLE);
        holder.mRightTopDot1.setVisibility(View.VISIBLE);
        holder.mRightTopDot2.setVisibility(View.VISIBLE);
        holder.mRightTopDot3.setVisibility(View.VISIBLE);
        holder.mTopDot1.setVisibility(View.VISIBLE);

        holder.mFriend.setVisibility(View.GONE);

        holder.mLeftDot1.setImageResource(R.drawable.base_dot_1);
        holder.mLeftDot2.setImageResource(R.drawable.base_dot_1);
        holder.mRightDot1.setImageResource(R.drawable.base_dot_3);
        holder.mRightDot2.setImageResource(R.drawable.base_dot_4);
        holder.mTopDot1.setImageResource(R.drawable.base_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.base_dot_2);
        holder.mBottomDot1.setImageResource(R.drawable.base_dot_3);

        holder.mLeftBottomDot1.setImageResource(R.drawable.base_dot_3);
        holder.mLeftBottomDot2.setImageResource(R.drawable.base_dot_4);
        holder.mRightTopDot1.setImageResource(R.drawable.base_dot_1);
        holder.mRightTopDot2.setImageResource(R.drawable.base_dot_2);
        holder.mRightTopDot3.setImageResource(R.drawable.base_dot_4);

        holder.mLevelNumber.setVisibility(View.VISIBLE);
        holder.mStar1.setVisibility(View.INVISIBLE);
        holder.mStar2.setVisibility(View.INVISIBLE);
        holder.mStar3.setVisibility(View.INVISIBLE);
        holder.mFlag.setVisibility(View.INVISIBLE);

        // The small lock and count appear only when more stars are needed: 30 needed with 24 owned
        // shows them, while 24 needed with 24 owned hides them.
        if (mLevelsList.get(position).getStarsToUnlock() - mTotalStars <= 0) {
            holder.mStarsLeft.setVisibility(View.INVISIBLE);
            holder.mLock.setVisibility(View.INVISIBLE);

        } else {
            holder.mLock.setVisibility(View.VISIBLE);
            holder.mStarsLeft.setVisibility(View.VISIBLE);
        }

        holder.mCurrentLock.setVisibility(View.INVISIBLE);
        holder.mCurrentStarsLeft.setVisibility(View.INVISIBLE);
        holder.mLockFlag.setVisibility(View.INVISIBLE);
        holder.mUserPhoto.setVisibility(View.INVISIBLE);
        holder.mUserPhotoContainer.setVisibility(View.INVISIBLE);

        // The level right after the current one (order 4 when mCurrentLevel is 3) gets a different
        // image on mRightTopDot3.
        if (mLevelsList.get(position).getOrder() - 1 == mCurrentLevel) {
            holder.mRightTopDot3.setImageResource(R.drawable.current_dot_1);
        }
    }

    /**
     * New levels always use the same figure; other levels pick by type 1 to 4, and any other type
     * returns 0.
     */
    @DrawableRes
    private int getDefaultCellImage(LevelItem levelItem) {
        @DrawableRes int drawableId = 0;

        if (levelItem.isNew()) {
            drawableId = R.drawable.gold_figure_2_inaccessible;

        } else {
            switch (levelItem.getType()) {
                case 1:
                    drawableId = R.drawable.gold_pentagon_inaccessible;
                    break;

                case 2:
                    drawableId = R.drawable.gold_figure_3_inaccessible;
                    break;

                case 3:
                    drawableId = R.drawable.gold_figure_1_inaccessible;
                    break;

                case 4:
                    drawableId = R.drawable.gold_figure_4_inaccessible;
                    break;
            }
        }

        return drawableId;
    }

    /**
     * Unlike the other image pickers, this ignores isNew, so a won new level shows its type's
     * figure; any type outside 1 to 4 returns 0.
     */
    @DrawableRes
    private int getWinCellImage(LevelItem levelItem) {
        @DrawableRes int drawableId = 0;

        switch (levelItem.getType()) {
            case 1:
                drawableId = R.drawable.gold_pentagon;
                break;

            case 2:
                drawableId = R.drawable.gold_figure_3;
                break;

            case 3:
                drawableId = R.drawable.gold_figure_1;
                break;

            case 4:
                drawableId = R.drawable.gold_figure_4;
                break;
        }

        return drawableId;
    }

    /**
     * Same type mapping as getDefaultCellImage but with current-level images; 0 for types outside
     * 1 to 4.
     */
    @DrawableRes
    private int getCurrentCellImage(LevelItem levelItem) {
        @DrawableRes int drawableId = 0;

        if (levelItem.isNew()) {
            drawableId = R.drawable.gold_figure_2_current;

        } else {
            switch (levelItem.getType()) {
                case 1:
                    drawableId = R.drawable.gold_pentagon_current;
                    break;

                case 2:
                    drawableId = R.drawable.gold_figure_3_current;
                    break;

                case 3:
                    drawableId = R.drawable.gold_figure_1_current;
                    break;

                case 4:
                    drawableId = R.drawable.gold_figure_4_current;
                    break;
            }
        }

        return drawableId;
    }

    /**
     * Same type mapping as getDefaultCellImage but with locked images; 0 for types outside 1 to 4.
     */
    @DrawableRes
    private int getLockedCellImage(LevelItem levelItem) {
        @DrawableRes int drawableId = 0;

        if (levelItem.isNew()) {
            drawableId = R.drawable.gold_figure_2_locked;

        } else {
            switch (levelItem.getType()) {
                case 1:
                    drawableId = R.drawable.gold_pentagon_locked;
                    break;

                case 2:
                    drawableId = R.drawable.gold_figure_3_locked;
                    break;

                case 3:
                    drawableId = R.drawable.gold_figure_1_locked;
                    break;

                case 4:
                    drawableId = R.drawable.gold_figure_4_locked;
                    break;
            }
        }

        return drawableId;
    }

    /**
     * Picks a size from text length. Lengths other than 1 to 3, such as a four-digit number, fall
     * back to the one-letter size.
     */
    private float getFontSize(int length) {
        float res;

        switch (length) {
            case 1:
                res = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;

            case 2:
                res = TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;

            case 3:
                res = THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;

            default:
                res = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
        }

        return res;
    }

    /**
     * First-row cells hide the diagonal dots and the sides with no neighbor. Position 0 hides
     * left, top and bottom; position 1 hides top and bottom; position 2 hides top and right.
     */
    private void setupFirstRow(ViewHolder holder, int position) {
        if (position == 0) {
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);

        } else if (position % COLUMN_COUNT == SECOND_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);

        } else if (position == THIRD_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightDot1.setVisibility(View.INVISIBLE);
            holder.mRightDot2.setVisibility(View.INVISIBLE);
        }

        holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
        holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
        holder.mRightTopDot1.setVisibility(View.INVISIBLE);
        holder.mRightTopDot2.setVisibility(View.INVISIBLE);
        holder.mRightTopDot3.setVisibility(View.INVISIBLE);
    }

    /**
     * Like setupFirstRow but for the last level in a three-cell group. Remainder 0 keeps its top
     * dots, remainder 1 matches the first row, and remainder 2 also hides mBottomDot1.
     */
    private void setupLastOddCell(ViewHolder holder, int position) {
        if (position % 5 == FIRST_CELL) {
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);

        } else if (position % 5 == SECOND_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);

        } else if (position % 5 == THIRD_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightDot1.setVisibility(View.INVISIBLE);
            holder.mRightDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
        }

        holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
        holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
        holder.mRightTopDot1.setVisibility(View.INVISIBLE);
        holder.mRightTopDot2.setVisibility(View.INVISIBLE);
        holder.mRightTopDot3.setVisibility(View.INVISIBLE);
    }

    /**
     * Last level in a two-cell group. Remainder 3 hides the bottom, left, top and all diagonal
     * dots; remainder 4 hides the same sides but keeps the diagonal dots.
     */
    private void setupLastEvenCell(ViewHolder holder, int position) {
        if (position % 5 == 3) {
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot3.setVisibility(View.INVISIBLE);

        } else if (position % 5 == 4) {
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three-cell groups hide every diagonal dot. In addition, remainder 0 hides left and bottom, 1
     * hides top and bottom, and 2 hides top and right.
     */
    private void setupOddRow(ViewHolder holder, int position) {
        if (position % 5 == FIRST_CELL) {
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot3.setVisibility(View.INVISIBLE);

        } else if (position % 5 == SECOND_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot3.setVisibility(View.INVISIBLE);

        } else if (position % 5 == THIRD_CELL) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightDot1.setVisibility(View.INVISIBLE);
            holder.mRightDot2.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Two-cell groups hide top and bottom plus one diagonal set. Remainder 4 hides right and the
     * left-bottom dots; remainder 3 hides left and the right-top dots.
     */
    private void setupEvenRow(ViewHolder holder, int position) {
        if (position % 5 == 4) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightDot1.setVisibility(View.INVISIBLE);
            holder.mRightDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot1.setVisibility(View.INVISIBLE);
            holder.mLeftBottomDot2.setVisibility(View.INVISIBLE);

        } else if (position % 5 == 3) {
            holder.mTopDot1.setVisibility(View.INVISIBLE);
            holder.mTopDot2.setVisibility(View.INVISIBLE);
            holder.mLeftDot1.setVisibility(View.INVISIBLE);
            holder.mLeftDot2.setVisibility(View.INVISIBLE);
            holder.mBottomDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot1.setVisibility(View.INVISIBLE);
            holder.mRightTopDot2.setVisibility(View.INVISIBLE);
            holder.mRightTopDot3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Includes filler cells, which are bound but not drawn.
     */
    @Override
    public int getItemCount() {
        return mLevelsList.size();
    }

    /**
     * Keeps the map by reference, may add a key to it below, and then rebinds every cell.
     */
    public void setUserFriends(Map<String, List<FacebookFriend>> userFriends) {
        mFriendsList = userFriends;

        // Takes the larger level number of the last and third-from-last items, so the list must
        // hold at least three items. If the map has friends under that number, they are also
        // stored under the number minus one, since bind looks up getLevelNumber() - 1. For
        // example, friends under "40" are copied to "39" and so appear on the level numbered 40.
        int levelNumber = mLevelsList.get(mLevelsList.size() - 1).getLevelNumber();

        if (mLevelsList.get(mLevelsList.size() - 3).getLevelNumber() > levelNumber) {
            levelNumber = mLevelsList.get(mLevelsList.size() - 3).getLevelNumber();
        }

        // A level number of -1 leaves the map unchanged.
        if (mFriendsList != null && levelNumber != -1) {
            List<FacebookFriend> list = mFriendsList.get(levelNumber + "");

            if (list != null && !list.isEmpty()) {
                mFriendsList.put((levelNumber - 1) + "", list);
            }
        }

        // Rebinds all cells so friend pictures appear; mCurrentLevel is not recomputed.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the Context passed to the constructor; receives the LevelItem at the clicked
     * cell's current position.
     */
    public interface LevelChooserListener {
        void onLevelSelected(LevelItem model);
    }

    /**
     * Holds one cell's views; the fields are package-visible so the binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.level_cell_layout) ConstraintLayout mLayout;
        @BindView(R.id.level_item_level_number) TextView mLevelNumber;
        @BindView(R.id.level_item_cell_background) ImageView mBackground;
        @BindView(R.id.level_left_dot_1) ImageView mLeftDot1;
        @BindView(R.id.level_left_dot_2) ImageView mLeftDot2;
        @BindView(R.id.level_right_dot_1) ImageView mRightDot1;
        @BindView(R.id.level_right_dot_2) ImageView mRightDot2;
        @BindView(R.id.level_top_dot_1) ImageView mTopDot1;
        @BindView(R.id.level_top_dot_2) ImageView mTopDot2;
        @BindView(R.id.level_bottom_dot_1) ImageView mBottomDot1;
        @BindView(R.id.levels_star_1) ImageView mStar1;
        @BindView(R.id.levels_star_2) ImageView mStar2;
        @BindView(R.id.levels_star_3) ImageView mStar3;
        @BindView(R.id.levels_flag) ImageView mFlag;
        @BindView(R.id.levels_stars_left) TextView mStarsLeft;
        @BindView(R.id.levels_lock) ImageView mLock;
        @BindView(R.id.levels_current_lock) ImageView mCurrentLock;
        @BindView(R.id.levels_current_stars_left) TextView mCurrentStarsLeft;
        @BindView(R.id.levels_locked_flag) ImageView mLockFlag;
        @BindView(R.id.levels_photo) ImageView mUserPhoto;
        @BindView(R.id.levels_photo_container) ImageView mUserPhotoContainer;
        @BindView(R.id.levels__friend) ImageView mFriend;
        @BindView(R.id.level_left_bottom_dot_1) ImageView mLeftBottomDot1;
        @BindView(R.id.level_left_bottom_dot_2) ImageView mLeftBottomDot2;
        @BindView(R.id.level_right_top_bottom_dot_1) ImageView mRightTopDot1;
        @BindView(R.id.level_right_top_bottom_dot_2) ImageView mRightTopDot2;
        @BindView(R.id.level_right_top_bottom_dot_3) ImageView mRightTopDot3;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView through the binding class, so a missing id
            // throws here at holder creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
