/*
 * Drives StatefulView through its states, either from code or from XML attributes. For each state
 * it checks which of the overlay and the data view are visible, and which texts are showing.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.clarins.inside.android.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatefulViewTest {

    /**
     * Collects the text of every visible TextView, going into child groups. A view that is not
     * VISIBLE hides its whole subtree.
     */
    private fun View.shownTexts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Test
    fun theDataViewShowsOnlyInTheNormalState() {
        val context = RuntimeEnvironment.getApplication()
        // Built without attributes, so every setting comes from the calls below.
        val stateful = StatefulView(context, null)
        val data = View(context)
        stateful.setDataView(data)

        stateful.setState(StatefulView.STATE_LOADING)
        assertEquals(View.VISIBLE, stateful.visibility)
        // While loading, the state view is visible and the data view is hidden.
        assertEquals(View.GONE, data.visibility)

        stateful.setErrorTitle("Offline")
        stateful.setState(StatefulView.STATE_ERROR)
        assertEquals(View.GONE, data.visibility)
        // The error title set before switching shows up among the visible texts. The collected
        // texts are the failure message.
        assertTrue(stateful.shownTexts().toString(), "Offline" in stateful.shownTexts())

        stateful.setState(StatefulView.STATE_NORMAL)
        // In the normal state the overlay is gone and the data view is visible again.
        assertEquals(View.GONE, stateful.visibility)
        assertEquals(View.VISIBLE, data.visibility)
    }

    @Test
    fun aViewDeclaredInTheLoadingStateShowsItsLoadingText() {
        // Declares the loading state and its text as attributes, as a layout would.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.laState, "loading")
            .addAttribute(R.attr.laLoadingText, "Loading posts")
            .build()
        val stateful = StatefulView(RuntimeEnvironment.getApplication(), attrs)

        // The state is taken from the attributes when the view is constructed.
        assertEquals(StatefulView.STATE_LOADING, stateful.state)
        assertEquals(View.VISIBLE, stateful.visibility)
        assertTrue(stateful.shownTexts().toString(), "Loading posts" in stateful.shownTexts())
    }
}
