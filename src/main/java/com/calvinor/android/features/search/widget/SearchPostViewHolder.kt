/*
 * Wraps a searchPostView, inflated from item_search_post, in a RecyclerView holder so the results
 * adapter can create, configure and bind post rows. The adapter calls create, then initialize to
 * pass the formatters and Picasso into the view and hook up its click relay, then bind for each
 * row. A click on the view goes to clickListener and then to this holder's listener.
 */
package com.calvinor.android.features.search.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class SearchPostViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), Bindable<SearchItem.PostResult> {

    var listener: PostClickListener? = null

    /**
     * The cast requires the root of item_search_post to be a searchPostView; any other root throws
     * ClassCastException when the holder is built.
     */
    private val postView = view as searchPostView

    /**
     * Reads listener at click time, so assigning listener after initialize still takes effect;
     * while it is null, clicks are dropped.
     */
    private val clickListener = object : searchPostView.PostClickListener {
        override fun onPostClick(view: View, post: Post) {
            listener?.onPostClick(view, post)
        }
    }

    override fun bind(item: SearchItem.PostResult) = postView.bind(item)

    fun initialize(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        picasso: Picasso
    ) {
        postView.setDependencies(dateTimeFormatProvider, languageProvider, picasso)
        postView.onClickListener = clickListener
    }

    interface PostClickListener {
        fun onPostClick(view: View, post: Post)
    }

    companion object SearchPostViewHolderFactory {
        fun create(parent: ViewGroup): SearchPostViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself when it
            // lays out the holder.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_search_post,
                parent,
                false
            )

            return SearchPostViewHolder(view)
        }
    }
}
