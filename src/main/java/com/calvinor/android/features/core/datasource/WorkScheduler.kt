/*
 * Schedules RefreshInstanceWorker through WorkManager. onStart registers a daily refresh that runs
 * only with a network connection and a battery that is not low. onStop queues one extra refresh
 * with no constraints.
 */
package com.calvinor.android.features.core.datasource

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calvinor.android.features.core.RefreshInstanceWorker
import com.calvinor.android.features.core.repository.SyncCallbacks
import java.util.concurrent.TimeUnit

/**
 * Schedules workers.
 *
 * @param workManager The Android workManager manager.
 */
class WorkScheduler(
    private val workManager: WorkManager
) : SyncCallbacks {

    override fun onStart() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        val refreshInstancesRequest = PeriodicWorkRequest.Builder(
            RefreshInstanceWorker::class.java,
            1,
            TimeUnit.DAYS
        )
            .setConstraints(constraints)
            .addTag("RefreshInstancesTag")
            .build()

        // Using a unique name with KEEP means a repeated onStart leaves an already scheduled
        // periodic job in place instead of adding a second one.
        workManager.enqueueUniquePeriodicWork(
            "RefreshInstancesTag",
            ExistingPeriodicWorkPolicy.KEEP,
            refreshInstancesRequest)
    }

    override fun onStop() {
        // The request has no unique name, so each onStop call queues another one-time run.
        workManager.enqueue(OneTimeWorkRequest.Builder(RefreshInstanceWorker::class.java).build())
    }

}
