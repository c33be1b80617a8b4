package com.jalsario.smart.brain.games.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.NotificationManager;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.smart.MapActivity;

/**
 * The app's reminders. Each opening of the main menu sets the play notification for a day later
 * and the reminder for three days later, so a player who keeps coming back gets neither. A player
 * who wins the last unlocked level of the locked purple map starts its unlock timer: the settings
 * need_timer and unlock_timer_start_time that the map and DialogUnlockLevels count down to, the
 * unlock notification when it runs out and that notification's reminder a day after. The alarms
 * come back to this receiver, which posts through NotificationManager; the notifications' buttons
 * go to NotificationBroadcastReceiver, which logs an opened reminder here.
 */
public class AppReminder extends BroadcastReceiver {

    private static final String ACTION_PLAY = "com.jalsario.smart.brain.games.reminder.PLAY";
    private static final String ACTION_UNLOCK_LEVELS = "com.jalsario.smart.brain.games.reminder.UNLOCK_LEVELS";
    private static final String ACTION_UNLOCK_LEVELS_REMINDER = "com.jalsario.smart.brain.games.reminder.UNLOCK_LEVELS_REMINDER";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** Under a day, as the map and DialogUnlockLevels show what is left as HH:mm:ss. */
    private static final long UNLOCK_LEVELS_TIME = 12 * 60 * 60 * 1000L;

    public static void logReminder(Context context) {
        Analytics.logEvent(Analytics.Category.REMINDER, "Reminder Opened");
    }

    public static void logUnlockLevelsReminder(Context context) {
        Analytics.logEvent(Analytics.Category.REMINDER, "Unlock Levels Reminder Opened");
    }

    /** A later call moves the pending reminders, as an alarm with the same intent replaces it. */
    public static void schedule(Context context) {
        setAlarm(context, ACTION_PLAY, System.currentTimeMillis() + DAY);
        setAlarm(context, NotificationManager.INTENT_ACTION_REGULAR_REMINDER, System.currentTimeMillis() + 3 * DAY);
    }

    /** Returns false, changing nothing, while a timer is already running or waits to be used. */
    public static boolean startUnlockLevelsTimer(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(MapActivity.NEED_TIMER_KEY, false)) {
            return false;
        }
        long endTime = System.currentTimeMillis() + UNLOCK_LEVELS_TIME;
        prefs.edit().putBoolean(MapActivity.NEED_TIMER_KEY, true).putLong(MapActivity.UNLOCK_TIMER_END_TIME, endTime).apply();
        setAlarm(context, ACTION_UNLOCK_LEVELS, endTime);
        setAlarm(context, ACTION_UNLOCK_LEVELS_REMINDER, endTime + DAY);
        return true;
    }

    private static void setAlarm(Context context, String action, long time) {
        Intent intent = new Intent(context, AppReminder.class).setAction(action);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notifications = NotificationManager.getInstance();
        switch (String.valueOf(intent.getAction())) {
            case ACTION_PLAY:
                notifications.showPlayNotifications(context, context.getString(R.string.reminder_play_message));
                break;
            case NotificationManager.INTENT_ACTION_REGULAR_REMINDER:
                notifications.showRemindNotification(context, context.getString(R.string.reminder_message));
                break;
            case ACTION_UNLOCK_LEVELS:
                notifications.showUnlockLevelNotification(context);
                break;
            case ACTION_UNLOCK_LEVELS_REMINDER:
                notifications.showReminderUnlockLevelNotification(context);
                break;
        }
    }
}
