/*
 * Copies each emitted item list into the given mediator with EMPTY-state items removed; a null
 * list is forwarded as null.
 */
package com.calvinor.android.features.content

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.calvinor.android.features.content.blocks.StatefulWidget as BaseItem
import java.util.ArrayList

internal class NonEmptyItemsObserver(private val mediator: MediatorLiveData<List<BaseItem<*>>>) :
    Observer<List<BaseItem<*>>?> {

    override fun onChanged(items: List<BaseItem<*>>?) {
        mediator.value = items?.filterTo(ArrayList()) { item -> item.state != BaseItem.LoadState.EMPTY }
    }
}
