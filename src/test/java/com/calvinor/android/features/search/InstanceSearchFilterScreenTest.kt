package com.calvinor.android.features.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.StandInApi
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 12, the legacy search's site filter, with the app's own component: the filter's site row opens
 * InstanceSearchFilterActivity, which lists the organization's sites (v1/instance/list); the site picked there
 * narrows the search to its contents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class InstanceSearchFilterScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication() as CalviNorApplication

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun results(search: Activity) = SignedInScreens.texts(search.findViewById(R.id.content_search_results))

    @Test
    fun aSitePickedInTheFilterNarrowsTheSearchToIt() {
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
        app.authManager.resetWorkers() // as the home does when it opens
        val search = Robolectric.buildActivity(SearchActivityLegacy::class.java, SearchActivityLegacy.createIntent(app)).setup().get()
        search.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("Quarterly") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertTrue(results(search).toString(), results(search).any { "Quarterly results" in it })

        search.findViewById<View>(R.id.search_filter_instance).performClick()
        val started = shadowOf(search).nextStartedActivityForResult
        assertEquals(InstanceSearchFilterActivity::class.java.name, started?.intent?.component?.className)
        val filter = Robolectric.buildActivity(InstanceSearchFilterActivity::class.java, started.intent).setup().get()
        val sites = filter.findViewById<ViewGroup>(R.id.instances_selector_recycler_view)
        for (attempt in 0 until 20) if (SignedInScreens.texts(sites).isEmpty()) settle()
        assertEquals(listOf("Intranet", "Stores"), SignedInScreens.texts(sites).filter { it.isNotBlank() })
        (0 until sites.childCount).map(sites::getChildAt).single { it.findViewById<TextView>(R.id.instance_item_name).text == "Stores" }.performClick()
        filter.findViewById<View>(R.id.instances_selector_valid_bt).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)

        shadowOf(search).receiveResult(started.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        settle()
        assertTrue(results(search).toString(), results(search).none { "Quarterly results" in it })
    }
}
