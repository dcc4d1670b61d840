/*
 * Shows a compose screen for sharing content to a social network, driven by the activity-scoped
 * SocialSharerViewModel. Each ComposeMessage view effect passes through the bind methods, which
 * fill in the user, content, input, controls and theme. Most of those methods compare the new
 * effect with currentState so that images, text and colours are only reapplied when they change,
 * which is why currentState is updated only after every bind call. User edits go back to the view
 * model as InputChanged commands, and the button sends ShareRequested.
 */
package com.calvinor.android.features.socialadvocacy.sharer

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareEvent
import com.calvinor.android.features.socialadvocacy.sharer.state.SharerViewEffect
import com.calvinor.android.theme.data.ThemeColorStates
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

class SharerFragment : HiltSharerFragment() {

    private lateinit var userName: TextView
    private lateinit var userThumbnail: ImageView
    private lateinit var contentTitle: TextView
    private lateinit var contentLink: TextView
    private lateinit var contentThumbnail: MosaicView
    private lateinit var inputLayout: TextInputLayout
    private lateinit var inputText: TextInputEditText
    private lateinit var textCount: TextView
    private lateinit var sharerButton: Button
    private lateinit var sharerProgressBar: ProgressBar
    private lateinit var toolboxContainer: View
    private lateinit var scrollContainer: View

    private lateinit var defaultProfileDrawable: Drawable

    /**
     * Single span instances that are reused, so applyTextLimit can move or remove the same
     * overflow highlight instead of stacking new spans.
     */
    private lateinit var textOverFlowStyle: CharacterStyle
    private lateinit var textCountErrorStyle: CharacterStyle

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var picasso: Picasso

    private val viewModel: SocialSharerViewModel by activityViewModels()

    /**
     * The last ComposeMessage that was bound, or null before the first one. Bind methods read it
     * as the previous state to detect changes.
     */
    private var currentState: SharerViewEffect.ComposeMessage? = null

    private val imageTransformation = ImageTransformation()

    /**
     * Throws until an init event has set the social network.
     */
    override val screenState get() = TrackingScreenData("social_advocacy_sharer_${viewModel.currentSocialNetworkData().trackingName}")

    /**
     * When the screen becomes visible, logs a sharer analytics event for the current network, so
     * it needs the same network data as screenState.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        if (isVisible) {
            trackingManager.track(
                AnalyticsEvent.SocialAdvocacySharer(viewModel.currentSocialNetworkData().network)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_sharer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userName = view.findViewById(R.id.user_name)

        userThumbnail = view.findViewById(R.id.user_thumbnail)

        contentThumbnail = view.findViewById<MosaicView>(R.id.sharer_content_thumbnail).apply {
            initPicasso(picasso)
        }

        contentTitle = view.findViewById(R.id.sharer_content_title)

        contentLink = view.findViewById(R.id.sharer_content_link)

        inputLayout = view.findViewById(R.id.sharer_input_layout)

        inputText = view.findViewById(R.id.sharer_input_text)

        textCount = view.findViewById(R.id.sharer_count)

        sharerButton = view.findViewById(R.id.sharer_button)

        sharerProgressBar = view.findViewById(R.id.sharer_progressbar)

        // The listener reads scrollContainer, which is only assigned further down. Layout
        // callbacks run after onViewCreated returns, so the field is set by the time the listener
        // fires.
        toolboxContainer = view.findViewById<View>(R.id.sharer_toolbox).also {
            it.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Keep the scrollable content above the toolbox
                        val rect = toolboxContainer.height
                        // Sets the scroll view's bottom margin to the toolbox height each time the
                        // toolbox is laid out. For example, a toolbox 120 px tall gives a 120 px
                        // margin, so the last content is not hidden behind it.
                        scrollContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            bottomMargin = rect
                        }
                    }
                }
            )
        }

        scrollContainer = view.findViewById(R.id.sharer_scroll)

        requireContext().apply {
            requireNotNull(AppCompatResources.getDrawable(this, R.drawable.bkg_default))

            defaultProfileDrawable = requireNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_default_image_profile))

            textOverFlowStyle = BackgroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.la_red_12p
                )
            )
            textCountErrorStyle = ForegroundColorSpan(ContextCompat.getColor(this, R.color.la_red))

            val notchedProfileDrawable = requireNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_default_image_profile))
            // mutate() gives this drawable its own state, so the white SRC_OUT filter does not
            // change defaultProfileDrawable or other users of the same resource. bindUser replaces
            // it once the first effect arrives.
            notchedProfileDrawable.mutate().setColorFilter(ContextCompat.getColor(this, R.color.la_white), PorterDuff.Mode.SRC_OUT)
            userThumbnail.setImageDrawable(notchedProfileDrawable)
        }

        viewModel
            .viewEffects
            .observe(viewLifecycleOwner) { effect ->
                if (effect !is SharerViewEffect.ComposeMessage) return@observe

                bindUser(effect)
                bindContent(effect)
                bindInput(effect)
                bindControls(effect)
                bindTheme(effect)

                // Must come after the bind calls, because they compare against the previous effect
                // held here.
                currentState = effect
            }

        inputText.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    // Before the first effect, currentState is null, so the limit is null and any
                    // highlight is removed.
                    editable?.run { applyTextLimit(this, currentState?.messageLimit) }

                    // Every text change, including the one caused by setText in bindInput, is
                    // reported to the view model.
                    viewModel.onCommand(ShareEvent.InputChanged(editable?.toString()))
                }
            }
        )

        // Only enabled when bindControls allows it, so clicks during loading or with an
        // unshareable message are not possible.
        sharerButton.setOnClickListener {
            viewModel.onCommand(ShareEvent.ShareRequested)
        }
    }

    private fun bindUser(newState: SharerViewEffect.ComposeMessage) {
        userName.text = newState.socialNetworkAccess.socialNetworkUserName

        newState
            .socialNetworkAccess
            .socialNetworkUserPictureUrl
            .apply {
                // A null URL resets the thumbnail to the default image on every effect, with no
                // change check.
                if (this == null) {
                    userThumbnail.setImageDrawable(defaultProfileDrawable)
                } else {
                    // On the first effect currentState is null, so any non-null URL counts as
                    // changed and is loaded. Later effects with the same URL skip the Picasso
                    // request.
                    val isUserUrlChanged = this != currentState?.socialNetworkAccess?.socialNetworkUserPictureUrl
                    if (isUserUrlChanged) {
                        picasso
                            .load(this)
                            .fit()
                            .centerCrop()
                            .placeholder(defaultProfileDrawable)
                            .error(defaultProfileDrawable)
                            .transform(imageTransformation)
                            .into(userThumbnail)
                    }
                }
            }
    }

    private fun bindContent(newState: SharerViewEffect.ComposeMessage) {
        contentTitle.setStringOrGone(newState.title)
        contentLink.setStringOrGone(newState.shareableUrl)

        newState
            .imageUrlList
            .apply {
                // The null check makes the first effect always bind, even when the list is null or
                // empty, so the thumbnail visibility is always set once.
                val isChanged = currentState == null || this != currentState?.imageUrlList

                if (!isChanged) return@apply

                if (isNullOrEmpty()) {
                    contentThumbnail.visibility = View.GONE
                } else {
                    contentThumbnail.visibility = View.VISIBLE
                    contentThumbnail.bind(this)
                }
            }
    }

    private fun bindInput(newState: SharerViewEffect.ComposeMessage) {
        // The error is only assigned when it differs, so repeated effects do not reset the
        // layout's error display.
        if (inputLayout.error != newState.messageError) {
            inputLayout.error = newState.messageError
        }

        // Setting the text only when it differs stops a loop. setText fires the watcher, which
        // sends InputChanged back, and the echoed effect then matches and is skipped.
        if (inputText.text?.toString() != newState.message) {
            inputText.setText(newState.message)
            // Moves the cursor to the end of the new text, or to 0 for a null message.
            inputText.setSelection(newState.message?.length ?: 0)
            // The watcher fired by setText used currentState, which still holds the old limit.
            // This call applies the new effect's limit.
            applyTextLimit(inputText.editableText, newState.messageLimit)
        }
    }

    private fun bindTheme(newState: SharerViewEffect.ComposeMessage) {
        newState
            .socialNetworkData
            .apply {
                // A first effect (currentState null) compares against null and so is treated as
                // changed, which applies the theme once.
                val isChanged = this != currentState?.socialNetworkData

                if (!isChanged) return@apply

                requireContext().apply {
                    // primaryColorRes comes from socialNetworkData, the outer apply receiver,
                    // while getColor uses the Context. The button and progress bar get a grey
                    // colour when disabled and the network colour when enabled.
                    val networkActionTextColor = ColorStateList(
                        arrayOf(
                            ThemeColorStates.disabled,
                            ThemeColorStates.enabled
                        ),
                        intArrayOf(
                            ContextCompat.getColor(this, R.color.la_text_primary_disabled),
                            ContextCompat.getColor(this, primaryColorRes)
                        )
                    )
                    contentLink.setTextColor(ContextCompat.getColor(this, primaryColorRes))
                    sharerButton.setTextColor(networkActionTextColor)
                    sharerProgressBar.progressTintList = networkActionTextColor
                    sharerProgressBar.secondaryProgressTintList = networkActionTextColor
                    sharerProgressBar.indeterminateTintList = networkActionTextColor
                }
            }
    }

    private fun bindControls(newState: SharerViewEffect.ComposeMessage) {
        // The button is enabled only when the message is shareable and no share is loading.
        sharerButton.isEnabled = newState.isShareable && !newState.isLoading
        sharerProgressBar.setVisibleOrGone(newState.isLoading)

        textCount.setVisibleOrGone(newState.isCountVisible)
        // The counter text is rebuilt on every effect, even while it is hidden.
        textCount.text = buildCountText(newState.message, newState.messageLimit)
    }

    /**
     * Highlights the characters beyond [limit]
     */
    private fun applyTextLimit(editable: Editable, limit: Int?) {
        // Example: limit 280 and 300 characters gives a highlight over indices 280 to 300. A null
        // limit always removes the highlight.
        val messageLength = editable.length
        if (limit != null && messageLength > limit) {
            // The same span instance is set each time. Setting a span that is already attached
            // moves it, so only one highlighted range exists, running from the limit to the
            // current end. If the text shrinks back within the limit, the span is removed.
            editable.setSpan(textOverFlowStyle, limit, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            editable.removeSpan(textOverFlowStyle)
        }
    }

    /**
     * Builds the counter text for the [message] length, out of [limit] if any,
     * highlighting the count when the limit is exceeded
     */
    private fun buildCountText(message: String?, limit: Int?): Spannable {
        // A null message counts as length 0.
        val messageLength = message?.length ?: 0
        val messageLengthString = messageLength.toString()

        // Example: the message "hello" with no limit gives "5". With limit 280 it gives "5 / 280".
        // A 300-character message with limit 280 gives "300 / 280", with only "300" in red.
        val span = when {
            limit == null -> {
                SpannableString(messageLengthString)
            }
            messageLength <= limit -> {
                SpannableString("$messageLengthString / $limit")
            }
            else -> {
                SpannableString("$messageLengthString / $limit").apply {
                    // The span covers just the digits of the current length, indices 0 to
                    // messageLengthString.length, so the " / limit" part keeps its normal colour.
                    setSpan(textCountErrorStyle, 0, messageLengthString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        return span
    }
}
