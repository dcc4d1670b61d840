/*
 * Schedules RefreshSearchTabWorker through WorkManager: refresh enqueues a single run with no
 * constraints, while retry registers a daily periodic run that needs a network connection and a
 * battery that is not low.
 */
package com.calvinor.android.features.search.data

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calvinor.android.features.search.RefreshSearchTabWorker
import com.calvinor.android.features.search.presentation.PagingCallbacks
import java.util.concurrent.TimeUnit

/**
 * Serves as both the unique work name and the request tag.
 */
private const val REFRESH_SEARCH_TAB_TAG = "RefreshSearchTabTag"

/**
 * Class to schedule Worker relevant to search tab behavior.
 */
class SearchTabWorkerScheduler(
    private val workManager: WorkManager
) : PagingCallbacks {

    override fun refresh() {
        val refreshRequest = OneTimeWorkRequest.Builder(RefreshSearchTabWorker::class.java).build()
        // This is not unique work, so each call enqueues another run.
        workManager.enqueue(refreshRequest)
    }

    override fun retry() {
        val constraints = Constraints.Builder().apply {
            setRequiredNetworkType(NetworkType.CONNECTED)
            setRequiresBatteryNotLow(true)
        }.build()

        val repeatingRequest =
            PeriodicWorkRequest.Builder(RefreshSearchTabWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .addTag(REFRESH_SEARCH_TAB_TAG)
                .build()

        // KEEP leaves an already scheduled periodic request in place, so calling retry repeatedly
        // does not reset its one-day schedule.
        workManager.enqueueUniquePeriodicWork(
            REFRESH_SEARCH_TAB_TAG,
            ExistingPeriodicWorkPolicy.KEEP,
            repeatingRequest
        )
    }
}
