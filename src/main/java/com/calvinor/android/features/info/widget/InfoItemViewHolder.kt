/*
 * Wraps an InfoItemView as a RecyclerView holder, wires the click callback once at construction
 * and passes bind straight to the view.
 */
package com.calvinor.android.features.info.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

class InfoItemViewHolder(
    private val view: InfoItemView,
    private val listener: (InfoWidgetData) -> Unit
) : BaseViewHolder(view),
        Bindable<InfoWidgetData> {

    init {
        // This is set once here rather than on each bind, because the view's click lambda reads
        // this field on every click.
        view.listener = listener
    }

    override fun bind(data: InfoWidgetData) {
        view.bind(data)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: (InfoWidgetData) -> Unit
        ): InfoItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = InfoItemView.inflate(inflater, parent)
            return InfoItemViewHolder(
                view,
                listener
            )
        }
    }
}
