package com.calvinor.android.api

import com.calvinor.android.text.IsoDateFormats
import java.text.ParsePosition
import java.util.Date

/**
 * Parses the app's own timestamp form ("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", UTC, no zone), the one
 * Instant.format() writes, for values that are not RFC 3339.
 */
object DateParser {

    /**
     * Returns null when the text does not start with a date in that form.
     */
    @JvmStatic
    fun parse(text: String): Date? = IsoDateFormats.createIsoFormat().parse(text, ParsePosition(0))
}
