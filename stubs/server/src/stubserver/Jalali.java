package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Part of the stand-in replacement of the booking server (tests and local runs): Solar Hijri
 * (Jalali) dates as epoch days. Months 1-6 have 31 days, 7-11 have 30, 12 has 29 (30 in a leap
 * year, 33-year arithmetic rule).
 */
final class Jalali {
    /** Epoch day of 1403-01-01 (20 March 2024). */
    private static final long E1403 = LocalDate.of(2024, 3, 20).toEpochDay();

    private Jalali() {
    }

    static boolean leap(int y) {
        return Math.floorMod(25 * y + 11, 33) < 8;
    }

    static int yearLength(int y) {
        return leap(y) ? 366 : 365;
    }

    static int monthLength(int y, int m) {
        return m <= 6 ? 31 : m <= 11 ? 30 : leap(y) ? 30 : 29;
    }

    static long toEpoch(int y, int m, int d) {
        long e = E1403;
        for (int k = 1403; k < y; k++) e += yearLength(k);
        for (int k = y; k < 1403; k++) e -= yearLength(k);
        return e + (m <= 7 ? (m - 1) * 31 : 186 + (m - 7) * 30) + d - 1;
    }

    /** {year, month, day} of an epoch day. */
    static int[] fromEpoch(long e) {
        int y = 1403;
        long r = e - E1403;
        while (r < 0) r += yearLength(--y);
        while (r >= yearLength(y)) r -= yearLength(y++);
        int days = (int) r;
        return days < 186 ? new int[]{y, days / 31 + 1, days % 31 + 1}
                : new int[]{y, (days - 186) / 30 + 7, (days - 186) % 30 + 1};
    }

    /** "1405-09-26". */
    static String format(long e) {
        int[] a = fromEpoch(e);
        return String.format("%04d-%02d-%02d", a[0], a[1], a[2]);
    }

    /** "09-26": the night's place in any year, as the data file's "full" and "peaks" use it. */
    static String monthDay(long e) {
        return format(e).substring(5);
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    static DayOfWeek dayOfWeek(long e) {
        return LocalDate.ofEpochDay(e).getDayOfWeek();
    }

    /** The text trimmed, with Persian and Arabic digits made ASCII; "" for null. */
    static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s.trim()).toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + c - '\u06F0');
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + c - '\u0660');
            b.append(c);
        }
        return b.toString();
    }

    /**
     * Reads the shapes the app sends: "1405-9-26", "05-09-26" (two-digit year), "1405/09/26",
     * Persian or Arabic digits. Returns -1 when it is no valid date.
     */
    static long parse(String s) {
        String[] p = ascii(s).replaceAll("[^0-9]+", " ").trim().split(" ");
        if (p.length != 3 || p[0].isEmpty() || p[0].length() > 4 || p[1].length() > 2 || p[2].length() > 2) return -1;
        int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
        if (y < 100) y += y < 50 ? 1400 : 1300;
        if (y < 1300 || y > 1500 || m < 1 || m > 12 || d < 1 || d > monthLength(y, m)) return -1;
        return toEpoch(y, m, d);
    }
}
