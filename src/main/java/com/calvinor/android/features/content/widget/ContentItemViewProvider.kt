/*
 * Builds the rows of a content list widget for WidgetContainerView: one filled row per content
 * item, or a shimmering placeholder row while data is pending. The same language provider, picasso
 * instance and skeleton animator are given to every row it creates.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ShimmerAnimator
import com.squareup.picasso.Picasso

class ContentItemViewProvider(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) : WidgetContainerView.ItemViewProvider<ContentBlock.ContentList> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.ContentList,
        inflater: LayoutInflater,
        internalState: ScreenErrorState?,
        onItemClickListener: (position: Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetContentView.inflate(inflater, parent).apply {
            this.setBottomDividerEnabled(bottomDividerEnabled)

            setDependencies(languageProvider, picasso)
            // position indexes widget.contentList directly, so it must be below that list's size.
            setContent(widget.contentList[position])

            // The click reports only the row position, leaving the container to map it back to the
            // widget.
            setOnClickListener {
                onItemClickListener(position)
            }
        }
    }

    override fun createSkeletonView(position: Int, widget: ContentBlock.ContentList, inflater: LayoutInflater, parent: ViewGroup, bottomDividerEnabled: Boolean): View {
        return ContentSkeletonView.inflate(inflater, parent).apply {
            this.setBottomDividerEnabled(bottomDividerEnabled)
            // Every skeleton attaches to the same skeletonAnimator instance, so all placeholders
            // share one shimmer.
            setAttachListener(skeletonAnimator)
        }
    }
}
