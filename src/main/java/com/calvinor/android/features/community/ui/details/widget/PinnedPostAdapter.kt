/*
 * Lists PinnedPosts.Single items through ListAdapter, which diffs each submitted list with
 * diffCallback and rebinds only the rows that changed. diffCallback matches rows by post id and
 * then compares their content. Holders get their rendering dependencies once, at creation, and the
 * listener at every bind.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.content.Clock
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class PinnedPostAdapter(
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val picasso: Picasso,
    private val timeProvider: Clock
) : ListAdapter<PinnedPosts.Single, PinnedPostHolder>(diffCallback) {

    var listener: DetailsItemListener? = null

    override fun onBindViewHolder(holder: PinnedPostHolder, position: Int) {
        holder.listener = listener
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: PinnedPostHolder, position: Int, payloads: List<Any>) {
        // The payload from getChangePayload is not used; a partial change rebinds the whole item.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinnedPostHolder {
        // viewType is not read, because this adapter has only one kind of row.
        val holder = PinnedPostHolder.create(parent)
        holder.setDependencies(
            languageProvider,
            markdown,
            dateTimeFormatProvider,
            picasso,
            timeProvider
        )
        return holder
    }
}
