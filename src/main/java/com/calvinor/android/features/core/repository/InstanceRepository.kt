package com.calvinor.android.features.core.repository

import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.observable.Observable

/** The organization's instances, as the local store holds them. */
class InstanceRepository(private val itemsStore: ItemsStore) {

    fun getInstances(): Observable<List<Instance>> = itemsStore.observeItems()
}
