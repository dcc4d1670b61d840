package com.calvinor.android.cursor

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.calvinor.android.usecase.TaskScheduler
import com.squareup.sqldelight.Query

/**
 * Observes changes on a query. Maps the results with [mapper] in a background task scheduled by [scheduler] and posts the
 * result in [liveData].
 */
internal class MapListObserver<T : Any, U>(
    val scheduler: TaskScheduler,
    val liveData: MediatorLiveData<List<U>>,
    val mapper: (List<T>) -> List<U>
) : Observer<Query<T>> {

    /**
     * Each change gets its own task, so if tasks overlap, the last one to post wins.
     */
    inner class MapListTask(private val query: Query<T>) : Runnable {
        override fun run() { liveData.postValue(mapper(query.executeAsList())) }
    }

    /**
     * The whole list goes to the mapper at once, which lets it filter or regroup rows and not just
     * map each row.
     */
    override fun onChanged(query: Query<T>) { scheduler.execute(MapListTask(query)) }
}
