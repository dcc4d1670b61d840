package com.calvinor.android.util.date

import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider

/**
 * Formats the [Instant] to a date at medium pattern (Jan 12, 2019 etc.) respecting the locale.
 */
fun Instant.formatMediumDate(dateTimeFormatProvider: DateTimeFormatProvider): String {
    // Delegates to RelativeDateFormats, so the locale handling comes from the given provider.
    return RelativeDateFormats.formatDateWithYear(dateTimeFormatProvider, this)
}

/**
 * Formats the [Instant] to a time at short pattern (12:05 AM etc.) respecting the locale.
 */
fun Instant.formatTime(dateTimeFormatProvider: DateTimeFormatProvider): String {
    // Only the time part is formatted; the date is dropped.
    return RelativeDateFormats.formatTimeOnly(dateTimeFormatProvider, this)
}
