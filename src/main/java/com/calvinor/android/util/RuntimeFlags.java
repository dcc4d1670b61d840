package com.calvinor.android.util;

import kotlin.jvm.JvmField;

public final class RuntimeFlags {

    /**
     * Defaults are debug off, strict mode off and analytics on. All three can be reassigned at
     * runtime.
     */
    @JvmField
    public static boolean debugMode = false;

    @JvmField
    public static boolean strictMode = false;

    @JvmField
    public static boolean analyticsEnabled = true;
}
