/*
 * Shows a titled widget block whose rows come from a pluggable ItemViewProvider. setup must be
 * called before bind, because both providers are lateinit fields read while binding. bind hides
 * the view for null data and skips work when data and error state are unchanged. Otherwise it
 * rebuilds the row list: real rows when the widget has content, or an error view or skeleton rows
 * when it is empty. Item, see-all and retry taps are reported through onClickListener.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.blocks.StatefulWidget
import com.calvinor.android.features.content.blocks.containerSize
import com.calvinor.android.features.content.blocks.expectedContainerSize
import com.calvinor.android.features.content.blocks.hasMoreThanContainerSize
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.setStringOrGone

open class WidgetContainerView<T : ContentBlock> constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var languageProvider: LanguageProvider
    private lateinit var itemViewProvider: ItemViewProvider<T>
    private var widgetData: StatefulWidget<T>? = null
    /**
     * Error state from the last bind; it is passed to each created item view and is part of the
     * unchanged-input check.
     */
    var widgetInternalState: ScreenErrorState? = null

    /**
     * Read at tap time inside each row's callback, so it can be replaced after binding.
     */
    var onClickListener: WidgetClickListener? = null

    private val titleView: TextView
    private val seeAllView: View
    private val itemList: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_container, this, true)
        background = ColorDrawable(ContextCompat.getColor(context, R.color.bkg_widget_container))
        titleView = findViewById(R.id.widget_title)
        seeAllView = findViewById(R.id.widget_see_all)
        itemList = findViewById(R.id.widget_item_list)
    }

    private fun addItemViews(widget: T) {
        // to is true when the widget holds more than the container shows; it makes See all visible
        // and keeps a divider under every row.
        val to = widget.hasMoreThanContainerSize()
        val seeAllVisibility = if (to) View.VISIBLE else View.GONE

        seeAllView.visibility = seeAllVisibility
        // Rows are rebuilt from scratch on each bind, so old views never pile up.
        itemList.removeAllViews()

        val inflater = LayoutInflater.from(context)
        val toshow = widget.containerSize(languageProvider)

        for (i in 0 until toshow) {
            val itemView = itemViewProvider.createItemView(i, widget, inflater, widgetInternalState,
                onItemClickListener = { itemIndex: Int ->
                    onClickListener?.onItemClick(widget, itemIndex)
                },
                parent = itemList,
                bottomDividerEnabled = to || i < toshow - 1)

            itemList.addView(itemView)
        }
    }

    private fun showErrorOrItems(widgetData: StatefulWidget<T>, widget: T) {
        // This path runs only for an empty widget, so See all is always hidden here.
        seeAllView.visibility = View.GONE
        itemList.removeAllViews()

        val inflater = LayoutInflater.from(context)

        when {
            widgetData.state == StatefulWidget.LoadState.ERROR -> {
                val errorView = WidgetErrorView.inflate(inflater, itemList)
                errorView.onRefreshClickListener = {
                    onClickListener?.onRetryClick()
                }
                itemList.addView(errorView)
            }
            // Callers must not bind an empty widget in the EMPTY state; doing so throws.
            widgetData.state == StatefulWidget.LoadState.EMPTY -> throw IllegalStateException("Empty state are not handled on WidgetContainerView")
            // An empty widget that is loading, or whose data is still pending, shows placeholders
            // instead of rows, as many as expectedContainerSize gives.
            widgetData.state == StatefulWidget.LoadState.DATA || widgetData.state == StatefulWidget.LoadState.LOADING -> {
                val toshow = widget.expectedContainerSize()
                for (i in 0 until toshow) {
                    // Skeletons never have See all after them, so with toshow 2 only the first one
                    // gets a divider.
                    val skeletonView = itemViewProvider.createSkeletonView(i, widget, inflater, itemList, i < toshow - 1)
                    itemList.addView(skeletonView)
                }
            }
        }
    }

    fun bind(data: StatefulWidget<T>?, state: ScreenErrorState?) {
        // Repeated binds with equal data and state leave the existing row views untouched.
        if (widgetData == data && state == widgetInternalState) return

        widgetInternalState = state
        // Stored before the null check, so a later bind with the same null data also returns
        // early.
        widgetData = data

        // Null data hides the whole container; non-null data makes it visible again.
        if (data == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val widget = data.widget

        // The listener captures this bind's widget and replaces any earlier one.
        seeAllView.setOnClickListener {
            onClickListener?.onSeeAllClick(widget)
        }
        val titleText = widget.title?.resolve(languageProvider)
        titleView.setStringOrGone(titleText)

        // isEmpty takes the language provider, so emptiness is judged for the current language.
        val empty = widget.isEmpty(languageProvider)
        if (!empty) addItemViews(widget) else showErrorOrItems(data, widget)
    }

    /**
     * Must run before the first non-null bind; the lateinit fields it sets are read while building
     * rows.
     */
    fun setup(languageProvider: LanguageProvider, itemViewProvider: ItemViewProvider<T>) {
        this.languageProvider = languageProvider
        this.itemViewProvider = itemViewProvider
    }

    /**
     * Supplies the view for one row; position runs from 0 up to, but not including, the count the
     * container asks for.
     */
    interface ItemViewProvider<T : ContentBlock> {
        fun createItemView(position: Int, widget: T, inflater: LayoutInflater, internalState: ScreenErrorState?, onItemClickListener: (position: Int) -> Unit, parent: ViewGroup, bottomDividerEnabled: Boolean): View

        fun createSkeletonView(position: Int, widget: T, inflater: LayoutInflater, parent: ViewGroup, bottomDividerEnabled: Boolean): View
    }

    /**
     * Receives taps from rows, the See all link and the retry button on the error view.
     */
    interface WidgetClickListener {
        fun onItemClick(widget: ContentBlock, position: Int)

        fun onSeeAllClick(widget: ContentBlock)

        fun onRetryClick()
    }
}
