/*
 * Maps a style name to a text mode: parse forwards to parseOrDefault, which matches four exact
 * names and returns Primary for null or unmatched input.
 */
package com.calvinor.android.theme.data;

/**
 * Maps a style name to a {@link TextViewTheme.TextMode}.
 */
public final class TextColorParser {

    public static final TextViewTheme.TextMode parse(String styleId) {
        return parseOrDefault(styleId);
    }

    /**
     * The null check must come first because a switch on a null String throws
     * NullPointerException; "customization_text" and any unknown name both yield Primary.
     */
    private static final TextViewTheme.TextMode parseOrDefault(String styleId) {
        if (styleId != null) {
            switch (styleId) {
                case "customization_background":
                    return TextViewTheme.TextMode.Background;
                case "customization_text":
                    return TextViewTheme.TextMode.Primary;
                case "customization_text_activated":
                    return TextViewTheme.TextMode.Activated;
                case "customization_text_link":
                    return TextViewTheme.TextMode.Link;
            }
        }
        return TextViewTheme.TextMode.Primary;
    }
}
