/*
 * Hands a fragment the ViewModel factory of its host activity, read only when invoked.
 */
package com.calvinor.android.features.community.savepost

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached to an activity yet.
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
