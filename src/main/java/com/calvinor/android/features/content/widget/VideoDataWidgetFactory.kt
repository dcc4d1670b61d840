/*
 * Builds the view for a video block and its shimmer placeholder. Picasso is set before binding.
 * The video shown is chosen from the block's localized data using the language provider, and taps
 * report the position.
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

class VideoDataWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) :
    WidgetContainerView.ItemViewProvider<ContentBlock.Video> {

    override fun createItemView(
        position: Int,
        widget: ContentBlock.Video,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetVideoDataView.inflate(inflater, parent).apply {
            initPicasso(picasso)
            // If localizedData is null, the safe call yields null and bind is still called, with
            // null, rather than skipped.
            bind(widget.localizedData?.selectVideo(languageProvider))
            setOnClickListener { onItemClickListener(position) }
        }
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.Video,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetVideoDataSkeletonView.inflate(inflater, parent).apply {
            // The placeholder receives the shimmer animator through bind. Position, widget and the
            // divider flag are unused.
            bind(skeletonAnimator)
        }
    }
}
