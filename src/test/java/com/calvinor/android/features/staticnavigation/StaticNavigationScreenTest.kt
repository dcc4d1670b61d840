package com.calvinor.android.features.staticnavigation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 21, static navigation, from the start: Explore lists the fetched site navigation; a section opens in place with
 * its pages, and a section inside it opens in StaticNavigationDocumentListActivity, listing its pages only; a page opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StaticNavigationScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aSectionListsItsPages() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_explore))
        val explore = home.findViewById<View>(R.id.explore_list)
        SignInWalk.tap(explore, "Company")
        val company = SignedInScreens.textsOnceShown(explore, "Holiday policy")
        assertTrue(company.toString(), "Holiday policy" in company && "Product news" in company)

        SignInWalk.tap(explore, "Teams")
        val teams = SignInWalk.next(home, StaticNavigationDocumentListActivity::class.java)
        val texts = SignedInScreens.texts(teams.findViewById<RecyclerView>(R.id.static_navigation_document_list))
        assertTrue(texts.toString(), "Our teams" in texts)
        assertTrue(texts.toString(), "Holiday policy" !in texts && "Help desk" !in texts)
        SignInWalk.tap(teams.findViewById(R.id.static_navigation_document_list), "Our teams")
        val page = SignInWalk.next(teams, ContentDetailsActivity::class.java)
        assertTrue(SignedInScreens.textsOnceShown(page.window.decorView, "The team").contains("The team"))
    }

    /** Job, from the start: alice opens the app again while the backend is down: Explore shows its error; once the backend runs, its refresh shows the page. */
    @Test
    fun exploresErrorPageRefreshesOnceTheBackendRuns() {
        SignInWalk.home("alice@example.com", "alice-pass").finish()
        backend.server.stop()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get()
        SignInWalk.settle()
        // the home's message of its failed calls goes, uncovering the tabs
        repeat(2) { SignedInScreens.settle() }
        SignInWalk.tap(home.findViewById(R.id.tab_explore))
        val state = home.findViewById<StatefulView>(R.id.explore_stateful_view)
        assertEquals(StatefulView.STATE_ERROR, state.state)
        backend.server.restart()
        SignInWalk.tap(state, "Try again")
        SignInWalk.settle()
        assertEquals(StatefulView.STATE_NORMAL, state.state)
        assertTrue("Company" in SignedInScreens.texts(home.findViewById(R.id.explore_list)))
    }
}
