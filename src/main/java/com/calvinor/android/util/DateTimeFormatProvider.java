package com.calvinor.android.util;

import java.text.DateFormat;

/**
 * A {@code DateTimeFormatProvider} is responsible for creating instances of {@link java.text.DateFormat} that correspond
 * to formats defined by the application.
 * <p>
 * A specific implementation of this class that helps creating format instances from locales and
 * {@link TimeFormatSettings} can be found in class {@link LocaleDateFormats}.
 */
public interface DateTimeFormatProvider {
    /**
     * Implementations may hand out cached instances, as LocaleDateFormats does, so callers should
     * not change their pattern or time zone.
     */
    DateFormat getDateMedium();

    DateFormat getTimestampFormat();

    DateFormat getDateTime();

    DateFormat getTime();

    DateFormat getDateShort();

    DateFormat getDateLong();
}
