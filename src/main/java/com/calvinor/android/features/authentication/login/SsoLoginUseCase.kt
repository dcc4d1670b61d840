package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Exchanges an SSO token for an organization token through the login remote source.
 */
class SsoLoginUseCase(requestValues: RequestValues,
                      loginRemoteDataSource: LoginRemoteDataSource) :
        SimpleTask<SsoLoginUseCase.RequestValues, SsoLoginUseCase.ResponseValue>(
                requestValues) {

    private val loginRemote: LoginRemoteDataSource = loginRemoteDataSource

    override fun run(requestValues: RequestValues) {
        val tokenResult = loginRemote.getSettings(requestValues.ssoToken)
        // A result that is neither error nor success triggers no callback at all, so the caller
        // would wait without an answer.
        if (tokenResult is TokenResult.TokenError) {
            notifyError(tokenResult.errorMsg)
        } else if (tokenResult is TokenResult.TokenSuccess) {
            notifySuccess(ResponseValue(tokenResult.organizationToken))
        }

    }

    data class RequestValues(val ssoToken: String) : SimpleTask.SimpleRequestValues

    data class ResponseValue(val organizationToken: OrganizationToken) : BaseTask.ResponseValues
}
