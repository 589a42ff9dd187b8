package com.github.tlaabs.timetableview;

/**
 * An hour and minute of the day, the start or end of a {@link Schedule}.
 */
public class Time {
    private int hour = 0;
    private int minute = 0;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
