/*
 * Shows a list of file documents as a vertical stack of DocumentFileView rows, capped by
 * maxItemDisplayed and followed by a "more" row that counts the files left out. bind stores the
 * list, and rebuildViews discards every child and inflates the rows again. The same rebuild runs
 * whenever itemMarginStartEnd, itemCanBeDeleted or maxItemDisplayed is assigned, including from
 * the styled attributes in init. hidden and setEnabled update existing children in place instead
 * of rebuilding, and the view is GONE while the list is empty.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.clarins.inside.android.R
import com.calvinor.android.AttachmentStyleable
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import kotlin.properties.Delegates

class DocumentFilesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laDocumentFilesListViewStyle,
) : LinearLayout(context, attrs, defStyleAttr), Bindable<List<FileDocument>> {

    /**
     * Implement to be notified of file click events.
     */
    var onClickListener: ItemClickListener? = null

    /**
     * Implement to be notified of file delete events.
     */
    var onDeleteClickListener: DeleteClickListener? = null

    /**
     * Called with this list view when the "more" row is clicked; that row exists only when some
     * files are beyond maxItemDisplayed.
     */
    var onMoreFileClickListener: MoreFileClickListener? = null

    /**
     * Must be set through setLanguageProvider() before the first non-empty bind, since rebuildViews reads it for
     * every row.
     */
    private lateinit var languageProvider: LanguageProvider

    /**
     * One instance is shared by every row. The cast holds because it is attached only to
     * DocumentFileView rows, and a row whose file is null reports no click.
     */
    private val itemClickForwarder: View.OnClickListener = View.OnClickListener {
        val fileView = it as DocumentFileView
        fileView.getLocalizedDocumentFile()?.let { file ->
            onClickListener?.onItemClick(it, file)
        }
    }

    private val deleteRelay = object : DocumentFileView.OnDeleteClickListener {
        override fun onDeleteClick(view: DocumentFileView, file: FileDocument) {
            onDeleteClickListener?.onDeleteClick(view, file)
        }
    }

    /**
     * Used as relative start and end padding for every row and the "more" row; each assignment
     * rebuilds all rows, even when the value is unchanged.
     */
    var itemMarginStartEnd: Int = 0
        set(value) {
            field = value
            rebuildViews()
        }

    /**
     * Rows get setHidden, while the "more" row is disabled while hidden. Rows built later read
     * this field in rebuildViews.
     */
    var hidden: Boolean = false
        set(value) {
            if (field == value) return

            field = value

            children.forEach {
                if (it is DocumentFileView) {
                    it.setHidden(value)
                } else {
                    it.isEnabled = !value
                }
            }
        }

    var itemCanBeDeleted: Boolean by Delegates.observable(false) { _, _, _ ->
        rebuildViews()
    }
    /**
     * -1 means no limit. Delegates.observable runs the rebuild after every assignment, even one
     * with the same value.
     */
    var maxItemDisplayed: Int by Delegates.observable(-1) { _, _, _ ->
        rebuildViews()
    }

    /**
     * This is initialized before init runs, so the setters called there see an empty list, and
     * rebuildViews only hides the view without touching languageProvider.
     */
    private var documentFiles: List<FileDocument> = emptyList()

    init {
        orientation = VERTICAL

        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, AttachmentStyleable.DocumentFilesListView, defStyleAttr, 0)
            if (typedArray != null) {
                itemCanBeDeleted = typedArray.getBoolean(R.styleable.DocumentFilesListView_laItemCanBeDeleted, false)
                // Values equal to the default are skipped, so these rebuilding setters run only
                // when the style sets them.
                typedArray.getDimensionPixelSize(R.styleable.DocumentFilesListView_laItemMarginStartEnd, 0).takeIf { it != 0 }?.let {
                    itemMarginStartEnd = it
                }
                typedArray.getInteger(R.styleable.DocumentFilesListView_laMaxItemDisplayed, -1).takeIf { it != -1 }?.let { max ->
                    maxItemDisplayed = max
                }
            }
        } finally {
            typedArray?.recycle()
        }

        visibility = View.GONE
    }

    private fun rebuildViews() {
        removeAllViews()
        if (documentFiles.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val inflater = LayoutInflater.from(context)
            val allItemSize = documentFiles.size
            // Example: 5 files with maxItemDisplayed 3 give 3 rows and 2 remaining; 2 files with
            // the same cap give 2 rows and 0 remaining.
            val itemViewSize = if (maxItemDisplayed != -1) {
                minOf(maxItemDisplayed, allItemSize)
            } else {
                allItemSize
            }
            val remainingItemToDisplay = allItemSize - itemViewSize
            for (i in 0 until itemViewSize) {
                val localized = documentFiles[i]
                val fileView = DocumentFileView.FACTORY.inflate(inflater, this)
                fileView.setLanguageProvider(languageProvider)
                fileView.setOnClickListener(itemClickForwarder)
                fileView.setOnDeleteClickListener(deleteRelay)
                // When files are left out, every row gets a divider because the "more" row
                // follows. Otherwise only the last row lacks one.
                fileView.isBottomDividerEnabled = remainingItemToDisplay > 0 || i < (itemViewSize - 1)
                fileView.canBeDeleted = itemCanBeDeleted
                fileView.setPaddingRelative(itemMarginStartEnd, 0, itemMarginStartEnd, 0)
                fileView.setHidden(hidden)

                fileView.bind(localized)
                addView(fileView)
            }
            if (remainingItemToDisplay > 0) {
                // This row is added after the rows, so it is always the last child.
                val moreView = inflater.inflate(R.layout.item_localized_document_file_more, this, false)
                moreView.setPaddingRelative(itemMarginStartEnd, 0, itemMarginStartEnd, 0)
                moreView.setOnClickListener {
                    onMoreFileClickListener?.onMoreFileClick(this)
                }
                // The plural form and the displayed number both use the count of files not shown.
                moreView.findViewById<TextView>(R.id.file_more_title).text = context.resources.getQuantityString(
                    R.plurals.ui_post_fileAttachmentsMoreCount,
                    remainingItemToDisplay,
                    remainingItemToDisplay
                )
                addView(moreView)
            }
        }
    }

    /**
     * Listeners are read at click time, so they can be set before or after binding.
     */
    override fun bind(localizedDocumentFiles: List<FileDocument>) {
        this.documentFiles = localizedDocumentFiles
        rebuildViews()
    }

    /**
     * Only rows built after this call receive the provider.
     */
    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // This also reaches the "more" row; rows built by a later rebuild are not given this state
        // here.
        children.forEach { it.isEnabled = enabled }
    }

    /**
     * Implement to be notified of file click events.
     */
    interface ItemClickListener {
        fun onItemClick(view: DocumentFileView, file: FileDocument)
    }

    /**
     * Implement to be notified of file delete events.
     */
    interface DeleteClickListener {
        fun onDeleteClick(view: DocumentFileView, file: FileDocument)
    }

    interface MoreFileClickListener {
        fun onMoreFileClick(view: DocumentFilesListView)
    }
}
