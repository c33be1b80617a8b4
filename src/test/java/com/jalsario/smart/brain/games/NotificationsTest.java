/*
 * Drives the reminder and unlock-timer alarms through Robolectric's shadow AlarmManager and
 * NotificationManager. Each test starts the app through AppTestSupport, reads the alarms the app
 * set with scheduled, fires one with fire, and inspects the notification it posted. tapPlay sends
 * the first action's PendingIntent and reports which activity class it started, which is how the
 * tests check where a notification leads. The tests share state through the app's singletons and
 * default SharedPreferences, and every test ends with AppTestSupport.endProcess.
 */
package com.jalsario.smart.brain.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalsario.smart.brain.games.activity.MainActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.smart.MapActivity;
import com.jalsario.smart.brain.games.utils.RemoteConfig;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The reminders' alarms, the notifications they post and the notifications' buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Every shadow below is looked up from this application's system services, so all helpers see
     * the same alarm and notification managers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // @After runs even when an assertion failed, so AppTestSupport.endProcess follows every
        // test.
        AppTestSupport.endProcess();
    }

    private static void idle() {
        // Runs the main looper's work that falls due within 50 ms, so broadcasts, receivers and
        // posted handler work complete before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms set so far, the earliest first. */
    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        // Sorts a copy, not the shadow's own list; ScheduledAlarm compares by trigger time, so
        // index 0 is the alarm due soonest.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms().getScheduledAlarms());
        Collections.sort(scheduled);
        return scheduled;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the alarm and returns the notification it posted (null when none). */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // fireAlarm sends the alarm's PendingIntent, and idle then lets the receiver run and post
        // its notification.
        alarms().fireAlarm(alarm);
        idle();
        List<Notification> shown = notifications().getAllNotifications();
        // Only the first notification is returned, so a test that expects one must also check that
        // others are absent where that matters.
        return shown.isEmpty() ? null : shown.get(0);
    }

    private String tapPlay(Notification notification) throws Exception {
        // The first action must be titled Play before it is sent, so a reordered action list fails
        // here rather than pressing another button.
        assertEquals(app.getString(R.string.play), notification.actions[0].title.toString());
        notification.actions[0].actionIntent.send();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous one; null means nothing was started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getComponent().getClassName();
    }

    @Test
    public void theMenusRemindersPostNotificationsWhosePlayOpensTheAppAndTheSettingsSwitchThemOff() throws Exception {
        // Launching the menu sets the two reminder alarms read on the next line.
        MainActivity menu = AppTestSupport.<MainActivity>launch().get();
        List<ShadowAlarmManager.ScheduledAlarm> set = scheduled();
        assertEquals(2, set.size());
        long day = 24 * 60 * 60 * 1000L;
        // The two reminders are two days apart, 2 × 86,400,000 = 172,800,000 ms, with 1000 ms of
        // slack for the time spent between setting them.
        assertEquals(2 * day, set.get(1).triggerAtTime - set.get(0).triggerAtTime, 1000);

        Notification play = fire(set.get(0));
        assertTrue("ongoing", (play.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // With no screen listening, Play falls back to SplashActivity; the following assertion
        // shows the notification is removed once Play is pressed.
        assertEquals("no screen listens: the splash", SplashActivity.class.getName(), tapPlay(play));
        assertTrue(notifications().getAllNotifications().isEmpty());

        Notification reminder = fire(set.get(1));
        // The second reminder's Play opens the main menu directly.
        assertEquals(MainActivity.class.getName(), tapPlay(reminder));
        assertTrue(notifications().getAllNotifications().isEmpty());

        // Back in the menu, the reminders move on; Cancel hides a notification and opens nothing.
        menu = (MainActivity) AppTestSupport.start(new Intent(app, MainActivity.class)).get();
        // The layout must finish before an alarm fires, since the menu resets the reminders as it
        // comes back.
        AppTestSupport.awaitLayout(menu);
        // The alarm list is read again because the restarted menu set new alarms.
        fire(scheduled().get(0));
        // The cancel action is broadcast directly with this action string, not sent through the
        // notification's button.
        app.sendBroadcast(new Intent("com.jalsario.memorygames.ACTION_CANCEL"));
        idle();
        assertTrue(notifications().getAllNotifications().isEmpty());
        // Nothing may have started, which separates Cancel from Play.
        assertNull(shadowOf(app).getNextStartedActivity());

        menu.findViewById(R.id.settings_image_button).performClick();
        idle();
        // The notification switch is in the settings dialog, so the dialog opened by the tap above
        // must still be the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sound_settings_notif_toggle).performClick();
        // fire returns null when no notification was posted, so null here means the switch stopped
        // the reminder.
        assertNull("switched off", fire(scheduled().get(0)));
    }

    @Test
    public void aWonLastFreePurpleLevelStartsTheUnlockTimerWhoseNotificationUnlocksLevelsAndOpensThePurpleMap() throws Exception {
        // The user type is set before launch so the app starts with that plan.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
        AppTestSupport.launch();
        LocalDataManager data = LocalDataManager.getInstance();
        // Wins levels 1 and 2 of game "14"; settle lets the saves and sync finish before the user
        // record is read.
        data.addGameAndGetStars(1, "14", 1, 40, 40, 3);
        data.addGameAndGetStars(2, "14", 1, 40, 40, 3);
        AppTestSupport.settle();
        LocalUser user = data.getLocalUser();
        // With levels up to 2 unlocked, level 2 is the last free one on the purple map.
        user.map2MaxUnlockedLevel = 2;
        user.save();
        // The count taken before the map opens means the later check counts only the alarms the
        // map itself sets.
        int before = scheduled().size();

        // The player won the purple map's second level, the last free one: its Next opens the map.
        int third = data.getAdvancedGames(app).get(2).getLevelNumber();
        long twelveHours = 12 * 60 * 60 * 1000L;
        long mapOpened = System.currentTimeMillis();
        AppTestSupport.start(MapActivity.newIntentForLevelNumber(app, third));
        // The times read before and after starting the map bound when the timer could have been
        // set.
        long mapShown = System.currentTimeMillis();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("need_timer", false));
        // Despite the key's name, the stored value is compared with the end time, 12 hours
        // (43,200,000 ms) after the win.
        long end = prefs.getLong("unlock_timer_start_time", 0);
        assertTrue("12 hours from the win", end >= mapOpened + twelveHours && end <= mapShown + twelveHours);
        List<ShadowAlarmManager.ScheduledAlarm> set = scheduled();
        // Opening the map adds exactly two alarms.
        assertEquals(before + 2, set.size());

        ShadowAlarmManager.ScheduledAlarm unlock = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            // The unlock alarm is the one due exactly at the stored end; if several match, the
            // last in trigger order wins.
            if (alarm.triggerAtTime == end) {
                unlock = alarm;
            }
        }
        // Clears the processes the ActivityManager reports before the alarm fires, so any check of
        // running processes finds none.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        Notification unlocked = fire(unlock);
        // The map's unlocked level rises by the remote-config amount, for example from 2 to 5 when
        // getUnlockMap2Level returns 3.
        assertEquals(2 + RemoteConfig.getInstance().getUnlockMap2Level(), user.map2MaxUnlockedLevel);
        assertFalse(prefs.getBoolean("need_timer", true));

        // The first action is sent without tapPlay's title check.
        unlocked.actions[0].actionIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());
        // The map is opened with EXTRA_UNLOCK_LEVELS set to true.
        assertTrue(opened.getBooleanExtra(MapActivity.EXTRA_UNLOCK_LEVELS, false));
        Activity map = AppTestSupport.start(opened).get();
        // diagonalRecyclerView is found only on the purple map's layout.
        assertTrue("the purple map", map.findViewById(R.id.diagonalRecyclerView) != null);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
