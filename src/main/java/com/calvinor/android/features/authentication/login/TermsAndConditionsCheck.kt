/*
 * Reads the stored organization token, asks termsAndConditionsRemoteDataSource for a login action
 * with the flag set to true, and turns the AuthResult into a callback. Request and Response are
 * stateless singletons because the check needs no input and returns no data.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Use case that checks the terms and conditions for the current organization token.
 */
class TermsAndConditionsCheck(
  private val tokenLocalDataSource: OrganizationTokenRepository,
  private val termsAndConditionsRemoteDataSource: ProviderLoginFactory
) : SimpleTask<TermsAndConditionsCheck.Request, TermsAndConditionsCheck.Response>(TermsAndConditionsCheck.Request) {
    override fun run(requestValues: Request) {
        // With no stored token this throws before any remote call, so neither notifyError nor
        // notifySuccess runs from here.
        val organizationToken = tokenLocalDataSource.getOrganizationToken()
            ?: throw IllegalArgumentException("Required value was null.")

        val result = termsAndConditionsRemoteDataSource.createLoginAction(organizationToken, true)
        // An Error result passes its message on to the callback, while Empty counts as success.
        if (result is AuthResult.Error) {
            notifyError(result.errorMsg)
        } else if (result is AuthResult.Empty) {
            notifySuccess(Response)
        }
    }

    object Request : SimpleTask.SimpleRequestValues

    object Response : BaseTask.ResponseValues
}
