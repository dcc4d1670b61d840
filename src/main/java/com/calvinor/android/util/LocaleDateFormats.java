package com.calvinor.android.util;

import androidx.collection.ArrayMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A LocaleDateFormats is responsible for creating instances of {@link java.text.DateFormat} that corresponds to format
 * defined by the application.
 */
public final class LocaleDateFormats implements DateTimeFormatProvider {

    /**
     * Per-thread cache of date formats, keyed by locale and then by pattern.
     */
    private static final ThreadLocal<ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>>> formatCache =
            new ThreadLocal<ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>>>() {
                // SimpleDateFormat is not thread-safe, so each thread gets its own cache and its
                // own instances.
                @Override
                protected ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>> initialValue() {
                    return new ArrayMap<>();
                }
            };

    private final LocaleProvider localeProvider;
    private final TimeFormatSettings timeFormatSettings;
    private SimpleDateFormat timestampFormat;

    /**
     * Creates a LocaleDateFormat with provided dependencies.
     *
     * @param localeProvider see {@link LocaleProvider}.
     * @param timeFormatSettings see {@link TimeFormatSettings}.
     */
    public LocaleDateFormats(LocaleProvider localeProvider, TimeFormatSettings timeFormatSettings) {
        this.localeProvider = localeProvider;
        this.timeFormatSettings = timeFormatSettings;
    }

    /**
     * Retrieves date format from cache depending on language and pattern.
     * Localized values of the string pattern letters will be applied to the format.
     *
     * @param patternSkeleton Pattern skeleton describing the format
     * @return A format for the specified pattern skeleton appropriate for the locale
     */
    private DateFormat getCachedFormat(LocaleProvider localeProvider, String patternSkeleton) {
        Locale gregorianLocale = localeProvider.getFormatLocale();
        // The format locale, not the display locale, chooses both the pattern and the symbols.
        ArrayMap<String, SimpleDateFormat> languageCache = formatCache.get().get(gregorianLocale);
        if (languageCache == null) {
            languageCache = new ArrayMap<>();
            formatCache.get().put(gregorianLocale, languageCache);
        }
        // The skeleton is expanded into the locale's field order and separators, so one skeleton
        // gives different patterns per locale. The expanded pattern is the cache key.
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(gregorianLocale, patternSkeleton);
        SimpleDateFormat dateFormat = languageCache.get(pattern);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, gregorianLocale);
            // Entries are never evicted, so the cache grows with each locale and pattern seen on
            // the thread.
            languageCache.put(pattern, dateFormat);
        }
        return dateFormat;
    }

    @Override
    public DateFormat getDateMedium() {
        return this.getCachedFormat(localeProvider, "MMMdyyyy");
    }

    /**
     * {@inheritDoc}
     * <p>
     * <p>This method always creates the format with US locale so that it's not affected by localization.</p>
     */
    @Override
    public DateFormat getTimestampFormat() {
        // Created once per instance under this object's lock; each caller gets its own copy.
        synchronized (this) {
            if (timestampFormat == null) {
                // Locale.US keeps ASCII digits and a fixed layout whatever the user's settings
                // are.
                timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            }
            return (DateFormat) timestampFormat.clone();
        }
    }

    @Override
    public DateFormat getDateTime() {
        // Skeleton h with a gives 12-hour time with an am/pm marker, while HH gives 24-hour time.
        return this.getCachedFormat(localeProvider, timeFormatSettings.is24Hour() ? "MMMdyyyyHHmm" : "MMMdyyyyhmma");
    }

    @Override
    public DateFormat getTime() {
        return this.getCachedFormat(localeProvider, timeFormatSettings.is24Hour() ? "HHmm" : "hmma");
    }

    @Override
    public DateFormat getDateShort() {
        return this.getCachedFormat(localeProvider, "MMMd");
    }

    @Override
    public DateFormat getDateLong() {
        return this.getCachedFormat(localeProvider, "MMMMdyyyy");
    }
}
