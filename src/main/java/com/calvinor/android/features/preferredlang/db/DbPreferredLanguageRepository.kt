/*
 * Backs LanguageStore with the owner database's preferredLanguageQueries. Both reads run
 * loadLanguages for an owner id and map rows through toModel, while saving maps through toDb
 * first.
 */
package com.calvinor.android.features.preferredlang.db

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToOneOrNull
import com.calvinor.android.ownerdb.OwnerDatabase
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.usecase.TaskScheduler

class DbPreferredLanguageRepository(
    private val ownerDatabase: OwnerDatabase,
    private val databaseScheduler: TaskScheduler
) : LanguageStore {

    /**
     * Live variant: the query result is wrapped as LiveData and mapped to the model with
     * databaseScheduler passed in, giving null when no row is present.
     */
    override fun observeLanguage(ownerId: String): LiveData<PreferredLanguage?> =
        ownerDatabase.preferredLanguageQueries.loadLanguages(ownerId)
            .asLiveData()
            .mapToOneOrNull(
                databaseScheduler
            ) { dbPreferredLanguage -> dbPreferredLanguage.toModel() }

    /**
     * One-shot read for callers that need the current value right away; the safe call yields null
     * when the query returns no row.
     */
    override fun getLanguage(ownerId: String): PreferredLanguage? =
        ownerDatabase.preferredLanguageQueries.loadLanguages(ownerId)
            .executeAsOneOrNull()
            ?.toModel()

    override fun saveLanguage(ownerId: String, preferredLanguage: PreferredLanguage) {
        ownerDatabase.preferredLanguageQueries.selectLanguage(preferredLanguage.toDb(ownerId))
    }

    override fun clear() {
        ownerDatabase.preferredLanguageQueries.refresh()
    }

}
