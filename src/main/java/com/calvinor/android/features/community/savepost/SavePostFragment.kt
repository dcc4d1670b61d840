package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.applyMentionSpans
import com.calvinor.android.common2.toPlainText
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.AddLinkDialog
import com.calvinor.android.features.attachment.FilePickerChooserFragment
import com.calvinor.android.features.attachment.ImagePickerBottomSheet
import com.calvinor.android.features.attachment.ImagePickerChooserFragment
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.attachment.VideoPickerChooserFragment
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.community.PostTypeSelectorFragment
import com.calvinor.android.features.community.images.VisibilityConstants
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.FilterChip
import com.calvinor.android.features.community.post.FilterValue
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.UserListState
import com.calvinor.android.features.community.savepost.ui.DividerDecoration
import com.calvinor.android.features.community.savepost.ui.isValid
import com.calvinor.android.features.community.savepost.viewstate.ViewState
import com.calvinor.android.features.community.widget.TagListAdapter
import com.calvinor.android.features.community.widget.UserDirectoryAdapter
import com.calvinor.android.features.community.widget.WatchableCursorEditText
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.LinkEditView
import com.calvinor.android.util.date.Instant
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Date

/**
 * Editor of a community post: title, content, attachments and a publish button over SavePostViewModel. The
 * hosting activity hears through [SavePostListener] when the post is published or cancelled.
 */
class SavePostFragment : SavePostFragmentBase() {

    interface SavePostListener {
        fun onPostSaved(community: Community)
        fun onCancel()
    }

    @JvmField var dateTimeFormatProvider: DateTimeFormatProvider? = null
    @JvmField var languageProvider: LanguageProvider? = null
    @JvmField var picasso: Picasso? = null
    @JvmField var visibilityConstants: VisibilityConstants? = null
    @JvmField var timeProvider: Clock? = null
    @JvmField var trackingManager: TrackingManager? = null

    override val screenState = TrackingScreenData("save_post")

    private val viewModel: SavePostViewModel by viewModels()
    private var listener: SavePostListener? = null
    private var lastPublishState: PostValidationResult? = null
    private var formFilled = false

    /** The type picked in the post type selector becomes the post's type. */
    private val postTypeListener = object : PostTypeSelectorFragment.PostTypeSelectorListener {
        override fun onPostTypeSelected(selected: PostType) = viewModel.dispatch(SavePostAction.SetType(selected))
        override fun onEmpty() = Unit
    }

    /** An image picked on the device is attached to the post, in the user's language. */
    private val pickImage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.dispatch(SavePostAction.AddLocalImage(requireNotNull(languageProvider).getCurrentLanguage(), null, it)) }
    }

    /** A picture taken with the camera, into the file [cameraUri] names, is attached to the post as a local image. */
    private var cameraUri: Uri? = null
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        cameraUri?.takeIf { taken }?.let { viewModel.dispatch(SavePostAction.AddLocalImage(requireNotNull(languageProvider).getCurrentLanguage(), null, it)) }
    }

    /** What the media picker looks for: the attachment type chosen in the attach control's sheet. */
    private var mediaFilter = MediaFilter.IMAGES

    /** The documents picked in the media picker are attached to the post: as files, or as images when it looks for images. */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val picked = result.data?.getParcelableArrayExtra("com.clarins.inside.android.extra.selectedDocuments")
            ?.map { it as LocalizedDocument.FileDocument }
        if (result.resultCode != Activity.RESULT_OK || picked == null) return@registerForActivityResult
        viewModel.dispatch(if (mediaFilter == MediaFilter.IMAGES) SavePostAction.AddMediaPickerImages(picked) else SavePostAction.AddMediaPickerFiles(picked))
    }

    /** Opens the media picker on the post's instance, looking for [filter]. */
    private fun openMediaPicker(filter: MediaFilter) {
        val state = viewModel.getState().value as? ViewState.Data ?: return
        mediaFilter = filter
        pickMedia.launch(MediaPickerActivity.newIntent(requireContext(), filter, state.community.instanceId))
    }

    /** A video or a file from the device is attached to the post as a local file (FileAttachmentMiddleware uploads it). */
    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.dispatch(SavePostAction.AddLocalFile(requireNotNull(languageProvider).getCurrentLanguage(), null, it)) }
    }

    /** A video recorded with the camera, into the file [videoUri] names, is attached to the post as a local file. */
    private var videoUri: Uri? = null
    private val takeVideo = registerForActivityResult(ActivityResultContracts.CaptureVideo()) { taken ->
        videoUri?.takeIf { taken }?.let { viewModel.dispatch(SavePostAction.AddLocalFile(requireNotNull(languageProvider).getCurrentLanguage(), null, it)) }
    }

    /** The choices of the video chooser: the device's gallery, the media picker on the post's instance, the camera. */
    private val videoPickerChooserListener = object : VideoPickerChooserFragment.Listener {
        override fun onVideoGalleryClicked() = pickFile.launch(arrayOf("video/*"))
        override fun onMediaPickerClicked() = openMediaPicker(MediaFilter.VIDEO)
        override fun onTakeVideoClicked() {
            val video = MediaFiles.getVideoFile(requireContext(), requireNotNull(dateTimeFormatProvider), requireNotNull(timeProvider))
            takeVideo.launch(FileProvider.getUriForFile(requireContext(), MediaFiles.mediaAuthority, video).also { videoUri = it })
        }
    }

    /** The choices of the file chooser: the device's files, the media picker on the post's instance. */
    private val filePickerChooserListener = object : FilePickerChooserFragment.ChooserListener {
        override fun onFileExplorerSelected() = pickFile.launch(arrayOf("*/*"))
        override fun onMediaPickerSelected() = openMediaPicker(MediaFilter.ALL)
    }

    /**
     * The types of the attach control's sheet: an image through the image chooser, a video through the video chooser,
     * a file through the file chooser, a link typed in the link dialog.
     */
    private val attachmentTypeListener = object : ImagePickerBottomSheet.Listener {
        override fun onImageClicked() = ImagePickerChooserFragment.newInstance().apply { setListener(imagePickerChooserListener) }
            .show(childFragmentManager, "frag:imagePickerChooser")
        override fun onVideoClicked() = VideoPickerChooserFragment.newInstance().apply { listener = videoPickerChooserListener }
            .show(childFragmentManager, "frag:videoPickerChooser")
        override fun onFileClicked() = FilePickerChooserFragment.newInstance().apply { chooserListener = filePickerChooserListener }
            .show(childFragmentManager, "frag:filePickerChooser")
        override fun onLinkClicked() = AddLinkDialog.newInstance(null)
            .apply { setListener { language, url -> viewModel.dispatch(SavePostAction.AddLink(language, url)) } }
            .show(childFragmentManager, "frag:addLink")
    }

    /** The choices of the image chooser: the device's gallery, the media picker on the post's instance, the camera. */
    private val imagePickerChooserListener = object : ImagePickerChooserFragment.ImagePickerChooserListener {
        override fun openImageGallery() = pickImage.launch(arrayOf("image/*"))

        override fun openMediaPicker() = openMediaPicker(MediaFilter.IMAGES)

        override fun takePicture() {
            val image = MediaFiles.getImageFile(requireContext(), requireNotNull(dateTimeFormatProvider), requireNotNull(timeProvider))
            takePicture.launch(FileProvider.getUriForFile(requireContext(), MediaFiles.mediaAuthority, image).also { cameraUri = it })
        }
    }

    fun setListener(listener: SavePostListener) {
        this.listener = listener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("state:cameraUri", cameraUri)
        outState.putParcelable("state:videoUri", videoUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_save_post, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            cameraUri = it.getParcelable("state:cameraUri")
            videoUri = it.getParcelable("state:videoUri")
        }
        view.findViewById<EditText>(R.id.save_post_title).doAfterTextChanged {
            viewModel.dispatch(SavePostAction.SetTitle(it?.toString().orEmpty()))
        }
        view.findViewById<EditText>(R.id.save_post_content).doAfterTextChanged {
            viewModel.dispatch(SavePostAction.SetContent(SpannableString(it ?: "")))
        }
        setUpMentions(view)
        setUpChoices(view)
        view.findViewById<Button>(R.id.save_post_type).setOnClickListener {
            PostTypeSelectorFragment.newInstance(requireArguments().getString("com.clarins.inside.android.extra.COMMUNITY_ID"))
                .apply { setListener(postTypeListener) }.show(childFragmentManager, "frag:postType")
        }
        view.findViewById<Button>(R.id.save_post_image).setOnClickListener {
            val state = viewModel.getState().value as? ViewState.Data ?: return@setOnClickListener
            ImagePickerBottomSheet.newInstance(state.isImagesEnabled, state.isVideoEnabled, state.isFileEnabled, state.isLinkEnabled)
                .apply { listener = attachmentTypeListener }.show(childFragmentManager, "frag:attachmentType")
        }
        // Each attachment can be taken back: an image, a file or the link is removed from the post by its delete button.
        view.findViewById<DocumentFilesListView>(R.id.save_post_files).apply {
            setLanguageProvider(requireNotNull(languageProvider))
            onClickListener = DocumentFileListener()
            itemCanBeDeleted = true
            onDeleteClickListener = object : DocumentFilesListView.DeleteClickListener {
                override fun onDeleteClick(view: DocumentFileView, file: LocalizedDocument.FileDocument) = viewModel.dispatch(SavePostAction.RemoveFile(file))
            }
        }
        view.findViewById<DocumentImagesListView>(R.id.save_post_images).apply {
            setupAdapter(requireNotNull(languageProvider), requireNotNull(picasso), canDeleteImages = true)
            onDocumentImageClickListener = object : DocumentImagesListView.DocumentImageClickAdapter() {
                override fun onImageDelete(imageView: View, image: LocalizedDocument.FileDocument) = viewModel.dispatch(SavePostAction.RemoveImage(image))
            }
        }
        view.findViewById<LinkEditView>(R.id.save_post_link).apply {
            setProviders(requireNotNull(languageProvider), requireNotNull(picasso))
            setOnDeleteClickListener { _, _ -> viewModel.dispatch(SavePostAction.Dismiss) }
        }
        view.findViewById<Button>(R.id.save_post_publish).setOnClickListener {
            viewModel.dispatch(SavePostAction.Save)
            viewModel.dispatch(SavePostAction.Publish)
        }
        viewModel.getState().observe(viewLifecycleOwner) { state: ViewState? -> render(view, state) }
        if (savedInstanceState == null) {
            val arguments = requireArguments()
            val communityId = requireNotNull(arguments.getString("com.clarins.inside.android.extra.COMMUNITY_ID"))
            viewModel.dispatch(arguments.getString("com.clarins.inside.android.extra.POST_ID")
                ?.let { SavePostAction.EditPost(communityId, it, null) }
                ?: SavePostAction.CreatePost(communityId, null, arguments.getBoolean("com.clarins.inside.android.extra.FROM_COMMUNITY_LIST")))
        }
    }

    private fun render(view: View, state: ViewState?) {
        if (state !is ViewState.Data) return
        // An edited post fills the form once it has loaded.
        if (!formFilled && state.postData.id != null) {
            formFilled = true
            view.findViewById<EditText>(R.id.save_post_title).setText(state.postData.title?.resolve(languageProvider))
            view.findViewById<EditText>(R.id.save_post_content).setText(state.postData.content?.resolve(languageProvider))
        }
        view.findViewById<Button>(R.id.save_post_type).setText(state.postData.type.labelResId)
        renderMentions(view, state)
        renderChoices(view, state)
        view.findViewById<Button>(R.id.save_post_image).isEnabled =
            state.isImagesEnabled || state.isVideoEnabled || state.isFileEnabled || state.isLinkEnabled
        // The link's card: its title and domain once the backend has resolved it, a progress until then.
        view.findViewById<LinkEditView>(R.id.save_post_link).bind(state.postData.link)
        view.findViewById<DocumentFilesListView>(R.id.save_post_files).bind(state.postData.files)
        view.findViewById<DocumentImagesListView>(R.id.save_post_images).bind(state.postData.images)
        val publishState = state.publishState
        view.findViewById<Button>(R.id.save_post_publish).isEnabled = publishState !is PostValidationResult.Pending &&
            state.postData.isValid(requireNotNull(languageProvider))
        // Publishing moves the state to Pending; the store reports a saved post as Cancelled, a cancel as Valid.
        if (lastPublishState is PostValidationResult.Pending) {
            when (publishState) {
                PostValidationResult.Cancelled -> listener?.onPostSaved(state.community)
                PostValidationResult.Valid -> listener?.onCancel()
                else -> Unit
            }
        }
        lastPublishState = publishState
        showPublishError(publishState)
    }

    /** The failed publish whose message shows (once). */
    private var shownError: PostValidationResult.Error? = null

    /** A failed publish shows its message; dismissing it gives the form back (Cancel). */
    private fun showPublishError(publishState: PostValidationResult) {
        if (publishState !is PostValidationResult.Error || publishState == shownError) return
        shownError = publishState
        AlertDialog.Builder(requireContext())
            .setMessage(publishState.error.text ?: publishState.error.resId?.let { getString(it) })
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { viewModel.dispatch(SavePostAction.Cancel) }
            .show()
    }

    /** How many users the post mentioned when last drawn: one more is a mention that the store wrote in the content. */
    private var mentionCount = 0

    /**
     * Mentions: the caret tells the store the word before it (it looks up the users of an "@word"), a user touched
     * in their list is mentioned there, a mention taken out of the text is no longer the post's.
     */
    private fun setUpMentions(view: View) {
        val content = view.findViewById<WatchableCursorEditText>(R.id.save_post_content)
        val shouldShowMention = { (viewModel.getState().value as? ViewState.Data)?.shouldShowMention == true }
        content.cursorChangeListener = object : WatchableCursorEditText.CursorChangeListener {
            override fun onCursorMoved(newPos: Int) =
                viewModel.dispatch(SavePostAction.ContentCursorPositionChange(shouldShowMention(), SpannableString(content.text), newPos))
            override fun onSelectionRangeChanged(start: Int, end: Int) = Unit
        }
        content.doAfterTextChanged { text ->
            val plain = toPlainText(SpannableString(text ?: ""))
            (viewModel.getState().value as? ViewState.Data)?.postData?.mentionDetails.orEmpty().filterNot { plain.contains(":${it.id}]") }
                .forEach { viewModel.dispatch(SavePostAction.RemoveMentionedUser(it.id)) }
        }
        view.findViewById<RecyclerView>(R.id.save_post_mentions).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(ContextCompat.getColor(context, R.color.la_black_16p), resources.getDimensionPixelSize(R.dimen.spacing_micro)))
            adapter = UserDirectoryAdapter(requireNotNull(picasso)).apply {
                clickListener = { user ->
                    viewModel.dispatch(SavePostAction.SetMentionUser(shouldShowMention(), user, SpannableString(content.text), content.selectionStart))
                }
            }
        }
    }

    /** The users found for the "@word" at the caret; a mention the store wrote shows in the field, the caret after it. */
    private fun renderMentions(view: View, state: ViewState.Data) {
        val mentions = state.postData.mentionDetails.orEmpty()
        if (mentions.size > mentionCount) {
            val content = view.findViewById<EditText>(R.id.save_post_content)
            val text = applyMentionSpans(requireContext(), SpannableString(state.postData.content?.resolve(languageProvider).orEmpty()), mentions, true)
            val caret = content.selectionStart + (text?.length ?: 0) - content.length()
            content.setText(text)
            content.setSelection(caret.coerceIn(0, content.length()))
        }
        mentionCount = mentions.size
        val users = (state.mentionState as? UserListState.Data)?.userList
        view.findViewById<RecyclerView>(R.id.save_post_mentions).apply {
            isVisible = state.shouldShowMention && users != null
            (adapter as UserDirectoryAdapter).submitList(users)
        }
    }

    /** A chosen tag's delete takes it off the post; the selector opens a multiple choice of the community's tags. */
    private val tagListener = object : TagListAdapter.TagListListener {
        override fun onTagClicked(view: View, topic: FilterValue) {
            val state = viewModel.getState().value as? ViewState.Data ?: return
            viewModel.dispatch(SavePostAction.SetTags(state.postData.tagIds - topic.id))
        }

        override fun onSelectorClicked(view: View) {
            val state = viewModel.getState().value as? ViewState.Data ?: return
            val tags = state.community.tags
            val checked = BooleanArray(tags.size) { tags[it].id in state.postData.tagIds }
            AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(Array<CharSequence>(tags.size) { tags[it].getLabel(languageProvider) }, checked) { _, which, isChecked -> checked[which] = isChecked }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewModel.dispatch(SavePostAction.SetTags(tags.filterIndexed { i, _ -> checked[i] }.map { it.id }.toSet()))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /** The post's tags, an event's start and end (a date then a time picked), an idea's status (a single choice, or none). */
    private fun setUpChoices(view: View) {
        view.findViewById<RecyclerView>(R.id.save_post_tags).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = TagListAdapter(languageProvider).apply { setListener(tagListener) }
        }
        val data = { viewModel.getState().value as? ViewState.Data }
        view.findViewById<Button>(R.id.save_post_event_start).setOnClickListener {
            data()?.let { pickDateTime(it.postData.eventStart) { start -> SavePostAction.UpdateEventStart(start) } }
        }
        view.findViewById<Button>(R.id.save_post_event_end).setOnClickListener {
            data()?.let { pickDateTime(it.postData.eventEnd) { end -> SavePostAction.UpdateEventEnd(end) } }
        }
        view.findViewById<Button>(R.id.save_post_status).setOnClickListener {
            val state = data() ?: return@setOnClickListener
            val statuses = listOf<FilterChip?>(null) + state.community.postStatus
            AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(statuses.map { it?.getLabel(requireNotNull(languageProvider)) ?: getString(R.string.ui_post_save_statusNone) }
                    .toTypedArray(), statuses.indexOfFirst { it?.id == state.postData.statusId }) { dialog, which ->
                    viewModel.dispatch(SavePostAction.SetStatus(statuses[which]))
                    dialog.dismiss()
                }
                .show()
        }
    }

    /** The platform's date picker from [from], then its time picker: the date and time picked, as the action [set] makes of them. */
    private fun pickDateTime(from: Instant, set: (Instant) -> SavePostAction) {
        val calendar = Calendar.getInstance().apply { timeInMillis = from.millis }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            TimePickerDialog(requireContext(), { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                viewModel.dispatch(set(Instant.ofEpochMillis(calendar.timeInMillis)))
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext())).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The tags chosen (and the selector, when the community has tags), an event's start and end, an idea's status. */
    private fun renderChoices(view: View, state: ViewState.Data) {
        (view.findViewById<RecyclerView>(R.id.save_post_tags).adapter as TagListAdapter).apply {
            setFeedState(state.community)
            setTags(state.community.tags.filter { it.id in state.postData.tagIds })
        }
        val format = requireNotNull(dateTimeFormatProvider).dateTime
        val isEvent = state.postData.type == PostType.EVENT
        view.findViewById<Button>(R.id.save_post_event_start).apply {
            isVisible = isEvent
            text = getString(R.string.ui_post_save_eventStart, format.format(Date(state.postData.eventStart.millis)))
        }
        view.findViewById<Button>(R.id.save_post_event_end).apply {
            isVisible = isEvent
            text = getString(R.string.ui_post_save_eventEnd, format.format(Date(state.postData.eventEnd.millis)))
        }
        view.findViewById<Button>(R.id.save_post_status).apply {
            isVisible = state.postData.type == PostType.IDEA && state.community.hasPostStatus
            text = getString(R.string.ui_post_save_status, state.community.postStatus.firstOrNull { it.id == state.postData.statusId }
                ?.getLabel(requireNotNull(languageProvider)) ?: getString(R.string.ui_post_save_statusNone))
        }
    }

    companion object {
        fun newInstance(communityId: String, postId: String?, fromCommunityList: Boolean): SavePostFragment =
            SavePostFragment().apply {
                arguments = Bundle().apply {
                    putString("com.clarins.inside.android.extra.COMMUNITY_ID", communityId)
                    putString("com.clarins.inside.android.extra.POST_ID", postId)
                    putBoolean("com.clarins.inside.android.extra.FROM_COMMUNITY_LIST", fromCommunityList)
                }
            }
    }
}
