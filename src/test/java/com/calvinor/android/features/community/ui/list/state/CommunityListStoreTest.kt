/*
 * Sends CommunityListStore a search query followed by ClickFollow, then checks the requests sent,
 * the search state and the tracked events. The remote proxy answers searchMyCommunitiesFirstPage
 * with one community and the cursor "next", and answers every other method with an error. Tasks
 * run at once, but their results are queued in results. Both commands are therefore dispatched
 * before any result is applied, and the test applies the results by draining the queue.
 */
package com.calvinor.android.features.community.ui.list.state

import android.app.Activity
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.interactor.CommunitiesResult
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.CommunityListCache
import com.calvinor.android.features.community.interactor.CommunityListRequests
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.PrivateEvent
import com.calvinor.android.tracking.Screen
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.LanguageProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Searching the community list: the All tab gets the server's page, a failing Followed search keeps its error; the search is tracked. */
@RunWith(RobolectricTestRunner::class)
class CommunityListStoreTest {

    /**
     * Each request is recorded as its name followed by its arguments, for example
     * "searchCommunitiesFirstPage product 30".
     */
    private val calls = mutableListOf<String>()
    /**
     * Only public analytics events land here; the tracking object drops every other kind.
     */
    private val tracked = mutableListOf<AnalyticsEvent>()

    private val remote = proxy(CommunityListRequests::class.java) { name, args ->
        calls += "$name ${args.joinToString(" ")}"
        when (name) {
            "searchMyCommunitiesFirstPage" -> CommunitiesResult.Success(
                listOf(toModel(ApiCommunity(_id = "com-1", instanceId = "inst-1"))), "next")
            else -> CommunitiesResult.Error("offline")
        }
    }
    // Tasks run at once; their results come back later, as on the main thread's queue.
    private val results = ArrayDeque<Runnable>()
    private val inline = TaskHandler(object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) { results += action }
    })
    /**
     * trackPublicEvent records its event, and every other tracking method does nothing.
     */
    private val tracking = object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) { tracked += analyticsEvent }
        override fun track(trackableData: TrackableData, trackingSenderId: String) = Unit
        override fun setSession(owner: Owner) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    }
    /**
     * Apart from remote and tracking, the store's dependencies are proxies that answer null to
     * every call.
     */
    private val store = CommunityListStore(
        CommunityListManager(proxy(LanguageProvider::class.java) { _, _ -> null },
            proxy(CommunityRepository::class.java) { _, _ -> null }, proxy(PostStore::class.java) { _, _ -> null }, inline, inline),
        CommunityListUseCases(proxy(CommunityListCache::class.java) { _, _ -> null }, remote, inline),
        tracking, Dispatcher.instance, { it.run() }
    )

    @Test
    fun aSearchFillsTheAllTabAndKeepsTheFollowedTabsError() {
        store.dispatch(ListCommand.OnSearchQueryChanged("product"))
        store.dispatch(ListCommand.ClickFollow)
        // The loop also runs any result that is queued while earlier results run, and it stops
        // only when the queue is empty.
        while (results.isNotEmpty()) results.removeFirst().run()

        val state = store.currentState()
        // Comparing as sets ignores the order of the two searches and any repeats, and still
        // requires that both tabs were searched with the same query.
        assertEquals(setOf("searchMyCommunitiesFirstPage product 30", "searchCommunitiesFirstPage product 30"), calls.toSet())
        assertEquals(listOf("com-1"), state.searchAllResults.map { it.id })
        assertEquals("next", state.searchAllCursor)
        assertEquals(SimpleLoadingState.Idle, state.searchAllInitialState)
        assertTrue(state.searchFollowedInitialState is SimpleLoadingState.ErrorState)
        // Exactly one public event was tracked, and its communities_tab parameter is "all".
        assertEquals(listOf("all"), tracked.map { it.eventParams["communities_tab"] })
    }

    /**
     * args is null for a method that takes no parameters, so the lambda always receives an array.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
}
