/*
 * Mutable static flags shared across the process; debug and strict start false, and analytics
 * starts true.
 */
package com.calvinor.android.util;

public final class RuntimeFlags {

    public static boolean debugMode = false;

    public static boolean strictMode = false;

    public static boolean analyticsEnabled = true;
}
