/*
 * Shows one day of the workout week as a row: it inflates its layout, binds the weekday label, the
 * result icon and the connector lines above and below, then restyles them from a DayInfo.
 * setDayInfo compares the day with its neighbours and with today's date to choose a completed,
 * in-progress or empty look. Each connector is colored by whether the adjacent day was also
 * completed.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.workout.DayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WorkoutWeekView extends FrameLayout {

    @BindView(R.id.dayOfMonth)
    TextView dayOfMonth;
    @BindView(R.id.dayOfWeek)
    TextView dayOfWeek;
    @BindView(R.id.result)
    ImageView result;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.bottom_line)
    View bottomLine;

    /**
     * Holds the last day passed to setDayInfo, which getDayInfo returns; it is null until the
     * first call.
     */
    private DayInfo dayInfo;

    public WorkoutWeekView(@NonNull Context context) {
        super(context);
        init();
    }

    public WorkoutWeekView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkoutWeekView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binding must come after inflation, because the bound views are looked up in the inflated
     * layout.
     */
    private void init() {
        inflate(getContext(), R.layout.view_week_workout, this);
        ButterKnife.bind(this);
    }

    public DayInfo getDayInfo() {
        return dayInfo;
    }

    /**
     * previousDayInfo and nextDayInfo may be null for a day without a neighbour on that side. In
     * that case the matching connector keeps its current color.
     */
    public void setDayInfo(DayInfo dayInfo, DayInfo previousDayInfo, DayInfo nextDayInfo) {
        this.dayInfo = dayInfo;

        // Locale.US makes formatting independent of the device locale, so the formatted form of
        // today's date can be compared with the stored date strings.
        SimpleDateFormat dateFormatYearMonthDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date currentDate = null;
        // A parse failure is printed and then ignored. If the day's own date fails to parse,
        // currentDate stays null and the past/future styling below is skipped.
        try {
            currentDate = dateFormatYearMonthDay.parse(dayInfo.getDate());

            if (previousDayInfo != null) {
                dateFormatYearMonthDay.parse(previousDayInfo.getDate());
            }

            if (nextDayInfo != null) {
                dateFormatYearMonthDay.parse(nextDayInfo.getDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The first and last rows of the week have no neighbour on their outer side, so that
        // connector is hidden.
        if (getId() == R.id.week1) {
            topLine.setVisibility(INVISIBLE);
        }

        if (getId() == R.id.week7) {
            bottomLine.setVisibility(INVISIBLE);
        }

//        Если все игры из дня пройдены то выводим:
        if (dayInfo.getNumberOfCompletedGames() == LocalDataManager.WORKOUT_GAME_COUNT) {
            dayOfWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.workout_progress_completed));
            result.setImageResource(R.drawable.icon_circle_workout);

            if (previousDayInfo != null) {
                if (previousDayInfo.getNumberOfCompletedGames() == LocalDataManager.WORKOUT_GAME_COUNT) {
                    topLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.workout_progress_completed));
                } else {
                    topLine.setBackgroundColor(Color.WHITE);
                }
            }

            if (nextDayInfo != null) {
                if (nextDayInfo.getNumberOfCompletedGames() == LocalDataManager.WORKOUT_GAME_COUNT) {
                    bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.workout_progress_completed));
                } else {
                    if (nextDayInfo.getDate().equals(dateFormatYearMonthDay.format(new Date()))) {
                        bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.workout_progress_filled));
                    } else {
                        bottomLine.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        } else {
//             Если day info равен сегодняшней дате, то отмечаем день как заполняемый
            if (dayInfo.getDate().equals(dateFormatYearMonthDay.format(new Date()))) {
                dayOfWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.workout_progress_filled));
                result.setImageResource(R.drawable.b_square_icon_workout);

                if (previousDayInfo != null) {
                    if (previousDayInfo.getNumberOfCompletedGames() == LocalDataManager.WORKOUT_GAME_COUNT) {
                        topLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.workout_progress_filled));
                    } else {
                        topLine.setBackgroundColor(Color.WHITE);
                    }
                }
            } else {
                // currentDate is midnight of the parsed day, so any earlier day falls before now.
                // Today is handled above, so these two checks give past and future days the same
                // empty look.
                if (currentDate != null && currentDate.before(new Date())) {
                    dayOfWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.workout_calendar_progress_empty));
                    result.setImageResource(R.drawable.g_square_icon_workout);
                }

                if (currentDate != null && currentDate.after(new Date())) {
                    dayOfWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.workout_calendar_progress_empty));
                    result.setImageResource(R.drawable.g_square_icon_workout);
                }
            }
        }

        // Shows at most the first two characters of the weekday name, so "Monday" becomes "Mo". A
        // name of one character, or an empty name, is shown unchanged.
        dayOfWeek.setText(dayInfo.getDayOfWeek().length() > 1 ? dayInfo.getDayOfWeek().substring(0, 2) : dayInfo.getDayOfWeek());
    }

    public void setTypeface(Typeface typeface) {

    }
}
