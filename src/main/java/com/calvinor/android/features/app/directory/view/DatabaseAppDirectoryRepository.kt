/*
 * Stores and reads app directories and their entries in the local database, converting rows with
 * the Db mappers in both directions. Directories and entries live in separate query groups that
 * are linked by directory id. Each save runs its whole list inside one transaction, so a batch is
 * written together.
 */
package com.calvinor.android.features.app.directory.view

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.app.directory.domain.DirectoryLocalSource
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry

class DatabaseAppDirectoryRepository(private val database: AppDatabase) : DirectoryLocalSource {

    override fun getItemsByQuery(directoryId: String): List<AppDirectoryEntry> {
        return database.appDirectoryEntryQueries
            .selectAllByAppDirectoryId(directoryId)
            .executeAsList()
            .map { it.toModel() }
    }

    /**
     * Only the directory query group is used here. clearQuery is the method that removes a
     * directory's entries.
     */
    override fun deleteItem(appDirectoryId: String) {
        database.appDirectoryQueries.deleteById(appDirectoryId)
    }

    override fun getAllItems(): List<AppDirectory> {
        return database.appDirectoryQueries
            .selectAll()
            .executeAsList()
            .map { it.toModel() }
    }

    override fun saveItems(appDirectories: List<AppDirectory>) {
        database.appDirectoryQueries.transaction {
            appDirectories.forEach {
                database.appDirectoryQueries.insert(it.toDb())
            }
        }
    }

    /**
     * Each entry is stored under its own directory field as the parent id. getItemsByQuery and
     * clearQuery find it only through that id.
     */
    override fun saveQueryItems(appDirectoryEntries: List<AppDirectoryEntry>) {
        database.appDirectoryEntryQueries.transaction {
            appDirectoryEntries.forEach {
                database.appDirectoryEntryQueries.insert(it.toDb())
            }
        }
    }

    override fun clearQuery(directoryId: String) {
        database.appDirectoryEntryQueries.deleteByAppDirectoryId(directoryId)
    }
}
