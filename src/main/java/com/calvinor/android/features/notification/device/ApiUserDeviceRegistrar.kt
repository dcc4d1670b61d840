/*
 * Registers and unregisters this device with the REST API, behind the NotificationAnalytics
 * interface. trackEvent unregisters the installation for the given auth token, and trackAction
 * registers the installation ID together with a push token. Both make the API call and read its
 * result directly on the calling thread. An unsuccessful result or an IOException is only logged,
 * so callers get no signal that the call failed.
 */
package com.calvinor.android.features.notification.device

import com.calvinor.android.api.RestApiService
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.UserDeviceRequest
import java.io.IOException

class ApiUserDeviceRegistrar(private val apiClient: RestApiService) : NotificationAnalytics {

    override fun trackEvent(installationId: String, calviNorToken: String, pushToken: String?) {
        val request = UserDeviceRequest(
                deviceId = installationId
        )
        try {
            // A null or blank push token selects unregisterDeviceToken, which sends only the
            // installation ID. Any other token, such as a non-empty one, is also passed to
            // unregisterUserDevice.
            val result = if (pushToken.isNullOrBlank()) {
                apiClient.unregisterDeviceToken(calviNorToken, request)
            } else {
                apiClient.unregisterUserDevice(calviNorToken, pushToken, request)
            }

            if (!result.isSuccessful()) {
                timber.log.Timber.d("Failed to unregister UserDevice with installationId=[%s]", installationId)
            }
        } catch (e: IOException) {
            timber.log.Timber.e(e, "Failed to unregister UserDevice with installationId=[%s]", installationId)
        }
    }

    override fun trackAction(installationId: String, pushToken: String) {
        val request = RegisterUserDeviceRequest(
            deviceId = installationId,
            token = pushToken
        )
        try {
            val result = apiClient.registerUserDevice(request)

            if (!result.isSuccessful()) {
                timber.log.Timber.d(
                    "Failed to register UserDevice with installationId=[%s] & pushToken=[%s]",
                    installationId,
                    pushToken
                )
            }
        } catch (e: IOException) {
            timber.log.Timber.e(
                e,
                "Failed to register UserDevice with installationId=[%s] & pushToken=[%s]",
                installationId,
                pushToken
            )
        }
    }
}
