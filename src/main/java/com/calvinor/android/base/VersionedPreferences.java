package com.calvinor.android.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file with a version, opened the way SQLiteOpenHelper opens a database:
 * onCreate on the first open, onUpgrade when the version given is higher than the stored one.
 */
public abstract class VersionedPreferences {

    private static final String VERSION_KEY = "prefs:version";

    private final Context context;
    private final String name;
    private final int version;
    private SharedPreferences preferences;

    public VersionedPreferences(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SharedPreferences.Editor editor);

    public abstract void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion);

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            final SharedPreferences opened = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            final int storedVersion = opened.getInt(VERSION_KEY, 0);
            if (storedVersion < version) {
                final SharedPreferences.Editor editor = opened.edit();
                if (storedVersion == 0) {
                    onCreate(editor);
                } else {
                    onUpgrade(editor, storedVersion, version);
                }
                editor.putInt(VERSION_KEY, version).apply();
            }
            preferences = opened;
        }
        return preferences;
    }
}
