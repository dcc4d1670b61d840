package com.calvinor.android.features.chat.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.widget.LayoutItem
import kotlin.properties.Delegates

/**
 * Adapter with only one type of item: the 'is typing' one.
 * The item will be visible when someone is typing and invisible otherwise.
 *
 * It is handled so the [LayoutManager] can draw it in grids
 */
class TypingIndicatorAdapter private constructor(
    private val layoutManager: RecyclerView.LayoutManager,
    layoutId: Int
) : LayoutItem(layoutId) {

    /**
     * A grid layout takes its span count, so the indicator uses that span count; any other
     * layout manager gets a span of 1.
     */
    override fun getSpanSize(position: Int) =
        (layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemCount() = if (isTyping) 1 else 0

    /**
     * Notifies only on a real change, so repeated updates with the same value do not rebind the
     * list.
     */
    var isTyping: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    init {
        setHasStableIds(true)
    }

    /**
     * Fixed id, valid because the adapter holds at most one item.
     */
    override fun getItemId(position: Int) = 202008251706L // yyyyMMddHHmm

    companion object Factory {

        fun create(layoutManager: RecyclerView.LayoutManager) =
            TypingIndicatorAdapter(layoutManager, R.layout.item_is_typing)
    }
}
