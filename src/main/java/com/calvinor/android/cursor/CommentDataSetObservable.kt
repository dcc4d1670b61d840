package com.calvinor.android.cursor

import android.database.DataSetObservable

/**
 * The data set observers of one comment list (or community, or content list): told when the rows
 * behind it change.
 */
class CommentDataSetObservable : DataSetObservable() {

    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }

    /** Tells every registered observer that the data changed. */
    fun dispatchChange() = notifyChanged()
}
