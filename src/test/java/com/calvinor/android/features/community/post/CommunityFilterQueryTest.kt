/*
 * Checks when a community filter query counts as empty, and that parceling keeps it equal.
 */
package com.calvinor.android.features.community.post

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityFilterQueryTest {

    @Test
    fun onlyAFilterValueMakesTheQueryNonEmpty() {
        assertTrue(CommunityFilterQuery("c1").isEmpty())
        // Null, an empty string and empty lists all count as unset.
        assertTrue(CommunityFilterQuery("c1", null, "", emptyList(), emptyList()).isEmpty())
        // False is a set value, unlike null.
        assertFalse(CommunityFilterQuery("c1", false, null, null, null).isEmpty())
        assertFalse(CommunityFilterQuery("c1", null, "news", null, null).isEmpty())
        assertTrue(CommunityFilterQuery("c1", null, null, null, listOf("t1")).isNotEmpty())
    }

    @Test
    fun parcelKeepsAnUnsetRelevantCommentFilterApartFromFalse() {
        for (query in listOf(
            CommunityFilterQuery("c1", null, "news", listOf("QUESTION"), listOf("t1")),
            CommunityFilterQuery("c1", false, null, null, null)
        )) {
            val parcel = Parcel.obtain()
            query.writeToParcel(parcel, 0)
            // Rewinds to the start so createFromParcel reads what was just written.
            parcel.setDataPosition(0)
            // If null and false came back the same, one of the two queries would not equal its
            // copy.
            assertEquals(query, CommunityFilterQuery.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }
}
