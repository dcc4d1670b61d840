package com.calvinor.android.comments.composer.viewmodel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.SetContentAction
import com.calvinor.android.attachment.action.ViolationStatus
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.comments.composer.state.CommentComposerState
import com.calvinor.android.content.Clock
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
        fun onCommentSaved()
    }

    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var languageProvider: LanguageProvider
    lateinit var picasso: Picasso
    lateinit var timeProvider: Clock
    lateinit var trackingManager: TrackingManager

    abstract val presenter: CommentComposerViewModel

    /** The event tracked when the comment on [commentableItemId] is published. */
    abstract fun createAnalyticsEvent(commentableItemId: String): AnalyticsEvent

    private var listener: Listener? = null
    private var wasPublishing = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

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
        withArguments(commentableItemId, commentableItemType, parentId, instanceId)
        requireArguments().putString(ARG_COMMENT_ID, commentId)
    }

    private val commentableItemId: String get() = requireArguments().getString(ARG_ITEM_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val args = requireArguments()
            val instanceId = args.getString(ARG_INSTANCE_ID)!!
            val parentId = args.getString(ARG_PARENT_ID)
            val commentId = args.getString(ARG_COMMENT_ID)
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

        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                presenter.dispatch(SetContentAction(LocalizedString.Builder().addTextForLanguage(languageProvider, s.toString()).build()))
            }
        })
        publish.setOnClickListener {
            trackingManager.track(createAnalyticsEvent(commentableItemId))
            presenter.dispatch(CommentAction.Publish)
        }

        presenter.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CommentComposerState.Data -> {
                    val written = state.commentData.content?.getTranslation(languageProvider.currentLanguage)
                    // An edited comment's loaded text fills the field once; typing changes the state after it.
                    if (written != null && text.text.toString() != written) {
                        text.setText(written)
                    }
                    text.isEnabled = state.isCommentEditable
                    publish.isEnabled = state.isCommentEditable && !written.isNullOrBlank()
                    val publishState = state.publishState
                    error.text = (publishState as? ViolationStatus.Error)?.error?.let { messageOf(it) }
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

    private fun messageOf(message: ErrorMessage): String? = message.text ?: message.resId?.let { getString(it) }

    private companion object {
        const val ARG_ITEM_ID = "arg:commentableItemId"
        const val ARG_ITEM_TYPE = "arg:commentableItemType"
        const val ARG_PARENT_ID = "arg:parentId"
        const val ARG_INSTANCE_ID = "arg:instanceId"
        const val ARG_COMMENT_ID = "arg:commentId"
    }
}
