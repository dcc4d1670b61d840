/*
 * Shows the visible subset of submitted info items as RecyclerView rows and forwards row clicks to
 * an optional listener.
 */
package com.calvinor.android.features.info.widget

import android.view.ViewGroup

import com.calvinor.android.widget.BaseRecyclerAdapter

import kotlin.properties.Delegates

class InfoItemAdapter : BaseRecyclerAdapter<InfoItemViewHolder>() {

    /**
     * Every assignment redraws all rows, even when the new list equals the old one.
     */
    private var infoItemList: List<InfoWidgetData> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var clickListener: OnInfoItemClickListener? = null

    /**
     * Reads clickListener at click time, so a listener set after holders exist still receives
     * clicks.
     */
    private val itemClickHandler: (InfoWidgetData) -> Unit = { infoItem ->
        clickListener?.onInfoItemClick(infoItem)
    }

    override fun onBindViewHolder(holder: InfoItemViewHolder, position: Int) {
        holder.bind(infoItemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoItemViewHolder {
        return InfoItemViewHolder.create(parent, itemClickHandler)
    }

    fun submitList(itemList: List<InfoWidgetData>) {
        // Positions index the filtered list: three items with one hidden give a count of two.
        infoItemList = itemList.filter { it.isVisible }
    }

    override fun getItemCount() = infoItemList.size

    interface OnInfoItemClickListener {
        fun onInfoItemClick(item: InfoWidgetData)
    }
}
