package com.calvinor.android.features.staticnavigation.local

import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationPreferencesTest {

    private val preferences = createNavigationPreferences(RuntimeEnvironment.getApplication())

    private fun text(value: String) = LocalizedText("en", value, linkedMapOf("fr" to "$value-fr"))

    @Test
    fun storedTreeReadsBackAndClears() {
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
}
