/*
 * Inflates the pinned posts section layout into a plain holder that needs no binding.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseViewHolder

class PlaceholderHolder(view: View) : BaseViewHolder(view) {
    companion object Factory {
        fun create(parent: ViewGroup): PlaceholderHolder {
            // attachToRoot is false, so RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_section_community_details_pinned_posts, parent, false)
            return PlaceholderHolder(view)
        }
    }
}
