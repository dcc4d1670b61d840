/*
 * Inflates and binds a single category row, showing its image and label resources and passing
 * clicks to clickListener.
 */
package com.calvinor.android.features.attachment.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.widget.Bindable

class CategoryViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), Bindable<DocumentCategory> {

    companion object CategoryViewHolderFactory {
        fun create(parent: ViewGroup): CategoryViewHolder {
            // Inflates without attaching to the parent, so RecyclerView can attach the view
            // itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view)
        }
    }

    private val imageView: ImageView = itemView.findViewById(R.id.category_item_image)
    private val nameView: TextView = itemView.findViewById(R.id.category_item_name)

    var clickListener: CategoryAdapter.OnCategoryClickListener? = null

    override fun bind(category: DocumentCategory) {
        // Each bind replaces the click handler, so a recycled holder reports the category it
        // currently shows, and clickListener is read only when the click happens.
        itemView.setOnClickListener {
            clickListener?.onCategoryClick(itemView, category)
        }

        imageView.setImageResource(category.imageResId)
        nameView.text = nameView.context.getString(category.labelResId)
    }

}
