/*
 * On a copy request, takes the post's text in the language that LanguageProvider gives and places
 * it on the clipboard through ClipboardPresenter, then reports the copy with a CopyPostAction
 * carrying the post id. Every other action is forwarded unchanged, and this middleware never reads
 * the store.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.CopyPostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.callback.ClipboardPresenter
import com.calvinor.android.util.LanguageProvider

class PostShareMiddleware(
    private val useCase: ClipboardPresenter,
    private val languageProvider: LanguageProvider,
) : (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {
    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestCopyPost -> {
                val text = action.post.getMessage(languageProvider) ?: return
                // Returns early if the post has no text for the current language, so nothing is copied
                // and no CopyPostAction is sent.
                useCase.copyText(text)
                // This action takes the place of the RequestCopyPost, which never goes down the
                // chain, and it is sent only after copyText returns.
                next(CopyPostAction(action.post.id))
            }
            else -> next(action)
        }
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        handle(action, store, next)
    }
}
