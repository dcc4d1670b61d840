/*
 * Shows the profiles from the activity-scoped view model in a list below a header and a search
 * card, inside a stateful view that swaps the list for an empty state. onCreateView builds the
 * list, its decorations, the stateful view and a composite adapter holding the header and then the
 * profile adapter. onViewCreated then observes the profiles and pushes each new list into the
 * profile adapter and the stateful view's state. Tapping the search card opens user search,
 * tapping a profile may open its details, and each time the screen becomes visible an analytics
 * event is sent.
 */
package com.calvinor.android.features.user.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.widget.PlainDividerItemDecoration
import com.calvinor.android.features.user.directory.widget.UserDirectoryHeaderAdapter
import com.calvinor.android.features.user.directory.widget.UserListAdapter
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CompositeAdapter
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.StatefulView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class UserDirectoryFragment : UserDirectoryHiltFragment() {

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var picasso: Picasso

    /**
     * These four views and adapters are assigned in onCreateView; reading them before that throws
     * because they are lateinit.
     */
    lateinit var statefulView: StatefulView
    lateinit var recyclerView: RecyclerView
    lateinit var compositeAdapter: CompositeAdapter
    lateinit var profileAdapter: UserListAdapter

    /**
     * activityViewModels shares one instance with the host activity, so the same profile list
     * survives this fragment's view being recreated.
     */
    private val viewModel: UserDirectoryViewModel by activityViewModels()
    override val screenState: TrackingScreenData = TrackingScreenData("user_directory")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_user_directory, container, false)

        recyclerView = layout.findViewById(R.id.user_directory_recent_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        val context = requireContext()
        // Both decorations are added on every onCreateView, but each call inflates a new
        // RecyclerView, so they never stack.
        recyclerView.addItemDecoration(PlainDividerItemDecoration(context, true))
        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.resources.getDimensionPixelSize(R.dimen.spacing_large)))

        statefulView = layout.findViewById(R.id.user_directory_recent_statefulView)
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyImageResource(R.drawable.ic_user_directory_empty)
        statefulView.setEmptyTitle(R.string.ui_user_directory_stateEmpty_title)
        statefulView.setEmptySubtitle(R.string.ui_user_directory_stateEmpty_subtitle)
        // Starts in the normal state until the first observed list chooses 1 or 2.
        statefulView.state = StatefulView.STATE_NORMAL

        val headerAdapter = UserDirectoryHeaderAdapter()
        // Kept as a field because the observer in onViewCreated writes new lists into it.
        profileAdapter = UserListAdapter(picasso).apply {
            listener = (object : UserListAdapter.OnProfileClickListener {
                override fun onProfileClick(user: UserProfile) {
                    openUserProfile(user.id, user.organizationId)
                }
            })
        }

        layout.findViewById<View>(R.id.user_directory_search_layout)
            .findViewById<View>(R.id.user_directory_search_card)
            .setOnClickListener {
                startActivity(SearchUserActivity.createIntent(requireContext()))
            }

        // The header adapter is added before the profile adapter, in the same order as the two
        // addAdapter calls.
        compositeAdapter = CompositeAdapter().apply {
            addAdapter(headerAdapter)
            addAdapter(profileAdapter)
        }

        recyclerView.adapter = compositeAdapter

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; profileAdapter
        // is already set by onCreateView at this point.
        viewModel.userProfiles.observe(viewLifecycleOwner, Observer { latestViewedUsers ->
            val state = if (latestViewedUsers.isNotEmpty()) {
                1
            } else {
                2
            }

            statefulView.state = state
            profileAdapter.profiles = latestViewedUsers
        })
    }

    private fun openUserProfile(userId: String, organizationId: String) {
        val hostOwner = requireBaseActivity().owner
        // Details open only when the base activity's owner exists and has hasUserDirectoryV2;
        // otherwise a profile tap does nothing.
        if (hostOwner != null && hostOwner.hasUserDirectoryV2) {
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, organizationId))
        }
    }

    /**
     * The event is sent on every change to visible, not just the first one; hiding the screen
     * sends nothing.
     */
    override fun setUserVisible(visible: Boolean) {
        super.setUserVisible(visible)
        if (visible) {
            trackingManager.trackEvent(AnalyticsEvent.UserDirectory)
        }
    }

    companion object {
        fun newInstance() = UserDirectoryFragment()
    }
}
