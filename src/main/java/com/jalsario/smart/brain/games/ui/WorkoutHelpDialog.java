/*
 * A help dialog for workouts that fills the window with a translucent dark backdrop and closes
 * through a single bound close view.
 */
package com.jalsario.smart.brain.games.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

public class WorkoutHelpDialog extends AppCompatDialog {
    @BindView(R.id.close)
    View close;

    public WorkoutHelpDialog(Activity activity) {
        super(activity, R.style.GdxTheme);

        setContentView(R.layout.dialog_workout_help);
        // Binding happens after setContentView, since the close view must exist to be found.
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawableResource(R.color.dark_transparent);

        // The system dim is removed, so the dark_transparent window background alone shades the
        // screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        dismiss();
    }
}
