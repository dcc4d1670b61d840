package com.calvinor.android.features.attachment.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class DocumentImageViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView),
    Bindable<FileDocument> {

    /**
     * Action listener for this item, responsible for handle the images action buttons.
     * Beware of possible memory leaks.
     */
    var listener: DocumentImageActionListener? = null

    /**
     * Stays null until the first bind, and clicks are ignored until then.
     */
    private var document: FileDocument? = null
    private lateinit var languageProvider: LanguageProvider

    private val imageView: DocumentImageView = itemView.findViewById(R.id.document_image)
    private val deleteButton: View = itemView.findViewById(R.id.document_image_delete_bt)

    /**
     * Click listeners are set once per holder and read document and listener at click time, so
     * they follow whatever was bound last.
     */
    init {
        itemView.setOnClickListener {
            // NO_POSITION means the holder was removed or its position is not yet laid out. Clicks
            // in that state are dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                document?.run {
                    listener?.onImageClick(itemView, this)
                }
            }
        }
        deleteButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                document?.run {
                    // it is the delete button itself, not the item view.
                    listener?.onImageDeleteClick(it, this)
                }
            }
        }
    }

    companion object DocumentImageViewHolderFactory {
        fun create(parent: ViewGroup): DocumentImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_document_image, parent, false)
            return DocumentImageViewHolder(view)
        }
    }

    /**
     * setup must run first, because languageProvider is lateinit and read here.
     */
    override fun bind(localizedDocumentImage: FileDocument) {
        document = localizedDocumentImage
        val file = localizedDocumentImage.findDocumentFileForLanguage(languageProvider)
        imageView.bind(file)
    }

    /**
     * Sets per-adapter dependencies and the delete button's visibility. Call this before bind.
     */
    fun setup(
        languageProvider: LanguageProvider,
        picasso: Picasso,
        showDeleteButton: Boolean
    ) {
        this.languageProvider = languageProvider
        deleteButton.setVisibleOrGone(showDeleteButton)
        imageView.picasso = picasso
    }

    /**
     * Read-only only disables the delete button. Its visibility stays as setup left it.
     */
    fun setReadOnly(isReadOnly: Boolean) {
        deleteButton.isEnabled = !isReadOnly
        imageView.hidden = isReadOnly
    }

    interface DocumentImageActionListener {
        /**
         * Listener for click events on a document image item.
         *
         * @param itemView    the view that was clicked to trigger this event.
         * @param document the document of the clicked item
         */
        fun onImageClick(
            itemView: View,
            document: FileDocument
        )

        /**
         * Listener for click on image delete button of an document items.
         *
         * @param viewClicked    the view that was clicked to trigger this event.
         * @param document the document to delete
         */
        fun onImageDeleteClick(
            viewClicked: View,
            document: FileDocument
        )
    }

}
