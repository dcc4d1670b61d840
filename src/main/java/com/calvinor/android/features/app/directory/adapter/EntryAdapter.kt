/*
 * Feeds a RecyclerView with AppDirectoryEntry rows on top of BaseRecyclerAdapter. Replacing
 * appDirectoryEntries redraws every row. Each new holder is first given the language provider and
 * Picasso through setDependencies and then the shared click forwarder, which meets both of the
 * holder's lateinit requirements before it is bound or clicked. The forwarder reads listener at
 * click time, so the listener can change at any point.
 */
package com.calvinor.android.features.app.directory.adapter

import android.view.ViewGroup
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class EntryAdapter(
        private val languageProvider: LanguageProvider,
        private val picasso: Picasso
) : BaseRecyclerAdapter<DirectoryEntryViewHolder>() {

    var listener: OnEntryClickListener? = null
    /**
     * Every assignment triggers notifyDataSetChanged, so all visible rows rebind even when the
     * list is unchanged.
     */
    var appDirectoryEntries: List<AppDirectoryEntry> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    init {
        // Stable ids must be enabled before any observer registers, which is why this runs in
        // init.
        setHasStableIds(true)
    }

    // Forwards item clicks to the adapter's listener
    private val itemClickForwarder = object : DirectoryEntryViewHolder.EntryClickListener {
        override fun onEntryClick(directoryEntry: AppDirectoryEntry) {
            listener?.onEntryClick(directoryEntry)
        }
    }

    fun getEntry(position: Int) = appDirectoryEntries[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryEntryViewHolder {
        return DirectoryEntryViewHolder.create(parent).apply {
            setDependencies(languageProvider, picasso)
            onClickListener = itemClickForwarder
        }
    }

    override fun onBindViewHolder(viewHolder: DirectoryEntryViewHolder, position: Int) {
        viewHolder.bind(requireNotNull(getEntry(position)))
    }

    override fun getItemCount(): Int {
        return appDirectoryEntries.size
    }

    override fun getItemId(position: Int): Long {
        val entry = requireNotNull(getEntry(position))
        // Uses the entry id's hashCode as the stable id, so one entry keeps the same id after the
        // list is replaced.
        return entry.id.hashCode().toLong()
    }

    interface OnEntryClickListener {
        fun onEntryClick(directoryEntry: AppDirectoryEntry)
    }

}
