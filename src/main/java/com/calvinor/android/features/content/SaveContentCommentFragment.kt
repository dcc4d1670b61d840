/*
 * Provides a comment-saving screen for content items that reuses the SaveCommentFragment flow and
 * supplies its presenter, tracking screen name and analytics event. The two companion builders
 * differ only in which argument helper they call. newInstanceWithComment also passes a commentId
 * through withEditArguments. Both pass a nullable parentId through and use the same fixed item
 * type.
 */
package com.calvinor.android.features.content

import androidx.fragment.app.activityViewModels
import com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingScreenData

class SaveContentCommentFragment : SaveCommentFragment() {
    /**
     * activityViewModels scopes the presenter to the host activity, so it outlives this fragment
     * and is shared with any fragment there requesting the same type.
     */
    override val presenter: SaveContentCommentViewModel by activityViewModels()
    override val screenState = TrackingScreenData("save_post_comment")

    /**
     * The event is keyed only by the commentable item id, not by parent or comment id.
     */
    override fun createAnalyticsEvent(commentableItemId: String): AnalyticsEvent {
        return AnalyticsEvent.PostCommentEdition(commentableItemId)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            commentableItemId: String,
            parentId: String?,
            instanceId: String
        ) =
            SaveContentCommentFragment().apply {
                // Arguments are attached before the fragment is returned, so they exist when the
                // framework recreates it.
                withArguments(
                    commentableItemId = commentableItemId,
                    commentableItemType = 0,
                    parentId = parentId,
                    instanceId = instanceId
                )
            }

        @JvmStatic
        fun newInstanceWithComment(
            commentableItemId: String,
            parentId: String?,
            commentId: String,
            instanceId: String
        ) =
            SaveContentCommentFragment().apply {
                withEditArguments(
                    commentableItemId = commentableItemId,
                    commentableItemType = 0,
                    parentId = parentId,
                    commentId = commentId,
                    instanceId = instanceId
                )
            }
    }
}
