/*
 * Shows one file document as a row with an icon, a title, an optional description and an optional
 * delete button, plus an optional divider drawn along the bottom. The init blocks inflate the
 * layout, look up the children, and then apply styled attributes. bind stores the document and
 * calls updateViews, which reads languageProvider, so setLanguageProvider must be called first.
 * setHidden only records the flag and disables the children, so the scrim over the icon appears on
 * the next updateViews. Delete clicks go to the registered OnDeleteClickListener together with the
 * bound document.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.clarins.inside.android.R
import com.calvinor.android.AttachmentStyleable
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setLocalizedTextOrGone
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone

import kotlin.math.max
import kotlin.properties.Delegates

/**
 * Displays a single [LocalizedDocument.FileDocument], like files, videos or any document
 * type.
 * By default, a document is not editable.
 * Thus you must explicitly set the [canBeDeleted] property, or use this method [setHidden] to
 * temporarily set the view state as not editable.
 */
class DocumentFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laDocumentFileViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr),
    Bindable<LocalizedDocument.FileDocument> {

    /**
     * Every assignment re-runs updateViews, including the one from styled attributes during
     * construction. Since no document is bound at that point, the view stays GONE until bind.
     */
    var canBeDeleted: Boolean by Delegates.observable(false) { _, _, _ -> updateViews() }
    private var hidden = false
    /**
     * Only triggers a redraw, because the divider is painted in dispatchDraw rather than by a
     * child view.
     */
    var isBottomDividerEnabled: Boolean by Delegates.observable(false) { _, _, _ -> invalidate() }

    /**
     * Must be set before a document is bound, because updateViews reads it and throws if it is
     * still uninitialized.
     */
    private lateinit var languageProvider: LanguageProvider
    private var localizedDocumentFile: LocalizedDocument.FileDocument? = null
    private var onDeleteClickListener: OnDeleteClickListener? = null

    // The layout has to be inflated before the child views are looked up below.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_merge_document_file, this, true)

        setBackgroundResource(R.drawable._selector_light)
        // Replaced by document_file_min_height in the last init block, which runs later.
        minHeight = context.resources
            .getDimensionPixelSize(R.dimen.list_item_min_height_medium)
    }

    private val descriptionView: TextView = findViewById(R.id.file_description)
    private val iconView: ImageView = findViewById(R.id.file_icon)
    private val titleView: TextView = findViewById(R.id.file_title)
    private val deleteButton: View = findViewById(R.id.file_delete_bt)

    init {
        deleteButton.setOnClickListener {
            // requireNotNull throws if the button is clicked before a document is bound. With no
            // listener registered, the click is ignored.
            onDeleteClickListener?.onDeleteClick(
                documentFileView = this,
                localizedDocumentFile = requireNotNull(localizedDocumentFile)
            )
        }
    }

    private val dividerDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.divider_medium)

    /**
     * Drawable reports -1 when it has no intrinsic height, so max clamps that to 0 and
     * dispatchDraw then skips the divider.
     */
    private val intrinsicSize = if (dividerDrawable != null) {
        max(0, dividerDrawable.intrinsicHeight)
    } else {
        0
    }

    init {
        var a: TypedArray? = null
        try {
            // Values come from the XML attributes first and then from the style behind
            // defStyleAttr. The recycle in finally releases the array even if reading throws.
            a = context.obtainStyledAttributes(attrs, AttachmentStyleable.DocumentFileView, defStyleAttr, 0)

            if (a != null) {
                canBeDeleted = a.getBoolean(
                    R.styleable.DocumentFileView_laFileCanBeDeleted,
                    false
                )
                isBottomDividerEnabled = a.getBoolean(
                    R.styleable.DocumentFileView_laFileHasBottomDivider,
                    false
                )
            }
        } finally {
            a?.recycle()
        }

        minHeight = context.resources.getDimensionPixelSize(R.dimen.document_file_min_height)
    }

    private fun updateViews() {
        localizedDocumentFile?.let { item ->
            visibility = View.VISIBLE
            val drawable = item.getIcon(context, languageProvider)

            if (isHidden()) {
                val scrimColor: Int = ContextCompat.getColor(context, R.color.comment_image_hidden_scrim)
                // mutate keeps the color filter from spreading to other drawables that share the
                // same state. SRC_ATOP tints only the icon's opaque pixels with the scrim color.
                drawable.mutate().apply {
                    @Suppress("DEPRECATION")
                    colorFilter = PorterDuffColorFilter(scrimColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
            iconView.setImageDrawable(drawable)

            titleView.setStringOrGone(item.localizedName(languageProvider))
            descriptionView.setLocalizedTextOrGone(item.description, languageProvider)
            // Follows canBeDeleted only; a hidden row keeps the button visible but disabled.
            deleteButton.setVisibleOrGone(canBeDeleted)
        } ?: run {
            visibility = View.GONE
        }
    }

    override fun bind(localizedDocumentFile: LocalizedDocument.FileDocument) {
        this.localizedDocumentFile = localizedDocumentFile
        updateViews()
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    /**
     * A later setEnabled call overwrites the child states set here, and the reverse also holds.
     * The hidden flag itself is kept either way.
     */
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        descriptionView.isEnabled = !hidden
        iconView.isEnabled = !hidden
        titleView.isEnabled = !hidden
        deleteButton.isEnabled = !hidden
    }

    fun setOnDeleteClickListener(onDeleteClickListener: OnDeleteClickListener?) {
        this.onDeleteClickListener = onDeleteClickListener
    }

    fun getOnDeleteClickListener(): OnDeleteClickListener? = onDeleteClickListener

    fun getLocalizedDocumentFile(): LocalizedDocument.FileDocument? = localizedDocumentFile

    fun isHidden(): Boolean = hidden

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children so that the divider sits on top of them.
        super.dispatchDraw(canvas)

        if (intrinsicSize <= 0 || dividerDrawable == null || !isBottomDividerEnabled) {
            return
        }

        // The divider runs from the icon's left edge to the right padding. For a 72 px row with a
        // 1 px divider, it covers y 71 to 72.
        val left = iconView.left
        val right = width - paddingRight
        val bottom = height

        val top = bottom - intrinsicSize

        dividerDrawable.setBounds(left, top, right, bottom)
        dividerDrawable.draw(canvas)
    }

    companion object FACTORY {
        /**
         * attachToRoot is false, so the caller must add the view itself. The cast requires the
         * root of view_document_file to be a DocumentFileView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DocumentFileView =
            inflater.inflate(R.layout.view_document_file, parent, false) as DocumentFileView
    }

    /**
     * Passes the enabled state on to the four children, which the base ViewGroup does not do.
     */
    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        descriptionView.isEnabled = value
        iconView.isEnabled = value
        titleView.isEnabled = value
        deleteButton.isEnabled = value
    }

    interface OnDeleteClickListener {
        fun onDeleteClick(
            documentFileView: DocumentFileView,
            localizedDocumentFile: LocalizedDocument.FileDocument
        )
    }
}
