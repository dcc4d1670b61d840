package com.calvinor.android.base

import android.content.SharedPreferences

/**
 * Versioned shared preferences: [migrate] records the version a preferences file is at.
 */
object PreferenceUtils {

    private const val VERSION_KEY = "prefs:version"

    /**
     * A file with no version yet gets [create]; a file at a lower version gets [upgrade] with the old and
     * the new version. The new version is then stored. A file at [version] or above is left alone.
     */
    @JvmStatic
    fun migrate(
        preferences: SharedPreferences,
        version: Int,
        create: (SharedPreferences.Editor) -> Unit,
        upgrade: (SharedPreferences.Editor, Int, Int) -> Unit
    ) {
        val current = preferences.getInt(VERSION_KEY, 0)
        if (current >= version) return
        val editor = preferences.edit()
        if (current == 0) create(editor) else upgrade(editor, current, version)
        editor.putInt(VERSION_KEY, version).apply()
    }
}
