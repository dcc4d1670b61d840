/*
 * WorkManager job that refreshes the stored owner from remote data while the user is
 * authenticated. It uses ids from the current stored state to fetch the account, then the
 * organization's provider, from AccountRepository. It writes an Owner built from both results back
 * through setState.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.login.AccountResult
import com.calvinor.android.features.authentication.login.AccountRepository
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.OwnerResult
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner

class RefreshOwnerWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: AuthenticationRepository,
    private val localOwnerLocalDataSource: SocialNetworkViewModel,
    private val ownerRemoteDataSource: AccountRepository
) : Worker(context, workerParams) {

    private fun refreshOwner(): Result {
        val state = localOwnerLocalDataSource.state
        return if (state != null) {
            val accountResult = ownerRemoteDataSource.getAccount(state.account.id)
            // Returning here skips the provider request and leaves the stored owner untouched.
            if (accountResult !is AccountResult.Success) {
                return Result.retry()
            }
            val provider =
                ownerRemoteDataSource.getProvider(state.organization.id)
            if (provider !is OwnerResult.Success) {
                return Result.retry()
            }
            // Reached only when both calls succeeded, so the stored owner is never replaced with
            // half-refreshed data.
            localOwnerLocalDataSource.setState(
                Owner(
                    account = accountResult.account,
                    organization = provider.ownerOrganization
                )
            )
            Result.success()
        } else {
            // Without a stored owner there are no ids to fetch with, so the work fails instead of
            // retrying.
            Result.failure()
        }
    }

    override fun doWork(): Result {
        return when (ownerUseCase.computeState()) {
            is AuthState.Authenticated -> refreshOwner()
            AuthState.SignedOut -> Result.failure()
        }
    }
}
