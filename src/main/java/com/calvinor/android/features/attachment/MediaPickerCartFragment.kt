/*
 * Shows a media picker's cart: a header with a file count and an expand indicator, a list of
 * selected files, and clear and insert buttons. onViewCreated wires the views and gets an
 * activity-scoped CartViewModel. onStart then observes that model's state and pushes each emission
 * into the list, count text, empty state and button enablement. Clearing and tapping a file send
 * commands back to the view model, while header taps and inserts go to the parent through
 * CartListener.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.CartSelectedDocuments
import com.calvinor.android.features.attachment.model.FileSelectionAction
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.FileAdapter
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ExpandableIndicator
import com.calvinor.android.widget.StatefulView
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class MediaPickerCartFragment : LinkDialogBase() {

    override val screenState = TrackingScreenData("cart")

    /**
     * The four lateinit dependencies must be assigned before onViewCreated, which builds the
     * adapter and view model factory from them.
     */
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var languageProvider: LanguageProvider

    lateinit var picasso: Picasso

    lateinit var cartViewModelFactory: CartViewModel.Factory

    /**
     * Whether the cart is expanded; the anchor icon follows it.
     */
    var isExpanded: Boolean by Delegates.observable(false) { _, _, _ -> updateAnchorIcon() }

    /**
     * Sends user actions to the parent.
     */
    var listener: CartListener? = null

    private lateinit var anchorIcon: ExpandableIndicator
    private lateinit var cartHeader: View
    private lateinit var clearButtonView: View
    private lateinit var insertButtonView: View
    private lateinit var fileCountView: TextView
    private lateinit var statefulView: StatefulView

    private lateinit var cartViewModel: CartViewModel

    private lateinit var selectedFilesAdapter: FileAdapter

    /**
     * Latest state from the view model, or null until the first emission arrives.
     */
    private var selectedFiles: CartSelectedDocuments? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media_picker_cart, container, false)

    override fun onStart() {
        super.onStart()

        // Observes with the fragment itself as owner; onStop removes the observer, so each onStart
        // leaves exactly one observer in place. The view model
        // is shared through the activity, so the cart survives this fragment being recreated.
        cartViewModel.stateLiveData.observe(this) {
            selectedFiles = it
            val hasFiles = it.documents.isNotEmpty()
            statefulView.setState(if (hasFiles) StatefulView.STATE_NORMAL else StatefulView.STATE_EMPTY)
            selectedFilesAdapter.files = it.documents
            insertButtonView.isEnabled = hasFiles
            clearButtonView.isEnabled = hasFiles
            fileCountView.text = requireContext().resources.getQuantityString(
                R.plurals.ui_mediaPicker_cart_documentsCount,
                it.documents.size,
                it.documents.size
            )
        }
    }

    override fun onStop() {
        cartViewModel.stateLiveData.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header does not change isExpanded itself; it asks the listener for the opposite
        // state and leaves the parent to set the property.
        cartHeader = view.findViewById<View>(R.id.cart_header).apply {
            setOnClickListener { listener?.onHeaderToggled(!isExpanded) }
        }

        anchorIcon = view.findViewById(R.id.anchor_icon)

        // isExpanded may have been set before the view existed, when updateAnchorIcon skipped the
        // icon, so the icon is synced here once it is bound.
        updateAnchorIcon()

        clearButtonView = view.findViewById<View>(R.id.clear_button).apply {
            // Starts disabled until a state with at least one document arrives.
            isEnabled = false
            setOnClickListener { cartViewModel.onCommand(FileSelectionAction.Empty) }
        }

        fileCountView = view.findViewById<TextView>(R.id.items_count).apply {
            // Shows the zero-count text until the first state replaces it.
            text = requireContext().resources.getQuantityString(
                R.plurals.ui_mediaPicker_cart_documentsCount,
                0,
                0
            )
        }

        insertButtonView = view.findViewById<View>(R.id.insert_button).apply {
            // The button is enabled only by an emission with documents, and that same emission
            // sets selectedFiles, so requireNotNull holds whenever the click can happen.
            setOnClickListener { listener?.onFilesInserted(requireNotNull(selectedFiles).documents) }
            isEnabled = false
        }

        val cartList = view.findViewById<RecyclerView>(R.id.cart_list).apply {
            layoutManager = LinearLayoutManager(this@MediaPickerCartFragment.context).apply { orientation = RecyclerView.VERTICAL }
        }

        selectedFilesAdapter = FileAdapter(dateTimeFormatProvider, languageProvider, picasso).apply {
            listener = (object :
                FileAdapter.FileListener {
                override fun onFileClick(view: View, file: LocalizedDocument.FileDocument) {
                    // Tapping a file in the cart removes it from the selection; the resulting
                    // state then refreshes this list.
                    cartViewModel.onCommand(FileSelectionAction.Unselect(file))
                }
            })
        }

        cartList.adapter = selectedFilesAdapter

        statefulView = view
            .findViewById<StatefulView>(R.id.cart_stateful)
            .apply {
                setDataView(cartList)
                setEmptySubtitle(R.string.ui_mediaPicker_cart_stateEmpty_subtitle)
                setEmptyTitle(R.string.ui_mediaPicker_cart_stateEmpty_title)
                // Empty until the first observed state says otherwise.
                setState(StatefulView.STATE_EMPTY)
            }

        // Assigned last in onViewCreated, yet still before onStart observes it, because onStart
        // runs after the view is created.
        cartViewModel = ViewModelProvider(requireActivity(), cartViewModelFactory)
            .get(CartViewModel::class.java)
    }

    private fun updateAnchorIcon() {
        // Guarded because the observable on isExpanded can fire before the view is bound; the
        // arrow points up while the cart is collapsed.
        if (::anchorIcon.isInitialized) anchorIcon.setPointingUp(!isExpanded)
    }

    interface CartListener {
        fun onHeaderToggled(show: Boolean)

        fun onFilesInserted(files: List<LocalizedDocument.FileDocument>)
    }

    companion object {
        /**
         * Takes no arguments; the dependencies and listener are assigned on the instance
         * afterwards.
         */
        fun create(): MediaPickerCartFragment {
            return MediaPickerCartFragment()
        }
    }
}
