/*
 * Hosts the post-comment composer screen on top of SaveCommentFragment by supplying the base class
 * with a presenter, a tracking screen and the event for a post comment edition. The view model
 * comes from the activity's ViewModelStore, so fragments in the same activity share one instance
 * and it outlives this fragment's recreation. Callers build the fragment through the companion
 * factories: one for a new comment, and one that also carries a commentId for editing.
 */
package com.calvinor.android.features.community

import androidx.fragment.app.createViewModelLazy
import com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingScreenData

class SavePostCommentFragment : SaveCommentFragment() {

    /**
     * Lazy and activity-scoped; first access needs the fragment attached, because requireActivity
     * throws otherwise.
     */
    private val viewModel: SavePostCommentViewModel by createViewModelLazy(
        SavePostCommentViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private val analyticsPage = TrackingScreenData("save_post_comment")

    override fun createAnalyticsEvent(commentableItemId: String): AnalyticsEvent {
        return AnalyticsEvent.PostCommentEdition(commentableItemId)
    }

    override val screenState: TrackingScreenData
        get() = analyticsPage

    override val presenter: SavePostCommentViewModel
        get() = viewModel

    companion object {

        @JvmStatic
        fun newInstance(
            commentableItemId: String,
            communitiesShareNumber: Int,
            communityId: String?,
            instanceId: String
        ): SavePostCommentFragment {
            val fragment = SavePostCommentFragment()
            fragment.withArguments(commentableItemId, communitiesShareNumber, communityId, instanceId)
            return fragment
        }

        @JvmStatic
        fun newInstanceWithCommentId(
            commentableItemId: String,
            communitiesShareNumber: Int,
            communityId: String?,
            commentId: String,
            instanceId: String
        ): SavePostCommentFragment {
            val fragment = SavePostCommentFragment()
            fragment.withEditArguments(commentableItemId, communitiesShareNumber, communityId, commentId, instanceId)
            return fragment
        }
    }
}
