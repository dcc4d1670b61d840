package com.calvinor.android.features.appindexing

import android.content.Context
import android.os.Handler
import androidx.lifecycle.Observer
import com.calvinor.android.features.community.interactor.CommunityListManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AppIndexingScheduler @Inject constructor(
    private val communityUseCase: CommunityListManager,
    private val context: Context
) {

    /**
     * Bound to the looper of the thread creating the scheduler, where removal and posting happen.
     */
    private val handler = Handler()

    private val indexRunnable = Runnable {
        // Created the required indexes
        AppIndexingService.enqueue(context)
    }

    fun observeCommunities() {
        // observeForever is never removed, so this should be called once or observers stack up.
        communityUseCase.getCommunityLists()
            .observeForever(object : Observer<CommunityListManager.CommunityLists> {
                override fun onChanged(communities: CommunityListManager.CommunityLists) {
                    // For each communities fetched, trigger the indexing
                    scheduleIndexing()
                }
            })
    }

    /**
     * Debounce: each change cancels the pending run and restarts the 5 second wait, so a burst of
     * updates yields a single indexing job after it settles.
     */
    private fun scheduleIndexing() {
        // Avoid triggering a heavy task for each group fetched by waiting a grace period
        handler.removeCallbacks(indexRunnable)
        handler.postDelayed(indexRunnable, DELAY_MS)
    }

    companion object {

        // Wait 5 seconds for the data to be complete
        private val DELAY_MS = TimeUnit.SECONDS.toMillis(5L)
    }
}
