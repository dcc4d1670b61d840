/*
 * On each call, supplies the hosting activity's ViewModelStore; it throws when the fragment is
 * detached.
 */
package com.calvinor.android.features.community.ui.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
