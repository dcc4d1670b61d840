/*
 * Turns a login request, either email and password or a provider code with optional state, into
 * one LoginRepository call and reports the organization tokens it returns. run picks the
 * repository method by request subtype and passes the TokenListResult to handleResult, which sends
 * Error to notifyError and wraps Success in a LoginResponse for notifySuccess.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class CredentialsLoginUseCase(
    request: LoginRequest,
    private val loginRemoteDataSource: LoginRepository,
) : SimpleTask<CredentialsLoginUseCase.LoginRequest, CredentialsLoginUseCase.LoginResponse>(request) {

    private fun handleResult(result: TokenListResult) {
        when (result) {
            is TokenListResult.Error -> {
                notifyError(result.errorMsg)
            }
            is TokenListResult.Success -> {
                notifySuccess(LoginResponse(result.organizationTokenList))
            }
        }
    }

    override fun run(requestValues: LoginRequest) {
        // LoginRequest is sealed, so these two branches cover every request and each run ends in
        // exactly one handleResult call.
        when (requestValues) {
            is LoginRequest.Provider -> {
                handleResult(
                    loginRemoteDataSource.loginWithProvider(
                        requestValues.code,
                        requestValues.providerType,
                        requestValues.state
                    )
                )
            }
            is LoginRequest.Email -> {
                handleResult(
                    loginRemoteDataSource.loginWithEmail(requestValues.email, requestValues.password)
                )
            }
        }
    }


    /**
     * providerType is open so Provider can take it from its constructor, while Email fixes it to
     * LoginMethod.EMAIL.
     */
    sealed class LoginRequest(open val providerType: LoginMethod) : SimpleTask.SimpleRequestValues {
        data class Provider(
            val state: String?,
            val code: String,
            override val providerType: LoginMethod
        ) : LoginRequest(providerType) {
            /**
             * Building a Provider with EMAIL throws IllegalStateException, so EMAIL as a provider
             * type only comes from the Email subtype.
             */
            init { check(providerType != LoginMethod.EMAIL) }
        }

        data class Email(val password: String, val email: String) :
            LoginRequest(LoginMethod.EMAIL)
    }

    data class LoginResponse(
        val organizationTokenList: List<OrganizationToken>
    ) : BaseTask.ResponseValues
}
