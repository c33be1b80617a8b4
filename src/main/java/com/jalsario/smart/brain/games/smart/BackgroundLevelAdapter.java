/*
 * Supplies a RecyclerView with a fixed strip of background images, one ImageView row per list
 * entry. The constructor fills the list of drawable ids once. getItemCount reports the list's
 * size, and onBindViewHolder sets the image for a position; rows have no click handling.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundLevelAdapter extends RecyclerView.Adapter<BackgroundLevelAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Drawable resource ids in row order; nothing changes this list after construction.
     */
    private List<Integer> mImagesResIds;

    /**
     * Package-private, so only classes in this package can create it. The 32 entries alternate two
     * drawables, starting with background_test_1, so even positions show test_1 and odd ones
     * test_2; for example, position 5 shows background_test_2.
     */
    BackgroundLevelAdapter(Context context) {
        mContext = context;
        mImagesResIds = new ArrayList<>();
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
        mImagesResIds.add(R.drawable.background_test_1);
        mImagesResIds.add(R.drawable.background_test_2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.background_level_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions run from 0 to getItemCount() minus one, so the lookup always hits an entry.
        // Each bind replaces whatever image a recycled row showed before.
        holder.mImage.setImageResource(mImagesResIds.get(position));
    }

    @Override
    public int getItemCount() {
        return mImagesResIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.background_image)
        ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
