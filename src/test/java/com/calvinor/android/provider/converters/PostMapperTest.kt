/*
 * Round-trips one fully filled post through toContentValues and toApiPost. The written
 * ContentValues become a one-row MatrixCursor, and each field decoded from that row is checked
 * against what was put in.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.MatrixCursor
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.util.date.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A post stored in the provider's Posts row reads back the same: each put helper writes what the
 * matching cursor reader decodes.
 */
@RunWith(RobolectricTestRunner::class)
class PostMapperTest {

    /**
     * Builds the header from keySet and looks each value up by the same key. The row's column
     * order then always matches its header, whatever order ContentValues iterates its keys in.
     */
    private fun ContentValues.asRow(): MatrixCursor {
        val columns = keySet().toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { get(it) }) }
    }

    @Test
    fun storedPostReadsBack() {
        val post = ApiPost(
            _id = "p-1",
            instanceId = "i-1",
            title = LocalizedString.builder().addTranslation("en", "Quarterly results").build(),
            publicationDate = Instant.ofEpochMillis(1_600_000_000_000L),
            likesCount = 3,
            isLiked = true,
            isPinned = false,
            tagIds = listOf("t-1", "t-2")
        )

        val cursor = post.toContentValues().asRow()
        // A new cursor sits before its first row, and toApiPost decodes the row the cursor is on,
        // so it has to be moved there first.
        cursor.moveToFirst()
        val read = cursor.toApiPost()

        assertEquals("p-1", read.id)
        assertEquals("i-1", read.instanceId)
        assertEquals("Quarterly results", read.title?.getTranslation("en"))
        // The date goes in as 1,600,000,000,000 ms and is compared as an Instant, so any precision
        // lost through the column would show here.
        assertEquals(post.publicationDate, read.publicationDate)
        assertEquals(3, read.likesCount)
        assertEquals(true, read.isLiked)
        assertEquals(false, read.isPinned)
        assertEquals(listOf("t-1", "t-2"), read.tagIds)
        // No author is passed when the post is built, so reading it back must give null.
        assertNull(read.author)
    }
}
