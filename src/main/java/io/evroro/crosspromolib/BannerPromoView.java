/*
 * Shows a promoted game's banner under a title header and swaps in a new random pick every five
 * seconds while the view is attached. init builds the header and image child once from styled
 * attributes. The attach and detach callbacks start and stop a main-thread loop that calls
 * loadBanner. loadBanner asks CrossPromo for the next game and downloads its universal image
 * through Picasso, scaled to the width saved by onMeasure; only then does that game become the tap
 * target passed to CrossPromo.openGame.
 */
package io.evroro.crosspromolib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import io.evroro.crosspromolib.api.model.CrossPromoGame;

/**
 * View that shows a cross promotion banner
 */
public class BannerPromoView extends LinearLayout {
    private static final long UPDATE_INTERVAL = 5000;
    private ImageView banner;
    private CrossPromoGame game;
    private Handler handler;
    private Runnable updateRunnable;
    private View header;
    /**
     * Content width in pixels from the last onMeasure; the image transformation scales to it and
     * adds it to the cache key. It stays 0 until the first measure.
     */
    private int width;
    private int textColor;
    private int textSize;
    private int titleGravity;
    private int headerPaddingLeft;
    private int headerPaddingRight;

    public BannerPromoView(Context context) {
        super(context);
        init(null);
    }

    public BannerPromoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BannerPromoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // Attributes come from the shared cp styleable. With a null set only theme values apply,
        // and each read falls back to its default: black text, 14sp, left gravity and zero header
        // padding.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.cp, 0, 0);
        try {
            textColor = a.getColor(R.styleable.cp_titleTextColor, Color.BLACK);
            textSize = a.getDimensionPixelSize(R.styleable.cp_textSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            titleGravity = a.getInt(R.styleable.cp_titleGravity, Gravity.LEFT);
            headerPaddingLeft = a.getDimensionPixelSize(R.styleable.cp_headerPaddingLeft,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            headerPaddingRight = a.getDimensionPixelSize(R.styleable.cp_headerPaddingRight,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        } finally {
            a.recycle();
        }
        setOrientation(VERTICAL);
        header = View.inflate(getContext(), R.layout.ad_header, null);
        // Hidden so that an empty title does not appear before the first image; both the
        // loaded-bitmap path and the fallback path make it visible.
        header.setVisibility(INVISIBLE);
        ((LinearLayout) header).setGravity(titleGravity);
        header.setPadding(headerPaddingLeft, 0, headerPaddingRight, 0);
        TextView title = header.findViewById(R.id.title);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(header);
        banner = new ImageView(getContext());
        banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
        banner.setAdjustViewBounds(true);
        // Full width with wrapped height, together with adjustViewBounds, lets the image height
        // follow the bitmap's aspect ratio.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(banner, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // game is the one whose banner is shown and may be null. openGame then falls
                // back to the default game.
                CrossPromo.openGame(game);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on each attach because onDetachedFromWindow nulls it. It binds to the looper of
        // the thread that attaches the view.
        handler = new Handler();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run is posted at once, then it reschedules itself every
                // UPDATE_INTERVAL; once the view has lost its parent, the loop ends instead.
                if (getParent() != null) {
                    loadBanner();
                    handler.postDelayed(this, UPDATE_INTERVAL);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.post(updateRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1080px spec with 16px padding on each side gives width 1048.
        width = parentWidth - getPaddingLeft() - getPaddingRight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both fields lets a later attach start one new loop rather than leaving the old
        // one queued.
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
            updateRunnable = null;
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    private void loadBanner() {
        // game is replaced only once the new banner is shown, so a tap opens the game on screen.
        final CrossPromoGame next = CrossPromo.getNextCrossPromoGame();
        // getNextCrossPromoGame returns null when there are no games or no network. A game with an
        // empty universal URL, such as the built-in default entry, also takes the fallback branch.
        if (next != null && !TextUtils.isEmpty(next.getUniversalUrl())) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                    if (banner != null) {
                        game = next;
                        header.setVisibility(VISIBLE);
                        banner.setImageBitmap(bitmap);
                    }
                }

                // A failed load leaves the previous banner, header and game in place.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The tag keeps a strong reference to the target, because Picasso holds targets only
            // weakly and could otherwise drop it before a callback runs.
            setTag(target);
            Picasso.with(getContext())
                    .load(next.getUniversalUrl())
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            Bitmap result = null;
                            // Keeps the aspect ratio at the measured width: a 600x200 source with
                            // width 1048 gives a scale of about 1.747 and a height of round(349.3)
                            // = 349. If width is still 0 or the source is empty, the source is
                            // returned unchanged.
                            float scale = (float) width / source.getWidth();
                            if (source.getWidth() > 0 && source.getHeight() > 0 && scale > 0) {

                                int height = Math.round(source.getHeight() * scale);
                                result = Bitmap.createScaledBitmap(source, width, height, true);

                                // The source is recycled only when a new bitmap was made, since
                                // createScaledBitmap can return the source itself when the size
                                // already matches.
                                if (result != source) {
                                    source.recycle();
                                }
                            }
                            return result != null ? result : source;
                        }

                        @Override
                        public String key() {
                            // The cache key for the transformed bitmap is the banner URL and width.
                            return next.getUniversalUrl() + "_" + width;
                        }
                    })
                    .error(R.drawable.empty_drawable)
                    .into(target);
        } else {
            // Falls back to the bundled default drawable and still shows the header, so the view
            // has content even without data or network.
            game = next;
            header.setVisibility(VISIBLE);
            banner.setImageResource(R.drawable.smart_puzzles_en);
        }
    }

}
