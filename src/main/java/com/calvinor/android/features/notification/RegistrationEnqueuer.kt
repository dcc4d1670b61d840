/*
 * Packs a registration request into intent extras and enqueues it for RegistrationService, which
 * reads the same keys back.
 */
package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

internal const val EXTRA_IS_REGISTRATION = "is_registration"
internal const val EXTRA_AUTH_TOKEN = "auth_token"
internal const val EXTRA_CELL_URL = "cell_url"

fun enqueueRegistration(
    context: Context,
    request: RegistrationRequest
) {

    val intent = Intent()

    when (request) {
        // Register carries only the flag. RegistrationService treats a missing flag as false, so
        // it must be set to true here.
        RegistrationRequest.Register -> {
            intent.putExtra(EXTRA_IS_REGISTRATION, true)
        }
        is RegistrationRequest.Unregister -> {
            intent.putExtra(EXTRA_IS_REGISTRATION, false)
            intent.putExtra(EXTRA_AUTH_TOKEN, request.token)
            intent.putExtra(EXTRA_CELL_URL, request.cellUrl)
        }
    }

    // Every enqueue uses the same job id.
    JobIntentService.enqueueWork(
            context,
            RegistrationService::class.java,
            1000,
            intent)
}
