/*
 * Sends a login request for the locally stored owner and reports whether the organization's terms
 * still need acceptance. run reads the saved organization token and owner state, and logs in with
 * the owner's account id, the token and the cell URL. A failed login is reported as an error, an
 * account that satisfies the terms as Accepted, and otherwise the terms are fetched and returned
 * in NotAcceptedTerms.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.TermsAndConditions
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LoginUseCase(
    private val tokenLocalDataSource: OrganizationTokenRepository,
    private val termsAndConditionsRemoteDataSource: ProviderLoginFactory,
    private val loginOwnerRemoteDataSource: AuthRequestFactory,
    private val ownerLocalDataSource: SocialNetworkViewModel
) : SimpleTask<LoginUseCase.NoRequestValues, LoginUseCase.LoginResult>(LoginUseCase.NoRequestValues) {

    /**
     * No input is needed, so this singleton is handed to the superclass constructor.
     */
    object NoRequestValues : SimpleTask.SimpleRequestValues

    sealed class LoginResult : BaseTask.ResponseValues {
        object Accepted : LoginResult()
        data class NotAcceptedTerms(val termsAndConditions: TermsAndConditions) : LoginResult()
    }

    override fun run(requestValues: NoRequestValues) {
        val cellToken = tokenLocalDataSource.organizationToken
        // Throws IllegalArgumentException when no token is stored, before any request is sent; the
        // owner check below works the same way.
        requireNotNull(cellToken)

        val ownerOrganization = ownerLocalDataSource.state
        requireNotNull(ownerOrganization)

        val baseUrl = cellToken.cellUrl
        val token = cellToken.token

        val loginResult = loginOwnerRemoteDataSource.createLoginRequest(
            ownerOrganization.account.id,
            token,
            baseUrl
        )

        when (loginResult) {
            is LoginAccountResult.Error -> {
                notifyError(loginResult.errorMsg)
            }
            is LoginAccountResult.Success -> {
                // Terms are checked against the account the login just returned; the copy serves
                // only this check and is not saved.
                if (ownerOrganization.copy(account = loginResult.account).isTermsSatisfied) {
                    notifySuccess(LoginResult.Accepted)
                } else {
                    // Terms not yet accepted: fetch them so they can be shown to the user
                    val termsResult = termsAndConditionsRemoteDataSource.createLoginState(cellToken)

                    when (termsResult) {
                        is TermsResult.Error -> {
                            notifyError(termsResult.errorMsg)
                        }
                        is TermsResult.Success -> {
                            notifySuccess(LoginResult.NotAcceptedTerms(termsResult.termsAndConditions))
                        }
                    }
                }
            }
        }
    }
}
