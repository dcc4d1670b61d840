/*
 * Feeds a RecyclerView with AppDirectory rows. Assigning items redraws the whole list. Each holder
 * is built through AppDirectoryViewHolder.FACTORY and given the language provider and one shared
 * click forwarder. Clicks go from the holder through that forwarder to whatever listener is set
 * when the click happens, so the listener can be set or swapped after holders exist.
 */
package com.calvinor.android.features.app.directory.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.util.LanguageProvider
import kotlin.properties.Delegates

class DirectoryAdapter(
        private val languageProvider: LanguageProvider
) : RecyclerView.Adapter<AppDirectoryViewHolder>() {

    var listener: OnItemClickListener? = null
    /**
     * Every assignment calls notifyDataSetChanged, even one with an equal list, so all visible
     * rows are rebound.
     */
    var items: List<AppDirectory> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    // Forwards item clicks to the adapter's listener
    private val itemClickForwarder = object : AppDirectoryViewHolder.OnAppClickListener {
        override fun onAppClick(appDirectory: AppDirectory) {
            listener?.onItemClick(appDirectory)
        }
    }

    init {
        // RecyclerView throws if stable ids are switched on after an observer is registered, so
        // this runs in init; the ids come from getItemId.
        setHasStableIds(true)
    }

    fun getItem(position: Int) = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppDirectoryViewHolder {
        return AppDirectoryViewHolder.FACTORY.create(parent).apply {
            setLanguageProvider(this@DirectoryAdapter.languageProvider)
            this.onClickListener = itemClickForwarder
        }
    }

    override fun onBindViewHolder(viewHolder: AppDirectoryViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        val appDirectory = getItem(position)
        // The id is the directory id's hashCode widened to Long, so it stays the same for a row
        // across list replacements.
        return appDirectory.id.hashCode().toLong()
    }

    interface OnItemClickListener {
        fun onItemClick(appDirectory: AppDirectory)
    }
}
