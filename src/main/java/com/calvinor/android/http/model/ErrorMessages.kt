package com.calvinor.android.http.model

import android.content.Context
import androidx.annotation.StringRes
import com.clarins.inside.android.R
import com.calvinor.android.api.HttpStatusChecks
import com.calvinor.android.http.model.response.ApiErrorResponse

/**
 * Translate an API error response into a human readable message.
 *
 * Priority is:
 * - From the API.
 * - Specific messages if it's an authentication error (401)
 * - A generic server error.
 * - A generic client error.
 * - The android developer defined, fallback, message in case nothing above could match.
 */
fun errorMessage(
    e: ApiErrorResponse?,
    context: Context,
    @StringRes fallbackResId: Int,
    statusCode: Int?,
): String {
    // A non-blank API message always wins, even over the status code.
    return when {
        e?.message.isNullOrBlank() -> when {
            // 401 is checked before the client-error range so it gets its own message.
            401 == statusCode -> context.getString(R.string.ui_error_unauthenticated)
            // A null statusCode skips both range checks and uses fallbackResId, and so does a 503
            // with a blank message, which gives ui_error_server.
            statusCode != null && HttpStatusChecks.isServerError(statusCode) -> context.getString(R.string.ui_error_server)
            statusCode != null && HttpStatusChecks.isClientError(statusCode) -> context.getString(R.string.ui_error_genericClient)
            else -> context.getString(fallbackResId)
        }
        else -> context.getString(R.string.ui_error_client, e?.message)
    }
}
