package com.calvinor.android.base

import android.content.SharedPreferences

/**
 * Versioning of a preferences file, in the way of a database open helper: the version is stored
 * in the file itself; a new file is created at [migrate]'s version, an older one is upgraded.
 */
object PreferenceUtils {

    private const val VERSION_KEY = "prefs:version"

    @JvmStatic
    fun migrate(
        preferences: SharedPreferences,
        version: Int,
        onCreate: (SharedPreferences.Editor) -> Unit,
        onUpgrade: (SharedPreferences.Editor, Int, Int) -> Unit
    ) {
        val oldVersion = preferences.getInt(VERSION_KEY, 0)
        if (oldVersion >= version) {
            return
        }
        val editor = preferences.edit()
        if (oldVersion == 0) {
            onCreate(editor)
        } else {
            onUpgrade(editor, oldVersion, version)
        }
        editor.putInt(VERSION_KEY, version).apply()
    }
}
