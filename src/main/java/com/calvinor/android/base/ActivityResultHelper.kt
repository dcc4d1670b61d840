package com.calvinor.android.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Starts an activity for a result from an activity; when no installed app can handle the intent,
 * [onActivityNotFound] runs instead.
 */
object ActivityResultHelper {

    fun startForResult(activity: Activity, intent: Intent, requestCode: Int, onActivityNotFound: () -> Unit) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onActivityNotFound()
        }
    }
}
