/*
 * Hosts a child back stack of DocumentListFragment screens, one entry per opened folder, and
 * routes all navigation through FileExplorerViewModel. On first creation, onViewCreated turns the
 * FileExplorerQuery argument into a FileExplorerFolder and dispatches NavigateTo. After recreation
 * it dispatches Restore with the saved view state. onStart observes navigationLiveData: each event
 * either replaces the visible list, pops the stack or asks the host to close, and is followed by a
 * Reset command. Child lists report their events through the shared folderListener, which
 * dispatches further commands. The listener is a plain property, so it is re-attached after
 * back-stack changes and state restoration.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.AttachmentMode
import com.calvinor.android.features.attachment.model.FileExplorerQuery
import com.calvinor.android.features.attachment.model.ExplorerAction
import com.calvinor.android.features.attachment.model.FileExplorerFolder
import com.calvinor.android.features.attachment.model.FileExplorerNavigation
import com.calvinor.android.features.attachment.model.FileExplorerViewState
import com.calvinor.android.features.attachment.model.MediaQuery
import com.calvinor.android.features.attachment.model.toDocumentListQueryPath
import com.calvinor.android.features.attachment.model.toDocumentListQueryWidget
import com.calvinor.android.features.attachment.model.toFileExplorerFolderPath
import com.calvinor.android.features.attachment.model.toFileExplorerFolderWidget
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider

/**
 * Displays a FileExplorer. Depending on the arguments, the mode may be "selection" or "pick".
 */
class FileExplorerFragment : LinkPickerBase() {

    /**
     * The host implements this to remove the explorer when Back arrives while only the root folder
     * is on the stack.
     */
    interface Callback {
        fun onClose()
    }

    /**
     * This must be set before onViewCreated handles a Folder query, which reads it for the title.
     * Otherwise the lateinit access throws.
     */
    lateinit var languageProvider: LanguageProvider

    /**
     * When this is null, a Back event at the root does nothing.
     */
    var callback: Callback? = null

    /** The explorer only hosts the document lists, which are tracked themselves. */
    override val screenState: TrackingScreenData? = null

    private val viewModel by viewModels<FileExplorerViewModel>()

    /**
     * Mirrors explorerStateLiveData. It is written to the saved-state bundle, and its
     * currentFolder gives the tag of the visible list in onViewStateRestored.
     */
    private var viewState: FileExplorerViewState? = null

    override fun getUserVisibleHint(): Boolean = false

    /**
     * One shared instance is assigned to every child DocumentListFragment, so all folders report
     * to the same view model.
     */
    private val folderListener: DocumentListFragment.Listener = object : DocumentListFragment.Listener {

        // The folder type follows the query type: a path query opens a Path folder and a widget
        // query opens a Widget folder, and the title is kept in both cases.
        override fun onQueryOpened(documentListQuery: MediaQuery, title: String?) {
            when (documentListQuery) {
                is MediaQuery.PathQuery -> {
                    viewModel.dispatchCommand(ExplorerAction.NavigateTo(documentListQuery.toFileExplorerFolderPath(title = title)))
                }
                is MediaQuery.WidgetQuery -> {
                    viewModel.dispatchCommand(ExplorerAction.NavigateTo(documentListQuery.toFileExplorerFolderWidget(title = title)))
                }
            }
        }

        // Up navigation from a list sends the same Close command as the system back button.
        override fun onNavigateUp() {
            viewModel.dispatchCommand(ExplorerAction.Close)
        }
    }

    /**
     * Path folders are shown as a path query, and widget folders use the widget builder below.
     * Both keep the folder title.
     */
    private fun createDocumentListForBrowse(
            fileExplorerFolder: FileExplorerFolder.Path
    ): DocumentListFragment {
        val query = fileExplorerFolder.toDocumentListQueryPath()
        return DocumentListFragment.newInstance(documentListQuery = query, title = fileExplorerFolder.title)
    }

    private fun createDocumentListForSelection(
            fileExplorerFolder: FileExplorerFolder.Widget
    ): DocumentListFragment {
        val query = fileExplorerFolder.toDocumentListQueryWidget()
        return DocumentListFragment.newInstance(documentListQuery = query, title = fileExplorerFolder.title)
    }

    private fun showFolderFragment(fileExplorerFolder: FileExplorerFolder) {
        val fragmentManager = childFragmentManager
        // The tag comes from the folder's hashCode. onViewStateRestored computes the same tag from
        // viewState.currentFolder to find this fragment again.
        val tag = "frag:documentList:${fileExplorerFolder.hashCode()}"

        val fragment = when (fileExplorerFolder) {
            is FileExplorerFolder.Path ->
                createDocumentListForBrowse(fileExplorerFolder)
            is FileExplorerFolder.Widget ->
                createDocumentListForSelection(fileExplorerFolder)
        }
        // The listener is attached before the transaction is committed, so the new list can report
        // events as soon as it is added.
        fragment.listener = folderListener

        // Each folder replaces the container's content and adds a back-stack entry under its tag,
        // so popping shows the previous folder again.
        fragmentManager.beginTransaction().run {
            replace(R.id.fragment_file_explorer_container, fragment, tag)
            addToBackStack(tag)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // sync listeners with the current backstack
        // (typically after backstack was popped)
        childFragmentManager.addOnBackStackChangedListener {
            // Fragments the manager brings back carry no listener, so every DocumentListFragment
            // still attached gets the shared one again.
            childFragmentManager.fragments.forEach { fragment ->
                if (fragment is DocumentListFragment) {
                    fragment.listener = folderListener
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_file_explorer, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // viewState may be null here. If so, nothing is restored and no Restore command is sent
        // after recreation.
        outState.putParcelable("state:viewState", viewState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Old observers are removed first, so repeated onStart calls do not stack duplicate
        // observers on the same owner.
        viewModel.explorerStateLiveData.removeObservers(this)
        viewModel.navigationLiveData.removeObservers(this)
        viewModel.explorerStateLiveData.observe(this, Observer {
            viewState = it
        })

        viewModel.navigationLiveData.nonNullObserve(this) { navigation ->
            when (navigation) {
                is FileExplorerNavigation.NavigateTo ->
                    showFolderFragment(navigation.fileExplorerFolder)
                // Back pops while more than one entry exists. For example, root plus one subfolder
                // gives a count of 2: the pop leaves 1, and the next Back calls onClose.
                FileExplorerNavigation.Back ->
                    if (childFragmentManager.backStackEntryCount > 1) {
                        childFragmentManager.popBackStack()
                    } else {
                        callback?.onClose()
                    }
            }
            // Dispatched after every handled navigation event, whichever branch ran.
            viewModel.dispatchCommand(ExplorerAction.Reset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means first creation, so the start folder comes from the arguments.
        // requireNotNull throws if the argument is missing.
        if (savedInstanceState == null) {
            // First creation
            val fileExplorerQuery = requireNotNull(requireArguments().getParcelable<FileExplorerQuery>("arg:fileExplorerQuery"))

            // A Category query opens its root path in Selection mode with the category's
            // serialized properties. A Folder query opens in Pick mode and requires a non-null
            // docPath. A Widget query opens a Widget folder.
            val fileExplorerFolder = when (fileExplorerQuery) {
                is FileExplorerQuery.Category -> {
                    val category = fileExplorerQuery.category
                    FileExplorerFolder.Path(
                            docPath = category.rootPath,
                            documentType = fileExplorerQuery.documentType,
                            mode = AttachmentMode.Selection,
                            serializedProperties = category.serializedProperties,
                            title = category.getLabel(requireContext())
                    )
                }
                is FileExplorerQuery.Folder -> {
                    val folder = fileExplorerQuery.folder
                    FileExplorerFolder.Path(
                            docPath = requireNotNull(folder.docPath),
                            documentType = fileExplorerQuery.documentType,
                            mode = AttachmentMode.Pick,
                            title = folder.localizedName(languageProvider)
                    )
                }
                is FileExplorerQuery.Widget -> {
                    FileExplorerFolder.Widget(
                            widgetId = fileExplorerQuery.widgetId,
                            contentId = fileExplorerQuery.contentId,
                            title = fileExplorerQuery.widgetTitle
                    )
                }
            }
            viewModel.dispatchCommand(ExplorerAction.NavigateTo(fileExplorerFolder))
        } else {
            // Resuming from savedInstanceState
            viewState = savedInstanceState.getParcelable<FileExplorerViewState>("state:viewState")

            // The view model is only told to restore when a state was actually saved.
            val initialViewState = this.viewState
            if (initialViewState != null) {
                viewModel.dispatchCommand(ExplorerAction.Restore(initialViewState))
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no view state, currentFolder is null and Kotlin's hashCode gives 0 for null. The
        // lookup then uses the tag ending in ":0", and the listener is only set if a fragment has
        // that tag.
        val currentFolder = viewState?.currentFolder
        val tag = "frag:documentList:${currentFolder.hashCode()}"
        // The cast throws if a fragment of another type holds this tag.
        val fragment = childFragmentManager.findFragmentByTag(tag) as DocumentListFragment?
        fragment?.listener = folderListener
    }

    /**
     * Always consumes the press. The view model's resulting Back event decides whether to pop a
     * folder or close.
     */
    fun onBackPressed(): Boolean {
        viewModel.dispatchCommand(ExplorerAction.Close)
        return true
    }

    companion object {

        /**
         * The query is stored under the key that onViewCreated reads on first creation.
         */
        fun newInstance(fileExplorerQuery: FileExplorerQuery) =
                FileExplorerFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("arg:fileExplorerQuery", fileExplorerQuery)
                    }
                }
    }
}
