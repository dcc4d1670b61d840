/*
 * Gives Kotlin callers extension readers on Cursor, each handing the same cursor and column to one
 * static method of CursorReader and returning its value unchanged; the file annotation makes Java
 * see them as static methods of CursorReads. Several names are aliases of one reader, so changing
 * a CursorReader method changes every alias that calls it.
 */
@file:JvmName("CursorReads")

package com.calvinor.android.cursor

import android.database.Cursor
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocumentProperties
import com.calvinor.android.http.model.ApiMentionDetails
import com.calvinor.android.http.model.ApiPostPinnedInCommunityDetails
import com.calvinor.android.http.model.ApiPostScore
import com.calvinor.android.http.model.ApiPostVisibleInCommunityDetails
import com.calvinor.android.http.model.ApiSocialNetworkAccess
import com.calvinor.android.http.model.ApiTag
import com.calvinor.android.http.model.ContentStatus
import com.calvinor.android.http.model.Direction
import com.calvinor.android.http.model.DriveType
import com.calvinor.android.http.model.PostType
import com.calvinor.android.http.model.RoleType
import com.calvinor.android.http.model.WidgetLayout
import com.calvinor.android.util.date.Instant

/**
 * The Kotlin form of CursorReader's by-name readers: the column is read from this cursor's
 * current row, and a column the cursor lacks reads as null.
 */
fun Cursor.readString(column: String): String? = CursorReader.readString(this, column)
fun Cursor.readTimestamp(column: String): Instant? = CursorReader.readTimestamp(this, column)
fun Cursor.readLocalizedString(column: String): LocalizedString? = CursorReader.readLocalizedString(this, column)
fun Cursor.readNullableBoolean(column: String): Boolean? = CursorReader.readNullableBoolean(this, column)
/**
 * Returns Int?, unlike readIntOrDefault, so callers must handle null themselves.
 */
fun Cursor.readNullableInt(column: String): Int? = CursorReader.readNullableInt(this, column)
fun Cursor.readStringList(column: String): List<String>? = CursorReader.readStringList(this, column)
/**
 * Alias of readStringList: readStringList, readListString and readTagIdList all return the same
 * list for a column.
 */
fun Cursor.readListString(column: String): List<String>? = CursorReader.readStringList(this, column)
/**
 * Tag ids are read as a plain string list, not as ApiTag values; readTagList gives those.
 */
fun Cursor.readTagIdList(column: String): List<String>? = CursorReader.readStringList(this, column)
fun Cursor.readTagList(column: String): List<ApiTag>? = CursorReader.readTagList(this, column)
fun Cursor.readMentionList(column: String): List<ApiMentionDetails>? = CursorReader.readMentionList(this, column)
fun Cursor.readLinkList(column: String): List<ApiLink>? = CursorReader.readLinkList(this, column)
fun Cursor.readComment(column: String): ApiComment? = CursorReader.readComment(this, column)
fun Cursor.readContentStatus(column: String): ContentStatus? = CursorReader.readContentStatus(this, column)
/**
 * Alias of readContentStatus under another name; both return a ContentStatus.
 */
fun Cursor.readApiStatus(column: String): ContentStatus? = CursorReader.readContentStatus(this, column)
fun Cursor.readDocumentProperties(column: String): ApiLocalizedDocumentProperties? =
    CursorReader.readDocumentProperties(this, column)
/**
 * The document provider type is read by readDriveType as a DriveType.
 */
fun Cursor.readDocumentProviderType(column: String): DriveType? = CursorReader.readDriveType(this, column)
/**
 * Pinned and visible community lists are separate readers with their own element types.
 */
fun Cursor.readPinnedCommunityList(column: String): List<ApiPostPinnedInCommunityDetails>? =
    CursorReader.readPinnedCommunityList(this, column)
fun Cursor.readVisibleCommunityList(column: String): List<ApiPostVisibleInCommunityDetails>? =
    CursorReader.readVisibleCommunityList(this, column)
fun Cursor.readPostScore(column: String): ApiPostScore? = CursorReader.readPostScore(this, column)
fun Cursor.readPostType(column: String): PostType? = CursorReader.readPostType(this, column)
/**
 * The user's vote on a post is read by readDirection as a Direction.
 */
fun Cursor.readPostUserVote(column: String): Direction? = CursorReader.readDirection(this, column)
/**
 * The view mode is read as a WidgetLayout.
 */
fun Cursor.readViewMode(column: String): WidgetLayout? = CursorReader.readViewMode(this, column)
fun Cursor.readSocialNetworkAccessList(column: String): List<ApiSocialNetworkAccess>? =
    CursorReader.readSocialNetworkAccessList(this, column)
fun Cursor.readSocialRoleList(column: String): List<RoleType>? = CursorReader.readSocialRoleList(this, column)
/**
 * Unlike the others this returns a non-null Int; defaultValue is passed to
 * CursorReader.readIntOrDefault together with the column.
 */
fun Cursor.readIntOrDefault(column: String, defaultValue: Int): Int = CursorReader.readIntOrDefault(this, column, defaultValue)
