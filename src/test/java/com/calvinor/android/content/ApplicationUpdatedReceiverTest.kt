/*
 * Runs the app-updated receiver on Robolectric, with its dependencies set through HiltTestApp's
 * inject hook instead of the usual graph. Each update call clears the scheduler and stores the
 * previous version. It then fires ACTION_MY_PACKAGE_REPLACED, checks that 3003 was stored, and
 * returns the pending job ids. The single test calls update twice in a row, so each call must
 * start from a cleared scheduler.
 */
package com.calvinor.android.content

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 25, the app updated: an update from before 2801 loads the mobile configuration again (job 4000); every update
 * stores the new version 3003 and registers the signed-in user's device for pushes again (job 1000).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ApplicationUpdatedReceiverTest {

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = AppPreferences(context)

    private fun update(fromVersion: Int): List<Int> {
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        // The injectors and the inject hook must be set before onReceive, which is when the
        // receiver gets its fields.
        HiltTestApp.injectors = listOf(ApplicationUpdatedReceiverInjector::class.java)
        HiltTestApp.inject = { target ->
            if (target is ApplicationUpdatedReceiver) {
                target.appPreferences = preferences
                target.ownerLocalDataSource = owners
                target.highlightableFeatureUseCase = HighlightableFeaturesManager(owners, SignedInScreens.unused(), TaskHandler(SignedInScreens.unused()))
            }
        }
        val jobs = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Clears jobs left by an earlier call, since both calls share one scheduler.
        jobs.cancelAll()
        // commit writes at once, so the receiver reads the seeded version.
        preferences.edit().putInt(AppPreferences.PreferenceKeys.previousAppVersion, fromVersion).commit()
        ApplicationUpdatedReceiver().onReceive(context, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(3003, preferences.getInt(AppPreferences.PreferenceKeys.previousAppVersion, -1))
        // Sorting makes the result independent of the order the receiver scheduled jobs.
        return jobs.allPendingJobs.map { it.id }.sorted()
    }

    @Test
    fun anUpdateRegistersPushesAndOneFromBefore2801AlsoReloadsTheConfiguration() {
        // 2900 is not below 2801, so only job 1000 runs; 2700 is below it, so job 4000 is added.
        assertEquals(listOf(1000), update(2900))
        assertEquals(listOf(1000, 4000), update(2700))
    }
}
