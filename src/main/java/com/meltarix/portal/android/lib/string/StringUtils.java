/*
 * String helpers that accept null: isEmpty treats null and "" alike, and areEqual checks for null
 * before calling equals.
 */
package com.meltarix.portal.android.lib.string;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
