/*
 * Builds one flat list in which CategoryInfo headers, GameInfo entries and a String marker sit
 * side by side, and renders each element as a header, a game tile or an unlock button according to
 * its runtime class. The constructor reads unlock costs, the star total and the user type from
 * singletons once and fills the list once. getItemViewType maps an element's class to a view type,
 * onCreateViewHolder inflates the matching layout and routes clicks to GameChooserListener, and
 * onBindViewHolder fills names, images and the locked look.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.AllGameUnlock;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AllGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder, so the two methods must stay
     * in step.
     */
    private static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_UNLOCK = 2;

    private Context mContext;
    /**
     * Holds rows in display order: each category followed by its games, then possibly the String
     * unlock row. The element's class alone decides the row type.
     */
    private List<Object> mItems;
    /**
     * Keyed by game, so values() repeats a category once for every game it holds; the constructor
     * removes these repeats when adding headers.
     */
    private Map<GameInfo, CategoryInfo> mCategories;
    /**
     * Keyed by game id; every game that gets bound needs an entry here, because onBindViewHolder
     * reads its star cost without a null check.
     */
    private Map<String, AllGameUnlock> allGameUnlocks;
    private GameChooserListener mListener;
    private int totalStars;
    private boolean isLocked;
    private boolean isPro;
    private SomeManager.UserType userType;

    public AllGamesAdapter(Context context, boolean isLocked, GameChooserListener listener) {
        mContext = context;
        mListener = listener;
        mItems = new ArrayList<>();
        this.isLocked = isLocked;

        allGameUnlocks = LocalDataManager.getInstance().getAllGameUnlock();
        totalStars = LocalDataManager.getInstance().getTotalStars(MemoryApplicationModel.getInstance());
        isPro = LocalDataManager.getInstance().getLocalUser().vip;
        userType = SomeManager.getInstance().getUserType();
        mCategories = Games.get().getCategories();

        List<GameInfo> games;
        List<CategoryInfo> categories = new ArrayList<>(mCategories.values());
        // Ids are compared as numbers, so "2" sorts before "10", where string order would put it
        // after; an id that is not an integer makes parseInt throw.
        Collections.sort(categories, new Comparator<CategoryInfo>() {
            @Override
            public int compare(CategoryInfo o1, CategoryInfo o2) {
                int n1 = Integer.parseInt(o1.getId());
                int n2 = Integer.parseInt(o2.getId());
                return n1 - n2;
            }
        });

        games = new ArrayList<>();

        for (CategoryInfo category : categories) {
            // Skips a category that was already added, so each category gets one header despite
            // the repeats from values().
            if (!mItems.contains(category)) {
                mItems.add(category);
                // The same games list is reused for every category, so it is cleared first; addAll
                // copies the elements into mItems, so clearing never removes rows already added.
                games.clear();
                for (GameInfo game : mCategories.keySet()) {
                    if (mCategories.get(game).getId().equals(category.getId())) {
                        games.add(game);
                    }
                }
                Collections.sort(games, new Comparator<GameInfo>() {
                    @Override
                    public int compare(GameInfo o1, GameInfo o2) {
                        int n1 = Integer.parseInt(o1.getId());
                        int n2 = Integer.parseInt(o2.getId());
                        return n1 - n2;
                    }
                });
                mItems.addAll(games);
            }
        }

        // OLD and OLD_CONTINUE users keep the full categorized list. Their locked games are marked
        // during binding, and a locked adapter appends the unlock row at the end.
        if (userType == SomeManager.UserType.OLD || userType == SomeManager.UserType.OLD_CONTINUE) {
            if (isLocked) {
                mItems.add("Unlock Item");
            }
        } else {
            // For other users of a locked adapter, headers are dropped: the list is replaced by
            // the fixed games below, in this order, followed by the unlock row.
            if (isLocked) {
                List<GameInfo> unlockGames = new ArrayList<>();
                unlockGames.add(Games.get().getGameBiId("0"));
                unlockGames.add(Games.get().getGameBiId("24"));
                unlockGames.add(Games.get().getGameBiId("22"));
                unlockGames.add(Games.get().getGameBiId("20"));
                unlockGames.add(Games.get().getGameBiId("28"));
                unlockGames.add(Games.get().getGameBiId("14"));
                // Games this app does not have ("0", "20", "22") are looked up as null.
                unlockGames.removeAll(Collections.singleton(null));

                for (Object obj : unlockGames) {
                    if (mItems.contains(obj)) {
                        mItems.remove(obj);
                    }
                }

                mItems.clear();
                mItems.addAll(unlockGames);
                mItems.add("Unlock Item");
            }
        }
    }

    /**
     * Listeners are attached once per holder and read the position at click time, so a recycled
     * holder reports the row it currently shows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_games_list_item, parent, false);
            RecyclerView.ViewHolder holder = new ItemViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the holder is detached or its position
                    // is pending, so such clicks are dropped; the instanceof check guards the
                    // cast.
                    if (holder.getAdapterPosition() >= 0 && mItems.get(holder.getAdapterPosition()) instanceof GameInfo) {
                        mListener.onGameSelected((GameInfo) mItems.get(holder.getAdapterPosition()));
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_games_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_UNLOCK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_games_list_unlock, parent, false);
            RecyclerView.ViewHolder holder = new UnlockViewHolder(view);
            ((UnlockViewHolder) holder).mGetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the Get button of the unlock row reacts, not the whole row; the String
                    // check confirms that the row is still the unlock marker.
                    if (holder.getAdapterPosition() >= 0 && mItems.get(holder.getAdapterPosition()) instanceof String) {
                        mListener.onUnlockClick();
                    }
                }
            });
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so both branches set visibility, clickability and background;
        // otherwise a locked look would carry over into an unlocked row. Unlock rows match neither
        // branch because their layout has nothing to fill.
        if (holder instanceof ItemViewHolder) {
            GameInfo item = (GameInfo) mItems.get(position);
            ItemViewHolder itemHolder = ((ItemViewHolder) holder);
            itemHolder.mName.setText(mContext.getString(item.getGameNameRes()));
            Picasso.with(mContext).load(item.getGameImageRes()).into(itemHolder.mImage);
            int starsAmount = allGameUnlocks.get(item.getId()).getStarsToUnlock();
            // A game shows as locked only if its cost is above the star total, is nonzero, the
            // user type is OLD or OLD_CONTINUE and the adapter is locked. For example, cost 30
            // with 12 stars shows "30" on a gray tile that can't be clicked, so onGameSelected
            // never fires for it. A cost of 0 is never locked.
            if ((starsAmount > totalStars)
                    && (starsAmount != 0)
                    && (userType == SomeManager.UserType.OLD || userType == SomeManager.UserType.OLD_CONTINUE) && isLocked) {
                itemHolder.unlockRoot.setVisibility(View.VISIBLE);
                itemHolder.unlockPrice.setText(String.valueOf(starsAmount));
                itemHolder.itemView.setClickable(false);
                itemHolder.mName.setBackgroundResource(R.drawable.workout_button_gray_selector);
            } else {
                itemHolder.unlockRoot.setVisibility(View.GONE);
                itemHolder.itemView.setClickable(true);
                itemHolder.mName.setBackgroundResource(getButtonRes(item));
            }
        } else if (holder instanceof HeaderViewHolder) {
            CategoryInfo item = (CategoryInfo) mItems.get(position);
            ((HeaderViewHolder) holder).mTitle.setText(mContext.getString(item.getNameResId()));
        }
    }

    /**
     * Picks the tile color from the game's category id: "0" to "5" map to six selectors, and any
     * other id falls back to the same blue as "0".
     */
    private int getButtonRes(GameInfo item) {
        String categoryId = mCategories.get(item).getId();
        switch (categoryId) {
            case "0":
                return R.drawable.workout_button_blue_selector;
            case "1":
                return R.drawable.workout_button_azure_selector;
            case "2":
                return R.drawable.workout_button_red_selector;
            case "3":
                return R.drawable.workout_button_violet_selector;
            case "4":
                return R.drawable.workout_button_yellow_selector;
            case "5":
                return R.drawable.workout_button_green_selecctor;
            default:
                return R.drawable.workout_button_blue_selector;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // CategoryInfo is checked before String, and everything else is taken as a game, so any
        // other element class would become TYPE_ITEM and be cast to GameInfo when bound.
        if (mItems.get(position) instanceof CategoryInfo) {
            return TYPE_HEADER;
        } else if (mItems.get(position) instanceof String) {
            return TYPE_UNLOCK;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Receives row actions: onGameSelected gets the GameInfo of a tapped unlocked tile, and
     * onUnlockClick fires from the Get button with no argument.
     */
    public interface GameChooserListener {

        void onGameSelected(GameInfo game);

        void onUnlockClick();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_title)
        TextView mTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.all_games_list_item_image)
        ImageView mImage;
        @BindView(R.id.all_games_list_item_name)
        TextView mName;
        @BindView(R.id.unlock_root)
        ViewGroup unlockRoot;
        @BindView(R.id.unlock_price)
        TextView unlockPrice;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class UnlockViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.get_button)
        Button mGetBtn;

        public UnlockViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
