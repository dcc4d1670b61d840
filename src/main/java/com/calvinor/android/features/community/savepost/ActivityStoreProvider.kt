/*
 * Hands a fragment its host activity's ViewModelStore, so ViewModels created with it are shared
 * with that activity.
 */
package com.calvinor.android.features.community.savepost

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
