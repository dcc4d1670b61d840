package com.calvinor.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvinor.android.base.DelegatingSharedPreferences;
import com.calvinor.android.base.VersionedPreferences;

/**
 * Manages the global preferences of the application.
 */
public final class AppPreferences extends DelegatingSharedPreferences {

    /**
     * Creates a new instance of {@link AppPreferences}.
     *
     * @param context The context of the preferences manager.
     */
    public AppPreferences(Context context) {
        // Storage is supplied by createPreferences through the delegating base class.
        super(context);
    }

    /**
     * Defines the preferences keys used in this manager.
     */
    public static class PreferenceKeys {

        /**
         * The key used to store the previous app version.
         */
        public static String previousAppVersion = "prefs:previousAppVersion";

        /**
         * The key used to store the previous notification OS API version.
         */
        public static String previousNotificationOsApiVersion = "prefs:previousNotificationOsApiVersionBis";

        /**
         * The key used to store the previous notification channels version.
         */
        public static String previousNotificationChannelsVersion = "prefs:previousNotificationChannelsVersion";

        /**
         * Builds one key per feature; for featureId "x" the key is "prefs:highlightFeature:x".
         */
        public static String highlightFeatureKey(String featureId) {
            return "prefs:highlightFeature:" + featureId;
        }
    }

    @Override
    protected VersionedPreferences createPreferences(Context context) {
        return new AppPreferencesOpenHelper(context);
    }

    /**
     * Helps when creating/updating the preferences of the application.
     */
    private static final class AppPreferencesOpenHelper extends VersionedPreferences {

        /**
         * Creates a new instance of {@link AppPreferencesOpenHelper}.
         *
         * @param context The context of the preferences helper.
         */
        AppPreferencesOpenHelper(Context context) {
            // The file name is tied to the package name and the schema version is 1; raising it
            // will call onUpgrade.
            super(context, context.getPackageName() + ".app_prefs", 1);
        }

        @Override
        public void onCreate(SharedPreferences.Editor editor) {
            // Do nothing.
        }

        @Override
        public void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion) {
            // Do nothing.
        }
    }
}
