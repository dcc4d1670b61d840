/*
 * Binds one selected-file row: a title, a date subtitle, a thumbnail and a cancel control that
 * reports the file through FileClickListener. create inflates the row layout, and setProviders
 * must run before bind. bind reads the three late-initialized providers and throws
 * UninitializedPropertyAccessException if they are unset. Thumbnails load through Picasso, with
 * the document's icon used as the placeholder and error image.
 */
package com.calvinor.android.features.attachment.widget

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

/**
 * View-HOLDER for file items.
 */
class FileViewHolder(
    item: View
) : RecyclerView.ViewHolder(item), Bindable<LocalizedDocument.FileDocument> {

    interface FileClickListener {
        fun onFileClick(view: View, file: LocalizedDocument.FileDocument)
    }

    companion object {

        fun create(parent: ViewGroup): FileViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_selected_file, parent, false)

            return FileViewHolder(view)
        }
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    private val cancelView: ImageView = item.findViewById(R.id.file_item_cancel)
    private val subtitleView: TextView = item.findViewById(R.id.file_item_subtitle)
    private val thumbnailView: ImageView = item.findViewById(R.id.file_item_thumbnail)
    private val titleView: TextView = item.findViewById(R.id.file_item_title)

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    var listener: FileClickListener? = null

    fun setProviders(
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider, picasso: Picasso) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    override fun bind(file: LocalizedDocument.FileDocument) {
        // Set again on every bind so a click reports the file shown now, not one from an earlier
        // bind of this recycled holder.
        cancelView.setOnClickListener {
            listener?.onFileClick(itemView, file)
        }

        titleView.setStringOrGone(file.localizedName(languageProvider))
        subtitleView.setStringOrGone(file.getSubtitle(
                itemView.context, dateTimeFormatProvider))

        // The localized thumbnail name is passed as the URL to load, and the icon serves as both
        // placeholder and error image.
        loadThumbnail(picasso,
                file.localizedThumbnailName(languageProvider),
                file.getIcon(thumbnailView.context, languageProvider))
    }

    private fun loadThumbnail(picasso: Picasso, url: String?, placeholder: Drawable?) {
        // Null or empty URLs load nothing; any pending request is cancelled, so only the placeholder is shown.
        if (TextUtils.isEmpty(url)) {
            picasso.cancelRequest(thumbnailView)
            thumbnailView.setImageDrawable(placeholder)
            return
        }

        // fit waits for the view's measured size and scales the image to it, then centerCrop fills
        // those bounds. With a null placeholder, neither a placeholder nor an error image is set.
        picasso.load(url).run {
            fit()
            centerCrop()
            if (placeholder != null) {
                placeholder(placeholder)
                error(placeholder)
            }
            into(thumbnailView)
        }
    }
}
