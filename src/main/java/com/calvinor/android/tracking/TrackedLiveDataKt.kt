@file:JvmName("TrackedLiveDataExtensions")

package com.calvinor.android.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * LiveData utilities to implement the "track whatever is displayed" feature.
 */

/**
 * Convert a [LiveData] to a tracked [LiveData], using a [TrackingManager].
 *
 * @receiver The object to convert.
 * @param trackingManager The tracking manager through which events will be transmitted.
 * @param predicate The predicate on which to call the "displayed" event.
 * @return A tracked [LiveData] with the same type as the input one.
 */
fun <Data : TrackableData?> LiveData<Data>.toTrackedLiveData(
    trackingManager: TrackingManager,
    predicate: ((TrackableData?) -> Boolean)? = null
): LiveData<Data> {
    // Identity extractor, so the data itself is the trackable value; a null predicate tracks every
    // emission.
    return toTrackedLiveData(trackingManager, trackedData = { it }, predicate = predicate)
}

/**
 * Convert a [LiveData] to a tracked [LiveData], using a [TrackingManager].
 *
 * @receiver The object to convert.
 * @param trackingManager The tracking manager through which events will be transmitted.
 * @param trackedData A function used to extract a [TrackableData] from the [LiveData]'s data.
 * This value is mandatory, as it will be used to generate the "displayed" events.
 * If it returns null, nothing will be tracked.
 * @param predicate A function used to identify which data are eligible for tracking;
 * this function takes a [TrackableData] returned from [trackedData] and returns a Boolean:
 * true if the event should be tracked, false otherwise.
 * null means everything should be tracked.
 * @return A tracked [LiveData] with the same type as the input one.
 */
@JvmName("toTrackedLiveDataMapped")
fun <Data> LiveData<Data>.toTrackedLiveData(
    trackingManager: TrackingManager,
    trackedData: (Data) -> TrackableData?,
    predicate: ((TrackableData?) -> Boolean)?
): LiveData<Data> {
    // One id per wrapped LiveData, shared by every tracked emission from this source.
    val trackingId = randomId()
    return MediatorLiveData<Data>().apply {
        // Tracking runs before the value is forwarded, so observers see data only after its
        // "displayed" event is sent.
        addSource(this@toTrackedLiveData) { data ->
            trackedData(data)
                ?.takeIf { predicate?.invoke(it) ?: true }
                ?.let { trackingManager.track(it, trackingId) }
            // Forwarded even when extraction returns null or the predicate rejects it; only
            // tracking is skipped.
            value = data
        }
        // Seeds the current value, if any, without tracking it: the source hands it over again
        // once this is observed, and it is tracked then. A source with no value seeds nothing, so
        // observers get no null first.
        val current = this@toTrackedLiveData.value
        if (current != null) {
            value = current
        }
    }
}
