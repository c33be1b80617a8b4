/*
 * Win dialog. On creation it plays the win sound, shows the level number and a message chosen by
 * star count, and loads a banner ad unless ads are removed. The restart and next buttons report to
 * the caller's listener, then dismiss.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;
import com.jalsario.smart.brain.games.utils.SomeManager;

public class DialogWin extends BaseDialog {

    private static final long STAR_SCALE = 200;
    private static final long STAR_PULSE = 50;
    private static final long STAR_DELAY = 500;

    private final WinDialogListener listener;
    @BindView(R.id.win_level)
    TextView level;
    @BindView(R.id.win_message)
    TextView message;
    @BindView(R.id.adView)
    AdView adView;

    public DialogWin(Context context, int stars, LevelJson level, WinDialogListener listener) {
        super(context);
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.WIN);
        this.listener = listener;

        // Here level is the constructor parameter, which shadows the TextView field, so this.level
        // is needed to reach the view.
        this.level.setText(String.format(context.getString(R.string.level_pattern), level.getLevelNumber()));

        // This default covers star counts outside 1 to 3. For example, 0 or 4 stars show the same
        // text as 1 star.
        String message = context.getString(R.string.win_message1);
        switch (stars){
            case 1:
                message = context.getString(R.string.win_message1);
                break;
            case 2:
                message = context.getString(R.string.win_message2);
                break;
            case 3:
                message = context.getString(R.string.win_message);
                break;

        }

        this.message.setText(message);

        // GONE also removes the banner's layout space. Otherwise a fresh default request loads an
        // ad.
        if (SomeManager.getInstance().isAdsRemoved()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @OnClick(R.id.win_restart_button)
    void onRestartClick() {
        listener.onRestartClick();
        dismiss();
    }

    @OnClick(R.id.win_next_button)
    void onNextClick() {
        listener.onNextClick();
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_win_blockform;
    }

    /**
     * The caller decides what restart and next do, and each call comes just before the dialog
     * dismisses itself.
     */
    public interface WinDialogListener {
        void onRestartClick();

        void onNextClick();
    }
}
