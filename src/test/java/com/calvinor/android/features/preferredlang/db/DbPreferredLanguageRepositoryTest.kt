/*
 * Builds the owner database on a SQLite driver from Robolectric's application and gives the
 * repository a scheduler that runs each task on the calling thread. Every read below therefore
 * sees the writes made before it. The checks cover replacement per account, an account never
 * saved, and clear() across accounts.
 */
package com.calvinor.android.features.preferredlang.db

import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.ownerdb.DatabaseFactory
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Preferred language, stored: the language picked in the settings is kept in the owner database,
 * one per account (a second pick replaces the first), and sign-out's clear removes every account's.
 */
@RunWith(RobolectricTestRunner::class)
class DbPreferredLanguageRepositoryTest {

    /**
     * Both execute and post run their task at once on the caller's thread, so no wait is needed
     * between saving and reading.
     */
    private val inline = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    @Test
    fun pickedLanguageIsKeptPerAccountUntilCleared() {
        val driver = DatabaseFactory.createSqliteDriver(RuntimeEnvironment.getApplication())
        val repository = DbPreferredLanguageRepository(DatabaseFactory.createOwnerDatabase(driver), inline)

        repository.saveLanguage("u-alice", PreferredLanguage("fr"))
        repository.saveLanguage("u-bob", PreferredLanguage("en"))
        // A second save for the same account; the expected "de" below shows that it replaced "fr".
        repository.saveLanguage("u-alice", PreferredLanguage("de"))

        assertEquals(PreferredLanguage("de"), repository.getLanguage("u-alice"))
        assertEquals(PreferredLanguage("en"), repository.getLanguage("u-bob"))
        // An account with nothing saved reads back as null.
        assertNull(repository.getLanguage("u-carol"))

        // After clear, neither saved account has a language left.
        repository.clear()
        assertNull(repository.getLanguage("u-alice"))
        assertNull(repository.getLanguage("u-bob"))
    }
}
