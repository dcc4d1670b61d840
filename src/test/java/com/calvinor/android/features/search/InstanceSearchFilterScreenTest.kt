package com.calvinor.android.features.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 12, the legacy search and its site filter, from the start: a query lists the contents the server finds, and
 * only those; the filter's site row opens
 * InstanceSearchFilterActivity, which lists the organization's sites (v1/instance/list); the site picked there
 * narrows the search to its contents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class InstanceSearchFilterScreenTest {

    @get:Rule
    val backend = StandInBackend()

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun results(search: Activity) = SignedInScreens.texts(search.findViewById(R.id.content_search_results))

    /** From the start: bob, at Calvinor Labs (no native search: Explore's "Search" is the legacy one), searches, then narrows the search to a site. */
    @Test
    fun aSitePickedInTheFilterNarrowsTheSearchToIt() {
        val home = SignInWalk.home("bob@example.com", "bob-pass", "labs")
        SignInWalk.tap(home.findViewById(R.id.tab_explore))
        SignInWalk.tap(home.findViewById(android.R.id.content), "Search")
        val search = SignInWalk.next(home, SearchActivityLegacy::class.java)
        search.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("Quarterly") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertTrue(results(search).toString(), results(search).any { "Quarterly results" in it } && results(search).none { "New office in Lyon" in it })
        // its row shows the title first, above its text, off the screen's edge
        val (title, text) = listOf(R.id.content_title, R.id.content_excerpt).map { search.findViewById<View>(R.id.content_search_results).findViewById<View>(it) }
        assertTrue(title.top < text.top && title.left > 0)

        SignInWalk.tap(search.findViewById(R.id.search_filter_header))
        DeviceHost.frames(search.window.decorView, 500) // the filter slides down
        SignInWalk.tap(search.findViewById(R.id.search_filter_instance))
        val started = shadowOf(search).nextStartedActivityForResult
        assertEquals(InstanceSearchFilterActivity::class.java.name, started?.intent?.component?.className)
        val filter = Robolectric.buildActivity(InstanceSearchFilterActivity::class.java, started.intent).setup().get()
        val sites = filter.findViewById<ViewGroup>(R.id.instances_selector_recycler_view)
        // once the list has stopped changing: the sites are set, then their filter's result (a new list, from a thread of its own)
        val shown = SignedInScreens.textsOnceSteady(sites) { it.isNotEmpty() }
        assertEquals(listOf("Intranet", "Stores"), shown.filter { it.isNotBlank() })
        SignInWalk.tap(sites, "Stores")
        SignInWalk.tap(filter.findViewById(R.id.instances_selector_valid_bt))
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)

        shadowOf(search).receiveResult(started.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        settle()
        assertTrue(results(search).toString(), results(search).none { "Quarterly results" in it })
    }
}
