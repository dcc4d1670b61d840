package com.calvinor.android.usecase

import com.calvinor.android.usecase.LoadState.ContentType
import timber.log.Timber

/**
 * Tells the view layer of each state change of a request, by content type and optional key. No
 * view in the app registers with it, so each change goes to the debug log.
 */
class RequestEventNotifier {

    fun notifyInProgress(type: ContentType, key: String?) = notify(type, key, "in progress")

    fun notifyRequested(type: ContentType, key: String?) = notify(type, key, "requested")

    fun notifySuccess(type: ContentType, key: String?) = notify(type, key, "success")

    fun notifyError(type: ContentType, key: String?, errorMessage: String?) =
        notify(type, key, "error: $errorMessage")

    private fun notify(type: ContentType, key: String?, state: String) {
        Timber.d("Request %s%s: %s", type, key?.let { " [$it]" } ?: "", state)
    }
}
