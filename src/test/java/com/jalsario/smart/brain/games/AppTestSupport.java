package com.jalsario.smart.brain.games;

import android.os.AsyncTask;

import com.activeandroid.ActiveAndroid;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.network.ColdStartDataLoaderAsyncTask;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.evroro.crosspromolib.CrossPromo;

/**
 * Test helpers: wait for the app's background work, and clear the process-wide singletons that
 * Robolectric keeps from one test's application to the next.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Loads the local data on the background queue as the splash screen does, then settles. */
    public static void coldStart() {
        settle();
        new ColdStartDataLoaderAsyncTask().execute();
        settle();
    }

    /** Waits for the AsyncTasks queued so far (start-up, sync) and runs what they posted back. */
    public static void settle() {
        try {
            for (int i = 0; i < 2; i++) {
                FutureTask<Void> marker = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(marker);
                marker.get(10, TimeUnit.SECONDS);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Ends this test's application as a process end would. */
    public static void endProcess() {
        settle();
        ActiveAndroid.dispose();
        clear(LocalDataManager.class, "instance");
        try {
            Field userType = SomeManager.class.getDeclaredField("userType");
            userType.setAccessible(true);
            userType.set(SomeManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        clear(CrossPromo.class, "appContext");
        clear(Picasso.class, "singleton");
        clear(SoundUtils.class, "playSound");
        clear(SoundUtils.class, "playMusic");
    }

    public static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
