/*
 * Builds one row for each link of a link list block, with an optional bottom divider, and reports
 * taps by position. This block has no placeholder view, and asking for one throws.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class LinkWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso
) : WidgetContainerView.ItemViewProvider<ContentBlock.LinkList> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.LinkList,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetLinkView.inflate(inflater, parent).apply {
            this.setBottomDividerEnabled(bottomDividerEnabled)
            setDependencies(languageProvider, picasso)
            // The position indexes links directly, so an out-of-range value throws
            // IndexOutOfBoundsException.
            setLink(widget.links[position])
            setOnClickListener { onItemClickListener(position) }
        }
    }

    /**
     * The return type is Nothing and error always throws IllegalStateException with this message,
     * so a caller asking for a link list skeleton gets an exception instead of a view.
     */
    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.LinkList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): Nothing =
        error("Widget LinkList doesn't have skeletons")
}
