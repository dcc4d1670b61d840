/*
 * Composes or edits one comment through presenter, a store driven by dispatched actions. Arguments
 * come first, from withArguments or withEditArguments, and on first creation onCreate turns them
 * into a CreateComment or EditComment action. The view then feeds typing, picked attachments,
 * links and publish clicks into presenter.dispatch, while one observer of presenter.state redraws
 * text, attachments, error and buttons. That observer also watches publishState: a Stop followed
 * by a Reset counts as a finished publish and calls the Listener.
 */
package com.calvinor.android.comments.composer.viewmodel

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.SetContentAction
import com.calvinor.android.attachment.action.ViolationStatus
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.comments.composer.state.CommentComposerState
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.AddLinkDialog
import com.calvinor.android.features.attachment.ImagePickerBottomSheet
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.community.widget.SavePostCommentInfoView
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso

/**
 * The comment composer: writes a new comment (or edits one) on the commentable item named by its
 * arguments, through the store behind [presenter], and tells its [Listener] once the comment is
 * saved.
 */
abstract class SaveCommentFragment : HiltBaseFragment() {

    /** Told when the comment has been saved, so the host can close. */
    fun interface Listener {
        /**
         * Called from the state observer, once for each Stop-then-Reset of the publish state.
         */
        fun onCommentSaved()
    }

    /**
     * Must be assigned before the view is created: onViewCreated reads languageProvider and
     * picasso, the publish click reads trackingManager, and reading an unassigned lateinit throws.
     */
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var languageProvider: LanguageProvider
    lateinit var picasso: Picasso
    lateinit var timeProvider: Clock
    lateinit var trackingManager: TrackingManager

    /**
     * Every user action goes through its dispatch; its state is observed for redraws and also read
     * directly (state.value) when the attach sheet or media picker opens.
     */
    abstract val presenter: CommentComposerViewModel

    /** The event tracked when the comment on [commentableItemId] is published. */
    abstract fun createAnalyticsEvent(commentableItemId: String): AnalyticsEvent

    /**
     * With no listener set, a finished publish is noticed but told to no one.
     */
    private var listener: Listener? = null
    /**
     * True once publishState has been Stop; it keeps an initial Reset from counting as a save, so
     * only a Reset after a Stop calls the listener.
     */
    private var wasPublishing = false

    /** What the media picker looks for: the attachment type chosen in the attach control's sheet. */
    private var mediaFilter = MediaFilter.IMAGES

    /** The documents picked in the media picker are attached to the comment: as images when it looks for images, else as files. */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val picked = result.data?.getParcelableArrayExtra("com.clarins.inside.android.extra.selectedDocuments")
            ?.map { it as LocalizedDocument.FileDocument }
        // A cancelled picker, or a result without the selected-documents extra, attaches nothing.
        if (result.resultCode != Activity.RESULT_OK || picked == null) return@registerForActivityResult
        // mediaFilter is read when the result arrives, so it holds the filter openMediaPicker last
        // set: IMAGES gives AddImages, while VIDEO and ALL both give AddFiles.
        presenter.dispatch(if (mediaFilter == MediaFilter.IMAGES) CommentAction.AddImages(picked) else CommentAction.AddFiles(picked))
    }

    /** Opens the media picker on the comment's instance, looking for [filter]. */
    private fun openMediaPicker(filter: MediaFilter) {
        // The instance id comes from a Data state; in any other state the tap does nothing.
        val state = presenter.state.value as? CommentComposerState.Data ?: return
        mediaFilter = filter
        pickMedia.launch(MediaPickerActivity.newIntent(requireContext(), filter, state.instanceId))
    }

    /** The types of the attach control's sheet: images, videos and files from the media picker, a link typed in the link dialog. */
    private val attachmentTypeListener = object : ImagePickerBottomSheet.Listener {
        override fun onImageClicked() = openMediaPicker(MediaFilter.IMAGES)
        override fun onVideoClicked() = openMediaPicker(MediaFilter.VIDEO)
        override fun onFileClicked() = openMediaPicker(MediaFilter.ALL)
        // The dialog's first callback argument is ignored; only the typed URL is dispatched as
        // AddLink.
        override fun onLinkClicked() = AddLinkDialog.newInstance(null)
            .apply { setListener { _, url -> presenter.dispatch(CommentAction.AddLink(url)) } }
            .show(childFragmentManager, "frag:addLink")
    }

    /**
     * Replaces any earlier listener; null stops the saved notice.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Replaces the whole arguments bundle, so call it before the fragment is created; parentId may
     * be null, while the item and instance ids are later read with !!.
     */
    fun withArguments(commentableItemId: String, commentableItemType: Int, parentId: String?, instanceId: String) {
        arguments = Bundle().apply {
            putString(ARG_ITEM_ID, commentableItemId)
            putInt(ARG_ITEM_TYPE, commentableItemType)
            putString(ARG_PARENT_ID, parentId)
            putString(ARG_INSTANCE_ID, instanceId)
        }
    }

    fun withEditArguments(
        commentableItemId: String,
        commentableItemType: Int,
        parentId: String?,
        commentId: String,
        instanceId: String
    ) {
        // Must run first: withArguments swaps in a new bundle, which would drop a comment id put
        // before it.
        withArguments(commentableItemId, commentableItemType, parentId, instanceId)
        requireArguments().putString(ARG_COMMENT_ID, commentId)
    }

    private val commentableItemId: String get() = requireArguments().getString(ARG_ITEM_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; a restored fragment does not dispatch the create or edit action
        // again.
        if (savedInstanceState == null) {
            val args = requireArguments()
            val instanceId = args.getString(ARG_INSTANCE_ID)!!
            val parentId = args.getString(ARG_PARENT_ID)
            val commentId = args.getString(ARG_COMMENT_ID)
            // A comment id, set only by withEditArguments, picks EditComment; without it the
            // action is CreateComment.
            presenter.dispatch(
                if (commentId == null) CommentAction.CreateComment(commentableItemId, instanceId, parentId)
                else CommentAction.EditComment(commentableItemId, instanceId, parentId, commentId)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_save_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = view.findViewById<EditText>(R.id.save_comment_text)
        val error = view.findViewById<TextView>(R.id.save_comment_error)
        val publish = view.findViewById<Button>(R.id.save_comment_publish)
        val attach = view.findViewById<Button>(R.id.save_comment_attach)
        val link = view.findViewById<TextView>(R.id.save_comment_link)
        val files = view.findViewById<DocumentFilesListView>(R.id.save_comment_files).apply { setLanguageProvider(languageProvider) }
        val images = view.findViewById<DocumentImagesListView>(R.id.save_comment_images).apply { setupAdapter(languageProvider, picasso) }
        // the number of communities a post is shared in (SavePostCommentFragment's; a content's 0): a note from two on
        view.findViewById<SavePostCommentInfoView>(R.id.save_comment_info).showShareCount(requireArguments().getInt(ARG_ITEM_TYPE))

        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every change, including the observer's own setText, dispatches the whole text as a
            // LocalizedString; the observer sets text only when it differs, so this does not loop.
            override fun afterTextChanged(s: Editable) {
                presenter.dispatch(SetContentAction(LocalizedString.Builder().addTextForLanguage(languageProvider, s.toString()).build()))
            }
        })
        attach.setOnClickListener {
            // The sheet offers only the types the current Data state enables; outside Data the tap
            // does nothing.
            val state = presenter.state.value as? CommentComposerState.Data ?: return@setOnClickListener
            ImagePickerBottomSheet.newInstance(state.isImagesEnabled, state.isVideoEnabled, state.isFileEnabled, state.isLinkEnabled)
                .apply { listener = attachmentTypeListener }.show(childFragmentManager, "frag:attachmentType")
        }
        publish.setOnClickListener {
            // Tracked on every tap, before the publish action and whatever its outcome.
            trackingManager.track(createAnalyticsEvent(commentableItemId))
            presenter.dispatch(CommentAction.Publish)
        }

        presenter.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CommentComposerState.Data -> {
                    // Null when the comment data has no content yet, and then the field is left as
                    // it is.
                    val written = state.commentData.content?.getTranslation(languageProvider.currentLanguage)
                    // An edited comment's loaded text fills the field once; typing changes the state after it.
                    if (written != null && text.text.toString() != written) {
                        text.setText(written)
                    }
                    text.isEnabled = state.isCommentEditable
                    attach.isEnabled = state.isImagesEnabled || state.isVideoEnabled || state.isFileEnabled || state.isLinkEnabled
                    // The link shows by its URL until the backend has told its page's title.
                    link.text = state.commentData.link?.let { it.getTitle(languageProvider) ?: it.getUrl(languageProvider) }
                    files.bind(state.commentData.files)
                    images.bind(state.commentData.images)
                    // Publishing needs an editable comment with non-blank text in the current
                    // language: with text "  " or none the button is disabled.
                    publish.isEnabled = state.isCommentEditable && !written.isNullOrBlank()
                    val publishState = state.publishState
                    // Any state other than Error clears the error text, since the lookup gives
                    // null.
                    error.text = (publishState as? ViolationStatus.Error)?.error?.let { messageOf(it) }
                    // Stop sets the flag; the next Reset clears it and calls the listener, so one
                    // Stop leads to one call however many Reset states follow.
                    if (publishState is ViolationStatus.Stop) {
                        wasPublishing = true
                    } else if (publishState is ViolationStatus.Reset && wasPublishing) {
                        wasPublishing = false
                        listener?.onCommentSaved()
                    }
                }
                is CommentComposerState.Error -> error.text = messageOf(state.error)
                else -> Unit
            }
        }
    }

    /**
     * Prefers the message's own text, then its string resource; null when it has neither.
     */
    private fun messageOf(message: ErrorMessage): String? = message.text ?: message.resId?.let { getString(it) }

    private companion object {
        const val ARG_ITEM_ID = "arg:commentableItemId"
        const val ARG_ITEM_TYPE = "arg:commentableItemType"
        const val ARG_PARENT_ID = "arg:parentId"
        const val ARG_INSTANCE_ID = "arg:instanceId"
        const val ARG_COMMENT_ID = "arg:commentId"
    }
}
