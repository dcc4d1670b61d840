/*
 * Shows one directory entry row: a localized name, the entry's tags joined with bullets, and an
 * icon loaded through Picasso. The holder is made with create(parent). setDependencies must run
 * before the first bind, and onClickListener must be set before the first click, because both are
 * lateinit and reading them earlier throws. bind keeps the entry so the click handler can pass it
 * to the listener.
 */
package com.calvinor.android.features.app.directory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class DirectoryEntryViewHolder(private val item: View) : BaseViewHolder(item), Bindable<AppDirectoryEntry> {

    private val nameView: TextView = item.findViewById(R.id.app_directory_entry_item_name)
    private val tagsView: TextView = item.findViewById(R.id.app_directory_entry_item_tags)
    private val iconView: ImageView = item.findViewById(R.id.app_directory_entry_item_icon)

    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    lateinit var onClickListener: EntryClickListener

    private var entry: AppDirectoryEntry? = null

    init {
        item.setOnClickListener {
            // Clicks are ignored while the holder has no adapter position, for example while its
            // row is being removed.
            if (adapterPosition != RecyclerView.NO_POSITION && it == item) {
                // requireNotNull throws if a click arrives before any bind has stored an entry.
                onClickListener.onEntryClick(requireNotNull(entry))
            }
        }
    }

    fun setDependencies(languageProvider: LanguageProvider, picasso: Picasso) {
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    override fun bind(directoryEntry: AppDirectoryEntry) {
        entry = directoryEntry
        val name = directoryEntry.name.resolve(languageProvider)
        nameView.text = name
        // When the name has no value for the current language, resolve yields null and the name
        // view is collapsed.
        nameView.setVisibleOrGone(name != null)

        // Two tags resolving to "A" and "B" give "A • B". No tags give an empty string, which
        // hides the tags view below.
        val tags = directoryEntry.tags.map { it.type.resolve(languageProvider) }.joinToString(" \u2022 ")
        tagsView.text = tags
        tagsView.setVisibleOrGone(tags.isNotEmpty())

        loadIcon(directoryEntry.thumbnail)
    }

    private fun loadIcon(url: String?) {
        val placeholderDrawable =
            requireNotNull(AppCompatResources.getDrawable(itemView.context, R.drawable.bkg_default))

        // The same default drawable shows while loading and on failure; fit() sizes the image to
        // the ImageView's measured bounds and centerCrop fills it.
        val request = picasso.load(url)
        request.fit()
        request.centerCrop()
        request.error(placeholderDrawable)
        request.placeholder(placeholderDrawable)
        request.into(iconView)
    }

    companion object{
        /**
         * Inflates the entry layout without attaching it, since RecyclerView attaches the view
         * itself.
         */
        fun create(parent: ViewGroup): DirectoryEntryViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(R.layout.item_app_directory_entry, parent, false)
            return DirectoryEntryViewHolder(itemView)
        }
    }

    interface EntryClickListener {
        fun onEntryClick(directoryEntry: AppDirectoryEntry)
    }
}
