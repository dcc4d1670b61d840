/*
 * Adapter that shows exactly one static info row, inflated from item_post_shared_communities_info,
 * with nothing bound to it.
 */
package com.calvinor.android.features.community.ui.post.shared.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R

class CommunitiesInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CommunitiesInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {

            @JvmStatic
            fun create(parent: ViewGroup): CommunitiesInfoViewHolder {
                // The view is inflated against the parent to get its layout params but is not
                // attached, since RecyclerView attaches item views itself.
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_post_shared_communities_info, parent, false)

                return CommunitiesInfoViewHolder(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommunitiesInfoViewHolder.create(parent)
    }

    override fun getItemCount(): Int = 1

    /**
     * Binding does nothing; the row has no data, so the inflated layout is shown as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
