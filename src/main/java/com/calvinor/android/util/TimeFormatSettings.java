package com.calvinor.android.util;

/**
 * Offers settings to configure the time format that will be used when displaying time.
 */
public interface TimeFormatSettings {
    /**
     * @return {@code true} if the time should be displayed using the 24-hour format, {@code false} otherwise.
     */
    boolean is24Hour();
}
