package com.jalsario.smart.brain.games.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while a sign-in runs. It cannot be cancelled by the user: the caller dismisses
 * it when the sign-in ends, however it ends.
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
