/*
 * Shows a horizontally scrolling list of document images, each a LocalizedDocument.FileDocument,
 * and hides itself when the list is empty. The host calls setupAdapter to create an ImageAdapter,
 * then passes lists to bind, which forwards them to that adapter together with the delete flag.
 * Adapter taps and long presses are routed to onDocumentImageClickListener as image clicks and
 * delete requests. The hidden flag lives here and is mirrored into the adapter's highlighted flag,
 * both when it changes and when a new adapter is created.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.FirstItemSpacingDecoration
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class DocumentImagesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr),
    Bindable<List<LocalizedDocument.FileDocument>> {

    companion object {
        /**
         * The cast succeeds only if the root element of view_document_images_list is a
         * DocumentImagesListView; otherwise it throws ClassCastException.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DocumentImagesListView {
            return inflater.inflate(
                R.layout.view_document_images_list, parent, false
            ) as DocumentImagesListView
        }
    }

    private var canDeleteImages = false

    private var localizedDocumentImages: List<LocalizedDocument.FileDocument> = emptyList()

    /**
     * The early return skips the write and the adapter update when the value is unchanged. If no
     * adapter is set yet, only the field changes; setupAdapter copies it later.
     */
    var hidden: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            documentImagesAdapter?.highlighted = value
        }

    var onDocumentImageClickListener: OnDocumentImageClickListener? = null

    /**
     * Null until setupAdapter runs. Any other adapter type set on this RecyclerView makes this
     * cast throw.
     */
    private val documentImagesAdapter get() = adapter as ImageAdapter?

    override fun bind(newLocalizedDocumentImages: List<LocalizedDocument.FileDocument>) {
        // The check compares by reference, so the same list instance is ignored even if its
        // contents changed, while an equal but new list is applied again. If setupAdapter has not
        // run, the list is stored but never reaches an adapter, so setupAdapter should be called
        // before bind.
        if (localizedDocumentImages === newLocalizedDocumentImages) return
        localizedDocumentImages = newLocalizedDocumentImages
        setVisibleOrGone(newLocalizedDocumentImages.isNotEmpty())
        documentImagesAdapter?.setImages(newLocalizedDocumentImages, canDeleteImages)
    }

    /**
     * canDeleteImages is only stored here; it reaches the adapter on the next bind.
     */
    @JvmOverloads
    fun setupAdapter(languageProvider: LanguageProvider, picasso: Picasso, canDeleteImages: Boolean = false) {
        this.canDeleteImages = canDeleteImages
        val imagesAdapter = ImageAdapter(languageProvider, picasso)
        imagesAdapter.listener = object : ImageAdapter.ImageListener {
            override fun onImageClick(imageView: View, image: LocalizedDocument.FileDocument) {
                onDocumentImageClickListener?.onImageClick(imageView, image)
            }

            // A long press is reported as a delete request, whether or not canDeleteImages is set.
            override fun onImageLongClick(imageView: View, image: LocalizedDocument.FileDocument) {
                onDocumentImageClickListener?.onImageDelete(imageView, image)
            }
        }
        // The hidden setter only updates an adapter that already exists, so the current value is
        // copied into the new one here.
        imagesAdapter.highlighted = hidden
        adapter = imagesAdapter
    }

    /**
     * The spacing decoration is added once per view, and items are laid out in a single horizontal
     * row.
     */
    init {
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_large)
        addItemDecoration(FirstItemSpacingDecoration(spacing))
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    interface OnDocumentImageClickListener {
        fun onImageClick(imageView: View, image: LocalizedDocument.FileDocument)
        fun onImageDelete(imageView: View, image: LocalizedDocument.FileDocument)
    }

    /**
     * Empty defaults let callers override only the callback they need.
     */
    abstract class DocumentImageClickAdapter : OnDocumentImageClickListener {
        override fun onImageClick(imageView: View, image: LocalizedDocument.FileDocument) {}

        override fun onImageDelete(imageView: View, image: LocalizedDocument.FileDocument) {}
    }
}
