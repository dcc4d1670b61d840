/*
 * Tests the user directory at three depths. First, SearchUsersUseCase and
 * UserDirectoryRemoteDataSource run against the server of the StandInBackend rule. Second, the
 * state-building functions of UserProfileStateReducerKt are called directly. Third, the search
 * screen is driven from the home's People tab. The data tests sign in by writing an owner and an
 * organization token into a SignInState, whose owners and tokens feed the authentication given to
 * the remote data source. The screen test drains the main looper and polls with short sleeps until
 * the expected text shows.
 */
package com.calvinor.android.features.user.directory

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserProfileResult
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase
import com.calvinor.android.hilt.SignInState
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.widget.CalviNorToolbar
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user directory: a search lists the organization's users that the server finds for the
 * keywords; a user's profile comes from the server and the profile screen's state is built from it
 * (the organization chart with the user and the people reporting to them, one level down).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["androidx.work"])
class UserDirectoryTest {

    /**
     * A fresh SignInState for each test instance. owner, token and owners are read from it once,
     * so signIn and remote work on the same holders.
     */
    private val state = SignInState()
    private val owner = state.owner
    private val token = state.token
    private val owners = state.owners

    @get:Rule
    val backend = StandInBackend()

    private fun remote(): UserDirectoryRemoteDataSource {
        // The API client gets its bearer token from a real login against the rule's server. The
        // authentication, in contrast, reads only what signIn stored. Without signIn,
        // fetchUserDetail answers an error, as the third test checks.
        val api = StandInApi.service(backend.server, StandInApi.token(backend.server, "alice@example.com", "alice-pass"))
        val authentication = SignedInScreens.authentication(owners, state.tokens)
        return UserDirectoryRemoteDataSource(authentication, api, RuntimeEnvironment.getApplication(), unused())
    }

    private fun signIn() {
        val account = OwnerAccount("u-alice", null, false, "alice@example.com", true, false, "Alice", "Alice M", "M", "en", true, null, emptyList())
        val organization = OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Demo", null, emptyList(), emptyList(), null)
        owner.value = Owner(account, organization)
        // The token points at the rule's server and belongs to org-1, the same organization id the
        // calls below pass.
        token.value = OrganizationToken(backend.server.baseUrl(), "org-1", "Demo", null, "refresh", "token")
    }

    @Test
    fun aSearchListsTheUsersThatMatchTheKeywords() {
        signIn()
        val inline = SignedInScreens.inline
        var found: List<String>? = null
        // found is read right after execute returns, so the callback must already have run on this
        // thread. Any error fails the test by throwing from onError.
        TaskHandler(inline).execute(
            SearchUsersUseCase(owners, remote(), SearchUsersUseCase.RequestValues(SearchUserQuery("engineer"), 10)),
            object : BaseTask.Callback<SearchUsersUseCase.ResponseValue, String> {
                override fun onSuccess(result: SearchUsersUseCase.ResponseValue) { found = result.userList.map { it.fullName } }
                override fun onError(error: String) = throw AssertionError(error)
            }
        )

        // Of the organization's users, only Bob Durand matches the keyword engineer.
        assertEquals(listOf("Bob Durand"), found)
    }

    @Test
    fun theProfileOfAManagerShowsThemAndTheirReportsInTheChart() {
        signIn()
        // The cast fails the test if the server answers anything but Success.
        val profile = (remote().fetchUserDetail("u-carol", "org-1") as UserProfileResult.Success).userProfile

        // Passing null as the previous state builds the directory state from the profile alone.
        val state = UserProfileStateReducerKt.applyDirectoryState(
            profile, null, RuntimeEnvironment.getApplication(), unused(), false
        )

        assertEquals("u-carol", state.userProfile!!.id)
        val chart = state.organizationChartItemList
        // Worked case: Carol sits at level 0 with isSelf true, and Bob at level 1 with isSelf
        // false. Nothing beyond level 1 appears in this chart.
        assertEquals(listOf("u-carol", "u-bob"), chart.map { it.userId })
        assertEquals(listOf(0, 1), chart.map { it.level })
        assertTrue(chart[0].isSelf)
        assertFalse(chart[1].isSelf)
        assertFalse(state.isLoadingState)
    }

    @Test
    fun aSignedOutUserGetsAnErrorAndTheScreenLoadsUntilAProfileArrives() {
        // signIn was not called here, so the authentication holds no owner or token, and the fetch
        // answers an Error.
        assertTrue(remote().fetchUserDetail("u-carol", "org-1") is UserProfileResult.Error)

        // A details state with no profile and its loading flag set yields a state that is loading
        // both locally and globally.
        val loading = UserProfileStateReducerKt.applyDetailsState(
            UserProfileDetailsViewModel.InternalUserProfileDetailsState(null, true), null
        )
        assertTrue(loading.isLoadingState)
        assertTrue(loading.isLoadingGlobal)

        // Given the loading state as its previous state, the directory state turns isLoadingState
        // off once a profile is set, but carries isLoadingGlobal over unchanged.
        val shown = UserProfileStateReducerKt.applyDirectoryState(
            UserProfile("u-carol", "org-1", null), loading, RuntimeEnvironment.getApplication(), unused(), false
        )
        assertEquals("u-carol", shown.userProfile!!.id)
        assertFalse(shown.isLoadingState)
        assertTrue(shown.isLoadingGlobal)
    }

    /**
     * Ten rounds of draining the main looper with 100 ms pauses, about a second in all, give
     * background work time to post its results.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    /** The activity that [from] started, opened. */
    private inline fun <reified T : Activity> next(from: Activity): T = SignInWalk.next(from, T::class.java)

    /** Types [keywords] in the search field, searches, and returns the texts of the visible views once they hold [wanted] (within ten seconds). */
    private fun search(search: Activity, keywords: String, wanted: String): List<String> {
        // The search action on the keywords field starts the search the way the keyboard's search
        // key would.
        search.findViewById<EditText>(R.id.keywords_field).apply { setText(keywords) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val content = search.findViewById<View>(android.R.id.content)
        // Collects text only from shown views and recurses into groups, so rows of hidden lists or
        // hidden empty states are left out.
        fun shown(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
            else -> emptyList()
        }
        var texts = emptyList<String>()
        // Up to 100 tries, 100 ms apart, about ten seconds in all. On a timeout, texts keeps the
        // last try's texts and returns them, so the caller's assertion fails with them as its
        // message.
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            SignedInScreens.texts(content) // lays the list out, so that it holds its rows
            texts = shown(content)
            if (wanted in texts) break
            Thread.sleep(100)
        }
        return texts
    }

    /** Job: from the start, the People tab's search finds a user by first or last name, shows its empty state for no match, and the toolbar's back closes it. */
    @Test
    fun thePeopleTabsSearchFindsUsersByNameUntilBack() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_user_directory))
        idle()
        SignInWalk.tap(home.findViewById(R.id.user_directory_search_card))
        // The search card's tap must have started SearchUserActivity from home, or next finds no
        // such activity.
        val search = next<SearchUserActivity>(home)
        assertFalse(search.isFinishing)

        // each search waits for what the one before did not show
        val first = search(search, "bob", "Bob Durand")
        // Bob's row shows, and Carol, who does not match bob, is not listed.
        assertTrue(first.toString(), "Bob Durand" in first && "Carol Petit" !in first)
        // A keyword with no match shows the empty-state text in place of the earlier result.
        val none = search(search, "zorglub", "No people found")
        assertTrue(none.toString(), "No people found" in none && "Bob Durand" !in none)
        // Durand is Bob's last name, so a last-name search finds him again and the empty state is
        // gone.
        val last = search(search, "Durand", "Bob Durand")
        assertTrue(last.toString(), "Bob Durand" in last && "Carol Petit" !in last && "No people found" !in last)
        assertFalse(search.isFinishing)

        val toolbar = search.findViewById<CalviNorToolbar>(R.id.toolbar)
        // Taps the toolbar's navigation button, located by its content description.
        SignInWalk.tap(toolbar, toolbar.navigationContentDescription.toString())
        idle()
        // Only the back tap finishes the search. isFinishing was checked false after every search
        // above.
        assertTrue(search.isFinishing)
    }
}
