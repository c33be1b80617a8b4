/*
 * Singleton that shows the app's one notification and reacts to the broadcast actions sent by its
 * taps and buttons. Every notification uses NOTIFICATION_ID, so a new one replaces the one already
 * shown. handleAction takes the action string from a received broadcast and hides the
 * notification, tells registered listeners, or opens a screen. When no listener is registered,
 * play and view actions launch the app instead. The unlock-level notifications also raise the
 * stored user's map2MaxUnlockedLevel and start a data sync in the same call that posts them.
 */
package com.jalsario.smart.brain.games;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalsario.smart.brain.games.activity.MainActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.network.SyncDataAsyncTask;
import com.jalsario.smart.brain.games.reminder.AppReminder;
import com.jalsario.smart.brain.games.smart.MapActivity;
import com.jalsario.smart.brain.games.utils.RemoteConfig;
import com.jalsario.smart.brain.games.utils.SomeManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationManager {

    /**
     * One ID shared by all notifications, so hideNotifications cancels whichever one is currently
     * shown.
     */
    private static final int NOTIFICATION_ID = 12345;

    /**
     * These action strings are the only data carried by the PendingIntents built below.
     * handleAction matches on them, and each distinct action gives a distinct PendingIntent even
     * with the same request code.
     */
    private static final String INTENT_ACTION_CANCEL = "com.jalsario.memorygames.ACTION_CANCEL";
    private static final String INTENT_ACTION_PLAY = "com.jalsario.memorygames.ACTION_PLAY";
    private static final String INTENT_ACTION_VIEW = "com.jalsario.memorygames.ACTION_VIEW";
    public static final String INTENT_ACTION_PLAY_REMINDER = "com.jalsario.smart.brain.games.ACTION_PLAY_REMINDER";
    public static final String INTENT_ACTION_REGULAR_REMINDER = "com.jalsario.smart.brain.games.ACTION_REGULAR_REMINDER";
    public static final String INTENT_ACTION_PLAY_UNLOCK_LEVELS = "com.jalsario.smart.brain.games.ACTION_PLAY_UNLOCK_LEVELS";
    public static final String INTENT_ACTION_PLAY_UNLOCK_LEVELS_REMINDER = "com.jalsario.smart.brain.games.ACTION_PLAY_UNLOCK_LEVELS_REMINDER";

    /**
     * Eager singleton; the private constructor means getInstance is the only way to reach it.
     */
    private static NotificationManager instance = new NotificationManager();
    /**
     * A set, so adding the same listener twice keeps one entry and it gets one callback per event.
     */
    private Set<OnNotificationListener> listeners = new HashSet<>();

    private NotificationManager() {

    }

    public static NotificationManager getInstance() {
        return instance;
    }

    /**
     * Null or empty actions return early, and any action not listed below is ignored. Trace: a
     * VIEW action with one listener registered calls onViewClicked, does not start the app, and
     * leaves the notification showing. Both unlock-level actions take the same path.
     */
    public void handleAction(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case INTENT_ACTION_CANCEL:
                hideNotifications(context);
                notifyCancelClicked();
                break;
            case INTENT_ACTION_PLAY:
                hideNotifications(context);
                notifyPlayClicked();
                startAppIfNeeded(context);
                break;
            case INTENT_ACTION_PLAY_REMINDER:
                hideNotifications(context);
                startAppFromReminder(context);
                break;
            case INTENT_ACTION_VIEW:
                notifyViewClicked();
                startAppIfNeeded(context);
                break;
            case INTENT_ACTION_PLAY_UNLOCK_LEVELS:
                hideNotifications(context);
                startAppFromUnlockedLevels(context);
                break;
            case INTENT_ACTION_PLAY_UNLOCK_LEVELS_REMINDER:
                hideNotifications(context);
                startAppFromUnlockedLevels(context);
                break;
        }
    }

    /**
     * Does nothing while any listener is registered. Closing system dialogs collapses the
     * notification shade. FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
     */
    private void startAppIfNeeded(Context context) {
        if (listeners.isEmpty()) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialog);
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            hideNotifications(context);
        }
    }

    /**
     * Logs the reminder first. CLEAR_TASK removes any existing activities so MainActivity starts
     * as the root of a fresh task.
     */
    private void startAppFromReminder(Context context) {
        AppReminder.logReminder(context);
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeDialog);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        hideNotifications(context);
    }

    /**
     * Same sequence as startAppFromReminder, but it logs the unlock-levels reminder and opens the
     * intent built by MapActivity.
     */
    private void startAppFromUnlockedLevels(Context context) {
        AppReminder.logUnlockLevelsReminder(context);
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeDialog);
        Intent intent = MapActivity.newIntentForUnlockingLevel(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        hideNotifications(context);
    }

    private void notifyCancelClicked() {
        for (OnNotificationListener listener : listeners) {
            listener.onCancelClicked();
        }
    }

    private void notifyPlayClicked() {
        for (OnNotificationListener listener : listeners) {
            listener.onPlayClicked();
        }
    }

    private void notifyViewClicked() {
        for (OnNotificationListener listener : listeners) {
            listener.onViewClicked();
        }
    }

    public void addNotificationListener(OnNotificationListener listener) {
        this.listeners.add(listener);
    }

    public void removeNotificationListener(OnNotificationListener listener) {
        this.listeners.remove(listener);
    }

    public void showPlayNotifications(Context context, String text) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        showNotifications(context, INTENT_ACTION_PLAY, context.getString(R.string.play), text, icon);
    }

    /**
     * Skipped when the "settings_push_notifications" preference is off; the default is on. Unlike
     * showNotifications, this notification can be swiped away and plays the default sound. Tapping
     * it and pressing its Play button send the same broadcast.
     */
    public void showRemindNotification(Context context, String text) {
        final boolean isRemindersEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("settings_push_notifications", true);
        if (!isRemindersEnabled) {
            return;
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 1, new Intent(INTENT_ACTION_PLAY_REMINDER), 0);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setLargeIcon(icon)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(playIntent)
                        .addAction(0, context.getString(R.string.play), playIntent)
                        .setContentText(text);
        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Posts nothing unless three conditions all hold: reminders are enabled, the app is in the
     * background, and map 2 is not yet unlocked.
     */
    public void showReminderUnlockLevelNotification(Context context) {
        final boolean isRemindersEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("settings_push_notifications", true);
        if (!isRemindersEnabled) {
            return;
        }

        final boolean isInBackground = isAppIsInBackground(context);
        if (!isInBackground) {
            return;
        }

        final boolean isMap2Unlocked = SomeManager.getInstance().isMap2Unlocked();
        if (isMap2Unlocked) {
            return;
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0, new Intent(INTENT_ACTION_PLAY_UNLOCK_LEVELS_REMINDER), 0);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setLargeIcon(icon)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(playIntent)
                        .addAction(0, context.getString(R.string.play), playIntent)
                        .setContentText(context.getString(R.string.new_levels_unlocked_push_message));
        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // The level grant happens when the notification is posted, not when it is tapped. Example:
        // a stored max of 10 with a remote unlock amount of 5 becomes 15, and each successful call
        // adds the amount again. isUploaded=false flags the change for the sync started right
        // after.
        final LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        localUser.map2MaxUnlockedLevel += RemoteConfig.getInstance().getUnlockMap2Level();
        localUser.isUploaded = false;
        localUser.save();
        SyncDataAsyncTask.synchronize();
    }


    /**
     * Same checks, notification and level grant as showReminderUnlockLevelNotification, but with
     * the non-reminder action. It also turns off the "need_timer" preference through the
     * application context.
     */
    public void showUnlockLevelNotification(Context context) {
        final boolean isRemindersEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("settings_push_notifications", true);
        if (!isRemindersEnabled) {
            return;
        }

        final boolean isInBackground = isAppIsInBackground(context);
        if (!isInBackground) {
            return;
        }

        final boolean isMap2Unlocked = SomeManager.getInstance().isMap2Unlocked();
        if (isMap2Unlocked) {
            return;
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0, new Intent(INTENT_ACTION_PLAY_UNLOCK_LEVELS), 0);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setLargeIcon(icon)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(playIntent)
                        .addAction(0, context.getString(R.string.play), playIntent)
                        .setContentText(context.getString(R.string.new_levels_unlocked_push_message));
        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        final LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        localUser.map2MaxUnlockedLevel += RemoteConfig.getInstance().getUnlockMap2Level();
        localUser.isUploaded = false;
        localUser.save();
        SyncDataAsyncTask.synchronize();
        PreferenceManager.getDefaultSharedPreferences(
                MemoryApplicationModel.getInstance().getApplicationContext()).edit().putBoolean("need_timer", false).apply();
    }

    public void showPlayWithPhotoNotifications(Context context, String text, Bitmap photo) {
        Bitmap icon = getCircleBitmap(photo);
        showNotifications(context, INTENT_ACTION_PLAY, context.getString(R.string.play), text, icon);
    }

    /**
     * Returns a new bitmap the same size as the input, with everything outside a centered circle
     * left transparent.
     */
    private static Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the circle stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // The circle's radius is half the width. Example: a 100x100 photo gives a circle of radius
        // 50 centered at (50,50), which touches all four edges.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        // SRC_IN keeps the photo's pixels only where the circle was already drawn, which produces
        // the crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * This notification is ongoing, so the user cannot swipe it away. It goes away through
     * hideNotifications, which the cancel and play actions call. Tapping the body sends VIEW, and
     * the button sends the given action. Both PendingIntents use request code 0 but stay separate
     * because their actions differ.
     */
    private void showNotifications(Context context, String action, String actionText, String text, Bitmap icon) {
        final boolean isRemindersEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("settings_push_notifications", true);
        if (!isRemindersEnabled) {
            return;
        }
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), 0);
        PendingIntent viewIntent = PendingIntent.getBroadcast(context, 0, new Intent(INTENT_ACTION_VIEW), 0);

        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setLargeIcon(icon)
                        .setOngoing(true)
                        .setContentIntent(viewIntent)
                        .addAction(0, actionText, playIntent)
                        .setContentText(text);


        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Cancels by the shared ID. If nothing is showing, the call has no visible effect.
     */
    public void hideNotifications(Context context) {
        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Reports background (true) whenever the system gives no answer, such as a null manager or a
     * null list. On API levels above KITKAT_WATCH, it counts the app as foreground if any process
     * at IMPORTANCE_FOREGROUND lists this package. On older levels, it checks the package of the
     * top activity in the most recent task.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        final ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks == null) {
                return true;
            }
            final ComponentName componentInfo = runningTasks.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Callbacks run on whatever thread calls handleAction, once for each registered listener.
     */
    public interface OnNotificationListener {
        void onCancelClicked();

        void onPlayClicked();

        void onViewClicked();
    }

}
