/*
 * Handles queued registration work. It rebuilds a RegistrationRequest from the intent extras and
 * reads the installation key. It then either fetches the FCM token and tracks it, or deletes the
 * token and tracks the unregistration with the passed token and cell URL. The token calls block,
 * which suits the background thread that onHandleWork runs on.
 */
package com.calvinor.android.features.notification

import android.content.Intent

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.options
import com.calvinor.android.features.core.repository.KeyProvider
import com.calvinor.android.features.notification.device.NotificationAnalytics

import java.io.IOException

import javax.inject.Inject

class RegistrationService : RegistrationServiceBase() {

    @Inject
    lateinit var userDeviceRepository: NotificationAnalytics

    @Inject
    lateinit var installationIdDataSource: KeyProvider

    private fun getFcmToken(): String? {
        // Any failure, including a missing sender id, yields null, and registration then tracks
        // nothing.
        return try {
            FirebaseInstanceId.getInstance()
                    .getToken(Firebase.options
                            .gcmSenderId!!, "FCM")
        } catch (exception: Exception) {
            timber.log.Timber.e(exception, "Impossible to get Firebase token")
            null
        }
    }

    private fun deleteFcmToken() {
        try {
            FirebaseInstanceId.getInstance()
                    .deleteToken(Firebase.options
                            .gcmSenderId!!, "FCM")
        } catch (exception: IOException) {
            timber.log.Timber.e(exception, "Impossible to delete Firebase token")
        }
    }

    override fun onHandleWork(intent: Intent) {

        // A missing flag defaults to false, which selects unregistration.
        val isRegistration = intent.getBooleanExtra(
                EXTRA_IS_REGISTRATION, false)

        val request =
                if (isRegistration) {
                    RegistrationRequest.Register
                } else {
                    // requireNotNull throws IllegalArgumentException if either extra is missing.
                    RegistrationRequest.Unregister(
                            token = requireNotNull(intent.getStringExtra(EXTRA_AUTH_TOKEN)),
                            cellUrl = requireNotNull(intent.getStringExtra(EXTRA_CELL_URL)))
                }


        val installationId = installationIdDataSource.getKey()
        when (request) {
            RegistrationRequest.Register -> {
                getFcmToken()?.let { fcmToken ->
                    userDeviceRepository.trackAction(installationId,
                            fcmToken)
                }
            }
            is RegistrationRequest.Unregister -> {
                // The token is deleted before the event is tracked. A delete that fails with
                // IOException is only logged, so tracking still runs.
                deleteFcmToken()
                userDeviceRepository.trackEvent(installationId, request.token, request.cellUrl)
            }
        }
    }
}
