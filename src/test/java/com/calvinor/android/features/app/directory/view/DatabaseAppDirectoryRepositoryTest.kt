/*
 * Writes directories and entries through DatabaseAppDirectoryRepository on a real database and
 * reads them back. This checks that localized names and entry tags survive storage and that a null
 * name is kept as null. Entries are fetched by their directory id. Clearing one directory's
 * entries and deleting it leaves the other directory and its entries in place.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.features.community.post.FilterValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseAppDirectoryRepositoryTest {

    /**
     * Builds a LocalizedString from language-to-text pairs in argument order.
     */
    private fun text(vararg pairs: Pair<String, String>) = LocalizedString(mapOf(*pairs))

    @Test
    fun directoriesAndEntriesRoundTripThroughTheJsonColumnsAndAStaleDirectoryIsCleared() {
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(RuntimeEnvironment.getApplication()))
        val repository = DatabaseAppDirectoryRepository(database)
        val tools = AppDirectory("d1", text("en" to "Tools", "fr" to "Outils"), favorites = false)
        val links = AppDirectory("d2", null, favorites = true)
        val payroll = AppDirectoryEntry("e1", "d1", text("en" to "https://pay.example"),
            listOf(FilterValue("t1", text("en" to "HR"))), text("en" to "Payroll"), null)
        val wiki = AppDirectoryEntry("e2", "d2", text("en" to "https://wiki.example"), emptyList(), text("en" to "Wiki"), "thumb.png")

        // Directories and entries are saved separately, and entries are later found by their
        // directory id field.
        repository.saveItems(listOf(tools, links))
        repository.saveQueryItems(listOf(payroll, wiki))

        // Every directory is read back, favourite or not, with its localized name and the entries' tags.
        assertEquals(setOf(tools, links), repository.getAllItems().toSet())
        // Asking for "d1" returns only payroll, since wiki belongs to "d2".
        assertEquals(listOf(payroll), repository.getItemsByQuery("d1"))

        // What the directory refresh does with a directory the server no longer lists.
        repository.clearQuery("d1")
        // Entries are cleared before the directory itself is deleted.
        repository.deleteItem("d1")
        assertEquals(listOf(links), repository.getAllItems())
        assertEquals(emptyList<AppDirectoryEntry>(), repository.getItemsByQuery("d1"))
        // The "d2" directory and its entry are untouched by the removal of "d1".
        assertEquals(listOf(wiki), repository.getItemsByQuery("d2"))
    }
}
