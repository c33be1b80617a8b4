/*
 * A mutable day holder whose only computed value is the count of finished games.
 */
package com.jalsario.smart.brain.games.api.local.workout;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the workout week: its "yyyy-MM-dd" date, short weekday name and the games played.
 */
public class DayInfo {
    private String date;
    private String dayOfWeek;
    /**
     * Starts empty so the count is 0 before setDayGames; passing null to setDayGames makes the
     * count throw NullPointerException.
     */
    private List<DbLevelInfo> dayGames = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDayGames(List<DbLevelInfo> dayGames) {
        this.dayGames = dayGames;
    }

    /**
     * Counts the games whose level is above 0: levels 3, 0 and 1 give 2.
     */
    public int getNumberOfCompletedGames() {
        int completed = 0;
        for (DbLevelInfo game : dayGames) {
            if (game.getLevel() > 0) {
                completed++;
            }
        }
        return completed;
    }
}
