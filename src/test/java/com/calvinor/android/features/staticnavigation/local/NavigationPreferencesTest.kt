/*
 * Checks the preferences-backed store for the navigation tree, and NavigationLiveData built on it.
 * One test saves a root holding a section with a page and a link, reads an equal tree back, and
 * clears it to null. The other attaches an observer that removes itself on the first non-null
 * value, and checks that the save still completes.
 */
package com.calvinor.android.features.staticnavigation.local

import android.os.Looper
import androidx.lifecycle.Observer
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationPreferencesTest {

    private val preferences = createNavigationPreferences(RuntimeEnvironment.getApplication())

    /**
     * Each text also carries a French entry, so equality after the round trip covers the
     * translation map as well as the default value.
     */
    private fun text(value: String) = LocalizedText("en", value, linkedMapOf("fr" to "$value-fr"))

    @Test
    fun storedTreeReadsBackAndClears() {
        // load gives null while nothing has been saved, and it gives null again after clear.
        assertNull(preferences.load())
        val tree = NavigationItem.RootItem(
            children = listOf(
                NavigationItem.SectionItem(
                    "s", text("Section"), listOf(
                        NavigationItem.PageItem("p", text("Page"), "42", NavigationTab.DIRECTORY),
                        NavigationItem.LinkItem("l", text("Link"), "https://example.org")
                    )
                )
            )
        )

        preferences.save(tree)

        assertEquals(tree, preferences.load())
        preferences.clear()
        assertNull(preferences.load())
    }

    @Test
    fun anObserverThatStopsOnTheSavedNavigationGetsItAndTheSaveGoesOn() {
        val navigation = NavigationLiveData(preferences)
        val seen = mutableListOf<NavigationItem?>()
        // a screen that needs the tree once: it stops observing as soon as the saved tree reaches it
        navigation.observeForever(object : Observer<NavigationItem?> {
            override fun onChanged(value: NavigationItem?) {
                seen += value
                if (value != null) navigation.removeObserver(this)
            }
        })
        val tree = NavigationItem.RootItem(children = listOf(NavigationItem.LinkItem("l", text("Link"), "https://example.org")))

        preferences.save(tree)
        // Runs the work queued on the main looper so that the live data's update from the save
        // reaches the observer before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The observer first receives null, the value before any save, and then the saved tree. At
        // that point it removes itself from inside onChanged.
        assertEquals(listOf(null, tree), seen)
        assertEquals(tree, preferences.load())
        preferences.clear()
    }
}
