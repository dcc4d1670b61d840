/*
 * Checks when WebTabStore fetches the session cookie and what state it reports after each result.
 * The store runs a real FetchCookieUseCase over three fakes: a cookie source that hands out queued
 * results in order and counts its calls, a token repository that always serves one token, and a
 * scheduler that runs tasks on the calling thread. Each dispatch has therefore finished by the
 * time currentState() is read, and the call count shows how many fetches each action caused.
 */
package com.calvinor.android.features.webtab.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.CookieResult
import com.calvinor.android.features.authentication.login.SocialNetworkFactory
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 22: a web tab opens its url with the session cookie fetched for the selected organization. */
@RunWith(RobolectricTestRunner::class)
class WebTabStoreTest {

    /**
     * The one organization token the fake repository serves for every read, so the fetch never
     * depends on sign-in state.
     */
    private val token = OrganizationToken("https://cell.example", "o1", null, null, "r", "t")
    /**
     * The tests replace this queue. A fetch after the queue is empty makes removeAt throw, which
     * fails the test.
     */
    private var cookies = mutableListOf<CookieResult>()
    /**
     * The number of times the cookie source was asked, read by the assertions to tell which
     * actions fetched.
     */
    private var requests = 0

    private val remote = object : SocialNetworkFactory {
        override fun create(token: OrganizationToken): CookieResult {
            requests++
            return cookies.removeAt(0)
        }
    }
    private val tokens = object : OrganizationTokenRepository {
        override fun reset() = Unit
        override fun getOrganizationToken() = token
        override fun setOrganizationToken(provider: OrganizationToken) = Unit
        override fun getOrganizationTokenLiveData(): LiveData<OrganizationToken> = MutableLiveData(token)
    }
    /**
     * Both execute and post run the task at once on the caller's thread, so any work handed to
     * this scheduler has ended before the call returns.
     */
    private val direct = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }
    private val store = WebTabStore(FetchCookieUseCase(remote, tokens, TaskHandler(direct)), direct)

    @Test
    fun failedCookieIsRetriedOnRefreshOnly() {
        // The first fetch fails with "offline" and the second succeeds, so the queue holds exactly
        // the two fetches this test expects.
        cookies = mutableListOf(CookieResult.Error("offline"), CookieResult.Success("SESSION=1"))

        store.dispatch(InitAction.Init("https://cell.example/page"))
        val failed = store.currentState()
        assertEquals(null, failed.cookie)
        assertEquals("offline", (failed.cookieState as SimpleLoadingState.ErrorState).errorMessage.text)

        // The same url does not fetch again; Refresh after an error does.
        store.dispatch(InitAction.Init("https://cell.example/page"))
        // One request means the second Init with the same url did not fetch again, even though the
        // first fetch failed.
        assertEquals(1, requests)
        // This Refresh uses up the queued Success. The state then holds the url, the cookie and
        // Idle, with the error gone.
        store.dispatch(InitAction.Refresh)
        assertEquals(WebTabState("https://cell.example/page", "SESSION=1", SimpleLoadingState.Idle), store.currentState())

        // A Refresh after a success does not fetch. A fetch here would count 3, and would also
        // throw on the now empty queue.
        store.dispatch(InitAction.Refresh)
        assertEquals(2, requests)
    }
}
