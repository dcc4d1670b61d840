/*
 * Caches mobile configurations in the local database, keyed by organization and owner. Reads come
 * either as a one-shot call or as observable data of a single selected row. Writes replace the
 * whole set for a key at once. Rows are converted to model objects on every read, and model
 * objects to rows on every write.
 */
package com.calvinor.android.features.base.mapping

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToOneOrNull
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.base.configuration.CachedItemStore
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.usecase.TaskScheduler

class MobileConfigurationRepositoryImpl(
        calviNorDatabase: AppDatabase,
        private val taskScheduler: TaskScheduler
) : CachedItemStore {

    private val database = calviNorDatabase

    /**
     * Emits a new value whenever the query result changes. The row is converted through the task
     * scheduler.
     */
    override fun observeItems(organizationId: String, ownerId: String): LiveData<MobileConfiguration?> {
        return database.mobileConfigurationQueries
                .selectBestByOwnerId(organizationId, ownerId)
                .asLiveData()
                .mapToOneOrNull(taskScheduler) { it.toModelMobileConfiguration() }
    }

    override fun saveItems(organizationId: String, ownerId: String, configurations: List<MobileConfiguration>) {
        // Deleting and inserting inside one transaction replaces the whole set for the key. If an
        // insert throws, the delete is rolled back too. An empty list leaves the key with no rows.
        database.transaction {
            deleteConfigurations(organizationId, ownerId)
            configurations.forEach { database.mobileConfigurationQueries.insert(it.toDbMobileConfiguration(organizationId, ownerId)) }
        }
    }

    override fun getItem(organizationId: String, ownerId: String): MobileConfiguration? {
        // Uses the same query as observeItems, so the one-shot read and the observed value select
        // the same row.
        return database.mobileConfigurationQueries.selectBestByOwnerId(organizationId, ownerId).executeAsOneOrNull()?.toModelMobileConfiguration()
    }

    override fun getItems(organizationId: String, ownerId: String): List<MobileConfiguration> {
        return database.mobileConfigurationQueries.selectAllByOwnerId(organizationId, ownerId).executeAsList().map { it.toModelMobileConfiguration() }
    }

    /**
     * Unlike every other method here, this takes no organization or owner.
     */
    override fun clear() {
        database.mobileConfigurationQueries.clear()
    }

    /**
     * This is public and can be called outside a transaction, in which case it is not paired with
     * any insert.
     */
    fun deleteConfigurations(organizationId: String, ownerId: String) {
        database.mobileConfigurationQueries.deleteByOwnerId(organizationId, ownerId)
    }
}
