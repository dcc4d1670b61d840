package com.calvinor.android.features.search.paging

import android.content.ContentResolver
import android.database.Cursor
import com.calvinor.android.provider.tables.InstancesTable

/**
 * The legacy search's local reads: the instances stored by the provider, to name the instance of
 * each result and to fill the instance filter.
 */
class SearchDatabase(private val resolver: ContentResolver) {

    /** Every stored instance, with the given columns. */
    fun queryAll(columns: Array<String>): Cursor? =
        resolver.query(InstancesTable.instancesUri, columns, null, null, null)

    /** The stored instances whose id is in [instanceIds]; every stored instance when it is null. */
    fun query(columns: Array<String>, instanceIds: List<String>?): Cursor? {
        if (instanceIds == null) return queryAll(columns)
        val selection = "instance_id IN (" + instanceIds.joinToString(",") { "?" } + ")"
        return resolver.query(InstancesTable.instancesUri, columns, selection, instanceIds.toTypedArray(), null)
    }
}
