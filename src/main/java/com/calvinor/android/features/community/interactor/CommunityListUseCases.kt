/*
 * Acts as a facade over the community-list cache and remote requests. The three list getters
 * return LiveData taken straight from the cache. Each page and list operation builds a use case
 * and runs it on the single taskHandler, reporting to an optional callback. Most use cases receive
 * both the cache and the remote source; fetchCommunityList receives only the remote source. Some
 * methods return the started use case as a handle, while the load methods return nothing.
 */
package com.calvinor.android.features.community.interactor

import androidx.lifecycle.LiveData
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class CommunityListUseCases(
    private val communityListLocalDataSource: CommunityListCache,
    private val communityListRemoteDataSource: CommunityListRequests,
    private val taskHandler: TaskHandler
) {

    /**
     * No task is run here; these streams change when use cases started below write to the cache.
     */
    fun getCommunities(): LiveData<List<Community>> = communityListLocalDataSource.getAllCommunities()

    fun getSubscribedCommunities(): LiveData<List<Community>> = communityListLocalDataSource.getFollowedCommunities()

    fun getWritableCommunities(): LiveData<List<Community>> = communityListLocalDataSource.getWritableCommunities()

    fun fetchCommunityPage(
        request: CommunityPageFetchUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<CommunityPageFetchUseCase.ResponseValue>?
    ): CommunityPageFetchUseCase {

        // A new use case is built per call, so concurrent requests do not share state through this
        // class.
        val useCase = CommunityPageFetchUseCase(
            request, communityListLocalDataSource, communityListRemoteDataSource)

        taskHandler.execute(useCase, callback)

        return useCase
    }

    fun refreshCommunityPage(
        request: CommunityPageRefreshUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<CommunityPageRefreshUseCase.ResponseValue>?
    ): CommunityPageRefreshUseCase {

        val useCase = CommunityPageRefreshUseCase(
            request, communityListLocalDataSource, communityListRemoteDataSource)

        taskHandler.execute(useCase, callback)

        return useCase
    }

    fun executeCommunityPageUseCase(
        request: CommunityPageUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<CommunityPageUseCase.ResponseValue>?
    ): CommunityPageUseCase {

        val useCase = CommunityPageUseCase(
            request, communityListLocalDataSource, communityListRemoteDataSource)

        taskHandler.execute(useCase, callback)

        return useCase
    }

    fun executeLoadCommunityPageUseCase(
        request: LoadCommunityPageUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<LoadCommunityPageUseCase.ResponseValue>?
    ) {
        // Returns Unit, so the caller gets no handle on the task; the result comes only through
        // the callback.
        taskHandler.execute(
            LoadCommunityPageUseCase(
                request,
                communityListLocalDataSource,
                communityListRemoteDataSource
            ), callback
        )
    }

    fun executeLoadPostPageUseCase(
        request: LoadPostPageUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<LoadPostPageUseCase.ResponseValue>?
    ) {
        taskHandler.execute(
            LoadPostPageUseCase(
                request,
                communityListLocalDataSource,
                communityListRemoteDataSource
            ), callback
        )
    }

    fun loadCommunityPage(
        request: LoadCommunityPage.LoadCommunityPageRequest,
        callback: SimpleTask.SimpleCallback<LoadCommunityPage.LoadCommunityPageResponse>?
    ) {
        taskHandler.execute(
            LoadCommunityPage(
                request,
                communityListLocalDataSource,
                communityListRemoteDataSource
            ), callback
        )
    }

    /**
     * Generic over the request type T so the response is typed with the same T the caller passed.
     * Only the remote source is passed in, so this use case is never given the cache.
     */
    fun <T : CommunityListUseCase.CommunityListRequestValues> fetchCommunityList(
        requestValues: T,
        callback: SimpleTask.SimpleCallback<CommunityListUseCase.ResponseValue<T>>?
    ): CommunityListUseCase<T> {
        val useCase = CommunityListUseCase(requestValues, communityListRemoteDataSource)
        taskHandler.execute(useCase, callback)
        return useCase
    }
}
