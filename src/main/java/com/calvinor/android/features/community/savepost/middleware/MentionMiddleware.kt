/*
 * Drives mention handling while a post is edited. Cursor moves set the mention query from the word
 * just before the cursor, and saving clears the query. Picking a user replaces the query in the
 * text with mention markup, then forwards the new content and the mentioned user. Query updates go
 * through store.dispatch, while content and user changes go to next. Cursor and user actions do
 * nothing when mentions are disabled, and Save, cursor and user actions are not forwarded
 * themselves. Every other action passes through.
 */
package com.calvinor.android.features.community.savepost.middleware

import android.text.SpannableStringBuilder
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.getFirstMentionData
import com.calvinor.android.common2.findMentionQuery
import com.calvinor.android.common2.toMentionMarkup
import com.calvinor.android.common2.toPlainText
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.features.community.savepost.action.AddMentionedUser
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetContentAction
import com.calvinor.android.features.community.savepost.action.UpdateQueryAction
import com.calvinor.android.util.LanguageProvider

class MentionMiddleware(private val languageProvider: LanguageProvider) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    // Returns the whitespace-separated word that covers the given character position.
    private fun String.wordAt(position: Int): String? {
        // This is a running total of word lengths plus one separator per word, and the first word
        // whose end pushes the total past position is returned. For example, with "hi @bo" and
        // position 4, "hi" gives 3 and "@bo" gives 7 > 4, so "@bo" is returned. A position past
        // the end yields null.
        var length = 0
        return split("\\s+".toRegex()).firstOrNull {
            length += it.length + 1
            length > position
        }
    }

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        when (action) {
            is SavePostAction.Save -> store.dispatch(UpdateQueryAction(null))

            is SavePostAction.ContentCursorPositionChange -> {
                if (action.isMentionEnabled) {
                    val text = action.text
                    val position = action.position
                    // At position 0 there is no preceding character to inspect.
                    if (position != 0) {
                        // A space just before the cursor means no word is being typed, so the
                        // query is cleared. Otherwise, the word covering position - 1 is checked
                        // for mention data, which may be null and then also clears the query.
                        if (text[position - 1] != ' ') {
                            store.dispatch(UpdateQueryAction(action.text.toString().wordAt(position - 1)?.getFirstMentionData()))
                        } else {
                            store.dispatch(UpdateQueryAction(null))
                        }
                    }
                }
            }

            is SavePostAction.SetMentionUser -> {
                if (action.isMentionEnabled) {
                    val user = action.user
                    // Copied into a builder so the replacement leaves action.text untouched.
                    val text = SpannableStringBuilder(action.text)
                    val mention = toMentionMarkup(user)
                    // When no query is found at the cursor, the text is left as is and nothing is
                    // dispatched or forwarded.
                    findMentionQuery(action.text.toString(), action.position)?.run {
                        // The + 1 turns endPosition into the exclusive end that replace expects.
                        // For example, a query spanning 4 to 7 replaces characters 4 through 7.
                        text.replace(startPosition, endPosition + 1, mention)?.let {
                            // Missing first or last names become empty strings.
                            val userDetails = MentionDetails(
                                user.id,
                                user.firstName ?: "",
                                user.lastName ?: "",
                                user.email,
                                user.fullName,
                                user.profilePictureUrl
                            )
                            val localizedContent = LocalizedString.builder()
                                .addTextForLanguage(languageProvider, toPlainText(it)).build()
                            // The query is cleared first, then the new content is forwarded, and
                            // the mentioned user is recorded after the content.
                            store.dispatch(UpdateQueryAction(null))
                            next(SetContentAction(localizedContent))
                            next(AddMentionedUser(userDetails))
                        }
                    }
                }
            }

            else -> next(action)
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) = process(action, store, next)

}
