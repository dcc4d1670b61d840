/*
 * Shows one PinnedPosts value, held in the inherited data property, as either a one-post row or a
 * many-post row. getItemViewType picks the view type from the subtype of data, onCreateViewHolder
 * builds and equips the matching holder, and onBindViewHolder casts data to that same subtype. So
 * data must be set before the list asks for views.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.content.Clock
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ObservableAdapter
import com.squareup.picasso.Picasso

class CommunityDetailsAdapter(
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val picasso: Picasso,
    private val timeProvider: Clock
) : ObservableAdapter<PinnedPosts, RecyclerView.ViewHolder>() {

    /**
     * Handed to the holder on every bind, so replacing it takes effect when each row is next
     * bound.
     */
    var listener: DetailsItemListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws if data is null. position is not read; the row is built from data alone.
        val data = requireNotNull(data)

        when (holder) {
            is PinnedPostViewHolder -> {
                holder.listener = listener
                // The cast holds because this holder was created for singleViewType, which
                // getItemViewType returns only for Single data.
                holder.bind(data as PinnedPosts.Single)
            }
            is PinnedPostsViewHolder -> {
                holder.listener = listener
                holder.bind(data as PinnedPosts.Multiple)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Payloads are ignored; every partial update redoes the full bind.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The two view types come from View.generateViewId, so they are not fixed constants and
        // only need to match what getItemViewType returns.
        return when (viewType) {
            singleViewType -> {
                PinnedPostViewHolder.Factory.create(parent).also {
                    it.setup(
                        languageProvider,
                        markdown,
                        dateTimeFormatProvider,
                        picasso,
                        timeProvider
                    )
                }
            }
            multipleViewType -> {
                PinnedPostsViewHolder.Factory.create(parent).also {
                    it.setup(
                        languageProvider,
                        markdown,
                        dateTimeFormatProvider,
                        picasso,
                        timeProvider
                    )
                }
            }
            else -> throw IllegalStateException("onCreateViewHolder() called with data=$data")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (data) {
            is PinnedPosts.Single -> singleViewType
            is PinnedPosts.Multiple -> multipleViewType
            // Reached only while data is null, since the sealed PinnedPosts has just the two
            // subtypes above.
            null -> throw IllegalStateException("getItemViewType() called with data=$data")
        }
    }
}
