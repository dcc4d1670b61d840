/*
 * Inflates a container layout that holds a nested RecyclerView and a button. It attaches the given
 * adapter to the nested list and spaces that list's items with an item decoration. All wiring
 * happens once in init, so the holder needs no per-position binding. The button invokes the
 * callback passed to the factory.
 */
package com.calvinor.android.features.community.widget

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseViewHolder

class FeedHeadContainerViewHolder private constructor(
    view: View,
    adapter: FeedHeadAdapter,
    moreListener: () -> Unit
) : BaseViewHolder(view) {

    /**
     * The constructor is private, so holders come only from create. create inflates with
     * attachToRoot false, because RecyclerView attaches item views itself.
     */
    companion object FACTORY {
        fun create(
            parent: ViewGroup,
            adapter: FeedHeadAdapter,
            moreListener: () -> Unit
        ): FeedHeadContainerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_head_container, parent, false)
            return FeedHeadContainerViewHolder(view, adapter, moreListener)
        }
    }

    private val expandedList: RecyclerView = view.findViewById(R.id.feed_head_list_expanded)
    private val moreButton: View = view.findViewById(R.id.feed_head_button)

    /**
     * Pixel sizes are read once per holder, and the decoration reuses them for every item.
     */
    val spacingLarge = view.context.resources.getDimensionPixelSize(R.dimen.spacing_large)
    val spacingMediumLarge = view.context.resources.getDimensionPixelSize(R.dimen.spacing_medium_large)

    init {
        expandedList.adapter = adapter
        // First item gets a leading margin, the last one a wider trailing margin
        expandedList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // A view with no adapter position yields -1. That value matches neither branch
                // unless the list is empty, so it normally falls to else.
                val position = parent.getChildAdapterPosition(view)
                when {
                    // Example with 3 items: position 0 gets left spacingLarge and right
                    // spacingMediumLarge, position 1 gets right spacingMediumLarge, and position 2
                    // gets right spacingLarge. A single item matches this branch first, so it
                    // never gets the wider trailing margin.
                    position == 0 -> {
                        outRect.right = spacingMediumLarge
                        outRect.left = spacingLarge
                    }
                    // The adapter is set in init before any layout pass, so requireNotNull holds
                    // here.
                    position == requireNotNull(parent.adapter).run { itemCount - 1 } -> {
                        outRect.right = spacingLarge
                    }
                    else -> {
                        outRect.right = spacingMediumLarge
                    }
                }
            }
        })

        moreButton.setOnClickListener { moreListener() }
    }
}
