/*
 * Keeps one preferences object per user id in a process-wide map, creating it on first request
 * while holding a lock on the class, so concurrent callers for the same id get the same instance.
 * Each instance supplies a versioned store at version 1 whose name combines the package name, a
 * fixed segment and the user id, and whose create and upgrade hooks do nothing.
 */
package com.calvinor.android.content

import android.content.Context
import android.content.SharedPreferences
import com.calvinor.android.base.DelegatingSharedPreferences
import com.calvinor.android.base.VersionedPreferences

/**
 * Provides a preference store tied to a specific user.
 * One instance is kept per user id.
 */
class AccountPreferences(context: Context, private val userId: String) : DelegatingSharedPreferences(context) {

    companion object {

        /**
         * Nothing here removes entries, so every user id that is requested keeps its instance for
         * the life of the process.
         */
        private val instances = linkedMapOf<String, AccountPreferences>()

        @JvmStatic
        fun getInstance(context: Context, userId: String): AccountPreferences {
            synchronized(AccountPreferences::class.java) {
                var instance = instances[userId]

                if (instance == null) {
                    // Only the first call for an id constructs an instance, so later calls for
                    // that id do not use the context they pass.
                    instance = AccountPreferences(context, userId)

                    instances[userId] = instance
                }

                return instance
            }
        }
    }

    override fun createPreferences(context: Context): VersionedPreferences {
        return AccountPreferencesStore(context, userId)
    }

    private class AccountPreferencesStore(context: Context, userId: String) :
        VersionedPreferences(context, "${context.packageName}.account_prefs.$userId", 1) {

        override fun onCreate(editor: SharedPreferences.Editor) {
            // Do nothing
        }

        override fun onUpgrade(editor: SharedPreferences.Editor, oldVersion: Int, newVersion: Int) {
            // Do nothing.
        }
    }
}
