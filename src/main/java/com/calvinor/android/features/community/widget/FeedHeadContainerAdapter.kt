/*
 * Shows an expanded-mode FeedHeadAdapter and a "more" button as the single row of an outer list.
 * The strip of communities and the button appear together in that one row. Community taps and the
 * button both report to one FeedHeadContainerListener. Items passed to setItems go straight to the
 * inner adapter.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class FeedHeadContainerAdapter(
    context: Context,
    languageProvider: LanguageProvider,
    picasso: Picasso
) : RecyclerView.Adapter<FeedHeadContainerViewHolder>() {

    interface FeedHeadContainerListener {
        fun onMoreClick()
        fun onCommunityClick(community: Community)
    }

    var listener: FeedHeadContainerListener? = null

    /**
     * One inner adapter instance, shared by every container holder this adapter creates.
     */
    private val feedHeadAdapter = FeedHeadAdapter(context, languageProvider, picasso, FeedHeadAdapter.ViewMode.EXPANDED)

    init {
        // Forwarding reads listener at click time, so it can be set after construction.
        feedHeadAdapter.itemClickListener = {
            listener?.onCommunityClick(it)
        }
    }

    fun setItems(value: List<Community>) {
        feedHeadAdapter.items = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHeadContainerViewHolder {
        return FeedHeadContainerViewHolder.FACTORY.create(parent, feedHeadAdapter) {
            listener?.onMoreClick()
        }
    }

    /**
     * Always exactly one row: the container itself.
     */
    override fun getItemCount(): Int = 1

    /**
     * The holder is fully wired at creation, and the inner adapter refreshes its own content, so
     * there is nothing to bind.
     */
    override fun onBindViewHolder(holder: FeedHeadContainerViewHolder, position: Int) {
        // No-op
    }
}
