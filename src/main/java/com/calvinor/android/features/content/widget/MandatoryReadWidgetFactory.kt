/*
 * Builds the confirmation view for a mandatory-read block, and its shimmer placeholder. The
 * date-time and language providers are set before binding. Binding takes both the block's
 * confirmation data and the screen's error state, and no other factory shown passes errorState to
 * its view. Instead of setOnClickListener, the view's listener property gets a lambda that reports
 * the position.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ShimmerAnimator

class MandatoryReadWidgetFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val skeletonAnimator: ShimmerAnimator
) :
    WidgetContainerView.ItemViewProvider<ContentBlock.MandatoryRead> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.MandatoryRead,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetMandatoryReadView.inflate(inflater, parent)
            .apply {
                initProviders(dateTimeFormatProvider, languageProvider)
                // errorState is nullable and is handed to bind as received.
                bind(widget.mandatoryReadData, errorState)
                // The view decides when listener fires. The lambda only forwards the position it
                // was created with.
                listener = { onItemClickListener(position) }
            }
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.MandatoryRead,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        // The placeholder ignores position, widget and the divider flag.
        return WidgetMandatoryReadDataSkeletonView.inflate(inflater, parent).apply {
            setSkeletonAnimator(skeletonAnimator)
        }
    }
}
