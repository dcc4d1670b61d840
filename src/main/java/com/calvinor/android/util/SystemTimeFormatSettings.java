/*
 * Answers whether to use the 24-hour format from the system setting through the stored context,
 * read again on every call.
 */
package com.calvinor.android.util;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * This class provides the system time format preference.
 */
public final class SystemTimeFormatSettings implements TimeFormatSettings {
    private final Context context;

    public SystemTimeFormatSettings(Context context) {
        this.context = context;
    }

    @Override
    public boolean is24Hour() {
        return DateFormat.is24HourFormat(context);
    }
}
