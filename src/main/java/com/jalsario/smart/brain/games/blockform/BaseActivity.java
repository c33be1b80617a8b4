/*
 * Prepares the window and layout for every game screen: it switches the window to full screen,
 * inflates the layout chosen by the subclass, then binds annotated views, so bound fields are
 * ready once super.onCreate returns.
 */
package com.jalsario.smart.brain.games.blockform;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenMode();
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    private void setFullScreenMode() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @LayoutRes
    protected abstract int getLayoutResId();
}
