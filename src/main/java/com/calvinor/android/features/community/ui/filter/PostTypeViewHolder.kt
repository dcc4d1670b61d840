package com.calvinor.android.features.community.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.PostType

/**
 * View holder responsible for showing post type information.
 */
class PostTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Post type widget. */
    private val titleView: TextView = itemView.findViewById(R.id.item_community_filter_post_type_title)
    private val checkBox: CheckBox = itemView.findViewById(R.id.item_community_filter_post_type_checkbox)
    private val iconView: ImageView = itemView.findViewById(R.id.item_community_filter_post_type_icon)

    /** Post type listener. */
    var listener: OnPostTypeClickListener? = null

    /** Data provided to bind method. */
    lateinit var postType: PostType

    /** Bind view to data. */
    fun bind(postType: PostType, isChecked: Boolean) {
        // This has to be set before any click, since reading the lateinit postType before the
        // first bind would throw.
        this.postType = postType
        iconView.setImageResource(postType.iconResId)
        checkBox.isChecked = isChecked
        titleView.setText(postType.labelResId)
    }

    /** Interface definition for default callback receive when a filter type is clicked. */
    interface OnPostTypeClickListener {

        /**
         * Called when the user clicks on a post type of the list.
         * @param itemView the view clicked.
         * @param postType the post type.
         */
        fun onPostTypeClick(itemView: View, postType: PostType)
    }

    // region Initialization
    /**
     * View listener.
     */
    private val itemClickHandler = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Clicks that arrive while the holder is not bound to an adapter position, for example
            // during removal, are ignored.
            if (this@PostTypeViewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                // The handler is only set on itemView, so this check only filters out any other
                // view it might be attached to later.
                if (view == itemView) {
                    listener?.onPostTypeClick(view, postType)
                }
            }
        }
    }
    // endregion Initialization

    init {
        itemView.setOnClickListener(itemClickHandler)
    }

    companion object {
        /*** Helper to create a [PostTypeViewHolder] instance. */
        fun create(parent: ViewGroup): PostTypeViewHolder {
            // Inflating from the parent's context keeps the parent's theme, and attachToRoot false
            // leaves adding the view to RecyclerView.
            val themedInflater = LayoutInflater.from(parent.context)
            val view = themedInflater
                .inflate(R.layout.item_community_filter_post_type, parent, false)

            return PostTypeViewHolder(view)
        }
    }
}
