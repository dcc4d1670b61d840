/*
 * Holds the welcome banner row, whose only active part is a close button. bind takes the adapter's
 * banner flag: when it is true a close tap is forwarded to the listener, and when it is false the
 * click listener is removed so a recycled holder stops reacting.
 */
package com.calvinor.android.features.socialadvocacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.widget.Bindable

class WelcomeBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<Boolean> {

    interface WelcomeBannerListener {
        fun onCloseClick(view: View)
    }

    private val closeButton: ImageView = itemView.findViewById(R.id.social_dashboard_close_banner_btn)

    var listener: WelcomeBannerListener? = null

    override fun bind(data: Boolean) {
        if (data) {
            closeButton.setOnClickListener { listener?.onCloseClick(itemView) }
        } else {
            closeButton.setOnClickListener(null)
        }
    }

    companion object FACTORY {

        /**
         * Inflated without attaching; the adapter sets the listener right after.
         */
        fun create(parent: ViewGroup): WelcomeBannerViewHolder {
            return WelcomeBannerViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_social_welcome_banner_dashboard, parent, false)
            )
        }
    }
}
