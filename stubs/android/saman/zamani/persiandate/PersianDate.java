/*
 * Small stand-in for the PersianDate library (saman.zamani.persiandate), written for this app,
 * with only the members the app calls (ReserveFragment: today's Solar Hijri year, month, day).
 * The calendar arithmetic is done by com.github.mfathi91.time.PersianDate.
 */
package saman.zamani.persiandate;

public class PersianDate {

    private final com.github.mfathi91.time.PersianDate date;

    /** Today's date in the device's time zone. */
    public PersianDate() {
        date = com.github.mfathi91.time.PersianDate.now();
    }

    public int getShYear() {
        return date.getYear();
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getShMonth() {
        return date.getMonthValue();
    }

    public int getShDay() {
        return date.getDayOfMonth();
    }
}
