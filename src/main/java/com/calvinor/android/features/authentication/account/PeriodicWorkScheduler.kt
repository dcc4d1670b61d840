/*
 * Turns each of the three AuthCallbacks outcomes into its own unique periodic WorkManager job.
 * Success schedules a token refresh every 14 days, failure schedules an owner refresh daily, and
 * cancel schedules a mobile configuration refresh daily. Each method builds its own network
 * constraint and request, then enqueues the request under a name equal to its tag. The three jobs
 * therefore stay independent, and calling the same method again does not add a second copy.
 */
package com.calvinor.android.features.authentication.account

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker
import com.calvinor.android.features.authentication.RefreshOwnerWorker
import com.calvinor.android.features.authentication.RefreshTokenWorker
import com.calvinor.android.features.authentication.login.AuthCallbacks
import java.util.concurrent.TimeUnit

/**
 * A [AuthCallbacks] implementation used to schedule periodic work for WorkManager.
 *
 * @property workManager the work manager used to schedule periodic work.
 */
class PeriodicWorkScheduler(private val workManager: WorkManager) : AuthCallbacks {

    override fun onSuccess() {
        // The job only runs while a network connection is available; WorkManager holds it back
        // otherwise.
        val constraints = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The period is 14 days. The tag lets the work be queried or cancelled by tag as well as
        // by its unique name.
        val refreshTokenWork = PeriodicWorkRequest
            .Builder(RefreshTokenWorker::class.java, 14L, TimeUnit.DAYS)
            .setConstraints(constraints)
            .addTag("RefreshTokenTag")
            .build()

        // With KEEP, if work with this name already exists, the new request is dropped and the
        // existing schedule stays as it was, including its next run time.
        workManager.enqueueUniquePeriodicWork("RefreshTokenTag", ExistingPeriodicWorkPolicy.KEEP, refreshTokenWork)
    }

    override fun onFailure() {
        val constraints = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The period is one day, and the same network constraint applies.
        val refreshOwnerWork = PeriodicWorkRequest
            .Builder(RefreshOwnerWorker::class.java, 1L, TimeUnit.DAYS)
            .setConstraints(constraints)
            .addTag("RefreshOwnerTag")
            .build()

        workManager.enqueueUniquePeriodicWork("RefreshOwnerTag", ExistingPeriodicWorkPolicy.KEEP, refreshOwnerWork)
    }

    override fun onCancel() {
        val constraints = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val refreshMobileConfigurationWork = PeriodicWorkRequest
            .Builder(RefreshMobileConfigurationWorker::class.java, 1L, TimeUnit.DAYS)
            .setConstraints(constraints)
            .addTag("RefreshMobileConfigurationTag")
            .build()

        // KEEP here too: repeated cancels leave the first scheduled configuration refresh
        // untouched.
        workManager.enqueueUniquePeriodicWork("RefreshMobileConfigurationTag", ExistingPeriodicWorkPolicy.KEEP, refreshMobileConfigurationWork)
    }
}
