package com.calvinor.android.base

import androidx.fragment.app.Fragment
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Base of the app's fragments: each names the screen it shows for tracking, and is told through [setUserVisible]
 * when it becomes visible to the user (resumed and shown, its parents shown) and when it stops being so.
 */
abstract class BaseFragment : Fragment() {

    abstract val screenState: TrackingScreenData?

    fun requireBaseActivity(): BaseActivity = requireActivity() as BaseActivity

    /** The activity, as the fragments call it. */
    val hostActivity: BaseActivity
        get() = requireBaseActivity()

    private var userVisible = false

    /** Called when this fragment becomes visible to the user (true) and when it stops being so (false). */
    open fun setUserVisible(isVisible: Boolean) {}

    override fun onResume() {
        super.onResume()
        updateUserVisible()
    }

    override fun onPause() {
        super.onPause()
        updateUserVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateUserVisible()
    }

    /** Tells this fragment, then its children (hiding a parent hides them too), of a change of visibility. */
    private fun updateUserVisible() {
        val visible = isResumed && generateSequence<Fragment>(this) { it.parentFragment }.none { it.isHidden }
        if (visible != userVisible) {
            userVisible = visible
            setUserVisible(visible)
            if (isAdded) childFragmentManager.fragments.forEach { (it as? BaseFragment)?.updateUserVisible() }
        }
    }
}
