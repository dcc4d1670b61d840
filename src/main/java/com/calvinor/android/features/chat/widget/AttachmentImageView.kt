/*
 * Shows a rounded thumbnail of a local ChatFile with a remove button that reports the file to
 * listener. setPicasso must run before bindImage, because picasso is lateinit and reading it first
 * throws. bindImage loads the file's URI with Picasso, fitted, center-cropped and rounded, adding
 * a colour scrim if this view is disabled at that moment. It then copies the enabled state to the
 * image and button. Factory inflates the view from its item layout without attaching it.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatFile
import androidx.core.graphics.drawable.toBitmap
import com.calvinor.android.util.ColorScrimTransformation
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.RoundedCornersTransform
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

class AttachmentImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onRemove(file: ChatFile)
    }

    private lateinit var picasso: Picasso
    var listener: Listener? = null

    private val listenerFunction: (ChatFile) -> Unit = { listener?.onRemove(it) }

    private val imageView: ImageView
    private val removeButton: ImageButton
    private val placeholderDrawable: Drawable
    private val cornerTransform: RoundedCornersTransform
    private val filterTransform: Transformation

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_attachment_image, this)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_medium)

        imageView = findViewById(R.id.attachment_image)
        removeButton = findViewById(R.id.attachment_remove)

        val radius = context.resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        cornerTransform = RoundedCornersTransform(radius)
        // The placeholder is rounded with the same radius as loaded images; requireNotNull throws
        // if the drawable cannot be loaded.
        placeholderDrawable =
                BitmapCornerTransformation(requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default)).toBitmap(), radius)

        val filter = ContextCompat.getColor(context, R.color.la_attachment_filter_disable)
        filterTransform = ColorScrimTransformation(filter)
    }

    private fun setThumbnail(imageUri: Uri) {
        picasso.load(imageUri).apply {
            fit()
            centerCrop()

            // The same drawable is shown while loading and when the load fails.
            placeholder(placeholderDrawable)
            error(placeholderDrawable)

            transform(cornerTransform)
            // Checked when loading starts, so a disabled look needs isEnabled set before
            // bindImage.
            if (!isEnabled) {
                transform(filterTransform)
            }

            into(imageView)
        }
    }

    fun bindImage(image: ChatFile) {
        val imageUri = Uri.fromFile(image.file)

        setThumbnail(imageUri)

        imageView.isEnabled = isEnabled
        removeButton.isEnabled = isEnabled

        // Each bind replaces the click handler, so the button removes the most recently bound
        // file.
        removeButton.setOnClickListener { listenerFunction(image) }
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    companion object Factory {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AttachmentImageView {
            // attachToRoot is false, so the caller adds the view itself; the cast throws if the
            // layout root is not an AttachmentImageView.
            return inflater.inflate(R.layout.item_attachment_image, parent, false) as AttachmentImageView
        }
    }
}
