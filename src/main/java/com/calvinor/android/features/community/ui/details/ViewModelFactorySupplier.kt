/*
 * On each call, supplies the hosting activity's default ViewModel factory; requireActivity throws
 * when the fragment is detached.
 */
package com.calvinor.android.features.community.ui.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
