package com.calvinor.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Provides getters for {@link Resources}.
 */
public final class ResourceUtils {

    public interface LocaleConstants {

        /**
         * Locale has no predefined constants for these languages, so they are built from language
         * codes.
         */
        Locale CZECH = new Locale("cs");
        Locale ENGLISH = Locale.ENGLISH;
        Locale FRENCH = Locale.FRENCH;
        Locale GERMAN = Locale.GERMAN;
        Locale ITALIAN = Locale.ITALIAN;
        Locale JAPANESE = Locale.JAPANESE;
        Locale PORTUGUESE = new Locale("pt");
        Locale RUSSIAN = new Locale("ru");
        Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
        Locale SPANISH = new Locale("es");
        Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    }

    /**
     * Contains mapping of language stored in locale code ("fr", "zh_TW", etc) to {@link Locale}.
     */
    private static final Map<String, Locale> localesByCode;

    static {
        // Keys are language codes, with a region added for the two Chinese variants, joined by an
        // underscore as in "zh_TW".
        androidx.collection.ArrayMap<String, Locale> map = new androidx.collection.ArrayMap<>();
        map.put("cs", LocaleConstants.CZECH);
        map.put("en", LocaleConstants.ENGLISH);
        map.put("fr", LocaleConstants.FRENCH);
        map.put("de", LocaleConstants.GERMAN);
        map.put("it", LocaleConstants.ITALIAN);
        map.put("ja", LocaleConstants.JAPANESE);
        map.put("pt", LocaleConstants.PORTUGUESE);
        map.put("ru", LocaleConstants.RUSSIAN);
        map.put("zh_CN", LocaleConstants.SIMPLIFIED_CHINESE);
        map.put("es", LocaleConstants.SPANISH);
        map.put("zh_TW", LocaleConstants.TRADITIONAL_CHINESE);
        // The map is wrapped read-only once filled, so later puts through this field throw.
        localesByCode = Collections.unmodifiableMap(map);
    }

    /**
     * Gets dp value converted to pixels.
     *
     * @param resources The resources.
     * @param dpValue DP value
     * @return value in pixels
     */
    public static int dpToPx(Resources resources, int dpValue) {
        // The cast truncates toward zero. At density 1.5, 3dp gives 4.5 and returns 4 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    /**
     * Scales a drawable's intrinsic size (in dp-like units) by the display density.
     */
    public static int scaledSize(Resources resources, int size) {
        return Math.round(size * resources.getDisplayMetrics().density);
    }

}
