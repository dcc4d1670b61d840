/*
 * Binds an EmptyOrError into an EmptyView inflated from item_empty, resolving each text with the
 * view's context and forwarding action clicks to a listener that the adapter sets.
 */
package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.common2.resolveMessage

class EmptyOrErrorViewHolder(view: View) : BaseViewHolder(view), Bindable<EmptyOrError> {

    /**
     * The layout root must be an EmptyView, or this cast throws when the holder is built.
     */
    private val emptyView = itemView as EmptyView
    var actionListener: ((View) -> Unit)? = null

    override fun bind(emptyOrError: EmptyOrError) {
        val context = itemView.context
        emptyView.apply {
            setImageResource(emptyOrError.iconResId ?: 0)
            setTitle(emptyOrError.title.resolveMessage(context))
            setSubtitle(emptyOrError.subtitle?.resolveMessage(context))
            setActionText(emptyOrError.action?.resolveMessage(context))
            // The listener is read at click time, so an assignment made after binding still takes
            // effect.
            setOnActionClickListener { actionListener?.invoke(it) }
        }
    }

    companion object {
        fun create(parent: ViewGroup): EmptyOrErrorViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            return EmptyOrErrorViewHolder(view)
        }
    }
}
