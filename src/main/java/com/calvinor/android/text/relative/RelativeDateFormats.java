package com.calvinor.android.text.relative;

import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.date.Instant;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utils for formatting dates in the local timezone with the formats of a {@link DateTimeFormatProvider}.
 */
public final class RelativeDateFormats {

    /** Date used to format date with 1 per thread */
    private static final ThreadLocal<Date> sharedDate = new ThreadLocal<Date>() {
        @Override
        protected Date initialValue() {
            return new Date();
        }
    };

    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    private static String formatLocal(final DateFormat dateFormat, final long utcDateMillis) {
        // The offset is taken at that instant, so daylight saving time is respected. For example,
        // with a +2h offset, 10:00 UTC is shown as 12:00.
        return formatWithOffset(dateFormat, utcDateMillis, TimeZone.getDefault().getOffset(utcDateMillis));
    }

    private static String formatWithOffset(final DateFormat dateFormat, final long millis, final int offset) {
        final Date date = sharedDate.get();
        date.setTime(millis + offset);

        // Pretend the date is UTC to display the timestamp as local
        // without having to deal with usage of Calendar.
        dateFormat.setTimeZone(utcZone);

        return dateFormat.format(date);
    }

    public static String formatDateOnly(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getTimestampFormat(), instant.millis);
    }

    public static String formatMonthDay(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getDateShort(), instant.millis);
    }

    /** Format the year date */
    public static String formatYearDate(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getDateLong(), instant.millis);
    }

    public static String formatDateWithYear(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getDateMedium(), instant.millis);
    }

    public static String formatDateAndTime(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getDateTime(), instant.millis);
    }

    public static String formatTimeOnly(final DateTimeFormatProvider formatProvider, final Instant instant) {
        return formatLocal(formatProvider.getTime(), instant.millis);
    }

}
