package com.calvinor.android.features.app.directory.view

import android.content.Intent
import android.view.View
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.app.directory.domain.DirectoryListResult
import com.calvinor.android.api.StandInApi.english
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app directory: the directories come from the server, and opening one lists the entries that the
 * user keeps as favourites, each with the link that a tap opens in the user's language; a refused request is an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppDirectoryTest {

    @get:Rule
    val backend = StandInBackend()

    private fun repository(token: String): ApiAppDirectoryRepository {
        val api = StandInApi.service(backend.server, token)
        return ApiAppDirectoryRepository(RuntimeEnvironment.getApplication(), api, english)
    }

    /** From the start: Explore's "Apps" lists the directories; one opened lists the user's favourite entries, and an entry opens its link. */
    @Test
    fun openingADirectoryListsTheUsersFavouriteEntriesWithTheirLinks() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_explore))
        SignInWalk.tap(home.findViewById(R.id.explore_list), "Apps")
        val directory = SignInWalk.next(home, AppDirectoryActivity::class.java)
        val content = directory.findViewById<View>(android.R.id.content)
        assertTrue("Tools" in SignedInScreens.textsOnceShown(content, "Tools"))

        SignInWalk.tap(content, "Tools")
        assertTrue("Timesheets" in SignedInScreens.textsOnceShown(content, "Timesheets"))
        SignInWalk.tap(content, "Timesheets")
        SignInWalk.settle()
        val link = shadowOf(directory).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://timesheets.invalid", link?.action to link?.dataString)
    }

    @Test
    fun aRefusedRequestGivesAnError() {
        assertTrue(repository("expired").fetchDirectories(null, "inst-1", 20) is DirectoryListResult.Error)
    }
}
