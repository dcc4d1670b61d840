package com.calvinor.android.features.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.ProfilePictureUrlProvider
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.search.data.SearchTabApiDataSource
import com.calvinor.android.features.search.data.SearchTabRepository
import com.calvinor.android.features.search.paging.SearchRepositoryImpl
import com.calvinor.android.features.search.presentation.SearchTabResult
import com.calvinor.android.features.search.presentation.SearchUseCase
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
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

/** Job 13, search: SearchActivity hosts the search screen; a query typed and searched lists what the server finds, and only that; a post found opens in PostDetailsActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aSearchedQueryListsTheMatchingResultsAndOpensThem() {
        val context = RuntimeEnvironment.getApplication()
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = SignedInScreens.inline
        val names = ProfilePictureUrlProvider(unused())
        val tabs = SearchTabRepository(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)), inline)
        tabs.setItems((SearchTabApiDataSource(context, api).getPresenter() as SearchTabResult.Success).tabs)
        val search = SearchUseCase(SearchRepositoryImpl(auth, api, context, english, names), tabs)
        HiltTestApp.signedIn(auth, listOf(SearchActivityComponent::class.java, SearchFragmentComponent::class.java),
            mapOf(SearchViewModel::class.java to { SearchViewModel(search, inline, unused()) })) { target ->
            when (target) {
                is SearchFragment -> {
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.languageProvider = english
                    target.picasso = Picasso.Builder(context).build()
                    target.trackingManager = unused()
                    target.userImageUrlBuilder = names
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("dark") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.search_result_list))
        assertTrue(texts.toString(), "Dark mode for the app" in texts)
        assertTrue(texts.toString(), "Quarterly results" !in texts)

        val list = activity.findViewById<RecyclerView>(R.id.search_result_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, opened.component!!.className)
    }
}
