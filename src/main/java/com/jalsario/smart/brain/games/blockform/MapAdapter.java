/*
 * Binds a list of MapItem levels into grid cells and reports taps through MapListener. The
 * constructor finds the first uncompleted level once. Each bind then styles a cell as completed,
 * current (that first uncompleted one) or disabled, loading its background with Picasso and
 * setting clickability and star visibility. RecyclerView reuses holders, so every styling path
 * sets clickable, enabled, text color and all five stars; otherwise state from an earlier level
 * would show in the reused cell.
 */
package com.jalsario.smart.brain.games.blockform;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.model.MapItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount, binding and the click handler all read this same list.
     */
    private List<MapItem> levels;
    private MapListener listener;

    /**
     * Index of the first uncompleted level, set only in the constructor. It stays 0 when the list
     * is empty or every level is completed, and later completion changes do not move it.
     */
    private int currentItemPosition;

    /**
     * Both colors are given the same value, so text color alone does not tell enabled cells from
     * disabled ones.
     */
    private final int textColorEnabled;
    private final int textColorDisabled;

    public MapAdapter(List<MapItem> levels, MapListener listener) {
        this.levels = levels;
        this.listener = listener;

        textColorEnabled = -1;
        textColorDisabled = -1;

        // Example: completion flags true, true, false, false give currentItemPosition 2.
        for (int i = 0; i < levels.size(); i++) {
            if (!levels.get(i).isCompleted()) {
                currentItemPosition = i;
                break;
            }
        }
    }

    @NonNull
    @Override
    public MapAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.map_item, parent, false);

        final ViewHolder holder = new ViewHolder(itemView);
        // The listener is attached once per holder and looks up the position at tap time, because
        // a recycled holder shows different items over its life.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Positions at or beyond the list size report null to the listener instead of an
                // item; a tap while the holder awaits layout (-1) is ignored.
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                if (holder.getAdapterPosition() < levels.size()) {
                    listener.onLevelClick(levels.get(holder.getAdapterPosition()));
                } else {
                    listener.onLevelClick(null);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Completion is checked first, so a completed level at currentItemPosition still renders
        // as won, as happens at 0 when every level is completed.
        MapItem level = levels.get(position);
        holder.levelNumber.setText(String.valueOf(level.getLevelNumber()));

        if (level.isCompleted()) {
            // Rating is passed as 0 here, so completed cells hide all their stars.
            setupWinItem(holder, position, 0);
        } else {
            if (position == currentItemPosition) {
                setupCurrentItem(holder, position);
            } else {
                setupDisabledItem(holder, position);
            }
        }
    }

    private void setupCurrentItem(final ViewHolder holder, int position) {
        Picasso.with(holder.itemView.getContext())
                .load(R.drawable.button_green)
                .into(holder.background);
        // Clickable and enabled are reset on each bind because this holder may last have shown a
        // disabled cell.
        holder.itemView.setClickable(true);
        holder.itemView.setEnabled(true);
        holder.levelNumber.setTextColor(textColorEnabled);

        hideAllStars(holder);
    }

    private void hideAllStars(ViewHolder holder) {
        holder.star1.setVisibility(View.GONE);
        holder.star2.setVisibility(View.GONE);
        holder.star3.setVisibility(View.GONE);
        holder.star4.setVisibility(View.GONE);
        holder.star5.setVisibility(View.GONE);
    }

    private void showOneStar(ViewHolder holder) {
        holder.star1.setVisibility(View.VISIBLE);
        holder.star2.setVisibility(View.GONE);
        holder.star3.setVisibility(View.GONE);
        holder.star4.setVisibility(View.GONE);
        holder.star5.setVisibility(View.GONE);
    }

    private void showTwoStar(ViewHolder holder) {
        holder.star1.setVisibility(View.GONE);
        holder.star2.setVisibility(View.GONE);
        holder.star3.setVisibility(View.GONE);
        holder.star4.setVisibility(View.VISIBLE);
        holder.star5.setVisibility(View.VISIBLE);
    }

    private void showThreeStar(ViewHolder holder) {
        holder.star1.setVisibility(View.VISIBLE);
        holder.star2.setVisibility(View.VISIBLE);
        holder.star3.setVisibility(View.VISIBLE);
        holder.star4.setVisibility(View.GONE);
        holder.star5.setVisibility(View.GONE);
    }

    private void setupDisabledItem(final ViewHolder holder, int position) {
        Picasso.with(holder.itemView.getContext())
                .load(R.drawable.level_unavailable)
                .into(holder.background);
        // Disabled cells take no clicks, so the attached listener never forwards them.
        holder.itemView.setClickable(false);
        holder.itemView.setEnabled(false);
        holder.levelNumber.setTextColor(textColorDisabled);

        hideAllStars(holder);
    }

    private void setupWinItem(final ViewHolder holder, int position, int rating) {
        Picasso.with(holder.itemView.getContext())
                .load(R.drawable.level_available)
                .into(holder.background);
        holder.itemView.setClickable(true);
        holder.itemView.setEnabled(true);
        holder.levelNumber.setTextColor(textColorEnabled);

        // Ratings 1 to 3 pick a star layout; 0 and any other value hide all five.
        switch (rating) {
            case 1:
                showOneStar(holder);
                break;
            case 2:
                showTwoStar(holder);
                break;
            case 3:
                showThreeStar(holder);
                break;
            case 0:
            default:
                hideAllStars(holder);
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.map_item_background)
        ImageView background;
        @BindView(R.id.map_item_level_number)
        TextView levelNumber;
        @BindView(R.id.map_star_1)
        ImageView star1;
        @BindView(R.id.map_star_2)
        ImageView star2;
        @BindView(R.id.map_star_3)
        ImageView star3;
        @BindView(R.id.map_star_4)
        ImageView star4;
        @BindView(R.id.map_star_5)
        ImageView star5;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped item, or null when the tapped position is past the end of the list.
     */
    public interface MapListener {
        void onLevelClick(MapItem level);
    }
}
