/*
 * Stores and reads preferred content languages in the dbPreferredLanguage table as (owner_id,
 * content_lang) pairs. Both writes call notifyQueries afterwards, so live queries from
 * loadLanguages run again. Each such query runs a fresh SELECT filtered by owner id.
 */
package com.calvinor.android.data.db.queries

import com.calvinor.android.features.preferredlang.db.DbPreferredLanguage
import com.calvinor.android.features.preferredlang.db.PreferredLanguageContract
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PreferredLanguageQueries(
    private val database: OwnerDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), PreferredLanguageContract {
    internal val queryListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Deletes the rows of every owner, not just one, because there is no WHERE clause.
     */
    override fun refresh() {
        driver.execute(2003900051, """DELETE
        |FROM dbPreferredLanguage""".trimMargin(), 0)
        notifyQueries(2003900051, { database.preferredLanguageQueries.queryListeners })
    }

    override fun selectLanguage(preferredLanguage: DbPreferredLanguage) {
        // Binds owner_id and then content_lang in column order. A row that conflicts on a key
        // replaces the old row rather than failing.
        driver.execute(-997942923, """INSERT OR REPLACE INTO dbPreferredLanguage
        |VALUES (?, ?)""".trimMargin(), 2) {
            bindString(1, preferredLanguage.owner_id)
            bindString(2, preferredLanguage.content_lang)
        }
        notifyQueries(-997942923, { database.preferredLanguageQueries.queryListeners })
    }

    override fun loadLanguages(ownerId: String): Query<DbPreferredLanguage> =
        selectByOwnerIdWith(ownerId, ::DbPreferredLanguage)

    /**
     * The !! reads throw if either column is NULL; the mapper receives the owner id first and the
     * language second.
     */
    fun <T : Any> selectByOwnerIdWith(ownerId: String, mapper: (
        owner_id: String,
        content_lang: String
    ) -> T): Query<T> = SelectByOwnerIdQuery(ownerId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!
        )
    }

    /**
     * As an inner class it shares the outer driver and queryListeners, which is how notifications
     * from refresh and selectLanguage reach it. The ownerId is bound again on every execute.
     */
    private inner class SelectByOwnerIdQuery<out T : Any>(
        @JvmField
        public val ownerId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(queryListeners, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(-421330408, """SELECT *
        |FROM dbPreferredLanguage
        |WHERE owner_id = ?""".trimMargin(), 1) {
            bindString(1, ownerId)
        }

        /**
         * Gives the query a readable label made of file name and query name.
         */
        override fun toString(): String = "PreferredLanguage.sq:selectByOwnerId"
    }
}
