/*
 * Formats a byte count by dividing by 1024 until the value is below 1024 or the unit reaches PB.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.Locale;

/**
 * Human-readable sizes in binary units, e.g. 1536 -> "1.5 KB".
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    private FileSizeFormatter() {
    }

    public static String formatSize(long bytes) {
        // Values below 1024, negatives included, print as whole bytes with no decimal.
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
