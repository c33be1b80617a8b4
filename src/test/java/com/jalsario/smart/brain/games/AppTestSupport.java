package com.jalsario.smart.brain.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.activeandroid.ActiveAndroid;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.network.ColdStartDataLoaderAsyncTask;
import com.jalsario.smart.brain.games.api.network.ServiceGenerator;
import com.jalsario.smart.brain.games.utils.SomeManager;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.evroro.crosspromolib.CrossPromo;
import standin.StandInServer;

/**
 * Test helpers: wait for the app's background work, and clear the process-wide singletons that
 * Robolectric keeps from one test's application to the next.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The servers' stand-in, started where the app's api.properties setting points. */
    public static StandInServer startServer() throws IOException {
        return new StandInServer(URI.create(ServiceGenerator.baseUrl(ServiceGenerator.class, "api.properties")).getPort()).start();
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

    /**
     * Starts the app as a phone's launcher does: the manifest's launcher activity, then the screen it
     * opens, run until that screen's layout is in (the main menu inflates it off the main thread).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        settle();
        ActivityController<T> screen = (ActivityController<T>) start(shadowOf(splash).getNextStartedActivity());
        awaitLayout(screen.get());
        return screen;
    }

    /** Waits until the activity's layout is in, then for the work it started. */
    public static void awaitLayout(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 250 && content.getChildCount() == 0; i++) {
            sleep(20);
            ShadowLooper.idleMainLooper();
        }
        settle();
    }

    /** Creates, starts and shows the activity an intent names. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().visible();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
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
