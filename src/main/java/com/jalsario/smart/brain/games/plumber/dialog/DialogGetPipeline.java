/*
 * Shows a full-screen dialog on a transparent background that the user cannot cancel. Each of its
 * two buttons runs the listener the caller passed in and then dismisses the dialog. ButterKnife
 * wires the two click methods to views of the content layout.
 */
package com.jalsario.smart.brain.games.plumber.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

/**
 * Offers the full Plumber game once the last level is solved: get opens its store page, close
 * goes back.
 */
public class DialogGetPipeline extends AppCompatDialog {

    private View.OnClickListener mGetListener;
    private View.OnClickListener mCloseListener;

    public DialogGetPipeline(Activity activity, View.OnClickListener getListener, View.OnClickListener closeListener) {
        super(activity, R.style.GdxTheme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature has to be requested before setContentView, which Android requires of
        // any window feature.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_pipeline);
        ButterKnife.bind(this);
        // Back and outside touches do nothing, so the dialog closes only through a button, after
        // that button's listener has run.
        setCancelable(false);
        mGetListener = getListener;
        mCloseListener = closeListener;
    }

    @OnClick(R.id.get_pipeline_button)
    void onGetPipelineClick() {
        // The listener gets a null view, so it must not read its argument.
        mGetListener.onClick(null);
        dismiss();
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        mCloseListener.onClick(null);
        dismiss();
    }
}
