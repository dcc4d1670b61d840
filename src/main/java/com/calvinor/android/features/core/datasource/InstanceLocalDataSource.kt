package com.calvinor.android.features.core.datasource

import com.calvinor.android.cursor.asDbObservable
import com.calvinor.android.cursor.mapToList
import com.calvinor.android.observable.Observable
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.features.core.repository.ItemsStore

/**
 * Source of instances from internal storage.
 *
 * @param database The application's database.
 */
class InstanceLocalDataSource(
    private val database: AppDatabase
) : ItemsStore {

    // Inserts all the instances within a single transaction.
    override fun setItems(instances: List<Instance>) =
        database.instanceQueries.transaction {
            // Each instance is inserted inside the block passed to transaction, so all rows are written
            // together or the batch as a whole is affected.
            instances.forEach { database.instanceQueries.insert(it.toDb()) }
        }

    /**
     * Emits the full table again on each database change, mapped to models. An empty table emits
     * an empty list.
     */
    override fun observeItems(): Observable<List<Instance>> =
        database.instanceQueries
            .selectAll()
            .asDbObservable()
            .mapToList { it.toModel() }


}
