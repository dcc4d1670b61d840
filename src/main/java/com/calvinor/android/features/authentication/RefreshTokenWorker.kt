/*
 * WorkManager job that renews the organization token of an authenticated user. doWork takes the
 * token from the Authenticated state and sends its refresh token to LoginRepository. The three
 * possible outcomes map to a retry, saving the new token, or logging out.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.login.LoginRepository
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.OrganizationTokenResult
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.OrganizationToken

class RefreshTokenWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: AuthenticationRepository,
    private val loginRemoteDataSource: LoginRepository
) : Worker(context, workerParams) {

    private fun refreshToken(existingToken: OrganizationToken): Result {
        return when (
            val tokenResult = loginRemoteDataSource.refreshToken(existingToken.refreshToken)
        ) {
            is OrganizationTokenResult.OrganizationTokenError -> Result.retry()
            is OrganizationTokenResult.OrganizationTokenSuccess -> {
                // Only a successful refresh replaces the stored token; an error leaves the
                // existing one in place for the retry.
                ownerUseCase.saveToken(tokenResult.organizationToken)
                Result.success()
            }
            is OrganizationTokenResult.OrganizationTokenNone -> {
                // No token came back, so the session is ended with logout and the work is failed
                // rather than retried.
                ownerUseCase.logout()
                Result.failure()
            }
        }
    }

    override fun doWork(): Result {
        return when (val state = ownerUseCase.computeState()) {
            is AuthState.Authenticated -> refreshToken(state.token)
            AuthState.SignedOut -> Result.failure()
        }
    }
}
