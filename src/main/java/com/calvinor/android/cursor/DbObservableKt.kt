/*
 * Turns a SQLDelight Query into something observable, either the project's Observable or Android
 * LiveData, that emits the same Query instance whenever its results change, and then maps those
 * emissions to lists or a single value. The wrappers listen to the query only while they have
 * active observers. They emit once on activation, so a new observer gets a first read without
 * waiting for a change. The LiveData mappers run the query on the given TaskScheduler and post the
 * results back, while the Observable mapper runs the query inside its observer callback.
 */
package com.calvinor.android.cursor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.observable.Observable
import com.calvinor.android.observable.ObservableGroup
import com.calvinor.android.usecase.TaskScheduler
import com.squareup.sqldelight.Query

fun <T : Any> Query<T>.asDbObservable(): Observable<Query<T>> {
    return object : Observable<Query<T>>(), Query.Listener {
        /**
         * Only the Query is emitted, never its rows, so each downstream observer re-executes it to
         * read fresh results.
         */
        override fun queryResultsChanged() { setValue(this@asDbObservable) }
        override fun onActive() {
            this@asDbObservable.addListener(this)
            // Emitting right after registering gives a newly active observer the current results.
            setValue(this@asDbObservable)
        }

        /**
         * Dropping the listener while inactive stops change callbacks when nobody is observing.
         */
        override fun onInactive() { this@asDbObservable.removeListener(this) }
    }
}

fun <T : Any> Query<T>.asLiveData(): LiveData<Query<T>> {
    return object : LiveData<Query<T>>(), Query.Listener {
        /**
         * postValue allows the change callback to come from any thread, and several posts before
         * dispatch collapse into one, which costs nothing here because the posted value is always
         * the same Query.
         */
        override fun queryResultsChanged() { postValue(this@asLiveData) }
        override fun onActive() {
            this@asLiveData.addListener(this)
            postValue(this@asLiveData)
        }

        override fun onInactive() { this@asLiveData.removeListener(this) }
    }
}

fun <T : Any, U : Any?> LiveData<Query<T>>.mapListToList(
    scheduler: TaskScheduler,
    apply: (List<T>) -> List<U>
): LiveData<List<U>> {
    return MediatorLiveData<List<U>>().also {
        it.addSource(
            this@mapListToList,
            MapListObserver(scheduler, it, apply)
        )
    }
}

fun <T : Any, U : Any?> LiveData<Query<T>>.mapToList(
    scheduler: TaskScheduler,
    map: (T) -> U
): LiveData<List<U>> {
    val mediatorLiveData = MediatorLiveData<List<U>>()
    mediatorLiveData.addSource(this) {
        // Each emission schedules its own background read, so the query's execution and mapping
        // stay off the thread delivering the emission.
        scheduler.execute { mediatorLiveData.postValue(it.executeAsList().map(map)) }
    }
    return mediatorLiveData
}

fun <T : Any, U : Any?> Observable<Query<T>>.mapToList(
    map: (T) -> U
): Observable<List<U>> {
    return ObservableGroup<List<U>>().also { snapshot ->
        snapshot.observe(this) { snapshot.setValue(it.executeAsList().map(map)) }
    }
}

fun <T : Any, U : Any?> LiveData<Query<T>>.mapToOneOrNull(
    scheduler: TaskScheduler,
    map: (T) -> U
): LiveData<U?> {
    val mediatorLiveData = MediatorLiveData<U?>()
    mediatorLiveData.addSource(this) { query ->
        scheduler.execute {
            // use closes the cursor after the read, and only the first row is mapped: for a query
            // matching three rows, the value is map of row one, and for zero rows it is null.
            query.execute().use {
                if (it.next()) {
                    mediatorLiveData.postValue(map(query.mapper(it)))
                } else {
                    mediatorLiveData.postValue(null)
                }
            }
        }
    }
    return mediatorLiveData
}
