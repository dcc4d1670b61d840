/*
 * Single-row RecyclerView adapter that shows the feed-posts section layout only while enable is
 * true; the row carries no data, so binding does nothing.
 */
package com.calvinor.android.features.community.ui.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.widget.SectionViewHolder
import kotlin.properties.Delegates

class FeedPostsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only a real change calls notifyDataSetChanged, so setting false to true moves getItemCount
     * from 0 to 1, while setting true again causes no redraw.
     */
    var enable: Boolean by Delegates.observable(false) { _, oldValue: Boolean, newValue: Boolean ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return if (enable) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder.createWithLayout(parent, R.layout.item_section_feed_posts)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, viewHolderItem: Int) {
    }
}
