/*
 * Feeds a RecyclerView grid of level cells, treating each run of three positions as a row, and
 * paints each cell from its place in the grid and the player's progress. The constructor works out
 * the current level and counts the padding items, which have order 5000. For each cell,
 * onBindViewHolder first resets a recycled holder to the default look. It then hides the dot
 * connectors that would run off the grid or past the last level, and lays the win, new, current or
 * locked look on top, so later steps override earlier ones. Background clicks go to the listener,
 * which also serves as the Context. setUserFriends supplies friend lists keyed by level-number
 * text and redraws every cell.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.jalsario.smart.brain.games.plumber.ui.SquareRelativeLayout;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class LevelChooserAdapter extends RecyclerView.Adapter<LevelChooserAdapter.ViewHolder> {
    public static final int FIRST_CELL = 0;
    public static final int SECOND_CELL = 1;
    public static final int THIRD_CELL = 2;
    public static final int BLOCK_ITEMS_COUNT = 12;
    public static final int ODD_ROW = 0;
    public static final int EVEN_ROW = 1;
    /**
     * Evaluates to 3. position / COLUMN_COUNT gives the row and position % COLUMN_COUNT the
     * column; for example, position 7 is row 2, column 1 (SECOND_CELL).
     */
    public static final int COLUMN_COUNT = SECOND_CELL + THIRD_CELL;
    /**
     * Order and level number that mark a padding item. The constructor counts items with this
     * order, and onBindViewHolder hides a cell whose level number equals it.
     */
    public static final int EMPTY_LEVEL_NUMBER = 5000;
    private static final int BOTTOM_DOTS_HIDEN = 1;
    private static final int TOP_DOTS_HIDEN = 2;
    /**
     * Pixel sizes read from dimension resources in the constructor; getFontSize chooses among them
     * by the digit count of the level number.
     */
    private final float ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float NEW_LABEL_FONT_SIZE;

    /**
     * Total stars the player has earned. A level's remaining stars are its getStarsToUnlock()
     * minus this value, and a positive result means the level is still locked.
     */
    private final int mTotalStars;

    /**
     * Null until setUserFriends is called. Keyed by the text of a level number and looked up with
     * a cell's level number minus one.
     */
    private Map<String, List<FacebookFriend>> mFriendsList;
    private List<LevelItem> mLevelsList;
    private LevelChooserListener mListener;
    private final Typeface mLevelNumberFont;
    private final Typeface mLockNumberFont;
    private Context mContext;
    /**
     * Order of the first playable level, found in the constructor. It stays equal to the list size
     * when every item either has stars or is skipped.
     */
    private int mCurrentLevel;
    /**
     * Number of padding items. Subtracting it from the list size gives the order of the last real
     * level.
     */
    private int mEmptyCellsCount;

    public LevelChooserAdapter(List<LevelItem> levelList, LevelChooserListener eventListener, int totalStars) {
        mLevelsList = levelList;
        mListener = eventListener;
        // The listener must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException. The Context is used for assets, resources and image loading.
        mContext = (Context) mListener;
        mTotalStars = totalStars;
        // Both fonts are loaded once here and shared by every holder that onCreateViewHolder
        // creates.
        mLevelNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Colossalis-BQ-Bold.ttf");
        mLockNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");
        // Starts at the list size, and the loop lowers it to the smallest order below that which
        // has zero stars and is not skipped. For example, orders 1 to 5 with stars 3, 2, 0, 0, 0
        // give 3.
        mCurrentLevel = mLevelsList.size();
        for (int i = 0; i < mLevelsList.size(); i++) {
            if (mLevelsList.get(i).getStars() == 0
                    && i != mLevelsList.size()
                    && !mLevelsList.get(i).isSkipped()
                    && mLevelsList.get(i).getOrder() < mCurrentLevel) {

                mCurrentLevel = mLevelsList.get(i).getOrder();
            }
            // Padding items are counted whatever their stars, because this check is separate from
            // the one above.
            if (mLevelsList.get(i).getOrder() == EMPTY_LEVEL_NUMBER) {
                mEmptyCellsCount++;
            }
        }

        // getDimension returns pixels, which is why these sizes are applied with COMPLEX_UNIT_PX.
        ONE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.one_letter_text_size);
        TWO_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.two_letter_text_size);
        THREE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.three_letter_text_size);
        NEW_LABEL_FONT_SIZE = mContext.getResources().getDimension(R.dimen.new_label_text_size);
    }

    @Override
    public LevelChooserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same level_item layout; the adapter has a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.mLevelNumber.setTypeface(mLevelNumberFont);
        holder.mStarsLeft.setTypeface(mLockNumberFont);

        // The listener is attached once per holder. Whether it fires is decided at each bind
        // through setClickable: resetCellImages turns it off, and the win, current, locked and
        // skipped paths turn it back on.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 while the holder is not tied to an item, for
                // instance during a pending data change. Such clicks are dropped instead of
                // indexing the list with -1.
                if (holder.getAdapterPosition() >= 0) {
                    mListener.onLevelSelected(mLevelsList.get(holder.getAdapterPosition()));
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(LevelChooserAdapter.ViewHolder holder, int position) {
        // The number text is set first because its length picks the font size. For example, order
        // 12 gives "12", which has length 2 and so gets the two-letter size.
        holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
        float fontSize = getFontSize(holder.mLevelNumber.getText().toString().length());
        holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Shows the stars still needed; for example, 30 to unlock with 25 earned shows 5. A zero
        // or negative value is still written here, but resetCellImages hides the label in that
        // case.
        holder.mStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));
        // Must run before the steps below. It restores every part a recycled holder may have
        // changed, and the later steps only switch parts off or repaint them.
        resetCellImages(holder, position);
        // INVISIBLE keeps the padding cell's space in the grid, so later cells stay in their
        // columns.
        if (mLevelsList.get(position).getLevelNumber() == EMPTY_LEVEL_NUMBER) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
        // Row 0 always takes this branch, even when it holds the last level. The other branches
        // use row parity, where ODD_ROW is 0 and EVEN_ROW is 1, so row 2 counts as ODD_ROW.
        if (position / COLUMN_COUNT == ODD_ROW) {
            setupFirstRow(holder, position);
        } else if ((position / COLUMN_COUNT) % 2 == ODD_ROW
                && mLevelsList.get(position).getOrder() == mLevelsList.size() - mEmptyCellsCount) {

            // Last real cell in an ODD_ROW-parity row, where its order equals the count of non-padding items.
            setupLastOddCell(holder, position);
        } else if ((position / COLUMN_COUNT) % 2 == EVEN_ROW
                && mLevelsList.get(position).getOrder() == mLevelsList.size() - mEmptyCellsCount
                && (position / COLUMN_COUNT) == (mLevelsList.size() / COLUMN_COUNT - 1)) {

            // Reached only when the last real level sits in an EVEN_ROW-parity row that is also
            // row size / COLUMN_COUNT - 1. For example, with 12 items that is row 3, positions 9
            // to 11.
            setupLastEvenCell(holder, position);
        } else if ((position / COLUMN_COUNT) % 2 == ODD_ROW) {
            // All remaining cells get their row's standard connector pattern.
            setupOddRow(holder, position);
        } else if ((position / COLUMN_COUNT) % 2 == EVEN_ROW) {
            setupEvenRow(holder, position);
        }

        // A won level takes the blue look. An unwon new level gets only the gray new-level
        // background and keeps the tilted label that resetCellImages set.
        if (mLevelsList.get(position).getStars() > 0) {
            setupWinCell(holder, position);
        } else if (mLevelsList.get(position).isNew()) {
            setupNewGameCell(holder, position);
        }

        // Only the first playable level gets the current or locked look, and only while it has no
        // stars. It counts as locked when it needs more stars than the player has.
        if (mLevelsList.get(position).getOrder() == mCurrentLevel
                && mLevelsList.get(position).getStars() == 0) {
            if (mLevelsList.get(position).getStarsToUnlock() > mTotalStars) {
                setupLockedLevelCell(holder, position);
            } else {
                setupCurrentLevelCell(holder, position);
            }
        }

        // Skipped levels stay selectable even though they have no stars.
        if (mLevelsList.get(position).isSkipped()) {
            holder.mBackground.setClickable(true);
        }

        // Friend pictures are looked up under the cell's level number minus one. Only the first
        // friend in the list is shown, and the picture is loaded from the Graph API by that
        // friend's id.
        if (mFriendsList != null) {
            List<FacebookFriend> friendList = mFriendsList.get("" + (mLevelsList.get(position).getLevelNumber() - 1));
            if (friendList != null) {
                if (friendList.size() > 0) {
                    FacebookFriend friend = mFriendsList.get("" + (mLevelsList.get(position).getLevelNumber() - 1)).get(0);
                    if (friend != null) {
                        holder.mFriend.setVisibility(View.VISIBLE);
                        Picasso.with(mContext)
                                .load("https://graph.facebook.com/" + friend.getId() + "/picture?type=small")
                                .into(holder.mFriend);
                    }
                }
            }
        }
    }

    /**
     * Draws the first playable level when the player lacks the stars for it. The number and the
     * small lock are hidden, and the larger lock with its own remaining-star count is shown. The
     * column rule runs after the row-parity rule, so outside the second column the bottom dots
     * return to base images.
     */
    private void setupLockedLevelCell(LevelChooserAdapter.ViewHolder holder, int position) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getLockedCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mFlag.setVisibility(View.INVISIBLE);
        holder.mLock.setVisibility(View.INVISIBLE);
        holder.mStarsLeft.setVisibility(View.INVISIBLE);
        holder.mLevelNumber.setVisibility(View.INVISIBLE);
        holder.mLockFlag.setVisibility(View.VISIBLE);
        holder.mCurrentLock.setVisibility(View.VISIBLE);
        holder.mCurrentStarsLeft.setVisibility(View.VISIBLE);
        holder.mRightDot1.setImageResource(R.drawable.current_dot_2);
        holder.mTopDot1.setImageResource(R.drawable.current_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.current_dot_start_vertical);
        holder.mBottomDot1.setImageResource(R.drawable.current_dot_2);
        holder.mBottomDot2.setImageResource(R.drawable.current_dot_end_vertical);

        if ((position / COLUMN_COUNT) % 2 == EVEN_ROW) {
            holder.mLeftDot2.setImageResource(R.drawable.base_dot_2);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_right_to_left_start_horizontal);
        } else {
            holder.mLeftDot1.setImageResource(R.drawable.win_dot_1);
            holder.mLeftDot2.setImageResource(R.drawable.win_dot_2);
            holder.mRightDot1.setImageResource(R.drawable.base_dot_1);
            holder.mRightDot2.setImageResource(R.drawable.base_dot_1);
        }

        if (position % COLUMN_COUNT != SECOND_CELL) {
            holder.mBottomDot1.setImageResource(R.drawable.base_dot_3);
            holder.mBottomDot2.setImageResource(R.drawable.base_dot_4);
        }

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        // Same remaining-star count as mStarsLeft, shown on the larger lock label. It is always
        // positive here, because this path requires starsToUnlock to exceed mTotalStars.
        holder.mCurrentStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));
    }

    /**
     * Draws the first playable, unlocked level with the flag and the current-path dots. Horizontal
     * dots use right-to-left images on EVEN_ROW-parity rows and left-to-right images otherwise.
     */
    private void setupCurrentLevelCell(LevelChooserAdapter.ViewHolder holder, int position) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getCurrentCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mFlag.setVisibility(View.VISIBLE);
        holder.mLeftDot1.setImageResource(R.drawable.current_dot_1);
        holder.mRightDot1.setImageResource(R.drawable.current_dot_2);
        holder.mTopDot1.setImageResource(R.drawable.current_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.current_dot_start_vertical);
        holder.mBottomDot1.setImageResource(R.drawable.current_dot_2);
        holder.mBottomDot2.setImageResource(R.drawable.current_dot_end_vertical);

        if ((position / COLUMN_COUNT) % 2 == EVEN_ROW) {
            holder.mLeftDot2.setImageResource(R.drawable.current_dot_right_to_left_end_horizontal);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_right_to_left_start_horizontal);
        } else {
            holder.mLeftDot2.setImageResource(R.drawable.current_dot_left_to_right_start_horizontal);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_left_to_right_end_horizontal);
        }

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        // When the local user has a Facebook id and the network is available, the user's own
        // picture replaces the flag.
        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookUserId)
                && MemoryApplicationModel.getInstance().isNetworkAvailable()
                ) {
            holder.mFlag.setVisibility(View.INVISIBLE);
            holder.mLockFlag.setVisibility(View.INVISIBLE);
            holder.mUserPhotoContainer.setVisibility(View.VISIBLE);
            holder.mUserPhoto.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(
                            "https://graph.facebook.com/" +
                                    LocalDataManager.getInstance().getLocalUser().facebookUserId +
                                    "/picture?type=small")
                    .into(holder.mUserPhoto);
        }
    }

    /**
     * Only the background changes here; the tilted new label from resetCellImages stays.
     */
    private void setupNewGameCell(LevelChooserAdapter.ViewHolder holder, int position) {
        Picasso.with(mContext).load(R.drawable.level_3_gray).into(holder.mBackground);
    }

    /**
     * Draws a won level: blue background, win dots and one star per earned star, up to three. For
     * example, 2 stars shows the first two.
     */
    private void setupWinCell(LevelChooserAdapter.ViewHolder holder, int position) {
        // For a new level, resetCellImages replaced the number with the tilted new text. A won
        // level shows its number again, upright and sized by its digit count.
        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(0);
            holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getFontSize(holder.mLevelNumber.getText().toString().length()));
        }
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getWinCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mLeftDot1.setImageResource(R.drawable.win_dot_1);
        holder.mLeftDot2.setImageResource(R.drawable.win_dot_2);
        holder.mRightDot1.setImageResource(R.drawable.win_dot_4);
        holder.mRightDot2.setImageResource(R.drawable.win_dot_3);
        holder.mTopDot2.setImageResource(R.drawable.win_dot_4);
        holder.mBottomDot1.setImageResource(R.drawable.win_dot_4);
        holder.mBottomDot2.setImageResource(R.drawable.win_dot_4);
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
     * Returns a possibly recycled holder to its default state: visible, not clickable, gray
     * background, all four dot groups shown with base images. It also hides the stars, flag,
     * friend picture, user photo and large lock. The small lock and its count show only while the
     * level still needs stars.
     */
    private void resetCellImages(LevelChooserAdapter.ViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mBackground.setClickable(false);
        Picasso.with(mContext).load(getDefaultCellImage(mLevelsList.get(position))).into(holder.mBackground);

        // Rotation is reset to 0 first, so a recycled holder that last showed a new level does not
        // stay tilted. New levels then get a fixed label tilted by -30 degrees instead of their
        // number.
        holder.mLevelNumber.setRotation(0);
        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(-30);
            holder.mLevelNumber.setText(R.string.new_level_cell_text);
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEW_LABEL_FONT_SIZE);
        }
        holder.mDotsRight.setVisibility(View.VISIBLE);
        holder.mDotsLeft.setVisibility(View.VISIBLE);
        holder.mDotsTop.setVisibility(View.VISIBLE);
        holder.mDotsBottom.setVisibility(View.VISIBLE);
        holder.mTopDot1.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the friend picture takes no space until the friend lookup
        // shows it.
        holder.mFriend.setVisibility(View.GONE);

        holder.mLeftDot1.setImageResource(R.drawable.base_dot_1);
        holder.mLeftDot2.setImageResource(R.drawable.base_dot_1);
        holder.mRightDot1.setImageResource(R.drawable.base_dot_3);
        holder.mRightDot2.setImageResource(R.drawable.base_dot_4);
        holder.mTopDot1.setImageResource(R.drawable.base_dot_1);
        holder.mTopDot2.setImageResource(R.drawable.base_dot_2);
        holder.mBottomDot1.setImageResource(R.drawable.base_dot_3);
        holder.mBottomDot2.setImageResource(R.drawable.base_dot_4);
        holder.mLevelNumber.setVisibility(View.VISIBLE);
        holder.mStar1.setVisibility(View.INVISIBLE);
        holder.mStar2.setVisibility(View.INVISIBLE);
        holder.mStar3.setVisibility(View.INVISIBLE);
        holder.mFlag.setVisibility(View.INVISIBLE);
        // A result of zero or less means the level is open; for example, 20 needed with 25 earned
        // gives -5.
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
    }

    /**
     * Maps the level type to its gray background. Types 3 and 4 share one image, and any other
     * type yields 0.
     */
    private int getDefaultCellImage(LevelItem levelItem) {
        int resource = 0;

        switch (levelItem.getType()) {
            case 1:
                resource = R.drawable.level_gray;
                break;
            case 2:
                resource = R.drawable.level_2_gray;
                break;
            case 3:
            case 4:
                resource = R.drawable.level_4_gray;
                break;
            default:
                break;
        }

        return resource;
    }

    /**
     * Same type mapping as the gray images, but with the blue won-level backgrounds.
     */
    private int getWinCellImage(LevelItem levelItem) {
        int resource = 0;

        switch (levelItem.getType()) {
            case 1:
                resource = R.drawable.level_blue;
                break;
            case 2:
                resource = R.drawable.level_2_blue;
                break;
            case 3:
            case 4:
                resource = R.drawable.level_4_blue;
                break;
            default:
                break;
        }

        return resource;
    }

    /**
     * A new level uses its own image whatever its type; otherwise types map as in the other image
     * getters, and unknown types yield 0.
     */
    private int getCurrentCellImage(LevelItem levelItem) {
        int resource = 0;

        if (levelItem.isNew()) {
            resource = R.drawable.current_3_level;
            return resource;
        }

        switch (levelItem.getType()) {
            case 1:
                resource = R.drawable.current_level;
                break;
            case 2:
                resource = R.drawable.current_2_level;
                break;
            case 3:
            case 4:
                resource = R.drawable.current_4_level;
            default:
                break;
        }

        return resource;
    }

    /**
     * As with the current-level image, a new level overrides the type; otherwise types 1, 2 and 3
     * or 4 each get their own lock image.
     */
    private int getLockedCellImage(LevelItem levelItem) {
        int resource = 0;

        if (levelItem.isNew()) {
            resource = R.drawable.hexagon_lock_4;
            return resource;
        }

        switch (levelItem.getType()) {
            case 1:
                resource = R.drawable.hexagon_lock_1;
                break;
            case 2:
                resource = R.drawable.hexagon_lock_3;
                break;
            case 3:
            case 4:
                resource = R.drawable.hexagon_lock_2;
                break;
            default:
                break;
        }

        return resource;
    }

    /**
     * Picks a pixel size by character count. Four or more characters fall back to the one-letter
     * size; for example, order 1000 uses it.
     */
    private float getFontSize(int textLength) {
        float size;

        switch (textLength) {
            case 1:
                size = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 2:
                size = TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 3:
                size = THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            default:
                size = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;

        }

        return size;
    }

    /**
     * Handles row 0. The first cell hides its left, top and bottom dots, the second hides top and
     * bottom, and the third hides top and right. What remains are the links along the row and the
     * bottom link from the third cell.
     */
    private void setupFirstRow(ViewHolder holder, int position) {
        if (position == FIRST_CELL) {
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == SECOND_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
        } else if (position == THIRD_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For the last level in an ODD_ROW-parity row. In the first column only its top link stays; in
     * the second or third column only its left link stays, so no dot leads past the last level.
     */
    private void setupLastOddCell(LevelChooserAdapter.ViewHolder holder, int position) {
        if ((position % COLUMN_COUNT == FIRST_CELL)) {
            holder.mDotsRight.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if ((position % COLUMN_COUNT == SECOND_CELL)
                || position % COLUMN_COUNT == THIRD_CELL) {

            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For the last level in the case chosen just before setupLastEvenCell is called. The first and
     * second columns keep only their right link, and the third column keeps only its top link.
     */
    private void setupLastEvenCell(LevelChooserAdapter.ViewHolder holder, int position) {
        if ((position % COLUMN_COUNT == FIRST_CELL)) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if ((position % COLUMN_COUNT == SECOND_CELL)) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == THIRD_CELL) {
            holder.mDotsRight.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Standard pattern for ODD_ROW-parity rows after row 0. The first column keeps top and right,
     * the second keeps left and right, and the third keeps left and bottom.
     */
    private void setupOddRow(LevelChooserAdapter.ViewHolder holder, int position) {
        if (position % COLUMN_COUNT == FIRST_CELL) {
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == SECOND_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == THIRD_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Standard pattern for EVEN_ROW-parity rows. The first column keeps bottom and right, the
     * second keeps left and right, and the third keeps left and top.
     */
    private void setupEvenRow(LevelChooserAdapter.ViewHolder holder, int position) {
        if (position % COLUMN_COUNT == FIRST_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == SECOND_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == THIRD_CELL) {
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes padding items, since they occupy invisible cells.
        return mLevelsList.size();
    }

    /**
     * Stores the friend map and redraws every cell. The map passed in is modified: friends under
     * the higher level number of the last and third-from-last items are also stored under that
     * number minus one, the key onBindViewHolder uses for that cell. Needs at least three items in
     * the list. Adds nothing when the chosen number is -1 or has no friends.
     */
    public void setUserFriends(Map<String, List<FacebookFriend>> friends) {
        mFriendsList = friends;

        int levelNumber = mLevelsList.get(mLevelsList.size() - 1).getLevelNumber();
        if (mLevelsList.get(mLevelsList.size() - 3).getLevelNumber() > levelNumber) {
            levelNumber = mLevelsList.get(mLevelsList.size() - 3).getLevelNumber();
        }

        if (mFriendsList != null && levelNumber != -1) {
            List<FacebookFriend> friend = mFriendsList.get("" + levelNumber);

            if (friend != null && !friend.isEmpty()) {
                mFriendsList.put("" + (levelNumber - 1), friend);
            }
        }

        // Rebinds every cell so the friend pictures appear.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one level cell. The fields are package-private so the binding class in
     * the same package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.level_cell_layout)
        SquareRelativeLayout mLayout;
        @BindView(R.id.level_item_level_number)
        TextView mLevelNumber;
        @BindView(R.id.level_item_cell_background)
        ImageView mBackground;
        @BindView(R.id.dotsLeftLayout)
        LinearLayout mDotsLeft;
        @BindView(R.id.dotsRightLayout)
        LinearLayout mDotsRight;
        @BindView(R.id.dotsTopLayout)
        LinearLayout mDotsTop;
        @BindView(R.id.dotsBottomLayout)
        LinearLayout mDotsBottom;
        @BindView(R.id.level_left_dot_1)
        ImageView mLeftDot1;
        @BindView(R.id.level_left_dot_2)
        ImageView mLeftDot2;
        @BindView(R.id.level_right_dot_1)
        ImageView mRightDot1;
        @BindView(R.id.level_right_dot_2)
        ImageView mRightDot2;
        @BindView(R.id.level_top_dot_1)
        ImageView mTopDot1;
        @BindView(R.id.level_top_dot_2)
        ImageView mTopDot2;
        @BindView(R.id.level_bottom_dot_1)
        ImageView mBottomDot1;
        @BindView(R.id.level_bottom_dot_2)
        ImageView mBottomDot2;
        @BindView(R.id.levels_half_cell_background)
        ImageView mHalfCellBackground;
        @BindView(R.id.levels_star_1)
        ImageView mStar1;
        @BindView(R.id.levels_star_2)
        ImageView mStar2;
        @BindView(R.id.levels_star_3)
        ImageView mStar3;
        @BindView(R.id.levels_flag)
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
        ImageView mUserPhotoContainer;
        @BindView(R.id.levels__friend)
        ImageView mFriend;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills every @BindView field through the companion _ViewBinding
            // class. A missing view therefore fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Must be implemented by a Context, because the adapter's constructor casts the listener to
     * one.
     */
    public interface LevelChooserListener {

        /**
         * Called from a cell-background click with the item at the holder's current adapter
         * position.
         */
        void onLevelSelected(LevelItem levelItem);

        void onDiagonalLevelSelected(LevelItem levelItem);

    }
}
