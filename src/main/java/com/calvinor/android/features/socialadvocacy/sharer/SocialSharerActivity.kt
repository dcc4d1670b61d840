/*
 * Hosts the sharing screen for one social network. onCreate reads the network key and either
 * prepared content or a content id from the launching Intent. It resolves the network's enum
 * entry, the organization's capability and the optional account access, and sends a single init
 * command to the view model. Two observed streams drive the screen: viewEffects sets the
 * StatefulView state or finishes on dismissal, and shareViewEffects starts sign-in or shows a
 * Snackbar, each acknowledged with ViewEffectHandled. Sign-in results return through
 * onActivityResult as SignInResult commands, and every exit path runs through handleExit, which
 * checks the last view effect.
 */
package com.calvinor.android.features.socialadvocacy.sharer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent.ShareableLink
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent.ShareableMediaList
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareEvent
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareViewEffect
import com.calvinor.android.features.socialadvocacy.sharer.state.SharerViewEffect
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInActivity
import com.calvinor.android.tracking.SharerOpenEvent
import com.calvinor.android.tracking.SharerSuccessEvent
import com.calvinor.android.widget.StatefulView

class SocialSharerActivity : HiltSharerActivity() {

    private val viewModel: SocialSharerViewModel by viewModels()

    private lateinit var container: View
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView
    private lateinit var statefulView: StatefulView
    /**
     * Last SharerViewEffect received. It stays null until the first emission, and handleExit then
     * simply finishes.
     */
    private var viewState: SharerViewEffect? = null

    /**
     * Used for the dialog's negative button so it only closes the dialog and leaves the activity
     * open.
     */
    private object NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharer)

        container = findViewById(R.id.fragment_container)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        toolbar.setNavigationOnClickListener {
            handleCloseClicked()
        }
        toolbarIcon = findViewById(R.id.toolbar_icon)
        statefulView = findViewById(R.id.state)
        statefulView.setErrorImageResource(R.drawable.ic_social_advocacy_state_error)
        statefulView.setDataView(findViewById<View>(R.id.content))
        // Tapping the StatefulView's empty-state action sends Dismissed to the view model.
        statefulView.setOnActionClickListener(object : StatefulView.EmptyActionClickAdapter() {
            override fun onEmptyActionClick(view: StatefulView) {
                viewModel.onCommand(ShareEvent.Dismissed)
            }
        })

        val fragmentManager = supportFragmentManager
        // The tag check stops a recreated activity from adding a second SharerFragment on top of
        // the one the fragment manager restores.
        if (fragmentManager.findFragmentByTag("frag:sharer") == null) {
            fragmentManager.beginTransaction().apply {
                add(R.id.content, SharerFragment(), "frag:sharer")
                commit()
            }
        }
        // Both observers are registered before the init command at the end of onCreate, so the
        // first effects it triggers are received.
        viewModel
            .viewEffects
            .observe(
                this,
                Observer { viewEffect: SharerViewEffect ->
                    viewState = viewEffect
                    // The when picks the integer state for setState; an error effect first fills
                    // in the subtitle and action text before giving its state.
                    statefulView.setState(
                        when (viewEffect) {
                            is SharerViewEffect.ComposeMessage -> 1
                            is SharerViewEffect.SharerError -> {
                                statefulView.setErrorSubtitle(viewEffect.resolveMessage(this@SocialSharerActivity))
                                // Only retryable errors get an action button; passing null clears
                                // text left over from an earlier retryable error.
                                if (viewEffect.canTryAgain) {
                                    statefulView.setErrorActionText(
                                        R.string.ui_social_sharer_try_again
                                    )
                                } else {
                                    statefulView.setErrorActionText(null)
                                }
                                3
                            }
                            // Dismissal returns from the lambda before setState, so the view is
                            // not updated: success is tracked, RESULT_OK is set and the activity
                            // finishes.
                            SharerViewEffect.ShareDismissed -> {
                                trackingManager?.track(SharerSuccessEvent)
                                setResult(Activity.RESULT_OK)
                                finish()
                                return@Observer
                            }
                            else -> 4
                        }
                    )
                }
            )

        viewModel.shareViewEffects.observe(
            this,
            Observer { viewEffect ->
                when (viewEffect) {
                    is ShareViewEffect.SignInToSocialNetwork -> {
                        // Starts sign-in for the network key, then acknowledges this same effect
                        // with ViewEffectHandled.
                        startSignIn(viewEffect.socialNetworkData.key)
                        viewModel.onCommand(ShareEvent.ViewEffectHandled(viewEffect))
                    }
                    is ShareViewEffect.Error -> {
                        // If there is no error, or no message can be resolved for it, no Snackbar
                        // is shown, but the effect is still acknowledged below.
                        viewEffect.peekError()?.run {
                            ErrorMessages.getErrorMessage(this, this@SocialSharerActivity)
                                ?.also { message ->
                                    Snackbar.make(container, message, Snackbar.LENGTH_LONG).show()
                                }
                        }
                        viewModel.onCommand(ShareEvent.ViewEffectHandled(viewEffect))
                    }
                    // None needs no action and is not acknowledged.
                    ShareViewEffect.None -> Unit
                }
            }
        )

        // A launch without a network id fails here, before any lookup.
        val socialNetworkKey = intent.getStringExtra(SOCIAL_NETWORK_ID_INTENT_EXTRA)
            ?: throw IllegalArgumentException("Required value was null.")

        // first throws NoSuchElementException when no enum entry or no organization capability
        // matches the key; account access below uses firstOrNull, so null is passed on.
        val socialNetworkEnum = SocialNetworkData.values().first { it.key == socialNetworkKey }

        val socialNetworkCapability = requireOwner().organization.socialNetworkCapabilities.first {
            it.socialNetworkId == socialNetworkKey
        }

        val socialNetworkAccess = requireOwner().account.socialNetworkAccessList.firstOrNull {
            it.socialNetworkId == socialNetworkKey
        }

        val contentData = intent.getParcelableExtra<SharerContentData>(SHARER_CONTENT_DATA_EXTRA)
        val contentId = intent.getStringExtra(CONTENT_ID_INTENT_EXTRA)
        // Prepared content takes precedence when both extras are present; an Intent with neither
        // throws.
        val shareEvent = when {
            contentData != null -> {
                ShareEvent.InitWithShareableValues(
                    organizationId = requireOwner().organization.id,
                    socialNetworkAccess = socialNetworkAccess,
                    socialNetworkCapability = socialNetworkCapability,
                    socialNetworkData = socialNetworkEnum,
                    shareableContentId = contentData.shareableContentId,
                    title = contentData.contentTitle,
                    shareableUrl = contentData.contentShareableUrl,
                    imageUrlList = contentData.contentImageUrl,
                    suggestComment = contentData.suggestComment
                )
            }
            contentId != null -> {
                ShareEvent.InitWithContentId(
                    organizationId = requireOwner().organization.id,
                    socialNetworkAccess = socialNetworkAccess,
                    socialNetworkCapability = socialNetworkCapability,
                    socialNetworkData = socialNetworkEnum,
                    contentId = contentId
                )
            }
            else -> {
                throw IllegalStateException(
                    "Sharer initialisation error. Content Id or SharerContentData " +
                            "is required to start the Sharer"
                )
            }
        }
        // The toolbar and status bar are themed before the init command is sent.
        applySocialNetworkTheme(socialNetworkEnum)
        viewModel.onCommand(shareEvent)
        trackingManager?.track(SharerOpenEvent)
    }

    /**
     * Only the sign-in request code is handled; other request codes are passed to super and
     * otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SIGN_IN_PROCESS -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        viewModel.onCommand(
                            ShareEvent.SignInResult(
                                success = true
                            )
                        )
                    }
                    Activity.RESULT_CANCELED -> {
                        // A cancelled sign-in finishes immediately with forced, skipping any
                        // confirmation dialog.
                        handleExit(forced = true)
                    }
                    // Besides OK and CANCELED, only this result code is accepted; any other code
                    // throws. The error message extra may be null and is passed on as is.
                    190419 -> {
                        val errorMessage = data
                            ?.getStringExtra("com.clarins.inside.android.extra.errorMessage")
                        viewModel.onCommand(
                            ShareEvent.SignInResult(
                                success = false,
                                errorMessage = errorMessage
                            )
                        )
                    }
                    else -> throw IllegalStateException("Unknown resultCode for Social Sing-In request")
                }
            }
        }
    }

    /**
     * Close and back both go through handleExit and differ only in the value returned to the base
     * class.
     */
    override fun handleCloseClicked(): Boolean {
        handleExit()
        return false
    }

    override fun canHandleBack(): Boolean {
        handleExit()
        return true
    }

    override fun canRefresh(): Boolean {
        return false
    }

    /**
     * Example traces: forced finishes at once; ShareCancelled asks for confirmation;
     * ComposeMessage while loading ignores the exit; ComposeMessage with message "hi" asks for
     * confirmation, but with "  " (blank) it finishes. An error state or a null state also
     * finishes.
     */
    private fun handleExit(forced: Boolean = false) {
        val currentState = viewState
        when {
            forced -> finish()
            currentState is SharerViewEffect.ShareCancelled -> showExitDialog()
            currentState is SharerViewEffect.ComposeMessage && currentState.isLoading -> {
                // Ignore exit while loading.
                return
            }
            currentState is SharerViewEffect.ComposeMessage && !currentState.message.isNullOrBlank() -> showExitDialog()
            else -> finish()
        }
    }

    private fun showExitDialog() {
        // The dialog uses the current network's style, so its colours match the toolbar; the
        // positive button finishes the activity.
        com.google.android.material.dialog.MaterialAlertDialogBuilder(this, viewModel.currentSocialNetworkData().styleRes)
            .setTitle(R.string.ui_social_sharer_dialog_title)
            .setMessage(R.string.ui_social_sharer_dialog_text)
            .setPositiveButton(R.string.ui_social_sharer_dialog_positive) { _, _ -> finish() }
            .setNegativeButton(R.string.ui_social_sharer_dialog_negative, NoOpDialogClickListener)
            .show()
    }

    private fun startSignIn(socialNetworkId: String) {
        val intent = SocialNetworkSignInActivity.createIntent(this, socialNetworkId)
        // Uses the same request code that onActivityResult checks for.
        startActivityForResult(intent, REQUEST_CODE_SIGN_IN_PROCESS)
    }

    /**
     * The toolbar takes the network's primary colour and the status bar its darker variant.
     */
    private fun applySocialNetworkTheme(socialNetworkData: SocialNetworkData) {
        val brandingColor = ContextCompat.getColor(this, socialNetworkData.primaryColorRes)
        toolbar.setBackgroundColor(brandingColor)
        toolbarIcon.setImageResource(socialNetworkData.iconRes)
        val darkColor = ContextCompat.getColor(this, socialNetworkData.primaryDarkColorRes)
        window.statusBarColor = darkColor
    }

    companion object {

        /**
         * The same network-id extra is written by both intent factories and is required in
         * onCreate.
         */
        private const val SOCIAL_NETWORK_ID_INTENT_EXTRA =
            "com.clarins.inside.android.extra.SOCIAL_NETWORK_ID"
        private const val SHARER_CONTENT_DATA_EXTRA =
            "com.clarins.inside.android.extra.SHARER_CONTENT_DATA"
        private const val CONTENT_ID_INTENT_EXTRA = "com.clarins.inside.android.extra.CONTENT_ID"

        private const val REQUEST_CODE_SIGN_IN_PROCESS = 2329

        /**
         * Builds the prepared-content Intent. A link yields its URL and at most one image, while a
         * media list yields no URL. For example, three media items, one without an imageUrl, give
         * a two-item image list.
         */
        fun createShareIntent(
            context: Context,
            shareableContent: ShareableContent,
            socialNetworkId: String
        ): Intent {
            val shareableUrl = when (shareableContent) {
                is ShareableLink -> shareableContent.shareableUrl?.value
                is ShareableMediaList -> null
            }
            val imageUrlList: List<String> = when (shareableContent) {
                is ShareableLink -> listOfNotNull(shareableContent.imageUrl?.value)
                is ShareableMediaList -> shareableContent.mediaList.mapNotNull { it.imageUrl }
            }

            // The comment suggested for this network, which may be null, becomes the suggested
            // comment, as when the sharer loads the content by id; the title field holds the title.
            val contentData = SharerContentData(
                shareableContentId = shareableContent.id,
                suggestComment = shareableContent.getMediaForSocialNetwork(socialNetworkId)?.value,
                contentShareableUrl = shareableUrl,
                contentImageUrl = imageUrlList,
                contentTitle = shareableContent.title?.value
            )

            // No content-id extra is added, so onCreate always takes the prepared-content branch
            // for this Intent.
            return Intent(context, SocialSharerActivity::class.java)
                .putExtra(SHARER_CONTENT_DATA_EXTRA, contentData)
                .putExtra(SOCIAL_NETWORK_ID_INTENT_EXTRA, socialNetworkId)
        }

        /**
         * Carries only the content id and network id, so onCreate sends InitWithContentId instead
         * of the prepared values.
         */
        fun createContentIntent(
            context: Context,
            contentId: String,
            socialNetworkId: String
        ): Intent {
            return Intent(context, SocialSharerActivity::class.java)
                .putExtra(CONTENT_ID_INTENT_EXTRA, contentId)
                .putExtra(SOCIAL_NETWORK_ID_INTENT_EXTRA, socialNetworkId)
        }
    }
}
