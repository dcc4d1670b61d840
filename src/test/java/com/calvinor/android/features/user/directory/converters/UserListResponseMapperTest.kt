/*
 * Checks toListResponse on pages of the user search. On success, the cursor is kept only while
 * hasMore is true, each user's first and last names are joined into fullName, and a null user list
 * becomes an empty one. An error passes its message through unchanged.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.common2.UserSimpleListResult
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.http.model.ApiUserSimple
import com.calvinor.android.http.model.response.ApiUserSimpleListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Job: search users; a page of the user search becomes the list the search screen pages through. */
class UserListResponseMapperTest {

    private val ann = ApiUserSimple(id = "u1", organizationId = "o1", firstName = "Ann", lastName = "Lee")

    @Test
    fun pageWithMoreKeepsItsCursorAndNamesTheUsers() {
        // hasMore is true here, so the next-page cursor c2 must carry over into the result.
        val page = UserSimpleListResult.Success(ApiUserSimpleListResponse(cursor = "c2", hasMore = true, userList = listOf(ann)))

        val result = page.toListResponse() as UserListResult.Success

        assertEquals("c2", result.cursor)
        // Worked case: Ann and Lee joined with one space give Ann Lee.
        assertEquals(listOf("Ann Lee"), result.userList.map { it.fullName })
    }

    @Test
    fun lastPageDropsItsCursorAndAnErrorKeepsItsMessage() {
        val last = UserSimpleListResult.Success(ApiUserSimpleListResponse(cursor = "c3", hasMore = false, userList = null))

        val result = last.toListResponse() as UserListResult.Success

        // hasMore false drops the cursor c3, even though the page carried one.
        assertNull(result.cursor)
        assertEquals(emptyList<Any>(), result.userList)
        assertEquals(UserListResult.Error("offline"), UserSimpleListResult.Error("offline").toListResponse())
    }
}
