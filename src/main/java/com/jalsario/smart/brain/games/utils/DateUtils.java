/*
 * Turns a millisecond timestamp into a label: the localized "today" or "yesterday" string, or else
 * a date formatted with a caller-given SimpleDateFormat pattern or the platform's locale
 * date-with-year style. The three day checks share one method. Each reduces a Calendar in the
 * default time zone to the key year*1000 + day-of-year and compares it with the same key for now,
 * shifted by zero, minus one or plus one day.
 */
package com.jalsario.smart.brain.games.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsario.smart.brain.games.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * The today check runs before the yesterday check, and a null or empty pattern falls through
     * to platform formatting.
     */
    public static String getTodayYesterdayOrFormattedDateString(Context context, long time, String dateFormat) {
        if (isToday(time)) {
            return context.getString(R.string.text_today);
        } else if (isYesterday(time)) {
            return context.getString(R.string.text_yesterday);
        } else {
            if (!TextUtils.isEmpty(dateFormat)) {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                return sdf.format(new Date(time));
            } else {
                return android.text.format.DateUtils.formatDateTime(
                        context, time, android.text.format.DateUtils.FORMAT_SHOW_DATE
                                | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
            }
        }
    }

    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        // Day 45 of 2024 gives 2024045; since day-of-year never exceeds 366, keys from different
        // years never collide.
        int dateTodayInt = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);

        Calendar passedDate = Calendar.getInstance();
        passedDate.setTimeInMillis(time);
        int passedDateInt = passedDate.get(Calendar.YEAR) * 1000 + passedDate.get(Calendar.DAY_OF_YEAR);

        return (dateTodayInt == passedDateInt);
    }

    public static boolean isYesterday(long time) {
        Calendar today = Calendar.getInstance();
        // Calendar.add rolls across the year boundary, so on 1 Jan 2025 this becomes 31 Dec 2024,
        // key 2024366 (leap year).
        today.add(Calendar.DAY_OF_YEAR, -1);
        int dateYesterdayInt = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);

        Calendar passedDate = Calendar.getInstance();
        passedDate.setTimeInMillis(time);
        int passedDateInt = passedDate.get(Calendar.YEAR) * 1000 + passedDate.get(Calendar.DAY_OF_YEAR);

        return (dateYesterdayInt == passedDateInt);
    }

    public static boolean isTomorrow(long time) {
        Calendar today = Calendar.getInstance();
        // Rolls forward the same way, so on 31 Dec the key becomes day 1 of the next year.
        today.add(Calendar.DAY_OF_YEAR, 1);
        int dateTomorrowInt = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);

        Calendar passedDate = Calendar.getInstance();
        passedDate.setTimeInMillis(time);
        int passedDateInt = passedDate.get(Calendar.YEAR) * 1000 + passedDate.get(Calendar.DAY_OF_YEAR);

        return (dateTomorrowInt == passedDateInt);
    }
}
