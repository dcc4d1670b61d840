package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.clarins.inside.android.R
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
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.ui.isValid
import com.calvinor.android.features.community.savepost.viewstate.ViewState
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.LinkEditView
import com.squareup.picasso.Picasso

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_save_post, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.save_post_title).doAfterTextChanged {
            viewModel.dispatch(SavePostAction.SetTitle(it?.toString().orEmpty()))
        }
        view.findViewById<EditText>(R.id.save_post_content).doAfterTextChanged {
            viewModel.dispatch(SavePostAction.SetContent(SpannableString(it ?: "")))
        }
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
