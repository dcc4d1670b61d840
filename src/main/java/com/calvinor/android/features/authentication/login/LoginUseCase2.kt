package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LoginUseCase2(
    request: LoginRequest2,
    private val loginRemoteDataSource: LoginRepository,
) : SimpleTask<LoginUseCase2.LoginRequest2, LoginUseCase2.LoginResponse>(request) {

    /**
     * Both login paths end here, so a single error or success is always reported with the list of
     * organization tokens.
     */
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

    override fun run(requestValues: LoginRequest2) {
        when (requestValues) {
            is LoginRequest2.Provider -> {
                // The state value is passed along even when it is null; it is the caller's job to
                // supply the provider's code.
                handleResult(
                    loginRemoteDataSource.loginWithProvider(
                        requestValues.code,
                        requestValues.providerType,
                        requestValues.state
                    )
                )
            }
            is LoginRequest2.Email -> {
                handleResult(
                    loginRemoteDataSource.loginWithEmail(requestValues.email, requestValues.password)
                )
            }
        }
    }


    /**
     * providerType is open so that Provider can override it while Email always fixes it to EMAIL.
     */
    sealed class LoginRequest2(open val providerType: LoginMethod) : SimpleTask.SimpleRequestValues {
        data class Provider(
            val state: String?,
            val code: String,
            override val providerType: LoginMethod
        ) : LoginRequest2(providerType) {
            /**
             * Email login has to go through Email with a password, so building a Provider with
             * EMAIL throws IllegalStateException.
             */
            init { check(providerType != LoginMethod.EMAIL) }
        }

        data class Email(val password: String, val email: String) :
            LoginRequest2(LoginMethod.EMAIL)
    }

    data class LoginResponse(
        val organizationTokenList: List<OrganizationToken>
    ) : BaseTask.ResponseValues
}
