package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.CommunityFilterData
import com.calvinor.android.features.community.post.FilterAction
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.ThemedRadioButton

/**
 * Screen to update the "relevant comment" filter.
 */
class RelevantCommentFilterFragment : FilterSheetBase() {

    /** Listener to call when the user navigate back. */
    var navigationListener: OnNavigateBackListener? = null

    /** The view model holding UI state. */
    private val viewModel: CommunityFilterViewModel by activityViewModels()

    /** Current filtered state. */
    private var relevantComment: Boolean? = null

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var yesRelevantCommentButton: ThemedRadioButton
    private lateinit var yesRelevantCommentContainer: View
    private lateinit var noRelevantCommentButton: ThemedRadioButton
    private lateinit var noRelevantCommentContainer: View

    /** Tracking data for the single screen of this module. */
    override val screenState = TrackingScreenData("community_filter_relevant_comment")

    /** Control visibility of the clear command. */
    private fun setClearVisible(isVisible: Boolean) {
        toolbar.setMenuItemVisibleById(R.id.action_clear, isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_relevant_comment_filter, container, false)
    }

    /**
     * The observer is tied to the fragment's own lifecycle and added on each start; the latest
     * filter value is delivered again every time.
     */
    override fun onStart() {
        super.onStart()
        // Initialize view with current filter data.
        viewModel.filterData.observe(this, relevantCommentObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_community_filter_relevant_comment_title)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                navigationListener?.onNavigateBack()
            }
        })
        toolbar.inflateMenu(R.menu.fragment_community_filter)
        val action = toolbar.menu.findItem(R.id.action_clear)
        action.actionView.findViewById<View>(R.id.menu_item_clear).setOnClickListener(clearClickListener)

        // Initialize UI and listeners.
        yesRelevantCommentButton = view.findViewById(R.id.community_filter_relevant_comment_yes_bt)
        yesRelevantCommentContainer = view.findViewById(R.id.community_filter_relevant_comment_yes_container)
        // Clicks are handled on the row containers rather than on the radio buttons, so the
        // checked state comes only from the view model.
        yesRelevantCommentContainer.setOnClickListener(optionClickListener)
        noRelevantCommentButton = view.findViewById(R.id.community_filter_relevant_comment_no_bt)
        noRelevantCommentContainer = view.findViewById(R.id.community_filter_relevant_comment_no_container)
        noRelevantCommentContainer.setOnClickListener(optionClickListener)
    }

    /**
     * This runs before the observer is added in onStart, so the buttons first reflect the field's
     * current value, which is null on a new instance.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Initialize view with current filter data.
        updateRadioButtons()
    }

    // region Observers
    /** Observer for filter data. */
    private val relevantCommentObserver = object : Observer<CommunityFilterData> {
        // A null query or a null hasRelevantComment both mean "no filter", which unchecks both
        // buttons and hides clear.
        override fun onChanged(data: CommunityFilterData) {
            // Update data.
            relevantComment = data!!.query?.hasRelevantComment
            updateRadioButtons()
        }
    }

    // endregion Observers

    // region Behaviors

    /**
     * Update radio buttons state.
     */
    private fun updateRadioButtons() {
        // The state has three values: true checks yes, false checks no, and null leaves both
        // unchecked. The buttons are never toggled directly, only through this method.
        yesRelevantCommentButton.isChecked = relevantComment == true
        noRelevantCommentButton.isChecked = relevantComment == false
        setClearVisible(relevantComment != null)
    }

    // endregion Behaviors

    // region Listeners

    /**
     * Listener for the event when the user clicks the clear button.
     */
    private val clearClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.id == R.id.menu_item_clear) {
                // Dispatch "update relevant comment" command, with null value to clear filter.
                viewModel.dispatch(FilterAction.UpdateRelevantComment(null))
            }
        }
    }

    /**
     * Listener for the event when the user clicks the yes/no button.
     */
    private val optionClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.id == R.id.community_filter_relevant_comment_yes_container) {
                // Clicking the option that is already selected dispatches nothing, so selecting
                // the same value twice causes no extra update.
                if (relevantComment != true) {
                    viewModel.dispatch(FilterAction.UpdateRelevantComment(true))
                }
            } else if (view.id == R.id.community_filter_relevant_comment_no_container) {
                if (relevantComment != false) {
                    viewModel.dispatch(FilterAction.UpdateRelevantComment(false))
                }
            }
        }
    }

    // endregion Listeners

    /** Interface definition for navigation callbacks. */
    interface OnNavigateBackListener {

        /** Called when the user should navigate back. */
        fun onNavigateBack()
    }
}
