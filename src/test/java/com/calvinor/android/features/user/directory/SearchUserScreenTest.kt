package com.calvinor.android.features.user.directory

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.concurrent.Executor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13, searching users: SearchUserActivity hosts the search screen; keywords typed and searched list the users the server finds, and only those. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchUserScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun typedKeywordsListTheMatchingUsers() {
        val context = RuntimeEnvironment.getApplication()
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = SignedInScreens.inline
        val users = UserDirectoryRepository(auth, unused(), UserDirectoryRemoteDataSource(auth, api, context, unused()),
            owners, TaskHandler(inline), TaskHandler(inline))
        HiltTestApp.signedIn(auth, listOf(SearchUserInjector::class.java, UserSearchFragmentInjector::class.java),
            mapOf(SearchUserViewModel::class.java to { SearchUserViewModel(users, inline, Executor { it.run() }) })) { target ->
            when (target) {
                is SearchUserFragment -> {
                    target.trackingManager = unused()
                    target.picasso = Picasso.Builder(context).build()
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchUserActivity::class.java, SearchUserActivity.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.keywords_field).apply { setText("engineer") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.search_result_list))
        assertTrue(texts.toString(), "Bob Durand" in texts)
        assertTrue(texts.toString(), "Carol Petit" !in texts)
    }
}
