package com.calvinor.android.features.user.directory

import android.widget.TextView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.converters.UserProfileRepositoryImpl
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13, user profile: UserProfileDetailsActivity shows the profile the server holds for the user opened. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class UserProfileDetailsScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theOpenedUsersProfileIsShown() {
        val context = RuntimeEnvironment.getApplication()
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = SignedInScreens.inline
        val users = UserDirectoryRepository(auth, UserProfileRepositoryImpl(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)), inline), UserDirectoryRemoteDataSource(auth, api, context, unused()),
            owners, TaskHandler(inline), TaskHandler(inline))
        HiltTestApp.signedIn(auth, listOf(UserProfileDetailsInjector::class.java, UserItemInjector::class.java), mapOf(UserProfileDetailsViewModel::class.java to {
            UserProfileDetailsViewModel(users, auth, Clock { System.currentTimeMillis() }, context, english)
        })) { target ->
            when (target) {
                is UserProfileDetailsFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.trackingManager = unused()
                }
            }
        }
        val intent = UserProfileDetailsActivity.createIntent(context, "u-bob", "org-1")
        val activity = Robolectric.buildActivity(UserProfileDetailsActivity::class.java, intent).setup().get()
        SignedInScreens.settle()

        assertEquals("Bob Durand", activity.findViewById<TextView>(R.id.toolbar_expanded_title).text.toString())
    }
}
