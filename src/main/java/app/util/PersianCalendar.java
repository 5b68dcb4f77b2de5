/*
 * Converts Gregorian dates to the Jalali calendar with plain integer day arithmetic, and formats
 * Unix times as Jalali date strings. formatDate reads the Gregorian fields in the default time
 * zone and passes them to fromGregorian. fromGregorian counts days from a fixed start, removes
 * 33-year, 4-year and single-year blocks, and splits what is left into months.
 */
package app.util;

import java.util.Calendar;
import java.util.Locale;

import app.player.NumberFormatter;

/** Gregorian to Jalali (Persian) dates. */
public final class PersianCalendar {
    private PersianCalendar() {
    }

    /** Jalali date "yyyy/mm/dd" of a Unix time in seconds, in the default time zone. */
    public static String formatDate(long unixSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(unixSeconds * 1000L);
        // Calendar.MONTH is zero-based, hence the +1 for fromGregorian's 1-12 month.
        int[] date = fromGregorian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // Locale.US keeps the digits ASCII before NumberFormatter.format gets the string.
        return NumberFormatter.format(String.format(Locale.US, "%d/%02d/%02d", date[0], date[1], date[2]));
    }

    /** Gregorian year, month (1-12), day to Jalali {year, month (1-12), day}. */
    public static int[] fromGregorian(int gy, int gm, int gd) {
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int jy;
        if (gy > 1600) {
            jy = 979;
            gy -= 1600;
        } else {
            jy = 0;
            gy -= 621;
        }
        // Leap days of the Gregorian years before this date (the current year counts after February).
        int gy2 = gm > 2 ? gy + 1 : gy;
        // For 2024-03-20, gy becomes 424 and gy2 425, so days = 154760 + 107 - 5 + 2 - 80 + 20 +
        // 59 = 154863.
        int days = 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 - 80 + gd + monthStart[gm - 1];
        // 12053 days make 33 Jalali years, 1461 days four years.
        jy += 33 * (days / 12053);
        // Continuing the example, 12 blocks give jy 1375 and days 10227; then 7 four-year blocks
        // give jy 1403 and days 0, which is 1403/01/01.
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of each four-year block holds days 0-365, so day 366 becomes day 0 of the
        // next year.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // Months 1-6 have 31 days, 7-12 have 30 (186 = 6 * 31).
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{jy, jm, jd};
    }
}
