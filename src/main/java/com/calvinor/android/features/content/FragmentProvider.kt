package com.calvinor.android.features.content

import androidx.fragment.app.Fragment

/**
 * An implementation of a lambda that returns the given fragment.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same fragment instance on every call.
     */
    override fun invoke() = fragment
}
