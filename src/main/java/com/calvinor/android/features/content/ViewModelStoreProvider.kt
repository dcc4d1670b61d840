package com.calvinor.android.features.content

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * This is not specific to contents: it provides the viewModelStore of the owner returned by
 * [ownerProducer] in a lazy way.
 */
class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    /**
     * The owner is resolved on each call, so it is not needed until the store is requested.
     */
    override fun invoke() = ownerProducer().viewModelStore
}
