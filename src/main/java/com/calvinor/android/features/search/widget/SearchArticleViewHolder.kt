/*
 * A search result row that shows an article through an embedded SearchArticleView. create inflates
 * the row layout. setup passes date, language, image-loading and user-name helpers to the view and
 * hooks its click callback. bind hands each result to the view. A click goes from the view's
 * callback to the private bridge and then to the holder's listener.
 */
package com.calvinor.android.features.search.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

/**
 * The constructor is private, so holders can only come from create, which inflates the expected
 * layout.
 */
class SearchArticleViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view), Bindable<SearchItem.ArticleResult> {

    //region widget
    private val articleView: SearchArticleView = view.findViewById(R.id.search_article_item_view)
    //endregion

    var listener: ArticleClickListener? = null

    override fun bind(item: SearchItem.ArticleResult) {
        articleView.bind(item)
    }

    fun setup(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        picasso: Picasso,
        userImageUrlBuilder: UserNameFormatter
    ) {
        articleView.initialize(dateTimeFormatProvider, languageProvider, picasso, userImageUrlBuilder)
        // The bridge reads listener when a click happens, so listener can be set before or after
        // setup.
        articleView.onClickListener = articleViewListener
    }

    /**
     * This is set up while the holder is being built, so it already exists by the time setup can
     * be called.
     */
    private val articleViewListener = object : SearchArticleView.OnArticleClickListener {
        override fun onClick(view: View, article: ContentItem) {
            listener?.onArticleClick(view, article)
        }
    }

    interface ArticleClickListener {
        fun onArticleClick(view: View, article: ContentItem)
    }

    companion object {
        /**
         * The view is inflated without attaching it (attachToRoot is false), because RecyclerView
         * adds row views itself.
         */
        fun create(parent: ViewGroup): SearchArticleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_article, parent, false)

            return SearchArticleViewHolder(view)
        }
    }
}
