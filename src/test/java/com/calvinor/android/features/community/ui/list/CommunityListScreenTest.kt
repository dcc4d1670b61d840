/*
 * Starts CommunityListActivity with a cache, remote requests and a repository built from dynamic
 * proxies that record every call in calls. Background work and its result both run inline, so the
 * list is filled by the time the looper is idled. One test taps a row's follow button and counts
 * the requests for that community. The other scrolls to the end of the list and looks for the
 * next-page request carrying the first page's cursor.
 */
package com.calvinor.android.features.community.ui.list

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.SignInWalk
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.interactor.CommunitiesResult
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.CommunityListCache
import com.calvinor.android.features.community.interactor.CommunityListRequests
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.ui.list.state.CommunityListStore
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The community list job: CommunityListActivity lists the followed communities; a tap on a row's follow button follows it; scrolling to its end fetches the next page. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class CommunityListScreenTest {

    /**
     * Each proxied call is recorded as the method name followed by its arguments, separated by
     * spaces. The tests clear this list and search it as text.
     */
    private val calls = mutableListOf<String>()

    /**
     * Every call is recorded before it is answered. The answer lambda receives the method name and
     * its return type, which lets one proxy return the right kind of value for each method.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Class<*>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls += method.name + " " + (args ?: emptyArray()).joinToString(" ")
            answer(method.name, method.returnType)
        } as T

    private fun openList(firstPageCursor: String?): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        // One community, c-1, with only an English title. It is not followed yet but can be
        // followed, so its row shows a follow button.
        val communities = listOf(
            toModel(ApiCommunity(_id = "c-1", instanceId = "i-1", title = LocalizedString(mapOf("en" to "Engineering")),
                isFollowing = false, canFollow = true)),
        )
        // Both execute and post run on the calling thread, so a request and the delivery of its
        // result finish before the call returns.
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        // Methods that return LiveData get one that already holds the list; every other cache
        // method answers null.
        val cache = proxy(CommunityListCache::class.java) { _, type -> if (type == androidx.lifecycle.LiveData::class.java) MutableLiveData(communities) else null }
        // Every request succeeds with the same list. First-page methods return firstPageCursor,
        // and methods ending in NextPage return no cursor. For openList("page-2"), the first page
        // therefore hands back "page-2" and the next page ends paging.
        val remote = proxy(CommunityListRequests::class.java) { name, _ ->
            CommunitiesResult.Success(communities, firstPageCursor.takeUnless { name.endsWith("NextPage") }) }
        // Methods that return MessageState answer EmptyMessage, and all other repository methods
        // answer null.
        val repository = proxy(CommunityRepository::class.java) { _, type -> if (type == MessageState::class.java) MessageState.EmptyMessage else null }
        val manager = CommunityListManager(english, repository, unused(), TaskHandler(inline), TaskHandler(inline))
        val useCases = CommunityListUseCases(cache, remote, TaskHandler(inline))
        HiltTestApp.injectors = listOf(CommunityListInjector::class.java, CommunityListFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(CommunityListViewModel::class.java to {
            // The last argument runs each Runnable it is given at once.
            CommunityListViewModel(useCases, CommunityListStore(manager, useCases, unused(), Dispatcher.instance) { it.run() })
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is CommunityListActivity -> {
                    target.authStateMachine = SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice Martin"))
                    target.preferenceStore = unused()
                }
                is CommunityListFragment -> {
                    target.languageProvider = english
                    target.picasso = Picasso.Builder(context).build()
                }
            }
        }

        val activity = Robolectric.buildActivity(CommunityListActivity::class.java,
            CommunityListActivity.createIntent(context, ViewMode.Normal)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.community_list)
    }

    @Test
    fun theFollowedCommunitiesAreListedAndOneIsFollowedFromItsRow() {
        val list = openList(null)
        val texts = SignedInScreens.texts(list)
        assertTrue(texts.toString(), list.isShown && "Engineering" in texts)

        // Clearing the list drops the calls made while the screen opened, so the count below
        // covers only what the tap caused.
        calls.clear()
        SignInWalk.tap(list.findViewById(R.id.follow_btn_follow))
        shadowOf(Looper.getMainLooper()).idle()
        // Getter calls are left out of the count, so exactly one other call naming c-1 means the
        // tap sent one follow request.
        assertEquals(calls.toString(), 1, calls.count { "c-1" in it && !it.startsWith("get") })
    }

    @Test
    fun scrollingToTheEndOfTheListFetchesItsNextPage() {
        val list = openList("page-2")
        // Scrolling to the last row makes the list ask for more. The request should carry the
        // cursor "page-2" that the first page returned.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.toString(), calls.any { it.startsWith("getMyCommunitiesNextPage") && "page-2" in it })
    }
}
