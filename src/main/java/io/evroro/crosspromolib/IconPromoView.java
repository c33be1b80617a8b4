/*
 * Shows a promoted game's icon under a title header and swaps in a new random pick every five
 * seconds while the view is attached. init builds the header and icon child from styled
 * attributes. The attach and detach callbacks start and stop a main-thread refresh loop. loadIcon
 * fetches the chosen game's icon through Picasso before making that game the tap target passed to
 * CrossPromo.openGame.
 */
package io.evroro.crosspromolib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.evroro.crosspromolib.api.model.CrossPromoGame;

public class IconPromoView extends LinearLayout {
    private static final long UPDATE_INTERVAL = 5000;
    private ImageView icon;
    private CrossPromoGame game;
    private Handler handler;
    private Runnable updateRunnable;
    private View header;
    private int textColor;
    private int textSize;

    public IconPromoView(Context context) {
        super(context);
        init(null);
    }

    public IconPromoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconPromoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.cp, 0, 0);
        try {
            // Only text color and size are read, defaulting to black and 14sp; the header keeps
            // the gravity and padding of its layout file.
            textColor = a.getColor(R.styleable.cp_titleTextColor, Color.BLACK);
            textSize = a.getDimensionPixelSize(R.styleable.cp_textSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        } finally {
            a.recycle();
        }
        setOrientation(VERTICAL);
        header = View.inflate(getContext(), R.layout.ad_header, null);
        // Hidden until either a downloaded icon or the fallback image is shown.
        header.setVisibility(INVISIBLE);
        TextView title = header.findViewById(R.id.title);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(header);
        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        // setCropToPadding exists only from API 16, so on older devices the padding does not clip
        // the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setCropToPadding(true);
        }
        // Default params from a vertical LinearLayout give full width and wrapped height.
        addView(icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrossPromo.openGame(game);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new handler is made on each attach because onDetachedFromWindow nulls it; each run
        // reloads and reschedules until the view has no parent.
        handler = new Handler();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    loadIcon();
                    handler.postDelayed(this, UPDATE_INTERVAL);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.post(updateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
            updateRunnable = null;
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    private void loadIcon() {
        // game is replaced only once the new icon is shown, so a tap opens the game on screen.
        final CrossPromoGame next = CrossPromo.getNextCrossPromoGame();
        // No game, because the list is empty or the device is offline, or an empty icon URL falls
        // back to the bundled icon.
        if (next != null && !TextUtils.isEmpty(next.getIconUrl())) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                    if (icon != null) {
                        game = next;
                        header.setVisibility(VISIBLE);
                        icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Stored as the tag to keep a strong reference, because Picasso holds targets weakly.
            setTag(target);
            // Unlike the banner, the icon loads at its natural size, with no transformation or
            // error drawable; a failure keeps the last icon.
            Picasso.with(getContext())
                    .load(next.getIconUrl())
                    .into(target);
        } else {
            // game may be null here; openGame then uses its default game.
            game = next;
            header.setVisibility(VISIBLE);
            icon.setImageResource(R.drawable.smartpuzzle_icon);
        }
    }

}
