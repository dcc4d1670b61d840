/*
 * Splits a list of ChatAttachment into images, those with an imageUrl, shown together in a
 * MosaicView, and files, those with an assetUrl, of which only the first is shown in an
 * AttachmentDocumentView. Each part is hidden when the list has none of its kind, and an
 * attachment with both URLs appears in both. Clicks go to listener, read at click time; setPicasso
 * passes the Picasso instance on to the mosaic.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class AttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onAttachmentClick(attachment: ChatAttachment)
        fun onMosaicClick(attachments: List<ChatAttachment>, position: Int)
    }

    var listener: Listener? = null

    private val mosaicView: MosaicView
    private val documentView: AttachmentDocumentView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_attachment, this)

        mosaicView = findViewById(R.id.attachment_mosaic)
        documentView = findViewById(R.id.attachment_file)
    }

    fun setAttachments(attachments: List<ChatAttachment>) {
        val hasImages = attachments.any { it.imageUrl != null }
        val hasFiles = attachments.any { it.assetUrl != null }

        mosaicView.setVisibleOrGone(hasImages)
        documentView.setVisibleOrGone(hasFiles)
        if (hasImages) {
            // filter keeps only non-null URLs, so requireNotNull only narrows the type.
            val imageUrls = attachments.filter { it.imageUrl != null }.map { requireNotNull(it.imageUrl) }
            mosaicView.bind(imageUrls)
            mosaicView.onMosaicImageClickListener = object : MosaicView.MosaicImageClickListener {
                override fun onImageClick(view: View, imageUrl: String) {
                    listener?.run {
                        // The position indexes the full list, not just the images: for [file,
                        // image B], clicking B gives 1; duplicated URLs give the first match.
                        val clickedImagePosition = attachments.indexOfFirst { it.imageUrl == imageUrl }
                        onMosaicClick(attachments = attachments, position = clickedImagePosition)
                    }
                }
            }
        }
        if (hasFiles) {
            // Set before binding, since bindAttachment passes this state on to its children.
            documentView.isEnabled = isEnabled
            documentView.bindAttachment(attachments.first { it.assetUrl != null })

            documentView.clickListener = object : AttachmentDocumentView.ClickListener {
                override fun onClick(attachment: ChatAttachment) {
                    listener?.onAttachmentClick(attachment = attachment)
                }
            }
        }
    }

    fun setPicasso(picasso: Picasso) {
        mosaicView.initPicasso(picasso)
    }
}
