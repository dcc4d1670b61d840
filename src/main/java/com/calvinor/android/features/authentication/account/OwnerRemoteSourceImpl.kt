/*
 * Performs the device-initialisation login through LoginRequestFactory. It builds an
 * InitUserDeviceRequest, sends it and blocks until the response returns. On success it writes the
 * user through SingleUserBatch before mapping the same API user into both values carried by
 * LoginSuccess. A failed response becomes a LoginError with the server's message. An IOException
 * becomes a network-error message, and any other exception propagates to the caller.
 */
package com.calvinor.android.features.authentication.account

import android.content.ContentResolver
import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.LoginRequestFactory
import com.calvinor.android.features.authentication.login.LoginResult
import com.calvinor.android.features.authentication.login.LoginResult.Error as LoginError
import com.calvinor.android.features.authentication.login.LoginResult.Success as LoginSuccess
import com.calvinor.android.features.base.contentmapping.UserMapper
import com.calvinor.android.http.model.request.InitUserDeviceRequest
import com.calvinor.android.http.model.response.ApiUserResponse
import com.calvinor.android.sync.batch.SingleUserBatch
import java.io.IOException

class OwnerRemoteSourceImpl(
    private val context: Context,
    private val apiClient: RestApiService,
    private val contentResolver: ContentResolver,
    private val userImageUrlBuilder: UserNameFormatter
) : LoginRequestFactory {

    override fun createRequest(
        baseUrl: String,
        token: String,
        accountType: String,
        deviceId: String
    ) : LoginResult {
        return try {
            val request = InitUserDeviceRequest(
                baseUrl = baseUrl, token = token, accountType = accountType, deviceId = deviceId
            )
            val response = apiClient.initUserDevice(request, ApiUserResponse.FIELDS)
            if (response.isSuccess()) {
                val userResponse = response.data

                // The user is written through the ContentResolver before the result is built. If
                // the sync throws, no LoginSuccess is returned.
                SingleUserBatch(contentResolver).sync(userResponse)
                val user = UserMapper.toUser(userResponse.user, null)

                val connectedUser = userResponse.user.toModel(userImageUrlBuilder)
                LoginSuccess(user, connectedUser)
            } else {
                // When the response carries no readable error message, the generic client error
                // string is used instead.
                LoginError(response.getErrorMessage(context) ?: context.getString(R.string.ui_error_genericClient))
            }
        } catch (e: IOException) {
            // The string template wraps a single resource lookup, so the message equals that
            // string. Only IOException is caught here.
            LoginError("${context.getString(R.string.ui_error_network)}")
        }
    }
}
