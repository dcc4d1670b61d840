package com.calvinor.android.base

import android.content.Context
import android.content.SharedPreferences

/**
 * A named preferences file at a schema [version]: the first read creates it ([onCreate]) or
 * upgrades it from the stored version ([onUpgrade]).
 */
abstract class VersionedPreferences(
    private val context: Context,
    private val name: String,
    private val version: Int
) {

    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).also {
            PreferenceUtils.migrate(it, version, ::onCreate, ::onUpgrade)
        }
    }

    abstract fun onCreate(editor: SharedPreferences.Editor)

    abstract fun onUpgrade(editor: SharedPreferences.Editor, oldVersion: Int, newVersion: Int)
}
