/*
 * Shows PostItem rows through ListAdapter, which diffs submitted lists with PostItemDiffCallback.
 * Each new holder receives the constructor's services plus the adapter's single image view pool.
 * Every bind also pushes the current listener, so a changed listener reaches rows as they rebind.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.content.Clock
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class CommunityPostsAdapter(
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val picasso: Picasso,
    private val timeProvider: Clock
) : ListAdapter<PostItem, CommunityPostViewHolder>(PostItemDiffCallback.DIFF_CALLBACK) {

    /**
     * Shared by all holders of this adapter so nested image views are recycled across posts.
     */
    private val imagesRecycledViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    var listener: DetailsActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityPostViewHolder {
        val viewHolder = CommunityPostViewHolder.create(parent)
        viewHolder.setDependencies(
            languageProvider,
            markdown,
            dateTimeFormatProvider,
            picasso,
            imagesRecycledViewPool,
            timeProvider
        )

        return viewHolder
    }

    override fun onBindViewHolder(holder: CommunityPostViewHolder, position: Int) {
        // Set before binding because a recycled holder may still carry an older listener.
        holder.listener = listener
        bind(holder, position)
    }

    override fun onBindViewHolder(holder: CommunityPostViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored: a partial change rebinds the whole post exactly like a full bind.
        onBindViewHolder(holder, position)
    }

    private fun bind(
        holder: CommunityPostViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

}
