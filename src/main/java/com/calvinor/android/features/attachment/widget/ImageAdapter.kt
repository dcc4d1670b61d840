/*
 * Shows a list of image files. AsyncListDiffer diffs each submitted list on a background thread
 * and then posts the row changes to this adapter. Positions, counts and ids all read the differ's
 * current list, which changes only after a submitted diff has been applied. Clicks and delete
 * actions from holders pass through one shared object to the public listener. The highlighted flag
 * switches every holder into read-only mode.
 */
package com.calvinor.android.features.attachment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class ImageAdapter(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso
) : RecyclerView.Adapter<DocumentImageViewHolder>() {

    interface ImageListener {
        fun onImageClick(view: View, image: LocalizedDocument.FileDocument)
        fun onImageLongClick(view: View, image: LocalizedDocument.FileDocument)
    }

    /**
     * Redraws all rows only when the value actually changes, since each bind passes this flag to
     * setReadOnly.
     */
    var highlighted = false
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read only when a holder is created, so a new value from setImages reaches only holders
     * created afterwards; existing holders keep their old setting.
     */
    private var compact = false

    private val diffHelper = AsyncListDiffer(androidx.recyclerview.widget.AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(ImageDiffCallback()).build())

    private val viewListener = object : DocumentImageViewHolder.DocumentImageActionListener {

        override fun onImageClick(view: View, image: LocalizedDocument.FileDocument) {
            listener?.onImageClick(view, image)
        }

        // The holder's delete action is reported to the listener as onImageLongClick.
        override fun onImageDeleteClick(view: View, image: LocalizedDocument.FileDocument) {
            listener?.onImageLongClick(view, image)
        }

    }

    fun getImage(position: Int): LocalizedDocument.FileDocument {
        return diffHelper.currentList[position]
    }

    var listener: ImageListener? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return diffHelper.currentList.size
    }

    override fun onBindViewHolder(holder: DocumentImageViewHolder, position: Int) {
        val document = getImage(position)
        holder.setReadOnly(highlighted)
        holder.listener = viewListener
        holder.bind(document)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentImageViewHolder {
        return DocumentImageViewHolder.create(parent).also {
            it.setup(languageProvider, picasso, compact)
        }
    }

    @JvmOverloads
    fun setImages(localizedDocumentImages: List<LocalizedDocument.FileDocument>, compact: Boolean = false) {
        this.compact = compact
        diffHelper.submitList(localizedDocumentImages)
    }

    override fun getItemId(position: Int) = getImage(position).id.hashCode().toLong()

    private class ImageDiffCallback : DiffUtil.ItemCallback<LocalizedDocument.FileDocument>() {
        override fun areContentsTheSame(oldItem: LocalizedDocument.FileDocument, newItem: LocalizedDocument.FileDocument): Boolean {
            // Contents count as equal when the displayUrl of each documentFiles entry matches in
            // iteration order; changes to any other field cause no rebind.
            return oldItem.documentFiles.values.map { it.displayUrl } == newItem.documentFiles.values.map { it.displayUrl }
        }

        override fun areItemsTheSame(oldItem: LocalizedDocument.FileDocument, newItem: LocalizedDocument.FileDocument): Boolean {
            return oldItem.id == newItem.id
        }

    }
}
