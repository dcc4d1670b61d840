package com.calvinor.android.base

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts an activity from a fragment; when no installed app can handle the intent, [onError] runs
 * instead.
 */
object FragmentActivityLauncher {

    fun launch(fragment: Fragment, intent: Intent, onError: () -> Unit) {
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }
}
