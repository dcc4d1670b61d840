/*
 * Turns a plain SetTitle action into a SetTitleAction carrying a LocalizedString, and drops it
 * when the title is unchanged. The draft's current title is resolved through the language provider
 * and compared with the incoming text. Only a difference builds a new LocalizedString holding the
 * text for the provider's language. Other actions are forwarded as they are.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetTitleAction
import com.calvinor.android.util.LanguageProvider

class TitleLanguageMiddleware(
    private val languageProvider: LanguageProvider
) : (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {
    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        when (action) {
            is SavePostAction.SetTitle -> {
                // A draft without a title resolves to null here, so any non-null new title counts
                // as a change.
                val currentTitle = store.currentState().newPostData.title?.resolve(languageProvider)
                val newTitle = action.title
                // When the titles are equal, nothing is forwarded: the SetTitle action stops here
                // and no later middleware or reducer sees it.
                if (currentTitle != newTitle) {
                    val localizedString = LocalizedString.builder().apply {
                        addTextForLanguage(languageProvider, newTitle)
                    }.build()
                    // The original SetTitle action is replaced by this one, not forwarded
                    // alongside it.
                    next(SetTitleAction(localizedString))
                }
            }
            else -> next(action)
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        process(action, store, next)
    }
}
