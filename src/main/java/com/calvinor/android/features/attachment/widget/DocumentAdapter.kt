/*
 * Shows a paged list of file and folder documents, plus one trailing row that reports loading
 * progress or an error and offers a retry. The trailing row exists only while the loading state is
 * non-null and not ReadyStatus. getItemCount, getDocument, getItemViewType and getItemId all apply
 * that same check, so their positions agree. View types are resource ids chosen per position, and
 * onCreateViewHolder gives each holder the shared providers and listener objects that relay clicks
 * to the public listener. setLoadingState and setSelection change adapter state and send the
 * matching change notifications.
 */
package com.calvinor.android.features.attachment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.ResultStatus
import com.calvinor.android.model.NetworkState
import com.calvinor.android.features.attachment.model.CartSelectedDocuments
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.NetworkStateViewHolder
import com.squareup.picasso.Picasso

class DocumentAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso
) : androidx.paging.PagedListAdapter<LocalizedDocument, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Items match by id and rebind only when they are no longer equal; getChangePayload
         * returns null, so this callback supplies no change payloads.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalizedDocument>() {
            override fun areContentsTheSame(oldItem: LocalizedDocument, newItem: LocalizedDocument): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: LocalizedDocument, newItem: LocalizedDocument): Boolean {
                return oldItem.id == newItem.id
            }

            override fun getChangePayload(oldItem: LocalizedDocument, newItem: LocalizedDocument): Any? {
                return null
            }
        }

    }

    /**
     * Receives clicks from document rows and from the retry action of the trailing row.
     */
    interface DocumentListener {
        fun onLoadMoreClick(view: View)
        fun onDocumentClick(view: View, document: LocalizedDocument)
    }

    var listener: DocumentListener? = null

    /** The loading state of the list, null if there is no more data to load. */
    private var loadingState : ResultStatus? = null

    /**
     * Checked on each file bind to mark whether the file is in the cart selection; a null
     * selection leaves every file unselected.
     */
    private var selection: CartSelectedDocuments? = null

    /**
     * One object shared by every document holder and reading listener at click time, so the public
     * listener can be replaced without touching existing holders.
     */
    private val documentListener = object : DocumentViewHolder.DocumentClickListener {
        override fun onDocumentClick(view: View, document: LocalizedDocument) {
            listener?.onDocumentClick(view, document)
        }

    }

    /**
     * A retry click on the trailing row is reported as onLoadMoreClick.
     */
    private val loadMoreListener = object : NetworkStateViewHolder.OnRetryClickListener {
        override fun onRetryClick(view: View) {
            listener?.onLoadMoreClick(view)
        }
    }

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.id.view_type_document_file -> {
                // File rows bind with a selected flag, which is false when no selection is set.
                val document = getDocument(position) as LocalizedDocument.FileDocument
                (holder as DocumentViewHolder.FileViewHolder).bindWithSelection(document, selection?.containsDocument(document) ?: false)
            }
            R.id.view_type_document_folder -> (holder as DocumentViewHolder.FolderViewHolder).bind(
                getDocument(position)!!
            )
            R.id.view_type_load_more -> {
                (holder as NetworkStateViewHolder).bind(
                    when (val state = loadingState) {
                        is ResultStatus.ErrorStatus -> NetworkState.ErrorStatus(state.errorMessage)
                        ResultStatus.EmptyStatus -> NetworkState.EmptyStatus
                        ResultStatus.ReadyStatus, null -> NetworkState.ReadyStatus
                    }
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full bind. Non-empty payloads rebind just the document through
        // bind, which receives no selection flag.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as DocumentViewHolder).bind(requireNotNull(getDocument(position)))
        }
    }

    /**
     * Any view type other than the three ids throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.id.view_type_document_file -> {
                DocumentViewHolder.FileViewHolder.create(parent)
                    .also {
                        it.setProviders(dateTimeFormatProvider, languageProvider, picasso)
                        it.clickListener = documentListener
                    }
            }
            R.id.view_type_document_folder -> {
                DocumentViewHolder.FolderViewHolder.create(parent)
                    .also {
                        it.setProviders(dateTimeFormatProvider, languageProvider, picasso)
                        it.clickListener = documentListener
                    }
            }
            R.id.view_type_load_more -> {
                NetworkStateViewHolder.create(parent).also {
                    it.listener = loadMoreListener
                }
            }
            else -> throw IllegalArgumentException("ViewType $viewType is not handled here")
        }
    }

    protected fun getDocument(position: Int): LocalizedDocument? {
        // While the trailing row is shown, the last position has no document and returns null;
        // every other position is read from the paged list.
        return if (shouldShowLoadMore && position == itemCount - 1) {
            null
        } else {
            super.getItem(position) as LocalizedDocument?
        }
    }

    /**
     * Example: 20 loaded documents with an ErrorStatus give 21 rows, with the trailing row at
     * position 20.
     */
    override fun getItemCount() = super.getItemCount() + if (shouldShowLoadMore) 1 else 0

    /**
     * A document's id here is the hash of its id field, so an edited document keeps the same id.
     */
    override fun getItemId(position: Int) = getDocument(position)?.id?.hashCode()?.toLong() ?: 1
    // the "load more" item has no document and uses 1 as its id

    override fun getItemViewType(position: Int): Int {
        if (shouldShowLoadMore && position == itemCount - 1) {
            return R.id.view_type_load_more
        }
        // File and folder are the only two subtypes, so the when needs no else branch.
        return when (getDocument(position)!!) {
            is LocalizedDocument.FileDocument -> R.id.view_type_document_file
            is LocalizedDocument.FolderDocument -> R.id.view_type_document_folder
        }
    }

    /**
     * True only for ErrorStatus or EmptyStatus, the two states the exhaustive when in
     * onBindViewHolder leaves besides ReadyStatus and null.
     */
    private val shouldShowLoadMore : Boolean get() = loadingState != null && loadingState != ResultStatus.ReadyStatus

    /**
     * Compares whether the row shows before and after the change, then sends one notification;
     * super.getItemCount() is the trailing row's index. Example with 20 documents: null to
     * ErrorStatus inserts at 20, ErrorStatus to EmptyStatus changes 20, and EmptyStatus to
     * ReadyStatus removes 20. Moving between null and ReadyStatus sends nothing, since neither
     * shows the row.
     */
    fun setLoadingState(newLoadingState: ResultStatus?) {
        val previousLoadingState = loadingState
        val previousShouldShowLoadMore = shouldShowLoadMore
        loadingState = newLoadingState
        val newShouldShowLoadMore = shouldShowLoadMore
        if (previousShouldShowLoadMore != newShouldShowLoadMore){
            // Add or remove the "load more" item
            if (previousShouldShowLoadMore) {
                // "Load more" item was showing and should no more be displayed, remove it
                notifyItemRemoved(super.getItemCount())
            } else {
                // "Load more" item was not showing but must be displayed now, add it
                notifyItemInserted(super.getItemCount())
            }
        } else if (newShouldShowLoadMore && (previousLoadingState != newLoadingState)) {
            // Update the "load more" item
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Rebinds every row, because any file row may change its selected flag.
     */
    fun setSelection(selection: CartSelectedDocuments?) {
        this.selection = selection
        notifyDataSetChanged()
    }
}
