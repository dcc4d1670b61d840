package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common2.MessageState
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.RequestCommunityAccessAction
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.LanguageProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** Asking to join a closed community: the request goes to the repository, progress first, then its result. */
class RequestAccessMiddlewareTest {

    private val calls = mutableListOf<String>()
    private var answer: MessageState = MessageState.EmptyMessage
    private val dispatched = mutableListOf<PagingContract>()

    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a ?: arrayOf()) })

    private val inline = TaskHandler(object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    })
    private val repository = proxy(CommunityRepository::class.java) { name, args ->
        calls += "$name ${args.joinToString(" ")}"
        answer
    }
    private val middleware = RequestAccessMiddleware(CommunityListManager(proxy(LanguageProvider::class.java) { _, _ -> null },
        repository, proxy(PostStore::class.java) { _, _ -> null }, inline, inline))
    @Suppress("UNCHECKED_CAST")
    private val store = proxy(Store::class.java) { name, args ->
        if (name == "dispatch") dispatched += args[0] as PagingContract
        null
    } as Store<CommunityDetailsState, PagingContract>

    private val ask = CommunityDetailsAction.UpdateRequestAccessState("c1", DetailsResult.Initial,
        AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, null)
    private fun result(state: ResultState) =
        RequestCommunityAccessAction("c1", AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, state)

    @Test
    fun theRequestIsSentAndItsProgressThenItsResultAreDispatched() {
        val passed = mutableListOf<PagingContract>()
        middleware(ask, store) { passed += it }
        assertEquals(listOf("queryPosts c1 CAN_REQUEST_ACCESS REQUEST_PENDING"), calls)
        assertEquals(listOf(result(ResultState.Empty)), passed)
        assertEquals(listOf(result(ResultState.Ready)), dispatched)

        answer = MessageState.ErrorMessage("closed")
        middleware(ask, store) { passed += it }
        assertEquals(result(ResultState.Failed("closed")), dispatched.last())
    }
}
