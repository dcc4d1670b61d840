package com.calvinor.android.support;

public class LongUtils {

    /**
     * Compares two {@code long} values numerically.
     *
     * @param a the first {@code long} to compare
     * @param b the second {@code long} to compare
     * @return the value {@code 0} if {@code a == b}; a value less than {@code 0} if {@code a < b};
     * and a value greater than {@code 0} if {@code a > b}
     */
    public static int compare(long a, long b) {
        // Explicit comparisons rather than subtraction, which could overflow for values far apart.
        return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }
}
