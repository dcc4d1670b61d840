package com.calvinor.android.features.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.content.Clock
import com.calvinor.android.features.search.paging.SearchDatabase
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.features.search.presentation.SearchRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13, legacy search: SearchActivityLegacy hosts the search screen; a query typed and searched lists the contents the server finds, and only those. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchLegacyScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aSearchedQueryListsTheMatchingContents() {
        val context = RuntimeEnvironment.getApplication()
        val inline = SignedInScreens.inline
        val service = SearchService(StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first, english)
        val repository = SearchRepository(service, SearchDatabase(context.contentResolver), MarkdownRenderer(context),
            TaskHandler(inline), TaskHandler(inline)) { it.fullName }
        val owners = SignedInScreens.owners("u-carol", "Carol Petit")
        HiltTestApp.signedIn(SignedInScreens.signedIn(owners), listOf(SearchActivityLegacyComponent::class.java, SearchFilterCallback::class.java)) { target ->
            when (target) {
                is SearchLegacyFragment -> {
                    target.urlBuilder = english
                    target.resourceProvider = SignedInScreens.englishDates()
                    target.repository = MarkdownRenderer(context)
                    target.picasso = Picasso.Builder(context).build()
                    target.contentNavigator = Clock { System.currentTimeMillis() }
                    target.viewModelFactory = SearchViewModelLegacy.SearchViewModelFactory(repository, inline)
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchActivityLegacy::class.java, SearchActivityLegacy.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("Quarterly") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.content_search_results))
        assertTrue(texts.toString(), texts.any { "Quarterly results" in it })
        assertTrue(texts.toString(), texts.none { "New office in Lyon" in it })
    }
}
