/*
 * Builds the views for an image gallery content block: a list view of all the gallery's images
 * once data is ready, and a shimmer placeholder while it loads. The list view is given the
 * language provider and Picasso, then bound to the whole image list. Last, it gets a click
 * listener that turns a tapped image back into its index in the gallery. The position argument is
 * not used to pick an image, because the entire imageList is bound at once.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ShimmerAnimator
import com.squareup.picasso.Picasso

class DocumentImagesWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) : WidgetContainerView.ItemViewProvider<ContentBlock.ImageGallery> {

    override fun createItemView(
        position: Int,
        widget: ContentBlock.ImageGallery,
        inflater: LayoutInflater,
        errorState: ScreenErrorState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        // setupAdapter is called before bind, so the adapter has its language provider and Picasso
        // when the image list arrives. The click listener is attached after binding.
        return DocumentImagesListView.inflate(inflater, parent).apply {
            setupAdapter(languageProvider, picasso)
            bind(widget.imageList)
            onDocumentImageClickListener = createImageClickListener(widget, onItemClickListener)
        }
    }

    /**
     * Wraps the gallery and the caller's index callback in one listener object. The gallery is
     * kept so that a clicked image can be looked up in it later.
     */
    private fun createImageClickListener(
        imageGallery: ContentBlock.ImageGallery,
        onItemClickListener: (Int) -> Unit
    ): DocumentImagesListView.OnDocumentImageClickListener {
        return DocumentImageClickListener(imageGallery, onItemClickListener)
    }

    override fun createSkeletonView(
        position: Int,
        widget: ContentBlock.ImageGallery,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        // Neither position nor widget affects the placeholder. It only needs the shared shimmer
        // animator.
        return WidgetImageGallerySkeletonView.inflate(inflater, parent).apply {
            setSkeletonAnimator(skeletonAnimator)
        }
    }

    /**
     * Reports image taps as an index into the gallery's imageList. Deletion requests are ignored.
     */
    private class DocumentImageClickListener(
        private val imageGallery: ContentBlock.ImageGallery,
        private val onItemClickListener: (Int) -> Unit
    ) : DocumentImagesListView.OnDocumentImageClickListener {
        // Images of a content cannot be deleted from its gallery.
        override fun onImageDelete(imageView: View, image: LocalizedDocument.FileDocument) {}

        override fun onImageClick(view: View, image: LocalizedDocument.FileDocument) {
            // indexOf compares by equals and returns the first match, so equal images share the
            // lowest index. For example, in [a, b, a] a tap on the third image reports 0.
            val index = imageGallery.imageList.indexOf(image)
            // An image that is not in the list gives -1. In that case the callback is skipped
            // rather than handed an invalid index.
            if (index >= 0) {
                onItemClickListener(index)
            }
        }
    }
}
