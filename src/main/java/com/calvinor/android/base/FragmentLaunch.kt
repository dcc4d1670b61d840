package com.calvinor.android.base

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts [intent] for a result under [requestCode]; when no installed app can handle it,
 * [onActivityNotFound] runs instead.
 */
fun Fragment.launchOnResult(intent: Intent, requestCode: Int, onActivityNotFound: () -> Unit) {
    try {
        startActivityForResult(intent, requestCode)
    } catch (e: ActivityNotFoundException) {
        onActivityNotFound()
    }
}
