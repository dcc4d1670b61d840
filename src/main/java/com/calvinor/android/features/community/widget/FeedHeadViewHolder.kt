/*
 * Shows one Community as a localized title and a thumbnail loaded through Picasso. The factory
 * caller supplies the layout, transformation and placeholder, so this one class serves both
 * adapter modes. bind runs each time the holder is reused for a position.
 */
package com.calvinor.android.features.community.widget

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

class FeedHeadViewHolder private constructor(
    view: View,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val transformation: Transformation,
    private val placeholder: Drawable
) : BaseViewHolder(view) {

    companion object FACTORY {

        fun create(
            parent: ViewGroup,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            layoutId: Int,
            transformation: Transformation,
            placeholder: Drawable
        ): FeedHeadViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return FeedHeadViewHolder(view, languageProvider, picasso, transformation, placeholder)
        }
    }

    private val titleView: TextView = view.findViewById(R.id.feed_head_item_title)
    private val imageView: ImageView = view.findViewById(R.id.feed_head_item_image)

    var clickListener: ((Community) -> Unit)? = null

    fun bind(item: Community) {
        // The click lambda captures this binding's item and is replaced on every bind, so a
        // recycled holder reports its current community. clickListener itself is read at click
        // time.
        itemView.setOnClickListener { clickListener?.invoke(item) }

        titleView.text = item.getLocalizedTitle(languageProvider)

        // With a URL, the image is fitted to the view, center-cropped and shaped by the
        // transformation. The placeholder covers both loading and failure.
        item.thumbnailUrl?.let { url ->
            picasso.load(url)
                .fit()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(transformation)
                .into(imageView)
        } ?: run {
            // Cancels any pending load from a previous binding of this recycled view. Otherwise a
            // late result could replace the placeholder with another community's image.
            picasso.cancelRequest(imageView)
            imageView.setImageDrawable(placeholder)
        }
    }
}
