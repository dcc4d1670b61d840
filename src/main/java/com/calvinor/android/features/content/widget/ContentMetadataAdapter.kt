/*
 * Shows the metadata of one content item as a list of zero or one row, present exactly while
 * content is non-null. Each view holder receives the date-time format and language providers once,
 * when it is created, and afterwards only takes the content to display on each bind. Setting
 * content sends an insert, remove or change notice for position 0, so the shown rows match the new
 * item count.
 */
package com.calvinor.android.features.content.widget

import android.view.ViewGroup
import com.calvinor.android.features.content.blocks.ContentItem as Content
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.ContentMetadataView
import kotlin.properties.Delegates

/**
 * Adapter to handle the content metadata in a RecyclerView.
 *
 * @property dateTimeFormatProvider the provider of the date and time format to display to the user
 * @property languageProvider provider for getting the default and current language
 *
 */
class ContentMetadataAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider
) : BaseRecyclerAdapter<ContentMetadataAdapter.ContentMetadataViewHolder>() {

    /**
     * Equality decides whether anything is sent, so assigning an equal content does nothing.
     * Example: null then X gives notifyItemInserted(0) as the count goes from 0 to 1; X then null
     * gives notifyItemRemoved(0).
     */
    var content: Content? by Delegates
        .observable(null) { _, oldContent, newContent ->
            if (oldContent != newContent) {
                when {
                    // Two nulls never reach this branch because equal values are filtered out
                    // above.
                    oldContent == null -> notifyItemInserted(0)
                    newContent == null -> notifyItemRemoved(0)
                    else -> notifyItemChanged(0)
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentMetadataViewHolder =
        ContentMetadataViewHolder.create(parent, dateTimeFormatProvider, languageProvider)

    override fun getItemCount(): Int =
        when (content) {
            null -> 0
            else -> 1
        }

    override fun onBindViewHolder(holder: ContentMetadataViewHolder, position: Int) {
        // This null check mirrors getItemCount, which reports no row while content is null.
        content?.let {
            holder.bindContent(it)
        }
    }

    class ContentMetadataViewHolder(
        private val dateTimeFormatProvider: DateTimeFormatProvider,
        private val languageProvider: LanguageProvider,
        private val contentView: ContentMetadataView
    ) :
        BaseViewHolder(contentView) {

        /**
         * The providers stay fixed for the holder's whole life, so every later bind relies on them
         * already being set here.
         */
        init {
            contentView.setProviders(dateTimeFormatProvider, languageProvider)
        }

        fun bindContent(content: Content) {
            contentView.bind(content)
        }

        companion object {
            fun create(parent: ViewGroup, dateTimeFormatProvider: DateTimeFormatProvider, languageProvider: LanguageProvider): ContentMetadataViewHolder =
                ContentMetadataViewHolder(
                    dateTimeFormatProvider,
                    languageProvider,
                    ContentMetadataView.inflate(parent)
                )
        }
    }
}
