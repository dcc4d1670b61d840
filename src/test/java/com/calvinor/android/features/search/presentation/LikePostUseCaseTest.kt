/*
 * Runs LikePostUseCase against a SearchService signed in on the StandInBackend server and reads
 * the outcome through its SimpleCallback. One post id exists on the server and one does not, so a
 * single test covers both the success callback and the error callback with its message.
 */
package com.calvinor.android.features.search.presentation

import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.usecase.SimpleTask
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A like from a search result row reaches the backend stand-in; an unknown post comes back as the use case's error. */
@RunWith(RobolectricTestRunner::class)
class LikePostUseCaseTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun likingAPostFromSearchSucceedsAndAnUnknownPostIsAnError() {
        val context = RuntimeEnvironment.getApplication()
        val languages = StandInApi.english
        // signIn returns a pair, and only its first part is handed to SearchService.
        val service = SearchService(StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first, languages)

        assertEquals("liked", like(service, "p-1"))
        assertEquals("Impossible to like/unlike the post with id p-none", like(service, "p-none"))
    }

    /**
     * Returns liked on success or the error text on failure. The result is read as soon as execute
     * returns, so the test relies on a callback having fired by then; an empty string means
     * neither callback ran.
     */
    private fun like(service: SearchService, postId: String): String {
        var outcome = ""
        val task = LikePostUseCase(service, LikePostUseCase.LikePostParams(postId, true))
        // The callback must be set before execute, or the outcome would stay empty.
        task.callback = object : SimpleTask.SimpleCallback<LikePostUseCase.LikePostResult> {
            override fun onSuccess(result: LikePostUseCase.LikePostResult) { outcome = "liked" }
            override fun onError(error: String) { outcome = error }
        }
        task.execute()
        return outcome
    }
}
