/*
 * Stores search tabs in the local database through searchTabQueries and returns them either as a
 * one-off list or as LiveData built from the same selectAll query, with rows mapped to SearchTab
 * on the given TaskScheduler.
 */
package com.calvinor.android.features.search.data

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToList
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource
import com.calvinor.android.usecase.TaskScheduler

/**
 * A repository of [SearchTab] persisted in the local database.
 */
class SearchTabRepository(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler,
) : SearchTabLocalDataSource {

    /**
     * Reads every row at once and maps each one with toSearchTab.
     */
    override fun getItems(): List<SearchTab> {
        return database.searchTabQueries.selectAll().executeAsList().map {
            toSearchTab(it)
        }
    }

    override fun setItems(tabs: List<SearchTab>) {
        // All inserts run in one transaction, and setItems deletes no existing rows; removing them
        // is the separate job of clear.
        database.searchTabQueries.transaction {
            tabs.forEach { tab ->
                database.searchTabQueries.insert(toDbSearchTab(tab))
            }
        }
    }

    override fun clear() {
        database.searchTabQueries.deleteAll()
    }

    override fun getItemsLiveData(): LiveData<List<SearchTab>> {
        return database.searchTabQueries.selectAll().asLiveData().mapToList(taskScheduler) {
            toSearchTab(it)
        }
    }
}
