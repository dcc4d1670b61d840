/*
 * Unit tests of ContentItem built from an ApiContent: its id and like state, the like and unlike
 * toggles with the count they move, the comment count gated by hasCommentEnabled, and the external
 * address resolved for a language.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.api.StandInApi.english
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 10, news: what a content of a stream list shows and where a tap on it leads. */
class ContentItemTest {

    @Test
    fun theHeartTogglesTheLikeAndItsCount() {
        // Built with _uid rather than _id, and the item's id is still "c-1".
        val item = ContentItem(ApiContent(_uid = "c-1", isLiked = true, likesCount = 3), null)
        assertEquals("c-1", item.id)
        assertTrue(item.isLiked)
        assertEquals(3, item.likesCount)

        // An unlike clears the heart and lowers the count by one, 3 to 2; the like after it
        // restores 3.
        item.unlike()
        assertFalse(item.isLiked)
        assertEquals(2, item.likesCount)

        item.like()
        assertTrue(item.isLiked)
        assertEquals(3, item.likesCount)
    }

    @Test
    fun commentsCountOnlyWhenCommentsAreOn() {
        // With comments off the count reads 0 even though the content reports 4; with them on it
        // reads 4.
        assertEquals(0, ContentItem(ApiContent(_id = "c-2", commentsCount = 4, hasCommentEnabled = false), null).commentsCount)
        assertEquals(4, ContentItem(ApiContent(_id = "c-2", commentsCount = 4, hasCommentEnabled = true), null).commentsCount)
    }

    @Test
    fun aLinkContentOpensItsExternalUrlAnArticleItsDetails() {
        val link = ContentItem(ApiContent(_id = "c-3", link = LocalizedString(mapOf("en" to "https://example.org/a"))), null)
        // The link's localized value is read with the English provider, so its "en" entry comes
        // back.
        assertEquals("https://example.org/a", link.getExternalUrl(english))

        val article = ContentItem(ApiContent(_id = "c-4"), null)
        // A content with no link gives null.
        assertNull(article.getExternalUrl(english))
    }
}
