/*
 * Wraps an OrganizationChartItemView in a RecyclerView holder, with one nested subclass per chart
 * level whose companion inflates that level's view. bind forwards the item to the view and routes
 * the view's click lambda to clickListener. The lambda reads clickListener at click time, so
 * setting the listener after bind still takes effect.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.View
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

/**
 * The private constructor limits subclasses to the nested level holders declared inside this
 * class.
 */
abstract class OrganizationChartItemViewHolder private constructor(view: View) :
    BaseViewHolder(view),
    Bindable<OrganizationChartItem> {

    var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, item: OrganizationChartItem)
    }

    /**
     * The cast throws ClassCastException if the holder is given any other kind of view.
     */
    private val itemView = view as OrganizationChartItemView

    override fun bind(item: OrganizationChartItem) {

        itemView.bind(item)

        // Reassigned on every bind. The lambda's item parameter shadows bind's item, and both come
        // from the view's own click.
        itemView.listener = { v, item -> clickListener?.onItemClick(v, item) }
    }

    /**
     * Must be called before binding an item with a thumbnail URL, because the view's Picasso field
     * is lateinit.
     */
    fun setPicasso(picasso: Picasso) {
        itemView.setPicasso(picasso)
    }

    class Level2ViewHolder(itemView: View) : OrganizationChartItemViewHolder(itemView) {

        companion object Level2Factory {

            fun create(parent: ViewGroup): Level2ViewHolder =
                Level2ViewHolder(OrganizationChartItemLevel2View.inflate(parent))
        }
    }

    class Level1ViewHolder(itemView: View) : OrganizationChartItemViewHolder(itemView) {

        companion object Level1Factory {

            fun create(parent: ViewGroup): Level1ViewHolder =
                Level1ViewHolder(OrganizationChartItemLevel1View.inflate(parent))
        }
    }

    class Level0ViewHolder(itemView: View) : OrganizationChartItemViewHolder(itemView) {

        companion object Level0Factory {

            fun create(parent: ViewGroup): Level0ViewHolder =
                Level0ViewHolder(OrganizationChartItemLevel0View.inflate(parent))
        }
    }
}
