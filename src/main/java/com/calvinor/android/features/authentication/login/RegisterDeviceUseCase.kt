/*
 * Sends a login request for a device through LoginRequestFactory and reports the User and
 * OwnerAccount it returns. run passes the base URL, the token, the login method converted by
 * toAccountTypeString and the device id to createRequest, then maps the LoginResult to one notify
 * call.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.account.toAccountTypeString
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.base.model.User
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class RegisterDeviceUseCase(
    requestValues: RegisterDeviceUseCase.RegisterDeviceRequest,
    private val deviceRemoteDataSource: LoginRequestFactory
) : SimpleTask<RegisterDeviceUseCase.RegisterDeviceRequest, RegisterDeviceUseCase.RegisterDeviceResponse>(requestValues) {

    /**
     * deviceId defaults to null, but run requires it, so callers must set it. Otherwise run throws
     * IllegalArgumentException before any request is sent.
     */
    data class RegisterDeviceRequest(
        val baseUrl: String,
        val token: String,
        val identityProviderType: LoginMethod,
        val deviceId: String? = null
    ) : SimpleTask.SimpleRequestValues

    data class RegisterDeviceResponse(val user: User, val ownerAccount: OwnerAccount) : BaseTask.ResponseValues

    override fun run(requestValues: RegisterDeviceRequest) {
        val deviceResult = deviceRemoteDataSource.createRequest(
            requestValues.baseUrl,
            requestValues.token,
            requestValues.identityProviderType.toAccountTypeString(),
            requireNotNull(requestValues.deviceId)
        )
        when {
            deviceResult is LoginResult.Error -> notifyError(deviceResult.errorMsg)
            // The response copies the user and owner account straight from the Success result.
            deviceResult is LoginResult.Success ->
                notifySuccess(RegisterDeviceUseCase.RegisterDeviceResponse(deviceResult.user, deviceResult.ownerAccount))
        }
    }
}
