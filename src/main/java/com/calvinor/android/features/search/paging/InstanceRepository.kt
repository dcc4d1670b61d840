package com.calvinor.android.features.search.paging

import android.content.ContentResolver
import android.database.Cursor
import com.calvinor.android.provider.tables.InstancesTable

/**
 * Reads rows of the instances table by instance id; the post use cases map each row with
 * ApiInstance.CURSOR_MAPPER.
 */
class InstanceRepository(private val contentResolver: ContentResolver) {

    fun query(projection: Array<String>, ids: List<String>): Cursor? =
        contentResolver.query(
            InstancesTable.instancesUri,
            projection,
            "instance_id IN (" + ids.joinToString(",") { "?" } + ")",
            ids.toTypedArray(),
            null
        )
}
