/*
 * Launch screen with no layout of its own. It starts cold-start data loading, logs the launch and
 * opens MainActivity marked as coming from start. It then finishes itself and triggers a data
 * sync. When the start_gems_added preference is true this runs directly in onStart; otherwise it
 * is posted to run after onStart returns.
 */
package com.jalsario.smart.brain.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.jalsario.smart.brain.games.activity.MainActivity;
import com.jalsario.smart.brain.games.api.network.ColdStartDataLoaderAsyncTask;
import com.jalsario.smart.brain.games.api.network.SyncDataAsyncTask;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("start_gems_added", false)) {
            startMainActivity();
        } else {
            // The handler is created on the main thread, so the runnable runs on it once the
            // current lifecycle callback has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            });
        }
    }


    private void startMainActivity() {
        new ColdStartDataLoaderAsyncTask().execute();
        Analytics.logEvent(Analytics.Category.GENERAL, "App Launched");
        Intent intent = new Intent(this, MainActivity.class);
        // Extra that MainActivity receives to tell that it was opened from this screen.
        intent.putExtra("from_start_extra", true);
        startActivity(intent);
        // Removes this screen from the back stack, so Back from MainActivity does not return here.
        // finish only schedules destruction, so the sync call below still runs.
        finish();
        SyncDataAsyncTask.synchronize();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the newest intent so getIntent returns it rather than the launching one.
        setIntent(intent);
    }

    /**
     * Looks up the platform status bar dimension by name and returns its pixel size; returns 0
     * when the lookup gives no identifier.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Height of the on-screen button bar, taken as real display height minus usable height, e.g.
     * 1920 real and 1794 usable gives 126 pixels. Returns 0 below API 17.
     */
    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            // The same metrics object is refilled, which is why the usable height was copied out
            // first.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }
}
