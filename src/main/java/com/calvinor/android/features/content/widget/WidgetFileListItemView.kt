/*
 * Row view for one localized document. bind stores the document and refreshes the title, subtitle
 * and thumbnail, and the whole row is hidden while no document is bound. Thumbnails load through
 * Picasso from a localized name, falling back to the document's icon. An optional bottom divider
 * is drawn under the text column. setDependencies must run before bind, because displaying a
 * document reads the lateinit providers and Picasso.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.getSubtitle
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso
import kotlin.jvm.JvmOverloads

/**
 * A [View] for showing a File List Item. It shows the icon or thumbnail of the document, its name
 * and a subtitle. All this information are displayed through the [bind] method.
 *
 * @see R.layout.view_widget_file_list_item
 * @see R.layout.view_merge_widget_file_list_item
 */
class WidgetFileListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<LocalizedDocument> {

    private val thumbnail: ImageView
    private val title: TextView
    private val subtitle: TextView
    private val divider: Drawable?
    private val dividerHeight: Int
    private var bottomDividerEnabled: Boolean = false

    /**
     * Set only by setDependencies; reading any of these three before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    /**
     * Changed only via bind; while null, the view stays GONE.
     */
    var localizedDocument: LocalizedDocument? = null
        private set

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_merge_widget_file_list_item, this, true)
        setBackgroundResource(R.drawable._selector_light)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_medium)

        thumbnail = findViewById(R.id.document_item_thumbnail)
        title = findViewById(R.id.document_item_title)
        subtitle = findViewById(R.id.document_item_subtitle)

        divider = AppCompatResources.getDrawable(context, R.drawable.divider_medium)
        dividerHeight = divider?.let { Math.max(0, it.intrinsicHeight) } ?: 0

        // No document is bound yet, so this only sets the view GONE and touches none of the
        // lateinit dependencies.
        updateViews()
    }

    private fun showThumbnail(thumbnailUrl: String?, icon: Drawable) {
        // A blank or missing URL cancels any pending Picasso request for this ImageView, so an
        // earlier load for a reused row cannot later replace the icon.
        if (thumbnailUrl.isNullOrBlank()) {
            picasso.cancelRequest(thumbnail)
            thumbnail.setImageDrawable(icon)
        } else {
            // The icon serves both as placeholder while loading and as the image on failure; fit
            // defers loading until the view has been measured.
            picasso.load(thumbnailUrl)
                .fit()
                .centerCrop()
                .placeholder(icon)
                .error(icon)
                .into(thumbnail)
        }
    }

    private fun updateViews() {
        val localizedDocument = localizedDocument

        if (localizedDocument == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE

            title.text = localizedDocument.localizedName(languageProvider)
            subtitle.setStringOrGone(localizedDocument.getSubtitle(context, dateTimeFormatProvider))

            val picture = localizedDocument.localizedThumbnailName(languageProvider)
            // The when is exhaustive over the two subtypes, so no else branch is needed; each
            // subtype supplies its own getIcon.
            val icon = when (localizedDocument) {
                is LocalizedDocument.FolderDocument -> localizedDocument.getIcon(context, languageProvider)
                is LocalizedDocument.FileDocument -> localizedDocument.getIcon(context, languageProvider)
            }

            showThumbnail(picture, icon)
        }
    }

    /**
     * Rebinding replaces the previous document and redraws every field, and makes the view VISIBLE
     * again if it was GONE.
     */
    override fun bind(localizedDocument: LocalizedDocument) {
        this.localizedDocument = localizedDocument
        updateViews()
    }

    fun setDependencies(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        picasso: Picasso,
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Unlike the skeleton, this divider spans exactly the title's width, from its left to its
        // right edge, across the bottom dividerHeight pixels.
        if (dividerHeight > 0 && divider != null && bottomDividerEnabled) {
            val height = height

            divider.setBounds(title.left, height - dividerHeight, title.right, height)
            divider.draw(canvas)
        }
    }

    /**
     * Only invalidates, so the change shows at the next draw without a new measure or layout pass.
     */
    fun setBottomDividerEnabled(bottomDividerEnabled: Boolean) {
        this.bottomDividerEnabled = bottomDividerEnabled
        invalidate()
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListItemView =
            inflater.inflate(
                R.layout.view_widget_file_list_item,
                parent,
                false,
            ) as WidgetFileListItemView
    }
}
