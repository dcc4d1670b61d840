package com.calvinor.android.base

import androidx.fragment.app.Fragment
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Base of the app's fragments: each names the screen it shows for tracking.
 */
abstract class BaseFragment : Fragment() {

    abstract val screenState: TrackingScreenData?

    fun requireBaseActivity(): BaseActivity = requireActivity() as BaseActivity

    /** The activity, as the fragments call it. */
    val hostActivity: BaseActivity
        get() = requireBaseActivity()

    /** Called by the screen that hosts this fragment when it is shown to or hidden from the user. */
    open fun setUserVisible(isVisible: Boolean) {}
}
