/*
 * Builds one row for each user of a user list block, with an optional bottom divider, and
 * placeholders that use the same divider flag. Picasso is given to the row before the user is set,
 * and taps report the row's position.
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

class UserWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) :
    WidgetContainerView.ItemViewProvider<ContentBlock.UserList> {
    override fun createItemView(
        position: Int,
        widget: ContentBlock.UserList,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetUserView.inflate(inflater, parent).apply {
            setBottomDividerEnabled(bottomDividerEnabled)
            setPicasso(picasso)
            // The position indexes users directly, so an out-of-range value throws
            // IndexOutOfBoundsException.
            setUser(widget.users[position])
            // The callback receives the same position used to pick the user.
            setOnClickListener { onItemClickListener(position) }
        }
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.UserList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        return WidgetUserSkeletonView.inflate(inflater, parent).apply {
            setBottomDividerEnabled(bottomDividerEnabled)
            // The animator goes in through setAttachListener here, whereas the other placeholder
            // views shown use setSkeletonAnimator or bind.
            setAttachListener(skeletonAnimator)
        }
    }
}
