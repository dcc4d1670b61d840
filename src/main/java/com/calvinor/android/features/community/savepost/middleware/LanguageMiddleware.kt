/*
 * Turns raw content edits into localized content updates. A SetContent action is reduced to plain
 * text and forwarded as a SetContentAction only when that text differs from the stored content
 * resolved for the provider's language, so edits that change nothing are dropped. All other
 * actions pass through unchanged.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.toPlainText
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetContentAction
import com.calvinor.android.util.LanguageProvider

class LanguageMiddleware(private val languageProvider: LanguageProvider) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        // The original SetContent action is never forwarded, only its replacement or nothing.
        if (action is SavePostAction.SetContent) {
            val text = toPlainText(action.content)
            val localizedContent = store.currentState().newPostData.content
            // When no content is stored, the left side is null and the update goes through for any
            // non-null text. For example, stored "hi" and new text "hi" forward nothing.
            if (localizedContent?.resolve(languageProvider) != text) {
                // Builds a fresh value holding only the provider's language, so text stored under
                // other languages is not carried into it.
                val newLocalizedContent = LocalizedString.builder()
                    .addTextForLanguage(languageProvider, text)
                    .build()
                next(SetContentAction(newLocalizedContent))
            }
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
