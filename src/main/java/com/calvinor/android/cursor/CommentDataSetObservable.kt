package com.calvinor.android.cursor

import android.database.DataSetObservable

/**
 * The observers of one list (or of one item's children): the repositories drop their provider
 * observer once the last of them leaves.
 */
class CommentDataSetObservable : DataSetObservable() {

    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }

    fun dispatchChange() = notifyChanged()
}
