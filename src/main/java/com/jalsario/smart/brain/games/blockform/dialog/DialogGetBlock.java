/*
 * Non-cancelable full-screen dialog offering two choices. Tapping the get image or the close view
 * calls the matching caller-supplied listener with a null view, then dismisses.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

public class DialogGetBlock extends AppCompatDialog {

    private View.OnClickListener mGetListener;
    private View.OnClickListener mCloseListener;

    public DialogGetBlock(Activity activity, View.OnClickListener getListener, View.OnClickListener closeListener) {
        super(activity, R.style.GdxTheme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before setContentView or Android throws, and the binding below
        // needs the content view already in place.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_block);
        ButterKnife.bind(this);
        setCancelable(false);
        mGetListener = getListener;
        mCloseListener = closeListener;
    }

    /**
     * Both listeners must be non-null, and they receive a null view, so they cannot rely on their
     * argument.
     */
    @OnClick(R.id.imageView2)
    void onGetBlockClick(){
        mGetListener.onClick(null);
        dismiss();
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        mCloseListener.onClick(null);
        dismiss();
    }
}
