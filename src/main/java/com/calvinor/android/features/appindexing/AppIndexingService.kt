package com.calvinor.android.features.appindexing

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.uri.AppUris
import javax.inject.Inject
import timber.log.Timber

class AppIndexingService : AppIndexingComponentBase() {

    // Required modules.

    /** App community provider. */
    @Inject lateinit var communityUseCase: CommunityListManager

    @Inject lateinit var languageProvider: LanguageProvider

    @Inject lateinit var appIndexingManager: AppIndexingCallback

    /**
     * Build the required app indexes for provided communities.
     *
     * @param data The communities to indexed.
     * @return The app indexes list.
     */
    private fun buildIndexes(data: List<Community>): List<AppIndex> {
        val output: MutableList<AppIndex> = ArrayList()
        // Build community indexes from community cached data.
        for (community in data) {
            // Communities without a usable localized title are skipped, since an index entry
            // requires a name.
            val name = community.getLocalizedTitle(languageProvider)
            if (!name.isNullOrBlank()) {
                // The URI is built from the community id, so each community gets one stable deep
                // link.
                val uri = AppUris.createUri(AppUris.Model.COMMUNITY, community.id)
                val description = community.description?.resolve(languageProvider)
                val thumbnailUrl = community.thumbnailUrl
                // Create index item.
                output.add(
                    AppIndex(name = name, uri = uri, description = description, thumbnailUrl = thumbnailUrl)
                )
            }
        }
        // May be empty when no cached community has a title; the manager still clears earlier
        // indexes in that case.
        return output
    }

    /**
     * Runs on the JobIntentService worker thread, so the cache read and index building stay off
     * the main thread.
     */
    override fun onHandleWork(intent: Intent) {
        Timber.d("Start App Indexing work")
        // Index only the cache data of communities.
        val communities = communityUseCase.getCachedCommunities()
        val indexes = buildIndexes(communities)
        appIndexingManager.indexItems(indexes)
        Timber.d("Stop App Indexing work")
    }

    companion object {

        /**
         * Enqueue the current component.
         *
         * @param context The android context.
         */
        fun enqueue(context: Context) {
            // The job id 5000 must stay the same on every enqueue call so the work goes into the
            // same queue.
            JobIntentService.enqueueWork(context, AppIndexingService::class.java, 5000, Intent())
        }
    }
}
