package com.calvinor.android.features.user.directory.model;

import com.calvinor.android.util.DisplayNameConfig;

import kotlin.text.StringsKt;

/**
 * Returns a full name of the user using his display name or his first and last names
 * depending on the current configuration. When using First + Last, displayName is ignored
 * and only the two name fields are used. Displays an empty string if no fields are available
 */
public final class NameFormattingKt {
    public static final String buildFullName (String displayName, String firstName, String lastName) {
        // Falls back to the name fields when the display name is null, blank, or turned off by
        // configuration.
        if (displayName == null || StringsKt.isBlank(displayName) || !DisplayNameConfig.useDisplayName) {
            // Blank names count as missing, so a single space never ends up as a full name.
            if (!(firstName == null || StringsKt.isBlank(firstName))
                    && !(lastName == null || StringsKt.isBlank(lastName))) {
                // For example, "Ada" and "Lovelace" give "Ada Lovelace"; one space goes between
                // them.
                displayName = firstName + " " + lastName;
            } else if (!(firstName == null || StringsKt.isBlank(firstName))) {
                displayName = firstName;
            } else if (!(lastName == null || StringsKt.isBlank(lastName))) {
                displayName = lastName;
            } else {
                // Never returns null, even when all three inputs are missing.
                displayName = "";
            }
        }
        return displayName;
    }
}
