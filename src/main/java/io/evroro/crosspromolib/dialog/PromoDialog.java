/*
 * Shows a full-window dialog promoting one game. The constructor picks a layout and background
 * image by type, loads that image and the game's button image with Picasso, and wires the two
 * buttons. The get button passes the game to CrossPromo.openGame without closing the dialog. The
 * close button notifies the caller's listener and then dismisses. Both images load asynchronously,
 * so the dialog can appear before they arrive.
 */
package io.evroro.crosspromolib.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.evroro.crosspromolib.CrossPromo;
import io.evroro.crosspromolib.R;
import io.evroro.crosspromolib.api.model.CrossPromoGame;

public class PromoDialog extends AppCompatDialog {

    /**
     * Values for the constructor's type argument: fullscreen uses the orientation-dependent
     * banner, and normal uses the vertical image.
     */
    public static final int DIALOG_FULLSCREEN = 0x0;
    public static final int DIALOG_NORMAL = 0x1;

    private ImageView background;
    private ImageView closeBtn;
    private TextView getBtn;


    public PromoDialog(Context context, final CrossPromoGame game, int type, final CrossPromo.DialogCloseListener listener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String bgUrl = null;
        switch (type) {
            case DIALOG_FULLSCREEN:
                setContentView(R.layout.dialog_fullscreen);
                // The orientation is read once here, when the dialog is built.
                bgUrl = getBannerUrl(context, game);
                break;
            case DIALOG_NORMAL:
                setContentView(R.layout.dialog_normal);
                bgUrl = game.getVerticalUrl();
                break;
        }
        // Dims the screen behind to 0.6, while the transparent window background lets the layout's
        // own shape show at its edges.
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        background = findViewById(R.id.dialog_background);
        closeBtn = findViewById(R.id.close_btn);
        getBtn = findViewById(R.id.get_button);

        Picasso.with(getContext()).load(bgUrl).into(background);

        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrossPromo.openGame(game);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must not be null; it runs before dismiss, while the dialog is still
                // showing.
                listener.onClosed();
                dismiss();
            }
        });

        Target buttonTarget = new Target() {
            @SuppressWarnings("deprecation")
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The loaded bitmap replaces the get button's background; while loading or on
                // failure nothing changes, so the layout's background stays.
                if (getBtn != null) {
                    getBtn.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso holds targets weakly; the tag keeps this one alive until loaded
        getBtn.setTag(buttonTarget);
        Picasso.with(getContext()).load(game.getButtonUrl()).into(buttonTarget);
    }

    /**
     * Portrait yields the vertical URL; any other orientation value yields the horizontal one.
     */
    private String getBannerUrl(Context context, CrossPromoGame game) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? game.getVerticalUrl() : game.getHorizontalUrl();
    }
}
