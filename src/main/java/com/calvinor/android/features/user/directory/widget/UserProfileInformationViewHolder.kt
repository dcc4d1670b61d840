/*
 * Shows one UserProfileInformation as a title and subtitle row that is clickable only when the
 * item has a non-blank url. The adapter creates rows through FACTORY.create, sets clickListener,
 * and calls bind for each position. Each click is forwarded to that listener together with the row
 * view and the bound item.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.features.user.directory.model.UserProfileInformation
import com.calvinor.android.util.ThemeUtils
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.clarins.inside.android.R

class UserProfileInformationViewHolder private constructor(
        itemView: View
) : BaseViewHolder(itemView), Bindable<UserProfileInformation> {

    private val titleView: TextView =
            itemView.findViewById(com.clarins.inside.android.R.id.user_profile_information_item_title)

    private val subtitleView: TextView =
            itemView.findViewById(com.clarins.inside.android.R.id.user_profile_information_item_subtitle)

    var clickListener: ItemClickListener? = null

    override fun bind(userProfileInformation: UserProfileInformation) {
        val url = userProfileInformation.url

        // Both branches set the click listener and the background, because a recycled row may
        // still carry the state of a previously bound item.
        if (url.isNullOrBlank()) {
            itemView.setOnClickListener(null)
            itemView.background = null
        } else {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The listener is read when the click happens, so while clickListener is null
                    // the click is dropped.
                    clickListener?.onItemClick(itemView, userProfileInformation)
                }
            })
            // The themed selectable background gives touch feedback only on rows that respond to
            // clicks.
            itemView.background = ThemeUtils.resolveDrawable(itemView.context, R.attr.selectableItemBackground)
        }

        // title and subtitle are optional, so null is passed when either is absent.
        titleView.setStringOrGone(userProfileInformation.title?.value)
        subtitleView.setStringOrGone(userProfileInformation.subtitle?.value)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, item: UserProfileInformation)
    }

    companion object FACTORY {

        fun create(parent: ViewGroup): UserProfileInformationViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            // attachToRoot is false because RecyclerView attaches the view itself; the parent
            // still supplies the layout params.
            val itemView = inflater.inflate(com.clarins.inside.android.R.layout.item_user_profile_information, parent, false)
            return UserProfileInformationViewHolder(itemView)
        }
    }
}
