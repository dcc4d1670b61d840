package com.calvinor.android.features.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 13, the omnisearch, with the app's own component: Explore's "Search" opens SearchActivity, which shows the
 * backend's tabs; a query shows what the server finds (a tab narrows it) and a result opens its screen; a query that
 * finds nothing shows the empty state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class SearchScreenTest {

    @get:Rule
    val backend = StandInBackend()

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /** The texts that [activity] shows: those of its visible views only (a hidden list's rows are not shown). */
    private fun shown(activity: Activity): List<String> {
        val content = activity.findViewById<View>(android.R.id.content)
        SignedInScreens.texts(content) // lays the screen out, so that the list holds its rows
        fun collect(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { collect(v.getChildAt(it)) }
            else -> emptyList()
        }
        return collect(content)
    }

    /** Taps the view that shows [label] in [activity]; the screen it starts must be [type]. */
    private fun tap(activity: Activity, label: String, type: Class<*>? = null) {
        SignInWalk.tap(activity.findViewById(android.R.id.content), label)
        settle()
        if (type != null) assertEquals(type.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    private fun search(activity: Activity, text: String): List<String> {
        activity.findViewById<EditText>(R.id.search_edit_text_field).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        return shown(activity)
    }

    /** Whether the results' first row holding [title] shows it first, above its text [text], off the screen's edge. */
    private fun titleFirst(activity: Activity, title: Int, text: Int): Boolean {
        val list = activity.findViewById<View>(R.id.search_result_list)
        val (first, then) = listOf(title, text).map { list.findViewById<View>(it) }
        return first.top < then.top && first.left > 0
    }

    @Test
    fun exploresSearchShowsTheBackendsTabsAndWhatAQueryFinds() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_explore))
        settle()
        tap(home, "Search")
        val search = SignInWalk.next(home, SearchActivity::class.java)
        // before any query: no error; the backend's tabs beside the one of all results
        for (attempt in 0 until 10) if ("Posts" !in shown(search)) settle()
        assertTrue(shown(search).toString(), shown(search).containsAll(listOf("All", "Articles", "Posts", "Communities")))
        assertTrue(shown(search).toString(), "Something went wrong" !in shown(search))

        val quarterly = search(search, "quarterly")
        assertTrue(quarterly.toString(), "Quarterly results" in quarterly && "Dark mode for the app" !in quarterly)
        assertTrue(titleFirst(search, R.id.search_article_title, R.id.search_article_snippet))
        tap(search, "Quarterly results", ContentDetailsActivity::class.java)

        val product = search(search, "product")
        assertTrue(product.toString(), "Welcome to Product news" in product && "Product news" in product)
        assertTrue(titleFirst(search, R.id.search_post_title, R.id.search_post_snippet) && titleFirst(search, R.id.search_community_title, R.id.search_community_snippet))
        tap(search, "Welcome to Product news", PostDetailsActivity::class.java)
        tap(search, "Communities")
        val communities = shown(search)
        assertTrue(communities.toString(), "Product news" in communities && "Welcome to Product news" !in communities)
        tap(search, "Product news", CommunityDetailsActivity::class.java)

        val none = search(search, "zebrafish")
        assertTrue(none.toString(), "No results" in none)
        // its title stands above its subtitle, not beside it
        assertTrue(search.findViewById<View>(R.id.empty_title).bottom <= search.findViewById<View>(R.id.empty_subtitle).top)
    }
}
