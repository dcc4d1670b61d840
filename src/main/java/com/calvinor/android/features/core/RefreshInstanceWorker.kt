package com.calvinor.android.features.core

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.core.repository.ItemsStore
import com.calvinor.android.features.core.repository.InstanceFetchResult
import com.calvinor.android.features.core.repository.StoreHolder

/**
 * A [Worker] that fetches the latest instances from the backend.
 *
 * @param context The application's context.
 * @param workerParams Additional stats about the worker to be started.
 * @param ownerUseCase The owner use case.
 * @param instanceLocalDataSource The local repository in which we add instances.
 * @param instanceRemoteDataSource The [InstanceRemoteDataSource].
 */
class RefreshInstanceWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: AuthenticationRepository,
    private val instanceLocalDataSource: ItemsStore,
    private val instanceRemoteDataSource: StoreHolder
) : Worker(context, workerParams) {




    /**
     * Only a signed-in user triggers a sync. A signed-out state fails the work so it is not
     * retried until it is enqueued again.
     */
    override fun doWork(): Result {
        return when (ownerUseCase.computeState()) {
            is AuthState.Authenticated -> syncInstances()
            AuthState.SignedOut -> Result.failure()
        }
    }

    /**
     * Fetches instances remotely and stores them locally. Any non-success response returns retry,
     * leaving the database unchanged.
     */
    private fun syncInstances(): Result {
        val apiResponse = instanceRemoteDataSource.getRepository()

        // Every result other than InstanceFetchResult.Success, including an error, asks WorkManager to run the
        // work again later.
        if (apiResponse !is InstanceFetchResult.Success) {
            // Replay the work later on if the API call is in error.
            return Result.retry()
        }
        // Add instances in database and everything is ok.
        instanceLocalDataSource.setItems(apiResponse.instances)
        // Success is reported only after the local store has been written.
        return Result.success()
    }

}
