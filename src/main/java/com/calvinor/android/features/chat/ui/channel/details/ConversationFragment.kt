package com.calvinor.android.features.chat.ui.channel.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.chat.domain.badge.isGroup
import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.content.Clock
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.chat.utils.getName
import com.calvinor.android.features.chat.utils.setFileOrGone
import com.calvinor.android.features.chat.utils.toTempFile
import com.calvinor.android.features.chat.widget.AttachmentDocumentView
import com.calvinor.android.features.chat.widget.AttachmentImageView
import com.calvinor.android.features.chat.widget.AttachmentView
import com.calvinor.android.features.chat.widget.ConversationCurrentUserViewHolder
import com.calvinor.android.features.chat.widget.ConversationOtherUserViewHolder
import com.calvinor.android.features.chat.widget.ConversationTitleView
import com.calvinor.android.features.chat.widget.TypingIndicatorAdapter
import com.calvinor.android.model.NetworkState
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.setVisibleOrGone
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import java.io.File
import javax.inject.Inject

/**
 * One conversation: its header (a group's opens the group settings, read-only while the channel
 * is frozen, a one-to-one's the other member's profile; its menu mutes or unmutes it and leaves a group), its messages (the current user's on one side, the others' with their name
 * and picture in a group; the newest at the bottom, with the others' typing below it and older pages loaded above) and the input that sends a new one, with
 * images or a file picked from the gallery, the camera or the documents, shown above it until sent; errors show in a snackbar; all through [ConversationViewModel].
 */
class ConversationFragment : ConversationFragmentBase() {

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var ownerUseCase: AuthenticationRepository

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var timeProvider: Clock

    @Inject
    lateinit var trackingManager: TrackingManager

    private val viewModel: ConversationViewModel by viewModels()

    private lateinit var statefulView: StatefulView
    private lateinit var inputView: EditText
    private lateinit var sendButton: View
    private val messageAdapter = MessageAdapter()
    private lateinit var loadMoreAdapter: NetworkStateAdapter
    private val stopTyping = Runnable { viewModel.onCommand(ConversationEvent.StopTyping) }

    override val screenState = TrackingScreenData("chat_conversation")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        messageAdapter.mode = if (args.getBoolean(ARG_IS_GROUP)) ChannelEffect.Navigate else ChannelEffect.Dismissed

        val recyclerView: RecyclerView = view.findViewById(R.id.conversation_message_list)
        // The view model keeps the messages newest first: the newest lies at the bottom, above the row of the others'
        // typing, and older pages load at the top, as the list is scrolled up to them.
        val layoutManager = LinearLayoutManager(view.context).apply { reverseLayout = true }
        recyclerView.layoutManager = layoutManager
        val typingAdapter = TypingIndicatorAdapter.create(layoutManager)
        loadMoreAdapter = NetworkStateAdapter(layoutManager)
        loadMoreAdapter.listener = object : NetworkStateAdapter.OnItemClickListener {
            override fun onItemClick(view: View) = viewModel.onCommand(ConversationEvent.Retry)
        }
        recyclerView.adapter = ConcatAdapter(typingAdapter, messageAdapter, loadMoreAdapter)
        recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) = viewModel.onCommand(ConversationEvent.LoadMore)
        })
        viewModel.typingUsersValue.observe(viewLifecycleOwner) { typingAdapter.isTyping = it.isNotEmpty() }
        // A message that arrives, or that the user sends, brings the list down to it.
        viewModel.newMessageValue.observe(viewLifecycleOwner) { if (it != null) recyclerView.scrollToPosition(0) }
        statefulView = view.findViewById(R.id.conversation_statefulview)
        statefulView.setDataView(recyclerView)
        inputView = view.findViewById(R.id.conversation_message_input)
        sendButton = view.findViewById(R.id.conversation_send_button)
        // A message needs a text or an attachment: with neither, send does nothing.
        sendButton.setOnClickListener { if (inputView.text.isNotBlank() || viewModel.hasPendingAttachments()) viewModel.onCommand(ConversationEvent.Send) }
        // The picked image or file waits in the view model until the message is sent.
        view.findViewById<View>(R.id.conversation_attach_button).setOnClickListener {
            FilePickerChooserFragment.create(FilePickerChooserFragment.PickerMode.Standard).also { it.listener = pickerListener }
                .show(childFragmentManager, "frag:filePickerChooser")
        }
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onCommand(ConversationEvent.ChangeMessageText(s?.toString().orEmpty()))
                // The others see the user typing until no key has been typed for 3 seconds.
                if (s.isNullOrEmpty()) return
                viewModel.onCommand(ConversationEvent.StartTyping)
                inputView.removeCallbacks(stopTyping)
                inputView.postDelayed(stopTyping, 3100)
            }
        })
        // The images or the document waiting to go with the next message, each removable until it is sent.
        val images: ViewGroup = view.findViewById(R.id.conversation_attachment_images)
        val document: AttachmentDocumentView = view.findViewById(R.id.conversation_attachment_document)
        val progress: View = view.findViewById(R.id.conversation_upload_progress)
        document.removeListener = object : AttachmentDocumentView.RemoveListener {
            override fun onRemove(file: ChatFile) = viewModel.onCommand(ConversationEvent.FileRemoved(file))
        }
        val imageRemover = object : AttachmentImageView.Listener {
            override fun onRemove(file: ChatFile) = viewModel.onCommand(ConversationEvent.ImageRemoved(file))
        }
        viewModel.attachmentStateLive.observe(viewLifecycleOwner) { state ->
            progress.setVisibleOrGone(state is UploadEvent.OnProgress)
            if (state is UploadEvent.OnProgress) return@observe
            val sending = (state as? ConversationStateCheck)?.isSending == true
            images.removeAllViews()
            (state as? UploadEvent.OnImageData)?.files.orEmpty().forEach {
                images.addView(AttachmentImageView.inflate(layoutInflater, images).apply {
                    setPicasso(picasso)
                    isEnabled = !sending
                    listener = imageRemover
                    bindImage(it)
                })
            }
            document.isEnabled = !sending
            document.setFileOrGone((state as? UploadEvent.OnFileData)?.file)
            ((state as? UploadEvent.OnImageData)?.error ?: (state as? UploadEvent.OnFileData)?.error)?.let { showError(it) }
        }

        val toolbar: CalviNorToolbar = view.findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.fragment_conversation)
        toolbar.menu.findItem(R.id.conversation_leave).isVisible = args.getBoolean(ARG_IS_GROUP)
        // Leaving a group: the view model closes the screen once the user is removed. Mute and unmute show per the
        // channel's muted state in the user's muted channels.
        toolbar.setOnMenuItemClickListener {
            viewModel.onCommand(when (it.itemId) { R.id.conversation_mute -> ConversationEvent.Attach; R.id.conversation_unmute -> ConversationEvent.Reset; else -> ConversationEvent.Clear })
            true
        }
        val showMuted = {
            val muted = viewModel.user.value?.mutedChannels.orEmpty().any { it.cid == viewModel.channel.value?.cid }
            toolbar.menu.findItem(R.id.conversation_mute).isVisible = !muted
            toolbar.menu.findItem(R.id.conversation_unmute).isVisible = muted
        }
        val header: ConversationTitleView = view.findViewById(R.id.conversation_header)
        header.setPicasso(picasso)
        viewModel.channel.observe(viewLifecycleOwner) { channel -> viewModel.user.value?.let { header.bind(channel, it) }; showMuted() }
        header.listener = object : ConversationTitleView.ConversationClickListener {
            override fun onConversationClicked(view: View, participants: List<ChatUser>) {
                val channel = viewModel.channel.value ?: return
                if (!channel.isGroup) {
                    // A one-to-one's header opens the other member's profile, where the organization has the user directory.
                    val owner = (ownerUseCase.computeState() as? AuthState.Authenticated)?.owner
                    if (owner?.hasUserDirectoryV2 == true) startActivity(UserProfileDetailsActivity.createIntent(view.context, participants.single().id, owner.organization.id))
                    return
                }
                startActivity(
                    if (channel.frozen) ChatChannelGroupSettingsActivity.createReadOnlyChannelIntent(view.context, channel.id, channel.type)
                    else ChatChannelGroupSettingsActivity.createEditableChannelIntent(view.context, channel.id, channel.type)
                )
            }
        }
        viewModel.user.observe(viewLifecycleOwner) { messageAdapter.currentUserId = it?.id; showMuted() }
        // The view model empties the input once a message is sent.
        viewModel.messageInputValue.observe(viewLifecycleOwner) {
            if (inputView.text.toString() != it) inputView.setText(it)
        }
        // The view model loads from the start (its first state, Loading, is not published): the screen shows it loading until it says more.
        render(ChannelDetailsState.Loading)
        viewModel.screenStateLive.observe(viewLifecycleOwner) { render(it) }
        viewModel.onCommand(
            ConversationEvent.Init(requireNotNull(args.getString(ARG_CHANNEL_ID)), requireNotNull(args.getString(ARG_CHANNEL_TYPE)))
        )
    }

    private var cameraFile: File? = null

    private val pickerListener = object : FilePickerChooserFragment.FilePickerListener {
        override fun onImageGallerySelected() = pick("image/*", REQUEST_IMAGE)
        override fun onFileExplorerSelected() = pick("*/*", REQUEST_FILE)
        override fun onTakePictureSelected() {
            val image = MediaFiles.getImageFile(requireContext(), dateTimeFormatProvider, timeProvider).also { cameraFile = it }
            val uri = FileProvider.getUriForFile(requireContext(), MediaFiles.mediaAuthority, image)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
        }
    }

    private fun pick(type: String, requestCode: Int) =
        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type), requestCode)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val image = cameraFile
        if (requestCode == REQUEST_CAMERA) return image?.let { viewModel.onCommand(ConversationEvent.ImageAdded(it.name, it, "image/jpeg")) } ?: Unit
        val uri = data?.data ?: return
        val file = uri.toTempFile(requireContext()) ?: return
        val name = uri.getName(requireContext()) ?: file.name
        val mimeType = requireContext().contentResolver.getType(uri)
        viewModel.onCommand(if (requestCode == REQUEST_IMAGE) ConversationEvent.ImageAdded(name, file, mimeType) else ConversationEvent.FileAdded(name, file, mimeType))
    }

    override fun onResume() {
        super.onResume()
        viewModel.onCommand(ConversationEvent.Resume)
    }

    override fun onPause() {
        viewModel.onCommand(ConversationEvent.Pause)
        super.onPause()
    }

    private fun render(state: ChannelDetailsState) {
        // A message goes only from a loaded conversation, one at a time.
        sendButton.isEnabled = state is ConversationStateCheck && !state.isSending
        // StatefulView states: 1 data, 2 empty, 3 error, 4 loading.
        when (state) {
            ChannelDetailsState.Idle, ChannelDetailsState.Loading -> statefulView.state = StatefulView.STATE_LOADING
            ChannelDetailsState.Refreshing -> Unit
            is ChannelDetailsState.Empty -> {
                messageAdapter.messages = emptyList()
                statefulView.state = StatefulView.STATE_EMPTY
            }
            is ChannelDetailsState.OnData -> {
                messageAdapter.messages = state.messages
                statefulView.state = StatefulView.STATE_NORMAL
                loadMoreAdapter.networkState = when (val loadMore = state.loadMore) {
                    is SimpleLoadingState.Loading -> NetworkState.EmptyStatus
                    is SimpleLoadingState.ErrorState -> NetworkState.ErrorStatus(ErrorMessages.getErrorMessage(loadMore.errorMessage, requireContext()))
                    else -> NetworkState.ReadyStatus
                }
                state.error?.let { showError(it) }
            }
            is ChannelDetailsState.Error -> {
                statefulView.setErrorSubtitle(ErrorMessages.getErrorMessage(state.error, requireContext()))
                statefulView.state = StatefulView.STATE_ERROR
            }
            ChannelDetailsState.Dismiss -> activity?.finish()
        }
    }

    /** The last error shown, so that a state shown again does not show its error twice. */
    private var lastError: ErrorMessage? = null

    /** Shows [error] once, in a snackbar; its dismissal tells the view model (which drops a send's, mute's or leave's error). */
    private fun showError(error: ErrorMessage) {
        if (error == lastError) return
        lastError = error
        Snackbar.make(requireView(), ErrorMessages.getErrorMessage(error, requireContext()), Snackbar.LENGTH_LONG).addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = viewModel.onCommand(ConversationEvent.ErrorHandled(error))
        }).show()
    }

    /** The messages, newest first (the list lays them out from the bottom), each in the holder of its sender's side. */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var mode: ChannelEffect = ChannelEffect.Dismissed
        var currentUserId: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var messages: List<ChatMessage> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        private val noClick = object : AttachmentView.Listener {
            override fun onAttachmentClick(attachment: ChatAttachment) {}
            override fun onMosaicClick(attachments: List<ChatAttachment>, position: Int) {}
        }

        override fun getItemCount() = messages.size

        override fun getItemViewType(position: Int) =
            if (messages[position].user?.id == currentUserId) R.layout.item_conversation_current_user else R.layout.item_conversation_other_user

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == R.layout.item_conversation_current_user) {
                ConversationCurrentUserViewHolder.create(parent).also {
                    it.picasso = picasso
                    it.dateTimeFormatProvider = dateTimeFormatProvider
                    it.onClickListener = object : ConversationCurrentUserViewHolder.OnMessageClickListener {
                        override fun onClick(message: ChatMessage) {}
                    }
                    it.onAttachmentClickListener = noClick
                }
            } else {
                ConversationOtherUserViewHolder.create(parent).also {
                    it.picasso = picasso
                    it.dateTimeFormatProvider = dateTimeFormatProvider
                    it.mode = mode
                    it.onClickListener = object : ConversationOtherUserViewHolder.OnMessageClickListener {
                        override fun onClick(message: ChatMessage) {}
                    }
                    it.onAttachmentClickListener = noClick
                }
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // previous: the message sent before this one; next: the one sent after it
            val previous = messages.getOrNull(position + 1)
            val next = messages.getOrNull(position - 1)
            when (holder) {
                is ConversationCurrentUserViewHolder -> holder.bind(messages[position], previous, next)
                is ConversationOtherUserViewHolder -> holder.bind(messages[position], previous, next)
            }
        }
    }

    companion object {
        private const val ARG_CHANNEL_TYPE = "arg:channel_type"
        private const val ARG_CHANNEL_ID = "arg:channel_id"
        private const val ARG_IS_GROUP = "arg:channel_is_group"
        private const val REQUEST_IMAGE = 1
        private const val REQUEST_FILE = 2
        private const val REQUEST_CAMERA = 3

        fun newInstance(channelType: String, channelId: String, isGroup: Boolean) = ConversationFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CHANNEL_TYPE, channelType)
                putString(ARG_CHANNEL_ID, channelId)
                putBoolean(ARG_IS_GROUP, isGroup)
            }
        }
    }
}
