package com.calvinor.android.text;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides access to {@link SimpleDateFormat} for parsing and formatting
 * in ISO format, in the UTC timezone.
 */
public final class IsoDateFormats {

    /**
     * Returns a new instance on each call, because SimpleDateFormat is not thread-safe. The
     * pattern uses six fraction digits ("SSSSSS").
     */
    public static SimpleDateFormat createIsoFormat() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

}
