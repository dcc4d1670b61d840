/*
 * Builds the view for an embedded page block from its urlInfo, with a shimmer placeholder while
 * loading. The language provider and Picasso are set before binding. A tap reports the position
 * the view was created for. The divider flag and the error state are not used.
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

class IframeWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) :
    WidgetContainerView.ItemViewProvider<ContentBlock.Iframe> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.Iframe,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetIframeView.inflate(inflater, parent).apply {
            // initDependencies runs before bind, which reads the block's urlInfo.
            initDependencies(languageProvider, picasso)
            bind(widget.urlInfo)
            // The position is forwarded unchanged. Unlike the list factories, this block binds one
            // urlInfo rather than an item at that index.
            setOnClickListener { onItemClickListener(position) }
        }
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.Iframe,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        // The placeholder ignores position and widget and only takes the shimmer animator.
        return WidgetIframeSkeletonView.inflate(inflater, parent).apply {
            setSkeletonAnimator(skeletonAnimator)
        }
    }
}
