package com.calvinor.android.support;

import java.util.Comparator;

public final class NumberUtils {

    /**
     * Parses an int or returns a default value if the int could not be parsed.
     */
    public static int parseIntOr(String intAsString, int defaultValue) {
        try {
            // A null argument also throws NumberFormatException, so it yields the default too.
            return Integer.parseInt(intAsString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Comparator for Integer objects which handles {@code null} to sort {@code null} first.
     */
    public static final Comparator<Integer> nullsFirstComparator = (lhs, rhs) -> {
        // Two nulls compare equal, which keeps the ordering consistent for sorting.
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }
        // Integer.compare avoids the overflow that subtracting the two values could cause.
        return Integer.compare(lhs, rhs);
    };
}
