/*
 * Hosts a post's details screen and turns each PostDetailsAction that PostDetailsViewModel emits
 * into an Android side effect: showing PostDetailsFragment, launching gallery, profile, community,
 * comment-editing, post-editing or shared-community screens, opening links and documents, sharing
 * text, or finishing. The intent extras are read once in onCreate and captured by the state
 * observer, so every branch works with the same ids. Most branches dispatch a PostDetailsUiEvent
 * back to the view model right after acting, and Up presses and the edit-post result also reach
 * the view model only as dispatched events. The last handled state is kept in viewState so that an
 * equal repeat does nothing.
 */
package com.calvinor.android.features.community.ui.post.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.base.ActivityResultHelper
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.savepost.SavePostActivity
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.details.state.PostDetailsAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.util.LanguageProvider
import javax.inject.Inject
import com.clarins.inside.android.R

class PostDetailsActivity : PostDetailsBaseActivity() {

    /**
     * Injected rather than passed in; reading it before injection throws
     * UninitializedPropertyAccessException. Only the File branch reads it, to choose the document
     * that matches the language.
     */
    @Inject
    internal lateinit var languageProvider: LanguageProvider

    /**
     * Scoped to this activity and retained across configuration changes, so a recreated activity
     * observes the same state as before.
     */
    private val viewModel: PostDetailsViewModel by viewModels()

    /**
     * Last state acted on, compared by equality, so setting an equal state again launches nothing
     * twice. It starts null in every new activity instance, so after recreation the current state
     * is handled once more; for Details, replaceOrAddFragment then finds the restored fragment by
     * its tag instead of adding a second one.
     */
    private var viewState: PostDetailsAction? = null

    // region Navigation
    override fun onSupportNavigateUp(): Boolean {
        // Up doesn't navigate here: it only dispatches to the view model, and returning true marks
        // the press as handled. The activity leaves only in the Finished branch.
        viewModel.dispatch(PostDetailsUiEvent.OnRetryTapped)
        return true
    }

    /**
     * getFragment is a lambda so that a fragment is built only when none with this tag exists. If
     * one does exist, popBackStack(tag, 0) removes every entry above that tag's entry but keeps
     * the entry itself, which brings that fragment back to the front.
     */
    private fun replaceOrAddFragment(tag: String, getFragment: () -> Fragment) {
        supportFragmentManager.findFragmentByTag(tag)?.let {
            supportFragmentManager.popBackStack(tag, 0)
        } ?: run {
            // Example: the first Details state finds an empty back stack, so the fragment is added
            // over android.R.id.content and the count becomes 1. A later call with another tag
            // replaces the fragment instead, and it still pushes its own back-stack entry.
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportFragmentManager.beginTransaction().run {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    add(android.R.id.content, getFragment(), tag)
                    addToBackStack(tag)
                    commit()
                }
            } else {
                supportFragmentManager.beginTransaction().run {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    replace(android.R.id.content, getFragment(), tag)
                    addToBackStack(tag)
                    commit()
                }
            }
        }
    }

    /**
     * The Up target prefers the community the post was opened from and falls back to the post's
     * original community; requireNotNull throws IllegalArgumentException if neither extra is
     * present. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and drops the
     * activities above it.
     */
    override fun getSupportParentActivityIntent(): Intent {
        val openFromCommunityId = intent.getStringExtra(EXTRA_OPEN_FROM_COMMUNITY_ID)
        val parentCommunityId = openFromCommunityId ?: requireNotNull(intent.getStringExtra(EXTRA_ORIGINAL_COMMUNITY_ID))
        return CommunityDetailsActivity.newIntent(this, parentCommunityId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Edit-post results arrive with RC_EDIT_POST. Only RESULT_OK dispatches an event, other
        // result codes are dropped, and every other request code goes to the base class.
        if (requestCode == RC_EDIT_POST) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.dispatch(PostDetailsUiEvent.OnCancelTapped)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Suppress("LongMethod", "ComplexMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing post id or original community id throws IllegalArgumentException and ends the
        // launch. The open-from id may be null, and forceExpandedTags defaults to false.
        val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
        val originalCommunityId = requireNotNull(intent.getStringExtra(EXTRA_ORIGINAL_COMMUNITY_ID))
        val openFromCommunityId = intent.getStringExtra(EXTRA_OPEN_FROM_COMMUNITY_ID)
        val forceExpandedTags = intent.getBooleanExtra(EXTRA_FORCE_EXPANDED_TAGS, false)

        // Bound to this activity's lifecycle, so actions run only while it is at least started,
        // and the observer is removed when the activity is destroyed.
        viewModel.state.observe(
            this,
            Observer { state ->
                if (state != viewState) {
                    viewState = state

                    // Details and Finished are the only branches here that dispatch nothing back
                    // to the view model.
                    when (state) {
                        is PostDetailsAction.Details -> {
                            // A fixed tag means that repeated Details states reuse one fragment
                            // instead of stacking copies.
                            val tag = "frag:postDetails"
                            replaceOrAddFragment(tag) {
                                PostDetailsFragment.newInstance(
                                    postId,
                                    originalCommunityId,
                                    openFromCommunityId,
                                    forceExpandedTags
                                )
                            }
                        }
                        is PostDetailsAction.ImageGallery -> {
                            startActivity(
                                ImageFullscreenGalleryActivity.createIntent(
                                    this,
                                    state.imagePosition,
                                    state.imageUrls
                                )
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnCopyLinkTapped)
                        }
                        is PostDetailsAction.User -> {
                            startActivity(
                                UserProfileDetailsActivity.createIntent(this, state.userId, state.organizationId)
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnReportTapped)
                        }
                        is PostDetailsAction.Community -> {
                            startActivity(CommunityDetailsActivity.newIntent(this, state.communityId))
                            viewModel.dispatch(PostDetailsUiEvent.OnSaveTapped)
                        }
                        is PostDetailsAction.Link -> {
                            // The browser opens only when nullIfBlank returns a value, but the
                            // event below is dispatched in both cases.
                            state.link.nullIfBlank()?.let { link ->
                                LinkOpener.openLinkInBrowser(this, link)
                            }
                            viewModel.dispatch(PostDetailsUiEvent.OnDismissed)
                        }
                        is PostDetailsAction.File -> {
                            // Opening is skipped when no document is found for the language or
                            // when nullIfBlank yields null for its url. The ui_error_open_document
                            // resource is passed along to openLinkInBrowser.
                            state.file.findDocumentFileForLanguage(languageProvider)?.url.nullIfBlank()?.let { docUrl ->
                                LinkOpener.openLinkInBrowser(
                                    this,
                                    docUrl,
                                    com.clarins.inside.android.R.string.ui_error_open_document
                                )
                            }
                            viewModel.dispatch(PostDetailsUiEvent.OnBackTapped)
                        }
                        is PostDetailsAction.Finished -> {
                            // fromUp selects navigateUp; in every other case the activity just
                            // finishes.
                            if (state.fromUp) {
                                this.navigateUp()
                            } else {
                                this.finish()
                            }
                        }
                        is PostDetailsAction.AddComment -> {
                            // Passing null as the last argument is what sets this apart from
                            // AddReply, which passes state.parentCommentId in the same position.
                            startActivity(
                                SavePostCommentActivity.createIntent(
                                    this,
                                    state.communityId,
                                    state.communitiesShareCount,
                                    state.postId,
                                    state.instanceId,
                                    null
                                )
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnLoadMore)
                        }
                        is PostDetailsAction.AddReply -> {
                            startActivity(
                                SavePostCommentActivity.createIntent(
                                    this,
                                    state.communityId,
                                    state.communitiesShareCount,
                                    state.postId,
                                    state.instanceId,
                                    state.parentCommentId
                                )
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnFilterTapped)
                        }
                        is PostDetailsAction.EditComment -> {
                            // Uses the variant that also carries state.commentId, together with
                            // the parent comment id, so the editor is given an existing comment.
                            startActivity(
                                SavePostCommentActivity.createIntentWithCommentId(
                                    this,
                                    state.communityId,
                                    state.communitiesShareCount,
                                    state.postId,
                                    state.instanceId,
                                    state.parentCommentId,
                                    state.commentId
                                )
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnSortChanged)
                        }
                        is PostDetailsAction.EditPost -> {
                            // The trailing callback is empty; onActivityResult above is the only
                            // code here that checks RC_EDIT_POST.
                            ActivityResultHelper.startForResult(
                                this,
                                SavePostActivity.createIntent(
                                    this,
                                    state.communityId,
                                    state.postId
                                ),
                                RC_EDIT_POST
                            ) {}
                            viewModel.dispatch(PostDetailsUiEvent.OnRetryLoadTapped)
                        }
                        is PostDetailsAction.NativeSharer -> {
                            // Looked up before sharing so that the error lambda can anchor its
                            // snackbar on the content root.
                            val rootView = findViewById<View>(android.R.id.content)
                            // The lambda passed here shows ui_post_share_error for
                            // Snackbar.LENGTH_LONG on that root view.
                            LinkOpener.shareText(
                                this,
                                state.sharedText,
                                state.previewText,
                                com.clarins.inside.android.R.string.ui_post_details_share_title
                            ) {
                                Snackbar
                                    .make(
                                        rootView,
                                        getString(com.clarins.inside.android.R.string.ui_post_share_error),
                                        Snackbar.LENGTH_LONG
                                    )
                                    .show()
                            }
                            viewModel.dispatch(PostDetailsUiEvent.OnHideTapped)
                        }
                        is PostDetailsAction.SharedCommunities -> {
                            // Uses the ids from this activity's intent rather than from the state,
                            // and the dispatched event carries the same postId.
                            startActivity(
                                PostSharedCommunitiesListActivity.newIntent(this, originalCommunityId, postId)
                            )
                            viewModel.dispatch(PostDetailsUiEvent.OnSharedCommunitiesDisplayed(postId))
                        }
                    }
                }
            }
        )
    }

    companion object {

        /**
         * The keys are private, so callers fill them through createIntent; onCreate and
         * getSupportParentActivityIntent read them back.
         */
        private const val EXTRA_POST_ID = "com.clarins.inside.android.extra.POST_ID"
        private const val EXTRA_ORIGINAL_COMMUNITY_ID = "com.clarins.inside.android.extra.ORIGINAL_COMMUNITY_ID"
        private const val EXTRA_OPEN_FROM_COMMUNITY_ID = "com.clarins.inside.android.extra.OPEN_FROM_COMMUNITY_ID"
        private const val EXTRA_FORCE_EXPANDED_TAGS = "com.clarins.inside.android.extra.FORCE_EXPANDED_TAGS"

        /**
         * Request code for the edit-post screen, matched in onActivityResult.
         */
        private const val RC_EDIT_POST = 4660

        /**
         * JvmOverloads gives Java callers overloads for the defaulted parameters. A null
         * openFromCommunityId is stored as a null extra, so getStringExtra returns null and Up
         * falls back to the original community.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            postId: String,
            originalCommunityId: String,
            openFromCommunityId: String? = null,
            forceExpandedTags: Boolean = false
        ): Intent = Intent(context, PostDetailsActivity::class.java)
            .putExtra(EXTRA_POST_ID, postId)
            .putExtra(EXTRA_ORIGINAL_COMMUNITY_ID, originalCommunityId)
            .putExtra(EXTRA_OPEN_FROM_COMMUNITY_ID, openFromCommunityId)
            .putExtra(EXTRA_FORCE_EXPANDED_TAGS, forceExpandedTags)
    }
}
