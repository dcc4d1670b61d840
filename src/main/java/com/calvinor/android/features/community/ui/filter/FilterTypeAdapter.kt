/*
 * Shows a list of post types in a RecyclerView and marks the ones in the selected list. Assigning
 * either list rebinds every row. Row clicks go from each view holder through one shared internal
 * listener to the public listener.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.post.PostType
import kotlin.properties.Delegates

class FilterTypeAdapter : RecyclerView.Adapter<PostTypeViewHolder>() {

    interface OnFilterTypeClickListener {
        fun onClick(view: View, type: PostType)
    }

    var listener: FilterTypeAdapter.OnFilterTypeClickListener? = null

    /**
     * Any assignment, even an equal list, calls notifyDataSetChanged.
     */
    var postTypes: List<PostType> by Delegates.observable(emptyList<PostType>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var selectedPostTypes: List<PostType> by Delegates.observable(emptyList<PostType>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Stable ids are turned on, and getItemId derives each row's id from its post type's ordinal.
     */
    init {
        // Duplicate post types in the list would produce duplicate ids.
        setHasStableIds(true)
    }

    fun getPostType(position: Int): PostType = postTypes[position]

    override fun onBindViewHolder(viewHolder: PostTypeViewHolder, position: Int) {
        val type = getPostType(position)
        // Selection is checked by equality with contains, so a selected type missing from
        // postTypes simply never shows.
        viewHolder.bind(type, selectedPostTypes.contains(type))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostTypeViewHolder =
        PostTypeViewHolder.create(parent).apply { this.listener = viewHolderListener }

    override fun getItemCount(): Int = postTypes.size

    /**
     * For example, a type with ordinal 3 always has id 3, whatever its position in the list.
     */
    override fun getItemId(position: Int): Long = getPostType(position).ordinal.toLong()

    /**
     * Clicks are dropped while the public listener is null.
     */
    private val viewHolderListener = object : PostTypeViewHolder.OnPostTypeClickListener {
        override fun onPostTypeClick(view: View, type: PostType) {
            listener?.onClick(view, type)
        }
    }
}
