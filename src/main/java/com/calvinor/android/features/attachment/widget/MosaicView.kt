/*
 * Lays out up to four image URLs in a mosaic, in list order, with a "+ N" label for any extra
 * images. The constructor inflates the merge layout, collects the four image views, and builds one
 * ConstraintSet for each image count from one to four. bind stores the URLs and calls
 * updateImages, which applies the matching set, shows that many views and loads each one with
 * Picasso after the view has been laid out. initPicasso must be called before any non-empty bind,
 * because the deferred load reads the lateinit picasso field. Taps are mapped back to a URL
 * through the view's position in imageViews.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.color.BitmapUtils
import com.calvinor.android.util.ColorScrimTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.RoundedCornersTransform
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import kotlin.math.min

/**
 * Displays up to four images in a mosaic layout, keeping the order of the images.
 */
class MosaicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Bindable<List<String>> {

    interface MosaicImageClickListener {
        fun onImageClick(imageView: View, imageUrl: String)
    }

    /**
     * Read only inside the layout callbacks, so an uninitialized field fails late, when the first
     * image view is laid out, rather than at bind.
     */
    private lateinit var picasso: Picasso

    private var imageUrls = emptyList<String>()

    var onMosaicImageClickListener: MosaicImageClickListener? = null

    /**
     * Properties and init blocks run in declaration order, so these values exist before init
     * builds the constraint sets that use spacing.
     */
    private val spacing = resources.getDimensionPixelSize(R.dimen.spacing_micro)
    private val cornerRadius = resources.getDimensionPixelSize(
        R.dimen.post_mosaic_thumbnail_corner_radius
    )
    private val cornerTransform = RoundedCornersTransform(cornerRadius)

    private val placeholderColor = ContextCompat.getColor(context, R.color.la_black_38p)
    private val placeholderColorTransform = ColorScrimTransformation(placeholderColor)

    private val placeholderDrawable = requireNotNull(
        AppCompatResources.getDrawable(context, R.drawable.bkg_default)
    )

    private val placeholderBitmap = BitmapUtils.toBitmap(placeholderDrawable)

    private val roundedPlaceholderTransform =
        BitmapCornerTransformation(placeholderBitmap, cornerRadius)

    /**
     * Indexed by visible image count minus one: large for 1, right column for 2, left column for
     * 3, row for 4.
     */
    private var constraintSets = listOf<ConstraintSet>()

    private var imageViews = listOf<ImageView>()

    /**
     * Also selects the largest set in constraintSets and sets the overlay and "+ N" threshold.
     */
    private val maxVisibleImages = 4

    private val imageOne: ImageView
    private val imageTwo: ImageView
    private val imageThree: ImageView
    private val imageFour: ImageView
    private val moreImagesText: TextView
    private val imageClickListener: OnClickListener

    /**
     * The inflate and findViewById calls must come before the constraint sets are built, because
     * each set clones the constraints of the children already attached to this layout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_merge_mosaic, this, true)

        imageOne = findViewById(R.id.mosaic_image_one)
        imageTwo = findViewById(R.id.mosaic_image_two)
        imageThree = findViewById(R.id.mosaic_image_three)
        imageFour = findViewById(R.id.mosaic_image_four)
        moreImagesText = findViewById(R.id.mosaic_text_more_images)
        imageViews = mutableListOf(imageOne, imageTwo, imageThree, imageFour)
        constraintSets = mutableListOf(
            createLargeImageLayout(),
            createRightColumnLayout(),
            createLeftColumnLayout(),
            createRowLayout(),
        )

        // Only views from imageViews get this listener, and updateImages sets it only on indices
        // below imageUrls.size, so the index found is a valid URL index.
        imageClickListener = OnClickListener { view ->
            // Get the index in order to fetch the correct image url that was clicked.
            val position = imageViews.indexOf(view)
            onMosaicImageClickListener?.onImageClick(view, imageUrls[position])
        }
    }

    /**
     * As in a reference check, a new list with equal contents is laid out again, while the same
     * instance is skipped.
     */
    override fun bind(imageUrls: List<String>) {
        if (this.imageUrls === imageUrls) return
        this.imageUrls = imageUrls
        setVisibleOrGone(imageUrls.isNotEmpty())
        updateImages()
    }

    fun initPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    private fun createRowLayout(): ConstraintSet {
        // Clones the constraints of the current children, then rewires them: imageOne fills the
        // top row and imageTwo to imageFour share the row below, separated by spacing.
        val set = ConstraintSet().also { it.clone(this) }
        set.connect(imageOne.id, TOP, PARENT_ID, TOP)
        set.connect(imageOne.id, BOTTOM, imageTwo.id, TOP)
        set.connect(imageOne.id, START, PARENT_ID, START)
        set.connect(imageOne.id, END, PARENT_ID, END, 0)
        // With weight 2 against 1 for the row below, imageOne gets about two thirds of the height
        // when the vertical chain splits the space.
        set.setVerticalWeight(imageOne.id, 2f)

        set.connect(imageTwo.id, TOP, imageOne.id, BOTTOM, spacing)
        set.connect(imageTwo.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageTwo.id, START, PARENT_ID, START)
        set.connect(imageTwo.id, END, imageThree.id, START)
        set.setVerticalWeight(imageTwo.id, 1f)

        set.connect(imageThree.id, TOP, imageOne.id, BOTTOM, spacing)
        set.connect(imageThree.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageThree.id, START, imageTwo.id, END, spacing)
        set.connect(imageThree.id, END, imageFour.id, START)
        set.setVerticalWeight(imageThree.id, 1f)

        set.connect(imageFour.id, TOP, imageOne.id, BOTTOM, spacing)
        set.connect(imageFour.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageFour.id, START, imageThree.id, END, spacing)
        set.connect(imageFour.id, END, PARENT_ID, END)
        set.setVerticalWeight(imageFour.id, 1f)

        // Pins the "+ N" label to imageFour's bounds, so it sits over the last visible image.
        set.connect(moreImagesText.id, TOP, imageFour.id, TOP)
        set.connect(moreImagesText.id, BOTTOM, imageFour.id, BOTTOM)
        set.connect(moreImagesText.id, START, imageFour.id, START)
        set.connect(moreImagesText.id, END, imageFour.id, END)

        return set
    }

    /**
     * A single image: imageOne is pinned to all four parent edges.
     */
    private fun createLargeImageLayout(): ConstraintSet {
        val set = ConstraintSet().also { it.clone(this) }
        set.connect(imageOne.id, TOP, PARENT_ID, TOP)
        set.connect(imageOne.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageOne.id, START, PARENT_ID, START)
        set.connect(imageOne.id, END, PARENT_ID, END)
        set.setVerticalWeight(imageFour.id, 1f)

        return set
    }

    /**
     * imageOne takes the left side at weight 3 against 1 for the right column, so it gets about
     * three quarters of the width. imageTwo and imageThree stack on the right.
     */
    private fun createLeftColumnLayout(): ConstraintSet {
        val set = ConstraintSet().also { it.clone(this) }

        set.connect(imageOne.id, TOP, PARENT_ID, TOP)
        set.connect(imageOne.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageOne.id, START, PARENT_ID, START)
        set.connect(imageOne.id, END, imageTwo.id, START)
        set.setHorizontalWeight(imageOne.id, 3f)

        set.connect(imageTwo.id, TOP, PARENT_ID, TOP)
        set.connect(imageTwo.id, BOTTOM, imageThree.id, TOP, spacing)
        set.connect(imageTwo.id, START, imageOne.id, END)
        set.connect(imageTwo.id, END, PARENT_ID, END)
        set.setHorizontalWeight(imageTwo.id, 1f)

        set.connect(imageThree.id, TOP, imageTwo.id, BOTTOM)
        set.connect(imageThree.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageThree.id, START, imageOne.id, END, spacing)
        set.connect(imageThree.id, END, PARENT_ID, END)
        set.setHorizontalWeight(imageThree.id, 1f)

        return set
    }

    /**
     * imageOne and imageTwo sit side by side at full height, separated by spacing.
     */
    private fun createRightColumnLayout(): ConstraintSet {
        val set = ConstraintSet().also { it.clone(this) }

        set.connect(imageOne.id, TOP, PARENT_ID, TOP)
        set.connect(imageOne.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageOne.id, START, PARENT_ID, START)
        set.connect(imageOne.id, END, imageTwo.id, START, spacing)

        set.connect(imageTwo.id, TOP, PARENT_ID, TOP)
        set.connect(imageTwo.id, BOTTOM, PARENT_ID, BOTTOM)
        set.connect(imageTwo.id, START, imageOne.id, END)
        set.connect(imageTwo.id, END, PARENT_ID, END)

        set.applyTo(this)

        return set
    }

    /**
     * An empty URL gets no load at all, so its view keeps whatever it showed before.
     */
    private fun loadImageOnLayout(url: String, imageView: ImageView, showOverlay: Boolean) {
        if (url.isNotEmpty()) {
            imageView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on the first layout, so each registration
                    // triggers exactly one load. The load waits for layout because fit() needs the
                    // view's measured size.
                    imageView.removeOnLayoutChangeListener(this)
                    picasso.load(url).apply {
                        fit()
                        centerCrop()
                        transform(cornerTransform)
                        placeholder(roundedPlaceholderTransform)
                        error(roundedPlaceholderTransform)
                        // The scrim is added after the corner transform, so it darkens the image
                        // that is already rounded.
                        if (showOverlay) {
                            transform(placeholderColorTransform)
                        }
                    }.into(imageView)
                }
            })
        }
    }

    /**
     * All four views are hidden first, so views beyond the new count do not stay visible from an
     * earlier bind.
     */
    private fun updateImages() {
        imageOne.setVisibility(GONE)
        imageTwo.setVisibility(GONE)
        imageThree.setVisibility(GONE)
        imageFour.setVisibility(GONE)

        if (imageUrls.isEmpty()) {
            setVisibility(GONE)
            return
        }

        // For example, 6 URLs give min(6, 4) = 4 and select the row set. An empty list never
        // reaches this line, so the index below is at least 0.
        val visibleImages = min(imageUrls.size, maxVisibleImages)

        val constraintSet = constraintSets[visibleImages - 1]
        constraintSet.applyTo(this)

        for (index in 0 until visibleImages) {
            val imageUrl = imageUrls[index]
            val imageView = imageViews[index]
            imageView.setVisibility(VISIBLE)
            imageView.setOnClickListener(imageClickListener)

            // The overlay is drawn only on the last visible view, and only when there are extra
            // images. For example, with 6 URLs it is drawn on index 3.
            loadImageOnLayout(imageUrl, imageView, imageUrls.size > maxVisibleImages && index == visibleImages - 1)
        }

        val hasMoreImages = imageUrls.size > maxVisibleImages
        if (hasMoreImages) {
            // For example, 6 URLs give 6 - 4 = 2, and the label reads "+ 2".
            val hiddenImages = imageUrls.size - maxVisibleImages
            val moreImagesText = "+ $hiddenImages"

            this.moreImagesText.setVisibility(VISIBLE)
            this.moreImagesText.setText(moreImagesText)
        }
    }

}
