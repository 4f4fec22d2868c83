/*
 * Small stand-in for the persian-calendar-view library (ir.mirrajabi.persiancalendar), written
 * for this app, with only the members the app calls: told the day the user tapped.
 */
package ir.mirrajabi.persiancalendar.core.interfaces;

import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public interface OnDayClickedListener {
    void onClick(PersianDate date);
}
