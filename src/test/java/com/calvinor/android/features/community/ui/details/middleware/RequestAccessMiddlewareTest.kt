/*
 * Drives two membership middlewares against a CommunityListManager whose repository is a
 * reflection proxy. The proxy logs each call and returns an answer the test controls. Each
 * middleware call takes an action, the proxied store and a next callback. The test then checks the
 * repository log, what reached the callback and what was dispatched to the store. Because both
 * task handlers of the manager run commands on the calling thread, each request finishes inside
 * the middleware call, so the assertions can follow it directly. The follow test also feeds the
 * emitted actions through replyStatusReducer to see the resulting loading states.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common2.MessageState
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.RequestCommunityAccessAction
import com.calvinor.android.features.community.ui.details.reducers.replyStatusReducer
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.LanguageProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Membership: asking to join a closed community, joining or leaving an open one. The request goes to the
 * repository, its progress first, then its result; the follow state shows both.
 */
class RequestAccessMiddlewareTest {

    /**
     * Log of repository calls, each written as the method name followed by its arguments joined
     * with spaces, for example "queryPosts c1 CAN_REQUEST_ACCESS REQUEST_PENDING".
     */
    private val calls = mutableListOf<String>()
    /**
     * What every repository method returns. EmptyMessage leads to a Ready outcome, and a test
     * swaps in an ErrorMessage to make the next request fail.
     */
    private var answer: MessageState = MessageState.EmptyMessage
    /**
     * Actions the middleware sends through the store's dispatch, kept apart from those handed to
     * the next callback.
     */
    private val dispatched = mutableListOf<PagingContract>()

    /**
     * Builds an implementation of the interface that routes every method call to answer with the
     * method name and its arguments. Reflection passes null arguments for a method with none, so
     * an empty array is substituted.
     */
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a ?: arrayOf()) })

    /**
     * Runs each command and each posted action at once on the calling thread, so no assertion has
     * to wait for a result.
     */
    private val inline = TaskHandler(object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    })
    private val repository = proxy(CommunityRepository::class.java) { name, args ->
        calls += "$name ${args.joinToString(" ")}"
        answer
    }
    /**
     * The language provider and post store proxies return null from every method; only the
     * repository's answers are examined.
     */
    private val manager = CommunityListManager(proxy(LanguageProvider::class.java) { _, _ -> null },
        repository, proxy(PostStore::class.java) { _, _ -> null }, inline, inline)
    private val middleware = RequestAccessMiddleware(manager)
    /**
     * The proxy is built from the raw Store class, so the generic store type can only be reached
     * through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private val store = proxy(Store::class.java) { name, args ->
        if (name == "dispatch") dispatched += args[0] as PagingContract
        null
    } as Store<CommunityDetailsState, PagingContract>

    /**
     * The join request for community c1, moving from CAN_REQUEST_ACCESS to REQUEST_PENDING with a
     * null privacy value.
     */
    private val ask = CommunityDetailsAction.UpdateRequestAccessState("c1", DetailsResult.Initial,
        AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, null)
    /**
     * The action the middleware is expected to emit for that same request, carrying the given
     * result.
     */
    private fun result(state: ResultState) =
        RequestCommunityAccessAction("c1", AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, state)

    @Test
    fun theRequestIsSentAndItsProgressThenItsResultAreDispatched() {
        val passed = mutableListOf<PagingContract>()
        middleware(ask, store) { passed += it }
        // The request reaches the repository once, with the community id and both access states as
        // its arguments.
        assertEquals(listOf("queryPosts c1 CAN_REQUEST_ACCESS REQUEST_PENDING"), calls)
        // Progress goes to the next callback as an Empty result, separately from the outcome.
        assertEquals(listOf(result(ResultState.Empty)), passed)
        // With the default EmptyMessage answer, the outcome dispatched to the store is Ready.
        assertEquals(listOf(result(ResultState.Ready)), dispatched)

        // An error answer turns the next outcome into Failed carrying the message text, "closed".
        answer = MessageState.ErrorMessage("closed")
        middleware(ask, store) { passed += it }
        assertEquals(result(ResultState.Failed("closed")), dispatched.last())
    }

    @Test
    fun joiningShowsProgressThenIdleAndAFailedLeaveShowsItsErrorUntilHandled() {
        // A details state with every loading field Idle, used as the base for each reduction
        // below.
        val idle = CommunityDetailsState(null, false, DetailsResult.Refresh, SimpleLoadingState.Idle, SimpleLoadingState.Idle,
            SimpleLoadingState.Idle, emptyMap(), emptyMap(), emptyList(), null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, emptyList())
        // The follow change is handled by VoteMiddleware on the same manager, so it shares the
        // call log, the answer and the dispatched list.
        val follow = VoteMiddleware(manager)
        val passed = mutableListOf<PagingContract>()

        follow(CommunityDetailsAction.UpdateFollowState("c1", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED, null), store) { passed += it }
        // The follow change reaches the repository as queryInstances with the community id, the
        // old state and the new state.
        assertEquals(listOf("queryInstances c1 NOT_FOLLOWED FOLLOWED"), calls)
        // The single action passed on reduces to a following state of Loading; the dispatched
        // outcome reduces to Idle.
        assertEquals(SimpleLoadingState.Loading, replyStatusReducer(idle, passed.single()).followingState)
        assertEquals(SimpleLoadingState.Idle, replyStatusReducer(idle, dispatched.single()).followingState)

        answer = MessageState.ErrorMessage("offline")
        follow(CommunityDetailsAction.UpdateFollowState("c1", FollowState.FOLLOWED, FollowState.NOT_FOLLOWED, null), store) { passed += it }
        // After the failed unfollow, the last dispatched action reduces to an ErrorState carrying
        // "offline".
        val failed = replyStatusReducer(idle, dispatched.last())
        val error = (failed.followingState as SimpleLoadingState.ErrorState).errorMessage
        assertEquals("offline", error.text)
        // Handling the error message taken from that failed state sets the following state back to
        // Idle.
        assertEquals(SimpleLoadingState.Idle, replyStatusReducer(failed, CommunityDetailsAction.OnErrorHandled(error)).followingState)
    }
}
