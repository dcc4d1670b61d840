/*
 * Hosts the app directory screens in a child container and switches between the list and the entry
 * fragment as the shared view model's state changes. Each new view sends InitResult, built from
 * the optional AppDirectoryParams in its arguments, so the view model chooses between details and
 * browse mode. The observer compares each view state with currentState so it acts only on changes
 * and swaps fragments only when the state family changes. A Loading list state finishes the host
 * activity.
 */
package com.calvinor.android.features.app.directory

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.tracking.TrackingScreenData

class MainAppDirectoryFragment : AppDirectoryDialogBase() {
    private val viewModelDelegate = activityViewModels<AppDirectoryViewModel>()

    /**
     * The last view state handled by the observer; starts null, so the first state always goes
     * through the when.
     */
    private var currentState: AppDirectoryViewState? = null

    private val screenTracker = TrackingScreenData("main_app_directory")

    val viewModel: AppDirectoryViewModel
        get() = viewModelDelegate.value

    override val screenState: TrackingScreenData
        get() = screenTracker

    companion object {
        /**
         * params may be null and is stored under "arg:params", the key onViewCreated reads.
         */
        fun newInstance(params: AppDirectoryParams?): MainAppDirectoryFragment {
            val fragment = MainAppDirectoryFragment()

            val args = Bundle()
            args.putParcelable("arg:params", params)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * getFragment is called only when no fragment has the tag, and every fragment is pushed to the
     * back stack under its tag so a later call can pop back to it.
     */
    private fun showFragment(tag: String, getFragment: () -> Fragment) {
        val fragmentManager = childFragmentManager
        if (fragmentManager.findFragmentByTag(tag) != null) {
            // Already present: return to it through the back stack
            fragmentManager.popBackStack(tag, 0)
        } else {
            // The first fragment is added to the empty container, and later ones replace whatever
            // it holds.
            if (fragmentManager.backStackEntryCount == 0) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.fragment_content, getFragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            } else {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_content, getFragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_main_directory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        // as? gives null when the argument is missing or of another type, which leads to browse
        // mode below.
        val params : AppDirectoryParams? = args.getParcelable<Parcelable>("arg:params") as? AppDirectoryParams
        viewModel.state.observe(
            viewLifecycleOwner,
            object : Observer<AppDirectoryState> {
                override fun onChanged(appDirectoryState: AppDirectoryState) {
                    val viewState = appDirectoryState.viewState

                    if (viewState != currentState) {

                        when {
                            // Checked first, so a Loading value finishes the activity rather than
                            // reaching the list branch.
                            viewState is AppDirectoryViewState.DirectoryListState.Loading -> {
                                hostActivity.finish()
                            }
                            viewState is AppDirectoryViewState.DirectoryListState -> {
                                // Moving between two list states keeps the current list fragment,
                                // which renders those changes itself.
                                if (currentState !is AppDirectoryViewState.DirectoryListState) {
                                    showFragment("frag:appDirectory") {
                                        AppDirectoryListFragment.newInstance()
                                    }
                                }
                            }
                            viewState is AppDirectoryViewState.AppDirectoryEntryListState -> {
                                if (currentState !is AppDirectoryViewState.AppDirectoryEntryListState) {
                                    showFragment("frag:appDirectoryEntry") {
                                        AppDirectoryFragment.newInstance()
                                    }
                                }
                            }
                        }

                        currentState = viewState
                    }
                }
            }
        )


        // With appDirectoryId "abc" and screenName null this sends DetailsMode("abc", null); a
        // null params or null id sends BrowseMode.
        viewModel.sendCommand(AppDirectoryResult.InitResult(params?.appDirectoryId?.let {
            AppDirectoryMode.DetailsMode(it, params?.screenName)
        } ?:  AppDirectoryMode.BrowseMode))

    }
}
