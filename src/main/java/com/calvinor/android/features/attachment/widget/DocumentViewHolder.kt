/*
 * Binds LocalizedDocument rows in a RecyclerView through a folder holder and a file holder, which
 * are the only subclasses because the base constructor is private. A caller creates a holder with
 * its nested factory and calls setProviders before binding, because the lateinit fields are read
 * during bind. The shared bind sets the title, the subtitle and a click callback. Each subclass
 * then passes a thumbnail URL and a fallback icon to loadThumbnail.
 */
package com.calvinor.android.features.attachment.widget

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FolderDocument
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

abstract class DocumentViewHolder private constructor(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view),
    Bindable<LocalizedDocument> {

    internal class FolderViewHolder(itemView: View) : DocumentViewHolder(itemView) {

        companion object FolderViewHolderFactory {
            fun create(parent: ViewGroup): FolderViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_document_folder, parent, false)
                return FolderViewHolder(view)
            }
        }

        /**
         * The cast to FolderDocument throws ClassCastException for any other LocalizedDocument.
         * The base bind runs before it, so the title, subtitle and click handling are already set.
         */
        override fun bind(localizedDocument: LocalizedDocument) {
            super.bind(localizedDocument)

            val folder = localizedDocument as FolderDocument

            loadThumbnail(localizedDocument.localizedThumbnailName(languageProvider), folder.getIcon(thumbnailView.context, languageProvider))
        }

    }

    internal class FileViewHolder(itemView: View) : DocumentViewHolder(itemView) {

        companion object FileViewHolderFactory {
            fun create(parent: ViewGroup): FileViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_document_file, parent, false)
                return FileViewHolder(view)
            }
        }

        private val checkBox: CheckBox = itemView.findViewById(R.id.document_item_checkbox)

        /**
         * Takes the place of bind so the selection state can be applied. A selected row shows the
         * checkbox and makes the thumbnail INVISIBLE, which keeps its space in the layout. An
         * unselected row hides the checkbox and loads the thumbnail.
         */
        fun bindWithSelection(
            localizedDocument: LocalizedDocument,
            isSelected: Boolean
        ) {
            super.bind(localizedDocument)

            if (isSelected) {
                checkBox.visibility = View.VISIBLE
                thumbnailView.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.GONE
                thumbnailView.visibility = View.VISIBLE

                // The cast happens only on this branch, so a selected row accepts any
                // LocalizedDocument, while an unselected row must be a FileDocument.
                val file = localizedDocument as FileDocument

                loadThumbnail(localizedDocument.localizedThumbnailName(languageProvider), file.getIcon(thumbnailView.context, languageProvider))
            }
        }
    }

    interface DocumentClickListener {
        fun onDocumentClick(
            itemView: View,
            document: LocalizedDocument
        )
    }

    private val titleView: TextView = view.findViewById(R.id.document_item_title)
    private val subtitleView: TextView = view.findViewById(R.id.document_item_subtitle)
    protected val thumbnailView: ImageView = view.findViewById(R.id.document_item_thumbnail)

    protected lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    protected lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    var clickListener: DocumentClickListener? = null

    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        picasso: Picasso
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    override fun bind(localizedDocument: LocalizedDocument) {
        itemView.setOnClickListener {
            clickListener?.onDocumentClick(
                itemView,
                localizedDocument
            )
        }

        titleView.setStringOrGone(localizedDocument.localizedName(languageProvider))
        subtitleView.setStringOrGone(localizedDocument.getSubtitle(itemView.context, dateTimeFormatProvider))
    }

    /**
     * For a null or empty URL, any pending Picasso request for this view is cancelled first, so a
     * load started by an earlier binding of a recycled holder cannot later replace the icon.
     * Otherwise the icon serves as both placeholder and error image, and fit() sizes the image to
     * the view.
     */
    protected fun loadThumbnail(thumbnailUrl: String?, icon: Drawable) {

        if (TextUtils.isEmpty(thumbnailUrl)) {
            picasso.cancelRequest(thumbnailView)
            thumbnailView.setImageDrawable(icon)
        } else {
            picasso.load(thumbnailUrl)
                .noFade()
                .fit()
                .placeholder(icon)
                .error(icon)
                .into(thumbnailView)
        }
    }

}
