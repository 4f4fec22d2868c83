/*
 * Small stand-in for the persian-calendar-view library (ir.mirrajabi.persiancalendar), written
 * for this app, with only the members the app calls: a Solar Hijri date handed to the app's
 * day and month listeners (CalendarFragment, TimeStayCalendarFragment).
 */
package ir.mirrajabi.persiancalendar.core.models;

public class PersianDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    /** month is 1 (Farvardin) to 12 (Esfand). */
    public PersianDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + dayOfMonth;
    }
}
