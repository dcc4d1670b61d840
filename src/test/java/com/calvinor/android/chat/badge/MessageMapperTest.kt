/*
 * Checks how a chat message becomes its model through toModel, given a list of members' read
 * records, a count and a picture resolver. A message whose text is only blank characters gets a
 * null text, and the sender's thumbnail comes from the resolver. isReadByAll is true only when
 * every record's read date is at or after the creation date. A missing read date or a missing
 * creation date makes it false.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatChannelUserRead
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class MessageMapperTest {

    /**
     * Maps a user id to "pictures/<id>", so the sender User("sender") resolves to
     * "pictures/sender".
     */
    private val resolver = Resolver { "pictures/$it" }

    private fun message(text: String, createdAt: Date?) = Message(text).apply {
        id = "m1"
        user = User("sender")
        this.createdAt = createdAt
    }

    private fun read(userId: String, lastRead: Date?) = ChatChannelUserRead(User(userId), lastRead)

    @Test
    fun blankTextBecomesNullAndSenderGetsResolvedPicture() {
        val model = message("  \n ", Date(1000)).toModel(emptyList(), 0, resolver)
        assertNull(model.text)
        assertEquals("pictures/sender", model.user?.thumbnailURL)
        assertEquals("hello", message("hello", Date(1000)).toModel(emptyList(), 0, resolver).text)
    }

    @Test
    fun readByAllOnlyWhenEveryMemberReadAtOrAfterCreation() {
        // The creation time is 1000 ms: a read at exactly 1000 counts, and a read at 999 does not.
        val sent = Date(1000)
        val allRead = listOf(read("a", Date(1000)), read("b", Date(2000)))
        assertTrue(message("hi", sent).toModel(allRead, 2, resolver).isReadByAll)

        val oneEarlier = listOf(read("a", Date(999)), read("b", Date(2000)))
        assertFalse(message("hi", sent).toModel(oneEarlier, 2, resolver).isReadByAll)

        // A null lastRead counts as unread, even when the other member read it later.
        val oneUnknown = listOf(read("a", null), read("b", Date(2000)))
        assertFalse(message("hi", sent).toModel(oneUnknown, 2, resolver).isReadByAll)

        // No creation date: nobody counts as having read it.
        assertFalse(message("hi", null).toModel(allRead, 2, resolver).isReadByAll)
    }
}
