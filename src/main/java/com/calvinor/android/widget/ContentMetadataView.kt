/*
 * Shows a content item's publication date and tags in two text views that come from a merge
 * layout. setProviders must be called before bind, because both providers are lateinit and bind
 * reads them; otherwise bind throws UninitializedPropertyAccessException. The companion inflate
 * builds an instance from a separate layout whose root element must be this class.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider

class ContentMetadataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider

    private val publicationDateText: TextView
    private val tagsText: TextView

    init
    {
        // A merge layout attached to this view adds its children directly to the ConstraintLayout,
        // so the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_merge_content_meta_data, this, true)
        publicationDateText = findViewById(R.id.content_publication_date)
        tagsText = findViewById(R.id.content_tags)
    }

    fun bind(content: ContentItem)
    {
        // The date and tags are formatted by the ContentItem, using the view's context and the
        // providers passed to setProviders.
        publicationDateText.setCharSequenceOrGone(content.getPublicationDateText(getContext(), dateTimeFormatProvider))
        tagsText.setCharSequenceOrGone(content.getTagsText(getContext(), languageProvider))
    }

    fun setProviders(dateTimeFormatProvider: DateTimeFormatProvider, languageProvider: LanguageProvider) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
    }

    companion object {
        fun inflate(parentView: ViewGroup): ContentMetadataView
        {
            // Passing attachToRoot false gives back the layout root, which the caller adds to a
            // parent itself; the cast throws ClassCastException if that root is another view type.
            return LayoutInflater.from(parentView.context).inflate(
                R.layout.view_content_metadata, parentView, false)
            as ContentMetadataView
        }
    }
}
