/*
 * Shows several pinned posts as a horizontally scrolling, center-snapping carousel inside one row
 * of an outer list. The row itself is a RecyclerView; setup builds its PinnedPostAdapter with the
 * rendering dependencies and wires it to a forwarding listener, and bind then submits the
 * PinnedPosts.Multiple list to that adapter. Because the adapter is lateinit, setup has to be
 * called before the first bind, or bind throws UninitializedPropertyAccessException.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.CenterSnapHelper
import com.calvinor.android.widget.EdgeSpacingDecoration
import com.squareup.picasso.Picasso

class PinnedPostsViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), Bindable<PinnedPosts.Multiple> {

    companion object Factory {
        fun create(parent: ViewGroup): PinnedPostsViewHolder {
            return PinnedPostsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_pinned_post_multiple, parent, false)
            )
        }
    }

    var listener: DetailsItemListener? = null

    /**
     * The layout's root must be a RecyclerView; any other root makes this cast throw
     * ClassCastException when the holder is created.
     */
    private val recyclerView = itemView as RecyclerView
    private lateinit var pinnedPostsAdapter: PinnedPostAdapter

    /**
     * Created once and given to each adapter built in setup; it reads listener on every event, so
     * the outer list can change or clear the listener later without rebuilding the adapter.
     */
    private val forwardingListener = object : DetailsItemListener {

        override fun onItemClick(view: View, post: Post) {
            listener?.onItemClick(view, post)
        }

        override fun onItemDelete(post: Post) {
            listener?.onItemDelete(post)
        }

        override fun onItemLongClick(view: View, post: Post) {
            listener?.onItemLongClick(view, post)
        }

        override fun onItemOptionSelected(view: View, post: Post, value: VoteDirection) {
            listener?.onItemOptionSelected(view, post, value)
        }

        override fun onItemToggled(view: View, post: Post, checked: Boolean) {
            listener?.onItemToggled(view, post, checked)
        }

        override fun onLinkClick(userId: String) {
            listener?.onLinkClick(userId)
        }

        override fun onItemMenuClick(view: View, post: Post) {
            listener?.onItemMenuClick(view, post)
        }
    }

    init {
        val context = itemView.context
        // Turned off so this inner list does not take part in nested scrolling with its parent.
        recyclerView.isNestedScrollingEnabled = false
        val horizontalCardMargin = context.resources.getDimensionPixelSize(R.dimen.card_margin_horizontal)

        recyclerView.addItemDecoration(EdgeSpacingDecoration(horizontalCardMargin))

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        CenterSnapHelper().attachToRecyclerView(recyclerView)

    }

    override fun bind(item: PinnedPosts.Multiple) {
        pinnedPostsAdapter.submitList(item.pinnedPosts)
    }

    fun setup(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        timeProvider: Clock
    ) {

        // Calling setup again replaces the adapter with a new one, which holds no list until the
        // next bind.
        pinnedPostsAdapter =
            PinnedPostAdapter(languageProvider, markdown, dateTimeFormatProvider, picasso, timeProvider)
        pinnedPostsAdapter.listener = (forwardingListener)
        recyclerView.adapter = pinnedPostsAdapter
    }
}
