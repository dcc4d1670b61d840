/*
 * Binds a list of filter tags to checkable rows and relays row taps to one outside listener. tags
 * drives the row count and content, while selectedTags drives each row's checked state through an
 * equality lookup. Assigning either property triggers notifyDataSetChanged through its observable
 * delegate, even when the new list equals the old one. Each view holder receives the language
 * provider and the shared click relay when created, so taps reach whichever listener is set at tap
 * time.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.post.FilterValue
import com.calvinor.android.util.LanguageProvider
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TagFilterAdapter(private val languageProvider: LanguageProvider) : RecyclerView.Adapter<TagViewHolder>() {

    var tags: List<FilterValue> by TagsProperty(emptyList())
    var selectedTags: List<FilterValue> by SelectedTagsProperty(emptyList())
    private var onTagClickListener: OnTagClickListener? = null

    init {
        // getItemId is not overridden, so stable ids stay off and rows are matched by position.
        setHasStableIds(false)
    }

    private val itemClickListener = object : TagViewHolder.OnTagClickListener {
        override fun onTagClick(v: View, tag: FilterValue) {
            getOnTagClickListener()?.onTagClick(v, tag)
        }
    }

    /**
     * Throws IndexOutOfBoundsException outside tags; RecyclerView only asks for positions below
     * getItemCount.
     */
    fun getTagAt(index: Int): FilterValue {
        return tags[index]
    }

    fun getOnTagClickListener(): OnTagClickListener? {
        return onTagClickListener
    }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        this.onTagClickListener = listener
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = getTagAt(position)
        // contains uses FilterValue equality, so a selected tag must equal its entry in tags, not
        // merely share its id.
        holder.bind(tag, selectedTags.contains(tag))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.Factory.create(parent).apply {
            setLanguageProvider(languageProvider)
            setListener(itemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    /**
     * Delegate for tags: any assignment rebinds every row, since no diff is computed.
     */
    private inner class TagsProperty(
        initialValue: List<FilterValue>
    ) : ObservableProperty<List<FilterValue>>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<FilterValue>,
            newValue: List<FilterValue>
        ) {
            notifyDataSetChanged()
        }
    }

    /**
     * Same full rebind for selection changes, so toggling one tag still redraws every row.
     */
    private inner class SelectedTagsProperty(
        initialValue: List<FilterValue>
    ) : ObservableProperty<List<FilterValue>>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<FilterValue>,
            newValue: List<FilterValue>
        ) {
            notifyDataSetChanged()
        }
    }

    interface OnTagClickListener {
        fun onTagClick(v: View, tag: FilterValue)
    }
}
