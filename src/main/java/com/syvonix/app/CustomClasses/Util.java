/*
 * Formats money amounts for display.
 */
package com.syvonix.app.CustomClasses;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Util {

    /**
     * Groups an amount by thousands, e.g. 1200000 gives "1,200,000".
     */
    public static String moneyFormat(long amount) {
        // Locale.US symbols give a comma separator and Latin digits whatever the device locale is.
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
