/*
 * Renders a scrolling grid of level cells, three per row, linked by dot trails that snake from row
 * to row, and reports taps on a cell to the listener. The constructor finds the current level,
 * counts filler cells and caches fonts and pixel sizes. Each bind first resets every view of the
 * recycled holder, then hides the dot arms that the cell's row and column don't use, then restyles
 * the cell as won, new, current or locked, and finally shows a friend's picture if the friends map
 * has one for that level. setUserFriends swaps in the friends map and rebinds the whole grid.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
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

public class LeftRightMapLevelAdapter extends RecyclerView.Adapter<LeftRightMapLevelAdapter.ViewHolder> {
    /**
     * Compared with the row index mod 2, so rows 0, 2, 4 take ODD_ROW and rows 1, 3, 5 take
     * EVEN_ROW.
     */
    public static final int ODD_ROW = 0;
    public static final int EVEN_ROW = 1;
    /**
     * Marks filler cells: the constructor counts items whose order equals this value, and bind
     * hides any cell whose level number equals it.
     */
    public static final int EMPTY_LEVEL_NUMBER = 5000;
    /**
     * Position / COLUMN_COUNT gives the row and position % COLUMN_COUNT gives the column
     * (FIRST_CELL to THIRD_CELL); position 7 is row 2, column 1.
     */
    public static final int COLUMN_COUNT = 3;
    public static final int FIRST_CELL = 0;
    public static final int SECOND_CELL = 1;
    public static final int THIRD_CELL = 2;
    private final int mTotalStars;
    private final Typeface mLevelNumberFont;
    private final Typeface mLockNumberFont;
    private List<LevelItem> mLevelsList;
    private LevelChooserListener mListener;
    private Context mContext;
    /**
     * Order of the level shown as current; fixed in the constructor and compared with each item's
     * order during bind.
     */
    private int mCurrentLevel;
    /**
     * Number of filler cells, subtracted from the list size to find the order of the last real
     * cell in an EVEN_ROW row.
     */
    private int mEmptyCellsCount;
    /**
     * Friends keyed by a level number written as a decimal string; null until setUserFriends is
     * called.
     */
    private Map<String, List<FacebookFriend>> mFriendsList;

    /**
     * Pixel sizes from dimension resources, applied with COMPLEX_UNIT_PX so they aren't scaled a
     * second time.
     */
    private final float ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
    private final float NEW_LABEL_FONT_SIZE;

    public LeftRightMapLevelAdapter(List<LevelItem> data, LevelChooserListener listener, int stars) {
        mLevelsList = data;
        mListener = listener;
        // The listener is cast to a Context, so it must be one, such as the hosting activity; any
        // other listener throws ClassCastException here.
        mContext = (Context) listener;
        mTotalStars = stars;
        // Both typefaces are built once here and set when each holder is created, so binding never
        // reloads them from assets.
        mLevelNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Colossalis-BQ-Bold.ttf");
        mLockNumberFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");
        // Starts at the list size and drops to the lowest order of any level with zero stars that
        // is not skipped. With orders 1 to 5 and stars 3, 2, 0, 0, 0 the result is 3; if every
        // level has stars it stays 5.
        mCurrentLevel = mLevelsList.size();
        for (int i = 0; i < mLevelsList.size(); i++) {
            if (mLevelsList.get(i).getStars() == 0 && i != mLevelsList.size() && !mLevelsList.get(i).isSkipped()
                && mLevelsList.get(i).getOrder() < mCurrentLevel) {
                mCurrentLevel = mLevelsList.get(i).getOrder();
            }
            if (mLevelsList.get(i).getOrder() == EMPTY_LEVEL_NUMBER) {
                mEmptyCellsCount++;
            }
        }

        // getDimension already converts to pixels, matching the unit used when the sizes are
        // applied.
        ONE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.one_letter_text_size);
        TWO_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.two_letter_text_size);
        THREE_LETTER_LEVEL_NUMBER_FONT_SIZE = mContext.getResources().getDimension(R.dimen.three_letter_text_size);
        NEW_LABEL_FONT_SIZE = mContext.getResources().getDimension(R.dimen.new_label_text_size);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_right_level_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.mLevelNumber.setTypeface(mLevelNumberFont);
        holder.mStarsLeft.setTypeface(mLockNumberFont);
        // One listener per holder reads the holder's current position at tap time, so it stays
        // right after the holder is recycled for another level. resetCellImages disables clicks on
        // every bind; only won, current, locked or skipped cells enable them again.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns -1 while the holder is being removed or has no
                // position yet, so the check keeps get from being called with a negative index.
                if (holder.getAdapterPosition() >= 0) {
                    mListener.onLevelSelected(mLevelsList.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
        float fontSize = getFontSize(holder.mLevelNumber.getText().toString().length());
        holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Stars still missing to unlock the level; with 30 needed and 24 earned the label reads 6.
        // resetCellImages hides it when the result is zero or less.
        holder.mStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));

        // Must run first: holders are recycled, and every later step only changes some views,
        // relying on this reset for the rest.
        resetCellImages(holder, position);

        if (mLevelsList.get(position).getLevelNumber() == EMPTY_LEVEL_NUMBER) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }

        // The first matching branch decides which dot arms to hide. Row 0 always uses the
        // first-row layout; otherwise the last real cell of a row gets a closing layout that also
        // hides its outgoing arm, and other cells follow their row's parity.
        if (position / COLUMN_COUNT == 0) {
            setupFirstRow(holder, position);
        } else if (position / COLUMN_COUNT % 2 == ODD_ROW && mLevelsList.get(position).getOrder() == mLevelsList.size()) {
            setupLastOddCell(holder, position);
        } else if (position / COLUMN_COUNT % 2 == EVEN_ROW
            && mLevelsList.get(position).getOrder() == mLevelsList.size() - mEmptyCellsCount
            && position / COLUMN_COUNT == (mLevelsList.size() / COLUMN_COUNT) - 1) {
            setupLastEvenCell(holder, position);
        } else if (position / COLUMN_COUNT % 2 == ODD_ROW) {
            setupOddRow(holder, position);
        } else if (position / COLUMN_COUNT % 2 == EVEN_ROW) {
            setupEvenRow(holder, position);
        }

        // Won cells take priority over the new-cell background; a new level that is already won
        // gets its number back in setupWinCell.
        if (mLevelsList.get(position).getStars() > 0) {
            setupWinCell(holder, position);
        } else if (mLevelsList.get(position).isNew()) {
            setupNewGameCell(holder, position);
        }

        // Only the current level with no stars yet is restyled here, as locked if the earned stars
        // fall short of its unlock cost, otherwise as the playable current cell.
        if (mLevelsList.get(position).getOrder() == mCurrentLevel && mLevelsList.get(position).getStars() == 0) {
            if (mLevelsList.get(position).getStarsToUnlock() > mTotalStars) {
                setupLockedLevelCell(holder, position);
            } else {
                setupCurrentLevelCell(holder, position);
            }
        }

        // Skipped levels stay tappable whatever styling came before.
        if (mLevelsList.get(position).isSkipped()) {
            holder.mBackground.setClickable(true);
        }

        if (mFriendsList != null) {
            // Friends are looked up under the level number minus one, so a cell with level number
            // 8 reads key "7"; only the first friend in that list is shown, with the small profile
            // picture fetched by the friend's id.
            List<FacebookFriend> friends = mFriendsList.get("" + (mLevelsList.get(position).getLevelNumber() - 1));
            if (friends != null && friends.size() > 0) {
                FacebookFriend friend = mFriendsList.get("" + (mLevelsList.get(position).getLevelNumber() - 1)).get(0);
                if (friend != null) {
                    holder.mFriend.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load("https://graph.facebook.com/" + friend.getId() + "/picture?type=small").into(holder.mFriend);
                }
            }
        }
    }

    /**
     * Styles the current level when it can't be unlocked yet: hides the normal number, flag and
     * lock, shows the locked-flag overlay with its own lock and missing-star count, and draws the
     * trail as reached from the incoming side and gray ahead.
     */
    private void setupLockedLevelCell(ViewHolder holder, int position) {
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

        // Row parity decides which horizontal side the trail arrives from, so the left and right
        // dots are colored the opposite way in the two parities.
        if (position / COLUMN_COUNT % 2 == EVEN_ROW) {
            holder.mLeftDot2.setImageResource(R.drawable.gray_dot_left_right);
            holder.mRightDot2.setImageResource(R.drawable.current_dot_right_to_left_start_horizontal);
        } else {
            holder.mLeftDot1.setImageResource(R.drawable.win_dot_left_right);
            holder.mLeftDot2.setImageResource(R.drawable.win_dot_left_right);
            holder.mRightDot1.setImageResource(R.drawable.gray_dot_left_right);
            holder.mRightDot2.setImageResource(R.drawable.gray_dot_left_right);
        }

        // Only the middle column keeps the current-style bottom dots; the outer columns turn them
        // gray.
        if (position % COLUMN_COUNT != SECOND_CELL) {
            holder.mBottomDot1.setImageResource(R.drawable.gray_dot_left_right);
            holder.mBottomDot2.setImageResource(R.drawable.gray_dot_left_right);
        }

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        holder.mCurrentStarsLeft.setText(String.valueOf(mLevelsList.get(position).getStarsToUnlock() - mTotalStars));
    }

    /**
     * Styles the playable current level with the flag over a highlighted background and colors the
     * dots on the side the trail arrives from. If the local user has a linked account id and the
     * network is up, the user's small profile picture replaces the flag.
     */
    private void setupCurrentLevelCell(ViewHolder holder, int position) {
        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getCurrentCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mFlag.setVisibility(View.VISIBLE);

        holder.mTopDot1.setImageResource(R.drawable.win_dot_left_right);
        holder.mTopDot2.setImageResource(R.drawable.win_dot_left_right);
        holder.mBottomDot1.setImageResource(R.drawable.gray_dot_left_right);
        holder.mBottomDot2.setImageResource(R.drawable.gray_dot_left_right);

        if (position / COLUMN_COUNT % 2 == EVEN_ROW) {
            holder.mLeftDot1.setImageResource(R.drawable.gray_dot_left_right);
            holder.mLeftDot2.setImageResource(R.drawable.gray_dot_left_right);
            holder.mRightDot2.setImageResource(R.drawable.win_dot_left_right);
            holder.mRightDot1.setImageResource(R.drawable.win_dot_left_right);
        } else {
            holder.mLeftDot1.setImageResource(R.drawable.win_dot_left_right);
            holder.mLeftDot2.setImageResource(R.drawable.win_dot_left_right);
            holder.mRightDot2.setImageResource(R.drawable.gray_dot_left_right);
            holder.mRightDot1.setImageResource(R.drawable.gray_dot_left_right);
        }

        holder.mTopDot1.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookUserId)
            && MemoryApplicationModel.getInstance().isNetworkAvailable()) {
            holder.mFlag.setVisibility(View.INVISIBLE);
            holder.mLockFlag.setVisibility(View.INVISIBLE);
            holder.mUserPhotoContainer.setVisibility(View.VISIBLE);
            holder.mUserPhoto.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load("https://graph.facebook.com/" + LocalDataManager.getInstance().getLocalUser().facebookUserId + "/picture?type=small")
                .into(holder.mUserPhoto);
        }
    }

    /**
     * Only changes the background; the rotated label set in resetCellImages stays in place.
     */
    private void setupNewGameCell(ViewHolder holder, int position) {
        Picasso.with(mContext).load(R.drawable.level_3_gray).into(holder.mBackground);
    }

    /**
     * Marks a won level: colored background, every dot in the won style, one to three stars from
     * the star count, and no lock. A cell with 2 stars shows star 1 and star 2 only.
     */
    private void setupWinCell(ViewHolder holder, int position) {
        // resetCellImages replaced the number with a rotated label for new levels, so a won new
        // level needs its number, font size and rotation restored.
        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(0f);
            holder.mLevelNumber.setText(String.valueOf(mLevelsList.get(position).getOrder()));
            float fontSize = getFontSize(holder.mLevelNumber.getText().toString().length());
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        holder.mBackground.setClickable(true);
        Picasso.with(mContext).load(getWinCellImage(mLevelsList.get(position))).into(holder.mBackground);
        holder.mLeftDot1.setImageResource(R.drawable.win_dot_left_right);
        holder.mLeftDot2.setImageResource(R.drawable.win_dot_left_right);
        holder.mRightDot1.setImageResource(R.drawable.win_dot_left_right);
        holder.mRightDot2.setImageResource(R.drawable.win_dot_left_right);
        holder.mTopDot2.setImageResource(R.drawable.win_dot_left_right);
        holder.mBottomDot1.setImageResource(R.drawable.win_dot_left_right);
        holder.mBottomDot2.setImageResource(R.drawable.win_dot_left_right);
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
     * Brings a recycled holder back to the default look: visible, not clickable, gray background
     * for the level type, all four dot arms shown and gray, stars, flag and current-level overlays
     * hidden, and no friend picture.
     */
    private void resetCellImages(ViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mBackground.setClickable(false);
        Picasso.with(mContext).load(getDefaultCellImage(mLevelsList.get(position))).into(holder.mBackground);

        holder.mLevelNumber.setRotation(0f);
        // New levels show a label rotated by -30 degrees in place of their number; the rotation is
        // cleared first so a holder reused for a normal level shows its number upright.
        if (mLevelsList.get(position).isNew()) {
            holder.mLevelNumber.setRotation(-30f);
            holder.mLevelNumber.setText(R.string.new_level_cell_text);
            holder.mLevelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEW_LABEL_FONT_SIZE);
        }

        holder.mDotsRight.setVisibility(View.VISIBLE);
        holder.mDotsLeft.setVisibility(View.VISIBLE);
        holder.mDotsTop.setVisibility(View.VISIBLE);
        holder.mDotsBottom.setVisibility(View.VISIBLE);
        holder.mTopDot1.setVisibility(View.VISIBLE);
        holder.mFriend.setVisibility(View.GONE);

        holder.mLeftDot1.setImageResource(R.drawable.gray_dot_left_right);
        holder.mLeftDot2.setImageResource(R.drawable.gray_dot_left_right);
        holder.mRightDot1.setImageResource(R.drawable.gray_dot_left_right);
        holder.mRightDot2.setImageResource(R.drawable.gray_dot_left_right);
        holder.mTopDot1.setImageResource(R.drawable.gray_dot_left_right);
        holder.mTopDot2.setImageResource(R.drawable.gray_dot_left_right);
        holder.mBottomDot1.setImageResource(R.drawable.gray_dot_left_right);
        holder.mBottomDot2.setImageResource(R.drawable.gray_dot_left_right);
        holder.mLevelNumber.setVisibility(View.VISIBLE);
        holder.mStar1.setVisibility(View.INVISIBLE);
        holder.mStar2.setVisibility(View.INVISIBLE);
        holder.mStar3.setVisibility(View.INVISIBLE);
        holder.mFlag.setVisibility(View.INVISIBLE);

        // The lock and the missing-star count show only when the unlock cost exceeds the stars
        // earned.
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
     * Picks the gray background for level types 1 to 4 and returns 0 for any other type; the three
     * image pickers below follow the same pattern.
     */
    private int getDefaultCellImage(LevelItem item) {
        int result = 0;
        switch (item.getType()) {
            case 1:
                result = R.drawable.level_gray;
                break;
            case 2:
                result = R.drawable.level_2_gray;
                break;
            case 3:
                result = R.drawable.shape_achromatic;
                break;
            case 4:
                result = R.drawable.level_4_gray;
                break;
        }
        return result;
    }

    private int getWinCellImage(LevelItem item) {
        int result = 0;
        switch (item.getType()) {
            case 1:
                result = R.drawable.level_blue;
                break;
            case 2:
                result = R.drawable.level_2_blue;
                break;
            case 3:
                result = R.drawable.shape;
                break;
            case 4:
                result = R.drawable.level_4_blue;
                break;
        }
        return result;
    }

    /**
     * New levels use one fixed highlight image whatever their type.
     */
    private int getCurrentCellImage(LevelItem item) {
        if (item.isNew()) {
            return R.drawable.current_3_level;
        }

        int result = 0;
        switch (item.getType()) {
            case 1:
                result = R.drawable.current_level;
                break;
            case 2:
                result = R.drawable.current_2_level;
                break;
            case 3:
                result = R.drawable.selected_level;
                break;
            case 4:
                result = R.drawable.current_4_level;
                break;
        }
        return result;
    }

    /**
     * New levels use one fixed lock image whatever their type.
     */
    private int getLockedCellImage(LevelItem item) {
        if (item.isNew()) {
            return R.drawable.hexagon_lock_4;
        }

        int result = 0;
        switch (item.getType()) {
            case 1:
                result = R.drawable.hexagon_lock_1;
                break;
            case 2:
                result = R.drawable.hexagon_lock_3;
                break;
            case 3:
                result = R.drawable.selected_level;
                break;
            case 4:
                result = R.drawable.hexagon_lock_2;
                break;
        }
        return result;
    }

    /**
     * Picks a size by the digit count of the level number: 42 gives the two-letter size, and a
     * length of 4 or more, such as 5000, falls back to the one-letter size.
     */
    private float getFontSize(int length) {
        float result;
        switch (length) {
            case 1:
                result = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 2:
                result = TWO_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            case 3:
                result = THREE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;
            default:
                result = ONE_LETTER_LEVEL_NUMBER_FONT_SIZE;
                break;

        }
        return result;
    }

    /**
     * In row 0 the trail starts at position 0, which keeps only its right arm, runs through
     * position 1 and turns down at position 2, which keeps its left and bottom arms.
     */
    private void setupFirstRow(ViewHolder holder, int position) {
        if (position == 0) {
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
     * Closing cell for an ODD_ROW row: in column 0 only the top arm stays; in the other columns
     * only the left arm stays.
     */
    private void setupLastOddCell(ViewHolder holder, int position) {
        if (position % COLUMN_COUNT == FIRST_CELL) {
            holder.mDotsRight.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == SECOND_CELL || position % COLUMN_COUNT == THIRD_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closing cell for an EVEN_ROW row: columns 0 and 1 keep only the right arm, column 2 keeps
     * only the top arm.
     */
    private void setupLastEvenCell(ViewHolder holder, int position) {
        if (position % COLUMN_COUNT == FIRST_CELL) {
            holder.mDotsTop.setVisibility(View.INVISIBLE);
            holder.mDotsBottom.setVisibility(View.INVISIBLE);
            holder.mDotsLeft.setVisibility(View.INVISIBLE);
        } else if (position % COLUMN_COUNT == SECOND_CELL) {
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
     * Rows with ODD_ROW parity run left to right: column 0 keeps top and right, column 1 keeps
     * left and right, column 2 keeps left and bottom.
     */
    private void setupOddRow(ViewHolder holder, int position) {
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
     * Rows with EVEN_ROW parity run the other way: column 2 keeps top and left, column 1 keeps
     * left and right, column 0 keeps right and bottom.
     */
    private void setupEvenRow(ViewHolder holder, int position) {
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
        return mLevelsList.size();
    }

    /**
     * Stores the map and writes into it directly. It reads the last and the third-from-last items,
     * so the list needs at least three, and uses the larger of their level numbers. Friends listed
     * under that number are also stored under the number minus one, so the cell with that number
     * finds them through the minus-one lookup in bind.
     */
    public void setUserFriends(Map<String, List<FacebookFriend>> friendsList) {
        mFriendsList = friendsList;
        int levelNumber = mLevelsList.get(mLevelsList.size() - 1).getLevelNumber();
        if (mLevelsList.get(mLevelsList.size() - 3).getLevelNumber() > levelNumber) {
            levelNumber = mLevelsList.get(mLevelsList.size() - 3).getLevelNumber();
        }
        if (mFriendsList != null && levelNumber != -1) {
            List<FacebookFriend> friends = mFriendsList.get("" + levelNumber);
            if (friends != null && !friends.isEmpty()) {
                mFriendsList.put("" + (levelNumber - 1), friends);
            }
        }
        // Rebinds every cell, since the friend pictures of any cell may have changed.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting Context, as the constructor cast requires; called with the tapped
     * cell's item.
     */
    public interface LevelChooserListener {
        void onLevelSelected(LevelItem levelItem);
    }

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
        @BindView(R.id.levels_photo)
        ImageView mUserPhoto;
        @BindView(R.id.levels_photo_container)
        ImageView mUserPhotoContainer;

        @BindView(R.id.levels_current_lock)
        ImageView mCurrentLock;
        @BindView(R.id.levels_current_stars_left)
        TextView mCurrentStarsLeft;
        @BindView(R.id.levels_locked_flag)
        ImageView mLockFlag;
        @BindView(R.id.levels__friend)
        ImageView mFriend;

        public ViewHolder(View view) {
            super(view);
            // Fills every annotated field through the generated binding, so all of them are set
            // before onCreateViewHolder applies fonts and the click listener.
            ButterKnife.bind(this, view);
        }

    }
}
