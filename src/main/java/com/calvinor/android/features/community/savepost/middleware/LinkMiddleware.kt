package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher
import com.calvinor.android.features.attachment.domain.LinkResolveTask
import com.calvinor.android.features.attachment.domain.LinkResolveTask.LinkResolveParams
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateLinkAction
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * Shows a link at once in a syncing state and replaces it with the resolved link when resolving
 * succeeds, or with the link as typed when it fails.
 */
class LinkMiddleware(private val linkUseCase: LinkResolveLauncher) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    class LinkCallback(
        private val store: Store<SavePostState, SavePostDependencies>,
        private val placeholder: Link
    ) : SimpleCallback<LinkResolveTask.LinkResolveResult> {
        override fun onSuccess(response: LinkResolveTask.LinkResolveResult) {
            val link = response.link
            store.dispatch(UpdateLinkAction(link))
        }

        override fun onError(error: String) {
            // toBuilder keeps the typed URL without the syncing flag; saving the post resolves it again.
            store.dispatch(UpdateLinkAction(placeholder.toBuilder().build()))
        }
    }

    private fun createCallback(store: Store<SavePostState, SavePostDependencies>, placeholder: Link) =
        LinkCallback(store, placeholder)

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        if (action is SavePostAction.AddLink) {
            val localizedLink = Link.builder().apply {
                addUrl(action.language, action.url)
                // isSyncing marks the placeholder until the resolved link arrives; on error it is
                // cleared.
                setSyncing(true)
            }.build()
            // The placeholder is dispatched before resolving starts so the link shows while the
            // request runs.
            next(UpdateLinkAction(localizedLink))
            // The result is dispatched through the full store, so it passes this and the other
            // middlewares again.
            linkUseCase.resolve(
                LinkResolveParams(action.language, action.url),
                createCallback(store, localizedLink)
            )
        } else {
            next(action)
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) = process(action, store, next)

}
