/*
 * Background WorkManager job that reloads mobile configurations for the stored owner. doWork first
 * checks the authentication state from AuthenticationRepository. Only when the user is
 * authenticated does it read the organization and account ids held in the SocialNetworkViewModel
 * state and pass them to MobileConfigurationRepository. The load's DataResult is then turned into
 * a WorkManager Result.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.result.DataResult

class RefreshMobileConfigurationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: AuthenticationRepository,
    private val mobileConfigurationUseCase: MobileConfigurationRepository,
    private val localOwnerLocalDataSource: SocialNetworkViewModel
) : Worker(context, workerParams) {

    private fun syncMobileConfiguration(): Result {
        val state = localOwnerLocalDataSource.state
        return if (state != null) {
            val result = mobileConfigurationUseCase.loadMobileConfigurations(
                organizationId = state.organization.id,
                ownerId = state.account.id
            )
            // A Failure is treated as transient and retried with WorkManager's backoff; only
            // Success ends the work as done.
            return when (result) {
                is DataResult.Success<*> -> Result.success()
                is DataResult.Failure -> Result.retry()
            }
        } else {
            // With no stored owner there are no ids to load with, so the work fails outright
            // rather than retrying.
            Result.failure()
        }
    }

    override fun doWork(): Result {
        // A signed-out user ends the work as failed, and no configuration is requested.
        return when (ownerUseCase.computeState()) {
            is AuthState.Authenticated -> syncMobileConfiguration()
            AuthState.SignedOut -> Result.failure()
        }
    }
}
