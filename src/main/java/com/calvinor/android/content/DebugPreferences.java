package com.calvinor.android.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvinor.android.base.DelegatingSharedPreferences;
import com.calvinor.android.base.VersionedPreferences;

/**
 * Manages the debug preferences of the application.
 */
public final class DebugPreferences extends DelegatingSharedPreferences {

    /**
     * A static instance of the debug preferences.
     */
    @SuppressLint("StaticFieldLeak")
    private static DebugPreferences instance;

    /**
     * Creates a new instance of {@link DebugPreferences}.
     *
     * @param context The context of the preferences manager.
     */
    private DebugPreferences(Context context) {
        super(context);
    }

    /**
     * The lock makes sure only one instance is created even when called from several threads at
     * once.
     */
    public static DebugPreferences getInstance(Context context) {
        synchronized (DebugPreferences.class) {
            if (instance == null) {
                // The application context is kept, so the static instance does not hold on to an
                // activity.
                instance = new DebugPreferences(context.getApplicationContext());
            }

            return instance;
        }
    }

    @Override
    protected VersionedPreferences createPreferences(Context context) {
        return new DebugPreferencesOpenHelper(context);
    }

    /**
     * Helps when creating/updating the preferences of the application.
     */
    private static final class DebugPreferencesOpenHelper extends VersionedPreferences {

        /**
         * Creates a new instance of {@link DebugPreferencesOpenHelper}.
         *
         * @param context The context of the preferences helper.
         */
        DebugPreferencesOpenHelper(Context context) {
            // Kept in a separate file from the app preferences, so clearing one leaves the other
            // intact.
            super(context, context.getPackageName() + ".debug_prefs", 1);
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
