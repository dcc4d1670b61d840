/*
 * Checks the mention middleware with a store that only records what is dispatched to it, while
 * actions handed to the next step collect in a separate list. A cursor change after "@ali" must
 * dispatch a query. Picking a user must then clear the query and pass on the new content before
 * the mentioned user.
 */
package com.calvinor.android.features.community.savepost.middleware

import android.text.SpannableString
import androidx.lifecycle.LiveData
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.features.community.savepost.action.AddMentionedUser
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetContentAction
import com.calvinor.android.features.community.savepost.action.UpdateQueryAction
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.api.StandInApi.english
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6 (write a post), a mention: the word typed after "@" becomes the user query, and picking a user
 * puts the mention markup in its place and adds the user to the post's mentions.
 */
@RunWith(RobolectricTestRunner::class)
class MentionMiddlewareTest {

    private val dispatched = mutableListOf<SavePostDependencies>()
    /**
     * Reading state throws, so these paths of the middleware must work from the action alone;
     * dispatch only records.
     */
    private val store = object : Store<SavePostState, SavePostDependencies> {
        override fun getState(): LiveData<SavePostState> = throw UnsupportedOperationException()
        override fun currentState(): SavePostState = throw UnsupportedOperationException()
        override fun dispatch(action: SavePostDependencies) { dispatched += action }
    }
    private val middleware = MentionMiddleware(english)

    @Test
    fun aTypedQueryIsSearchedAndAPickedUserReplacesIt() {
        val text = SpannableString("Hello @ali")
        val passed = mutableListOf<SavePostDependencies>()
        // The cursor is at 10, the end of "Hello @ali", so the word after "@" becomes the query
        // "ali". Because passed[0] is later cast to SetContentAction, this call must hand nothing
        // to next.
        middleware(SavePostAction.ContentCursorPositionChange(true, text, text.length), store) { passed += it }
        assertEquals(listOf<SavePostDependencies>(UpdateQueryAction("ali")), dispatched)

        // Cleared so that the next assertion sees only what the pick dispatches.
        dispatched.clear()
        val alice = UserSimple("u-alice", "org-1", "alice@example.com", "Alice Martin", "Alice", "Martin", null, null, null, null)
        middleware(SavePostAction.SetMentionUser(true, alice, text, text.length), store) { passed += it }
        assertEquals(listOf<SavePostDependencies>(UpdateQueryAction(null)), dispatched)
        assertEquals("Hello @[Alice Martin:u-alice]", (passed[0] as SetContentAction).localizedContent.getTranslation("en"))
        // The user's id, names and email move into the mention; "org-1" is not carried over.
        assertEquals(AddMentionedUser(MentionDetails("u-alice", "Alice", "Martin", "alice@example.com", "Alice Martin", null)), passed[1])
    }
}
