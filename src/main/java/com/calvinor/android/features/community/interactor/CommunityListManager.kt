/*
 * Keeps per-community observers in step with the repository and runs community use cases on two
 * task handlers: network work goes to apiTaskHandler, loads from storage go to
 * databaseTaskHandler. The two maps share one key, the community id, and hold an entry only while
 * that id has at least one observer. addCommunityObserver sets up the observable and a repository
 * DataSetObserver on first use, then starts a load. Each repository change notification starts
 * another load, whose result is published to every observer of that id. removeCommunityObserver
 * tears both entries down once the last observer leaves.
 */
package com.calvinor.android.features.community.interactor

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.usecase.CommunityObservable
import com.calvinor.android.usecase.CommunityObserver
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.LanguageProvider

class CommunityListManager(
    private val languageProvider: LanguageProvider,
    private val communityRepository: CommunityRepository,
    private val communityLocalDataSource: PostStore,
    private val apiTaskHandler: TaskHandler,
    private val databaseTaskHandler: TaskHandler
) {

    /**
     * One observable per community id, created by the first addCommunityObserver call for that id
     * and removed when its last observer unregisters.
     */
    private val observersByCommunity = mutableMapOf<String, CommunityObservable<CommunityHolder>>()
    /**
     * The DataSetObserver instance registered with the repository for each id, kept so the same
     * instance can later be passed to unregisterInstanceObserver.
     */
    private val dataSetObserversByCommunity = mutableMapOf<String, DataSetObserver>()

    /**
     * Builds a new CommunitiesLiveData on every call, so separate callers never share one
     * instance.
     */
    fun getCommunityLists(): LiveData<CommunityLists> {
        return CommunitiesLiveData(databaseTaskHandler, languageProvider, communityRepository)
    }

    fun observeCommunity(communityId: String): LiveData<Community?> =
        communityLocalDataSource.observeInstance(communityId)

    fun followCommunity(request: CommunityFollowUseCase.RequestValues, callback: SimpleTask.SimpleCallback<CommunityFollowUseCase.FollowResponseValue>?) {
        val useCase = CommunityFollowUseCase(communityRepository, request)

        apiTaskHandler.execute(useCase, callback)
    }

    /**
     * Reads straight from the repository on the calling thread, unlike the other operations here,
     * which go through a task handler.
     */
    fun getCachedCommunities(): List<Community> {
        return communityRepository.getFollowedCommunities();
    }

    /**
     * Executes the [CommunityDetailUseCase] with the given request.
     */
    fun executeSubscriptionRequest(
        request: CommunityDetailUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<CommunityDetailUseCase.ResponseValue>?
    ): CommunityDetailUseCase {
        val useCase = CommunityDetailUseCase(
            communityRepository,
            communityLocalDataSource,
            request
        )

        apiTaskHandler.execute(useCase, callback)

        // The started use case is returned so the caller keeps a handle on the running task; its
        // result still arrives only through the callback.
        return useCase
    }

    /**
     * Two screens adding observers for "c1" register with the repository once, but each call
     * triggers its own load.
     */
    fun addCommunityObserver(communityId: String, observer: CommunityObserver<CommunityHolder>) {
        var observable = observersByCommunity[communityId]

        if (observable == null) {
            observable = CommunityObservable()
            val dataSetObserver = createDataSetObserver(communityId)
            observersByCommunity[communityId] = observable
            dataSetObserversByCommunity[communityId] = dataSetObserver

            // Runs only once per id while that id has observers, so the repository never holds two
            // observers for one community.
            communityRepository.registerInstanceObserver(communityId, dataSetObserver)
        }

        observable.registerObserver(observer)

        // The load runs on every add, even for an already-watched id, so a new observer receives
        // the current state; existing observers of that id receive it again.
        fetchCommunity(communityId)
    }

    fun updateRequestAccess(request: UpdateRequestAccess.UpdateRequestAccessRequest, callback: SimpleTask.SimpleCallback<UpdateRequestAccess.UpdateRequestAccessResponse>?) {
        val useCase = UpdateRequestAccess(communityRepository, request)

        apiTaskHandler.execute(useCase, callback)
    }

    /**
     * An unknown id is ignored, and so is an observer that is not registered. After the last
     * observer leaves, a later add starts over with fresh registrations.
     */
    fun removeCommunityObserver(communityId: String, observer: CommunityObserver<CommunityHolder>) {
        val observable = observersByCommunity[communityId]

        if (observable != null) {
            observable.unregisterObserver(observer)

            if (!observable.hasObservers()) {
                observersByCommunity.remove(communityId)
                val dataSetObserver = dataSetObserversByCommunity[communityId]

                if (dataSetObserver != null) {
                    communityRepository.unregisterInstanceObserver(communityId, dataSetObserver)
                    dataSetObserversByCommunity.remove(communityId)
                }
            }
        }
    }

    private fun createDataSetObserver(communityId: String): DataSetObserver =
            object : DataSetObserver() {
                // Each repository change for this id re-runs the load instead of pushing data
                // directly.
                override fun onChanged() =
                    fetchCommunity(communityId)
            }

    private fun createResponseCallback(communityId: String): CommunityLoadUseCase.LoadCallback =
            object : CommunityLoadUseCase.LoadCallback() {
                override fun onSuccess(response: CommunityLoadUseCase.Result2) {
                    // The observable is looked up when the result arrives, not when the load
                    // started. If every observer was removed in between, the safe calls drop the
                    // result.
                    val observable = observersByCommunity[communityId]
                    if (response.community == null)
                        // A missing community is published as publishNull so observers can tell
                        // absence apart from no update.
                        observable?.publishNull()
                    else
                        observable?.publish(CommunityHolder(response.community))
                }
            }

    private fun fetchCommunity(communityId: String) {
        val useCase =
                CommunityLoadUseCase(
                        communityRepository,
                        CommunityLoadUseCase.Params(communityId))

        // A new callback bound to the id is created for each load.
        databaseTaskHandler.execute(useCase, createResponseCallback(communityId))
    }

    class CommunityHolder(val community: Community)

    data class CommunityLists(
        val subscribedCommunities: List<Community>,
        val communities: List<Community>
    ) {
        /**
         * Custom toString labels the value "DataList" instead of the class name.
         */
        override fun toString() =
            "DataList(subscribedCommunities=$subscribedCommunities, communities=$communities)"
    }
}
