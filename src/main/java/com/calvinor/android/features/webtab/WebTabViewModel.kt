/*
 * Exposes the store's state as LiveData and forwards actions to it; the activity and fragment
 * share one instance.
 */
package com.calvinor.android.features.webtab

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.webtab.api.InitAction
import com.calvinor.android.features.webtab.api.WebTabState
import com.calvinor.android.features.webtab.api.WebTabStore

class WebTabViewModel(private val store: WebTabStore) : ViewModel() {

    val state: LiveData<WebTabState> = store.state

    fun dispatch(command: InitAction) {
        store.dispatch(command)
    }
}
