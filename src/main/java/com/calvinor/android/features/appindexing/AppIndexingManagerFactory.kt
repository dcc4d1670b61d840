/*
 * Supplies indexing callbacks through injection, and each call creates a new Firebase-backed
 * manager.
 */
package com.calvinor.android.features.appindexing

import android.content.Context
import javax.inject.Inject

/**
 * Generate [AppIndexingCallback] instance.
 */
class AppIndexingManagerFactory @Inject constructor() {

    fun createManager(context: Context): AppIndexingCallback {
        // That manager ignores its context argument.
        return FirebaseAppIndexingManager(context)
    }
}
