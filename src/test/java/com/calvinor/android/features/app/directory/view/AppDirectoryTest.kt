package com.calvinor.android.features.app.directory.view

import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.app.directory.domain.DirectoryListResult
import com.calvinor.android.features.app.directory.domain.DirectoryPageResult
import com.calvinor.android.api.StandInApi.english
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app directory: the directories come from the server, and opening one lists the entries that the
 * user keeps as favourites, each with the link that a tap opens in the user's language.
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

    private fun signIn() = StandInApi.token(backend.server, "alice@example.com", "alice-pass")

    @Test
    fun openingADirectoryListsTheUsersFavouriteEntriesWithTheirLinks() {
        val repository = repository(signIn())

        val directories = repository.fetchDirectories(null, "inst-1", 20) as DirectoryListResult.Success
        val tools = directories.appDirectories.single()
        assertEquals("Tools", tools.name?.resolve(english))

        val entries = repository.fetchDirectoryEntries(null, "inst-1", 20, tools.id) as DirectoryPageResult.Success
        assertEquals(
            listOf("Timesheets" to "https://timesheets.invalid"),
            entries.appDirectoryEntries.map { it.name.resolve(english) to it.link.resolve(english) }
        )
    }

    @Test
    fun aRefusedRequestGivesAnError() {
        assertTrue(repository("expired").fetchDirectories(null, "inst-1", 20) is DirectoryListResult.Error)
    }
}
