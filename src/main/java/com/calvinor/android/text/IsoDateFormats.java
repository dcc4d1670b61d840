package com.calvinor.android.text;

import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;

import java.util.Locale;

/**
 * Provides access to {@link SimpleDateFormat} for parsing and formatting
 * in ISO format, in the UTC timezone.
 */
public final class IsoDateFormats {

    /**
     * Returns a new instance on each call, because SimpleDateFormat is not thread-safe. The
     * pattern uses six fraction digits ("SSSSSS"), which ICU reads and writes as a fraction of a
     * second (microseconds), not as a count of milliseconds.
     */
    public static SimpleDateFormat createIsoFormat() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

}
