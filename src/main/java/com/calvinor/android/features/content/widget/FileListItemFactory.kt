/*
 * Builds one row view for each file of a file list block, plus a shimmer placeholder row while
 * loading. Each row binds the document at its own position, shows a bottom divider when asked, and
 * reports taps with that position.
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
import com.squareup.picasso.Picasso

class FileListItemFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) :
    WidgetContainerView.ItemViewProvider<ContentBlock.FileList> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.FileList,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetFileListItemView.inflate(inflater, parent)
            .apply {
                setBottomDividerEnabled(bottomDividerEnabled)
                setDependencies(dateTimeFormatProvider, languageProvider, picasso)
                // The position indexes documentList directly, so a value outside its bounds throws
                // IndexOutOfBoundsException. The dependencies are set on the line above, before
                // bind.
                bind(widget.documentList[position])
                // The click passes back the same position used to pick the document, so the
                // callback can index documentList with it again.
                setOnClickListener { onItemClickListener(position) }
            }
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.FileList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetFileListItemSkeletonView.inflate(inflater, parent).apply {
            // The placeholder receives the same divider flag as the real row at that position.
            isBottomDividerEnabled = bottomDividerEnabled
            setSkeletonAnimator(skeletonAnimator)
        }
    }
}
