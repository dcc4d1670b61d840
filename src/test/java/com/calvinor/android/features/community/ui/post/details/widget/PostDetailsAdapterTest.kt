/*
 * Binds one PostDetailsAdapter row for a post with an author, title and body, and checks the texts
 * shown. It then clicks the author's image. The listener delegates every method to
 * SignedInScreens.unused() except onPollClicked, which records the post id and author id, so the
 * click is expected to arrive there.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.content.Clock
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The post details screen's post row: the post's title, body and author shown, a tap on the author handed on with the post. */
@RunWith(RobolectricTestRunner::class)
class PostDetailsAdapterTest {

    @Test
    fun thePostIsShownAndATapOnItsAuthorReportsThatAuthor() {
        val app = RuntimeEnvironment.getApplication()
        // Only the English values are set, so what the row shows comes from the "en" entries.
        val post = ApiPost(
            _id = "p1",
            communityId = "c1",
            author = ApiUser(_id = "u-ann", firstName = "Ann", lastName = "Lee"),
            title = LocalizedString(mapOf("en" to "Team lunch")),
            content = LocalizedString(mapOf("en" to "Friday at noon"))
        ).toModel(null, null, 0, null)
        // The clock always returns 1000 ms, so any time text the row works out does not change
        // between runs.
        val adapter = PostDetailsAdapter(SignedInScreens.englishDates(), english, MarkdownRenderer(app),
            Picasso.Builder(app).build(), Clock { 1_000L })
        val tapped = mutableListOf<String>()
        adapter.listener = SignedInScreens.unused<PostDetailsWidgetListener>().let { none ->
            object : PostDetailsWidgetListener by none {
                override fun onPollClicked(post: Post, author: User, shared: View) {
                    tapped += post.postId + "/" + author.id
                }
            }
        }
        // The post is the fourth argument of PostDetails, and "u-me" is its first.
        adapter.data = PostDetails("u-me", null, false, post, false, null)

        // The parent uses a themed context so that the row's layout can resolve the app theme's
        // attributes. View type 0 is asked for position 0.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), 0)
        adapter.onBindViewHolder(holder, 0)
        val view = holder.itemView

        assertEquals("Team lunch", view.findViewById<TextView>(R.id.post_details_title).text.toString())
        // trim() drops the whitespace around the body after it has been rendered through the
        // markdown renderer.
        assertEquals("Friday at noon", view.findViewById<TextView>(R.id.post_details_body).text.toString().trim())
        assertEquals("Ann Lee", view.findViewById<TextView>(R.id.post_details_author_name).text.toString())
        view.findViewById<View>(R.id.post_details_author_image).performClick()
        // The click hands on both the post and its author as "p1/u-ann".
        assertEquals(listOf("p1/u-ann"), tapped)
    }
}
