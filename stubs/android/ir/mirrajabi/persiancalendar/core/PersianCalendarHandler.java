/*
 * Small stand-in for the persian-calendar-view library (ir.mirrajabi.persiancalendar), written
 * for this app, with only the members the app calls: today's date, month names, Persian digits
 * and the month-changed listener of one PersianCalendarView. The calendar arithmetic is done by
 * com.github.mfathi91.time.PersianDate.
 */
package ir.mirrajabi.persiancalendar.core;

import com.github.mfathi91.time.PersianMonth;

import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public class PersianCalendarHandler {

    private OnMonthChangedListener onMonthChangedListener;

    /** Today in the device's time zone. */
    public PersianDate getToday() {
        com.github.mfathi91.time.PersianDate now = com.github.mfathi91.time.PersianDate.now();
        return new PersianDate(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
    }

    /** The Persian name of the date's month, e.g. "فروردین". */
    public String getMonthName(PersianDate date) {
        return PersianMonth.values()[date.getMonth() - 1].getPersianName();
    }

    /** The number written with Persian digits, e.g. 1403 gives "۱۴۰۳". */
    public String formatNumber(int number) {
        StringBuilder text = new StringBuilder(Integer.toString(number));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                text.setCharAt(i, (char) ('\u06F0' + (c - '0')));
            }
        }
        return text.toString();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    /** The listener set by the app, or null; the view calls it when it changes month. */
    public OnMonthChangedListener getOnMonthChangedListener() {
        return onMonthChangedListener;
    }
}
