/*
 * Sends DirectoryAction values to a SearchStore and reads currentState after each step. The first
 * test follows typed keywords into the validated query, then a first page, a second page appended
 * to it, and a failed further page. The second test follows a failed first page, then a Clear back
 * to the initial state.
 */
package com.calvinor.android.features.user.directory.listener

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserSimple
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13: searching users; the search store steps as SearchUserViewModel drives it page by page. */
@RunWith(RobolectricTestRunner::class)
class SearchStoreTest {

    /**
     * The executor runs each task at once on the test thread, so every dispatch has updated the
     * state before the next line reads it.
     */
    private val store = SearchStore(executor = { it.run() })

    private fun user(id: String) = UserSimple(id, "o1", null, "User $id", null, null, null, null, null, null)

    @Test
    fun typedKeywordsArePagedAndALoadMoreErrorKeepsTheList() {
        store.dispatch(DirectoryAction.KeywordsChanged("ann"))
        store.dispatch(DirectoryAction.Refresh)
        assertEquals(SearchUserQuery("ann"), store.currentState().validatedQuery)

        store.dispatch(DirectoryAction.Reset)
        store.dispatch(DirectoryAction.OnResult(listOf(user("1"), user("2"))))
        store.dispatch(DirectoryAction.Search)
        store.dispatch(DirectoryAction.OnResultLoadingMore(listOf(user("3"))))
        // Worked case: two users from the first page plus one loaded afterwards give three, in
        // arrival order. The result's other two fields are false and null after this step.
        assertEquals(SearchResultState.Results(listOf(user("1"), user("2"), user("3")), false, null), store.currentState().internalState)

        val error = ErrorMessage.fromText("offline")
        store.dispatch(DirectoryAction.Search)
        store.dispatch(DirectoryAction.OnErrorLoadingMore(error))
        // An error while loading more keeps all three users and sets the error as the result's
        // last field. A first-page error, by contrast, replaces the results with Failed, as the
        // second test shows.
        assertEquals(SearchResultState.Results(listOf(user("1"), user("2"), user("3")), false, error), store.currentState().internalState)
    }

    @Test
    fun failedFirstPageThenClear() {
        store.dispatch(DirectoryAction.KeywordsChanged("bob"))
        store.dispatch(DirectoryAction.Reset)
        val error = ErrorMessage.fromText("offline")
        store.dispatch(DirectoryAction.OnError(error))
        assertEquals(SearchResultState.Failed(error), store.currentState().internalState)

        store.dispatch(DirectoryAction.Clear)
        // Clear resets both the typed and the validated query to empty text and returns the result
        // to Initial.
        assertEquals(SearchUserState(SearchUserQuery(""), SearchUserQuery(""), SearchResultState.Initial), store.currentState())
    }
}
