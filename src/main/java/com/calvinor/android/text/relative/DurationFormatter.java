/*
 * Formats a signed millisecond duration as hours and minutes through localized string resources,
 * dropping seconds, and prefixes "-" for negative input.
 */
package com.calvinor.android.text.relative;

import android.content.Context;

import com.clarins.inside.android.R;

import java.util.concurrent.TimeUnit;

/**
 * Provides support for formatting durations in relative formatters
 */
public final class DurationFormatter {

    public static String formatDuration(final Context context, final long millis) {

        final boolean negative = millis < 0;
        final long value;
        if (negative) {
            value = Math.abs(millis);
        } else {
            value = millis;
        }

        // Both parts are truncated. For example, 5,400,000 ms gives 1 hour and 30 minutes, and
        // -5,400,000 gives the same text with a leading "-". When hours is 0, the minutes-only
        // string is used.
        final int hours = (int) (value / TimeUnit.HOURS.toMillis(1));
        final int minutes = (int) (value % TimeUnit.HOURS.toMillis(1) / TimeUnit.MINUTES.toMillis(1));

        final String formatted;
        if (hours == 0) {
            formatted = context.getString(R.string.duration_m, minutes);
        } else {
            formatted = context.getString(R.string.duration_Hm, hours, minutes);
        }

        if (negative) {
            return "-" + formatted;
        } else {
            return formatted;
        }
    }

}
