/*
 * Common base for the plumber screens. In onCreate it makes the window full screen, inflates the
 * layout the subclass returns from getLayoutResId, binds annotated views and loads two PhagsPa
 * typefaces from assets for subclasses to use.
 */
package com.jalsario.smart.brain.games.plumber.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected Typeface mPhagsPaBold;
    protected Typeface mPhagsPaRegular;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show Full Screen!
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content must be set before binding, since bind looks views up in the inflated
        // layout. Subclasses can use their bound fields right after calling super.onCreate.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        mPhagsPaBold = Typeface.createFromAsset(getAssets(), "fonts/Microsoft-PhagsPa-Bold.ttf");
        mPhagsPaRegular = Typeface.createFromAsset(getAssets(), "fonts/Microsoft-PhagsPa-Regular.ttf");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @LayoutRes
    protected abstract int getLayoutResId();
}
