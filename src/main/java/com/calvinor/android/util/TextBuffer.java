package com.calvinor.android.util;

import android.text.TextUtils;

import java.util.Objects;

/**
 * Simple joining of charsequence lists into a single string.
 *
 * Similar to the standard library StringJoiner class, but used with charsequences and
 * skips empty values using TextUtils checks.
 */
public final class TextBuffer {
    private final String delimiter;
    private final String prefix;
    private final String suffix;

    private String emptyValue;
    private StringBuilder builder;

    private TextBuffer(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        // Only the delimiter is required. A null prefix or suffix becomes an empty string.
        this.delimiter = Objects.requireNonNull(delimiter, "The delimiter must not be null").toString();
        this.prefix = prefix != null ? prefix.toString() : "";
        this.suffix = suffix != null ? suffix.toString() : "";
    }

    /**
     * Entry point for the text buffer.
     *
     * @param delimiter the delimiter to use to join.
     *
     * @return The text buffer.
     */
    public static TextBuffer of(CharSequence delimiter) {
        return new TextBuffer(delimiter, null, null);
    }

    /**
     * Adds the separator between joined values if needed.
     *
     * @return the StringBuilder.
     */
    private StringBuilder prepareBuilder() {
        // The first value appends the prefix and each later value appends the delimiter first, so
        // no delimiter leads or trails.
        if (builder != null) {
            builder.append(delimiter);
        } else {
            builder = new StringBuilder().append(prefix);
        }
        return builder;
    }

    /**
     * Joins this text to the existing buffer if not empty.
     *
     * @param value the value to add.
     *
     * @return TextBuffer fluent interface.
     */
    public TextBuffer add(CharSequence value) {
        // Null and empty values are skipped along with their delimiter. Adding "a", "", "b" with
        // "," gives "a,b".
        if (!TextUtils.isEmpty(value)) {
            prepareBuilder().append(value);
        }

        return this;
    }

    @Override
    public String toString() {
        if (builder == null) {
            return emptyValue == null ? prefix + suffix : emptyValue;
        } else {
            if (suffix.equals("")) {
                return builder.toString();
            } else {
                // The suffix is appended for this result only and then trimmed off again, so later
                // add calls continue before the suffix.
                int initialLength = builder.length();
                String result = builder.append(suffix).toString();
                builder.setLength(initialLength);
                return result;
            }
        }
    }
}
