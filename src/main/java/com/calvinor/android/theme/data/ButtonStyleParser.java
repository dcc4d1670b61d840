/*
 * Maps a style identifier string to a button mode: parse forwards to parseOrDefault, which matches
 * three exact identifiers and falls back to Text for null or any other string.
 */
package com.calvinor.android.theme.data;

/**
 * Maps a button style identifier to a {@link MaterialButtonTheme.ButtonMode}.
 */
public final class ButtonStyleParser {

    public static final MaterialButtonTheme.ButtonMode parse(String styleId) {
        return parseOrDefault(styleId);
    }

    /**
     * Matching is exact and case-sensitive, so "customization_button_outlined" gives Outlined
     * while "Customization_button_outlined" gives Text.
     */
    private static final MaterialButtonTheme.ButtonMode parseOrDefault(String styleId) {
        if (styleId != null) {
            switch(styleId) {
                case "customization_button_contained":
                    return MaterialButtonTheme.ButtonMode.Contained;
                case "customization_button_outlined":
                    return MaterialButtonTheme.ButtonMode.Outlined;
                case "customization_button_text":
                    return MaterialButtonTheme.ButtonMode.Text;
            }
        }
        return MaterialButtonTheme.ButtonMode.Text;
    }
}
