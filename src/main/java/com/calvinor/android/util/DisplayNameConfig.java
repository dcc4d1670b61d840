package com.calvinor.android.util;

/**
 * Whether user names are shown by their display name (true) or by first + last name (false);
 * read by NameFormattingKt.buildFullName.
 */
public final class DisplayNameConfig {
    public static boolean useDisplayName = true;

    private DisplayNameConfig() {
    }
}
