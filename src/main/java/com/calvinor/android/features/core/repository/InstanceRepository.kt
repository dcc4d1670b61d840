package com.calvinor.android.features.core.repository

import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.observable.Observable2

/** The organization's instances, as the local store holds them. */
class InstanceRepository(private val itemsStore: ItemsStore) {

    fun getInstances(): Observable2<List<Instance>> = itemsStore.observeItems()
}
