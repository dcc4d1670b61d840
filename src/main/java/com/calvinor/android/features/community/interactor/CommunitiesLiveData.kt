/*
 * Keeps the followed and other community lists current while the LiveData has active observers.
 * Becoming active subscribes to repository changes and starts a load. Each change starts another
 * load on the database task handler, and results are posted as CommunityLists.
 */
package com.calvinor.android.features.community.interactor

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.LanguageProvider

/**
 * LiveData of the sorted community lists, reloaded whenever the community repository changes.
 */
class CommunitiesLiveData(
    private val databaseTaskHandler: TaskHandler,
    private val languageProvider: LanguageProvider,
    private val communityRepository: CommunityRepository
) : LiveData<CommunityListManager.CommunityLists>() {

    private val dataSetObserver = object: DataSetObserver() {
        override fun onChanged() {
            fetchCommunities()
        }
    }

    private val responseListener = object : SortedCommunitiesUseCase.SortedCommunitiesCallback() {
        override fun onSuccess(response: SortedCommunitiesUseCase.SortedCommunitiesResponseValue) {
            // postValue may be called from any thread, so the thread the callback runs on does not
            // matter; the followed communities go first, then the rest.
            postValue(CommunityListManager.CommunityLists(response.followedCommunities, response.communities))
        }
    }

    private fun fetchCommunities() {
        // Each load builds a fresh task, so every change notification starts its own load.
        val task = SortedCommunitiesUseCase(
            communityRepository, languageProvider
        )
        databaseTaskHandler.execute(task, responseListener)
    }

    override fun onActive() {
        communityRepository.registerObserver(dataSetObserver)
        fetchCommunities()
    }

    override fun onInactive() {
        communityRepository.unregisterObserver(dataSetObserver)
    }
}
