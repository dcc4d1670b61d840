package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.common2.ResourceOrString
import com.calvinor.android.common2.resolveMessage

/**
 * Loading view holder that binds to a loading text resource.
 *
 * @constructor Creates a loading view holder with the provided [view].
 * @param view View of the wrapped item.
 */
class LoadingViewHolder(view: View) : BaseViewHolder(view), Bindable<ResourceOrString> {

    /**
     * The inflated layout's root must be a ProgressLabel, or this cast throws ClassCastException
     * when the holder is created.
     */
    private val label: ProgressLabel = itemView as ProgressLabel

    override fun bind(data: ResourceOrString) {
        label.setText(data.resolveMessage(itemView.context))
    }

    companion object Creator {
        /**
         * attachToRoot is false because the RecyclerView attaches item views itself; the parent is
         * passed only so layout params resolve.
         */
        fun create(parent: ViewGroup): LoadingViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            return LoadingViewHolder(itemView)
        }
    }
}
