/*
 * Money formatting helper. Pinning Locale.US keeps a dot as the decimal mark on every device, e.g.
 * 3 becomes "3.00".
 */
package com.fenrolin.tosharing.util;

import java.util.Locale;

/**
 * Formats money amounts (yuan) for display.
 */
public class NumberFormatUtils {

    /**
     * Two decimals, e.g. 12.5 gives "12.50"; int and long amounts widen to double.
     */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
