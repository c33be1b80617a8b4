/*
 * Base for full-screen, non-cancelable dialogs. The constructor inflates the layout a subclass
 * names, dims the screen behind a transparent window and binds annotated views, so subclass
 * constructors can use bound fields as soon as super returns.
 */
package com.jalsario.smart.brain.games.blockform.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context) {
        super(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResId());
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        ButterKnife.bind(this);
    }

    /**
     * Called from the base constructor before subclass fields are assigned, so it must return a
     * fixed resource ID and not read instance state.
     */
    @LayoutRes
    protected abstract int getLayoutResId();
}
