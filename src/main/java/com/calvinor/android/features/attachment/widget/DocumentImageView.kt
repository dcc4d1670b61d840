/*
 * Shows the image of a DocumentFile, loaded with Picasso from its displayUrl, and draws a
 * center-cropped default drawable while no usable image is set. setup must supply the Picasso
 * instance before a non-null file is bound. bind clears the current drawable, requests a layout
 * when the declared size changes, and starts the load, adding a scrim transformation when the view
 * is hidden or disabled. onMeasure sizes the view to keep the image's width-to-height ratio, taken
 * from the loaded drawable or, until it arrives, from the file's declared size.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.util.ColorScrimTransformation
import com.calvinor.android.util.ResourceUtils
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DocumentImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Bindable<DocumentFile?> {

    /**
     * This is the last bound file. bind compares against it to skip repeats, and the hidden setter
     * reloads it with or without the scrim.
     */
    private var documentFileImage: DocumentFile? = null

    /**
     * setDocumentFileImage loads through this without an initialization check, so it must be set
     * before binding a non-null file.
     */
    lateinit var picasso: Picasso

    var hidden: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            setDocumentFileImage(documentFileImage)
        }

    private val bounds = Rect()
    private val defaultThumbnail: Drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
    /**
     * Both drawables come from the same resource. The disabled one is mutate()d in init so that
     * its color filter does not reach the normal one through shared drawable state.
     */
    private val defaultThumbnailDisabled: Drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
    private val scrimTransformation: Transformation

    /**
     * This is the width-to-height ratio of the default drawable, used only to crop the
     * placeholder.
     */
    private val aspectRatio: Float

    init {

        // The same color tints the disabled placeholder and, through ColorScrimTransformation,
        // loaded images.
        val scrimColor = ContextCompat.getColor(context, R.color.comment_image_hidden_scrim)
        val filter = PorterDuffColorFilter(scrimColor, PorterDuff.Mode.SRC_OVER)
        defaultThumbnailDisabled.mutate().colorFilter = filter
        aspectRatio = defaultThumbnail.intrinsicWidth.toFloat() / defaultThumbnail.intrinsicHeight

        scrimTransformation = ColorScrimTransformation(scrimColor)
    }

    /**
     * Scales the placeholder to cover the content area at aspectRatio, centers it and clips the
     * overflow. Example: a 200x100 area with aspectRatio 1.0 takes the else branch, where scaledH
     * is 200 and dy is 50, so 50 px above and below are clipped. The disabled copy is drawn only
     * when the view is both hidden and disabled.
     */
    private fun drawPlaceholder(canvas: Canvas) {
        val h = height - paddingTop - paddingBottom
        val w = width - paddingLeft - paddingRight

        if (w / h.toFloat() < aspectRatio) {
            val scaledW = (h.toFloat() * aspectRatio).toInt()
            val dx = (scaledW - w) / 2
            bounds.set(paddingLeft - dx, paddingTop, paddingLeft - dx + scaledW, paddingTop + h)
        } else {
            val scaledH = (w / aspectRatio).toInt()
            val dy = (scaledH - h) / 2
            bounds.set(paddingLeft, paddingTop - dy, w + paddingLeft, paddingTop - dy + scaledH)
        }

        defaultThumbnail.bounds = bounds
        defaultThumbnailDisabled.bounds = bounds
        val saved = canvas.save()
        canvas.clipRect(paddingLeft, paddingTop, paddingLeft + w, paddingTop + h)
        if (hidden && !isEnabled) {
            defaultThumbnailDisabled.draw(canvas)
        } else {
            defaultThumbnail.draw(canvas)
        }
        canvas.restoreToCount(saved)
    }

    /**
     * Returns the file's known height, else 0; used only to detect whether a relayout is needed.
     */
    private fun heightOf(documentFileImage: DocumentFile?) = documentFileImage?.height ?: 0

    /**
     * Example: a desired size of 500 against AT_MOST 300, with maxSize Int.MAX_VALUE and minSize
     * 0, gives 300. When maxSize is below minSize, minSize wins.
     */
    private fun resolveDimension(desiredSize: Int, minSize: Int, maxSize: Int, measureSpec: Int) = when (MeasureSpec.getMode(measureSpec)) {
        MeasureSpec.UNSPECIFIED -> max(min(desiredSize, maxSize), minSize)
        MeasureSpec.AT_MOST -> max(min(min(desiredSize, MeasureSpec.getSize(measureSpec)), maxSize), minSize)
        MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
        else -> desiredSize
    }

    private fun widthOf(documentFileImage: DocumentFile?) = documentFileImage?.width ?: 0

    /**
     * A null file leaves the current drawable as it is and cancels any pending load. Hidden or
     * disabled images are loaded with the scrim.
     */
    private fun setDocumentFileImage(documentFileImage: DocumentFile?) {
        if (documentFileImage == null) {
            // The check lets a null bind run before setup.
            if (::picasso.isInitialized) picasso.cancelRequest(this)
            return
        }
        val requestCreator = picasso.load(documentFileImage.displayUrl)
        // setEnabled is not overridden, so the scrim follows the enabled state at the last bind or
        // hidden change.
        if (hidden || !isEnabled) requestCreator.transform(scrimTransformation)
        requestCreator.into(this)
    }

    override fun bind(documentFileImage: DocumentFile?) {
        // Because this uses equals, binding an equal file keeps the current image and any load in
        // progress.
        if (documentFileImage == this.documentFileImage) return

        val oldWidth = widthOf(this.documentFileImage)
        val oldHeight = heightOf(this.documentFileImage)
        val newWidth = widthOf(documentFileImage)
        val newHeight = heightOf(documentFileImage)

        this.documentFileImage = documentFileImage
        // With no drawable, onDraw shows the placeholder and onMeasure uses the file's declared
        // size until Picasso delivers.
        setImageDrawable(null)
        // A null file counts as 0x0. Example: replacing an 800x600 file with a 1024x768 one
        // requests a layout, but a file of the same declared size does not.
        if (oldWidth != newWidth || oldHeight != newHeight) {
            requestLayout()
        }

        setDocumentFileImage(documentFileImage)
    }

    fun setup(picasso: Picasso) {
        this.picasso = picasso
    }

    /**
     * A drawable with a zero intrinsic side also gets the placeholder.
     */
    override fun onDraw(canvas: Canvas) {
        if (drawable == null) {
            drawPlaceholder(canvas)
        } else if (drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) {
            drawPlaceholder(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // No need for processing : the dimensions are known and fixed
            val width = View.MeasureSpec.getSize(widthMeasureSpec) + paddingLeft + paddingRight
            val height = View.MeasureSpec.getSize(heightMeasureSpec) + paddingTop + paddingBottom
            // resolveSizeAndState returns the spec size for an EXACTLY spec, so both sides end up
            // as given.
            setMeasuredDimension(
                View.resolveSizeAndState(width, widthMeasureSpec, 0),
                View.resolveSizeAndState(height, heightMeasureSpec, 0)
            )
            return
        }

        val d = drawable

        if (d == null && (documentFileImage?.height == null || documentFileImage?.width == null)) {
            // Without a drawable or a known image size, only the padding is measured.
            setMeasuredDimension(
                resolveDimension(paddingLeft + paddingRight, minimumWidth, maxWidth, widthMeasureSpec),
                resolveDimension(paddingTop + paddingBottom, minimumHeight, maxHeight, heightMeasureSpec)
            )
            return
        }

        val intrinsicWidth: Int
        val intrinsicHeight: Int

        // A drawable takes precedence, scaled through ResourceUtils.scaledSize. Otherwise the
        // declared width and height are used, and the check above guarantees both are non-null
        // here.
        if (drawable == null) {
            intrinsicWidth = requireNotNull(documentFileImage?.width)
            intrinsicHeight = requireNotNull(documentFileImage?.height)
        } else {
            intrinsicWidth = ResourceUtils.scaledSize(resources, drawable.intrinsicWidth)
            intrinsicHeight = ResourceUtils.scaledSize(resources, drawable.intrinsicHeight)
        }

        val ratio = intrinsicWidth.toFloat() / intrinsicHeight

        // Example: a width of 400 with no padding and a ratio of 2.0 gives a height of 200.
        // applyRatio restores that value even if the height spec capped it, and only the final
        // resolveDimension applies the height spec again.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            var height = View.MeasureSpec.getSize(
                resolveDimension(
                    ((width - paddingLeft - paddingRight) / ratio).toInt() + paddingTop + paddingBottom,
                    minimumHeight,
                    maxHeight,
                    heightMeasureSpec
                )
            )
            height = height.applyRatio(ratio, width)

            setMeasuredDimension(
                resolveDimension(width, minimumWidth, maxWidth, widthMeasureSpec),
                resolveDimension(height, minimumHeight, maxHeight, heightMeasureSpec)
            )
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Example: a height of 300 with no padding and a ratio of 1.5 gives a width of 450.
            // The width is recomputed from the ratio if the width spec had clamped it.
            val height = View.MeasureSpec.getSize(heightMeasureSpec)
            var width = View.MeasureSpec.getSize(
                resolveDimension(
                    ((height - paddingTop - paddingBottom) * ratio).toInt() + paddingLeft + paddingRight,
                    minimumWidth,
                    maxWidth,
                    widthMeasureSpec
                )
            )
            if (abs((width.minusHoriPadding().toFloat() / height.minusVertPadding()) - ratio) > 0.0000001) {
                width = (ratio * height.minusVertPadding()).toInt() + paddingLeft + paddingRight
            }

            setMeasuredDimension(
                resolveDimension(width, minimumWidth, maxWidth, widthMeasureSpec),
                resolveDimension(height, minimumHeight, maxHeight, heightMeasureSpec)
            )
        } else {
            // UNSPECIFIED or AT_MOST
            val width = max(min(intrinsicWidth, maxWidth), minimumWidth)
            var height = max(min(intrinsicHeight, maxHeight), minimumHeight)

            height = height.applyRatio(ratio, width)

            // Each side is resolved against its own spec independently here.
            setMeasuredDimension(
                resolveDimension(width, minimumWidth, maxWidth, widthMeasureSpec),
                resolveDimension(height, minimumHeight, maxHeight, heightMeasureSpec)
            )
        }
    }

    /*
     * Returns the height adjusted to keep the ratio for the given width.
     */
    private fun Int.applyRatio(ratio: Float, width: Int): Int {
        val newWidth = width
        var newHeight = this

        // The width is never changed. A zero content height with a non-zero content width gives an
        // infinite quotient, so the height is recomputed.
        if (abs((newWidth.minusHoriPadding().toFloat() / newHeight.minusVertPadding()) - ratio) > 0.0000001) {
            newHeight = (newWidth.minusHoriPadding() / ratio).toInt() + paddingTop + paddingBottom
        }

        return newHeight
    }

    private fun Int.minusHoriPadding(): Int {
        return this - paddingLeft - paddingRight
    }

    private fun Int.minusVertPadding(): Int {
        return this - paddingTop - paddingBottom
    }
}
