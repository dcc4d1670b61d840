/*
 * Builds a new PostWithShareItemsStore over this database on each call.
 */
package com.calvinor.android.features.community.db.post

import com.calvinor.android.database.schema.AppDatabase

fun AppDatabase.postWithShareItemsQueries(): PostWithShareItemsStore {
    return PostWithShareItemsStore(this)
}
