/*
 * Static helpers that read typed values from the current row of an Android Cursor, turning SQL
 * NULL and missing columns into null or a default the caller picks. Most readers come in pairs.
 * The column-name overload looks up the index with getColumnIndex and returns null (or the
 * default) when it is negative; otherwise it delegates to the index overload, which checks isNull
 * before reading. Scalars come straight from getInt, getLong or getString, and enum-like values
 * are mapped from their stored text. Structured values are stored as JSON text and parsed with the
 * shared CALVINOR_MOSHI instance, and any IOException from parsing is rethrown as
 * IllegalStateException, so callers never see a checked exception.
 */
package com.calvinor.android.cursor;

import android.database.Cursor;

import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.PostDocument;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.ApiLocalizedDocumentProperties;
import com.calvinor.android.http.model.ApiMentionDetails;
import com.calvinor.android.http.model.ApiPostPinnedInCommunityDetails;
import com.calvinor.android.http.model.ApiPostScore;
import com.calvinor.android.http.model.ApiPostVisibleInCommunityDetails;
import com.calvinor.android.http.model.ApiSocialNetworkAccess;
import com.calvinor.android.http.model.ApiSocialNetworkCapability;
import com.calvinor.android.http.model.ApiSocialNetworkSetting;
import com.calvinor.android.http.model.ApiTag;
import com.calvinor.android.http.model.ContentStatus;
import com.calvinor.android.http.model.Direction;
import com.calvinor.android.http.model.DriveType;
import com.calvinor.android.http.model.CalviNorConverter;
import com.calvinor.android.http.model.PostType;
import com.calvinor.android.http.model.RoleType;
import com.calvinor.android.http.model.WidgetLayout;
import com.calvinor.android.util.date.Instant;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class CursorReader {

    /**
     * Moshi needs the full generic Type to build an adapter for a typed list instead of a raw
     * List. These constants are created once and reused on every call of the matching reader.
     */
    private static final Type LINK_LIST_TYPE = Types.newParameterizedType(List.class, ApiLink.class);
    private static final Type MENTION_LIST_TYPE = Types.newParameterizedType(List.class, ApiMentionDetails.class);
    private static final Type TAG_LIST_TYPE = Types.newParameterizedType(List.class, ApiTag.class);
    private static final Type SOCIAL_ROLE_LIST_TYPE = Types.newParameterizedType(List.class, RoleType.class);
    private static final Type SOCIAL_NETWORK_ACCESS_LIST_TYPE = Types.newParameterizedType(List.class, ApiSocialNetworkAccess.class);

    private static final Type SOCIAL_NETWORK_CAPABILITY_LIST_TYPE = Types.newParameterizedType(List.class, ApiSocialNetworkCapability.class);
    private static final Type SOCIAL_NETWORK_SETTING_LIST_TYPE = Types.newParameterizedType(List.class, ApiSocialNetworkSetting.class);

    /**
     * Shared by readStringList and readStringList2, so both parse string arrays the same way.
     */
    private static final Type STRING_LIST_TYPE = Types.newParameterizedType(List.class, String.class);
    private static final Type PINNED_DETAILS_LIST_TYPE = Types.newParameterizedType(List.class, ApiPostPinnedInCommunityDetails.class);
    private static final Type VISIBLE_DETAILS_LIST_TYPE = Types.newParameterizedType(List.class, ApiPostVisibleInCommunityDetails.class);

    /**
     * The caller must pass a valid index. A NULL cell returns null before any text reaches
     * ContentStatus.fromMatcher, so what an unknown text yields is decided by fromMatcher.
     */
    public static ContentStatus readContentStatus(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return ContentStatus.fromMatcher(cursor.getString(columnIndex));
    }

    public static ContentStatus readContentStatus(Cursor cursor, String columnName) {
        // A negative index means the cursor's projection lacks the column. That case is treated
        // like a NULL value rather than as an error.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readContentStatus(cursor, columnIndex);
    }

    /**
     * This reader has no index overload, so both the missing-column check and the NULL check live
     * here.
     */
    public static List<com.calvinor.android.http.model.ApiTag> readTagList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            // The cell holds the text of a JSON array; malformed text surfaces as
            // IllegalStateException with the IOException as its cause.
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(TAG_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<ApiTag> from Cursor", e);
        }
    }

    /**
     * The layout is stored as JSON and decoded with Moshi's WidgetLayout adapter, not mapped from
     * a plain name like the enum readers.
     */
    public static WidgetLayout readViewMode(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return CalviNorConverter.CALVINOR_MOSHI.adapter(WidgetLayout.class).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiViewMode from Cursor", e);
        }
    }

    public static WidgetLayout readViewMode(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readViewMode(cursor, columnIndex);
    }

    /**
     * Only a missing column yields null here. A present but NULL cell goes through readBoolean and
     * comes back as FALSE, whereas readNullableBooleanByName returns null for it.
     */
    public static Boolean readNullableBoolean(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return Boolean.valueOf(readBoolean(cursor, columnIndex));
    }

    /**
     * A NULL cell reads as false.
     */
    public static boolean readBoolean(Cursor cursor, int columnIndex) {
        return readBooleanOrDefault(cursor, columnIndex, false);
    }

    public static boolean readBooleanOrDefault(Cursor cursor, int columnIndex, boolean defaultValue) {
        if (cursor.isNull(columnIndex)) {
            return defaultValue;
        }
        // The cell's integer is turned into a boolean by EventListenerSet.toBoolean, so the column
        // must hold a value getInt can read.
        return EventListenerSet.toBoolean(cursor.getInt(columnIndex));
    }

    /**
     * Both a missing column and a NULL value yield the default.
     */
    public static boolean readBooleanByNameOrDefault(Cursor cursor, String columnName, boolean defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return defaultValue;
        }
        return readBooleanOrDefault(cursor, columnIndex, defaultValue);
    }

    /**
     * The stored text is mapped with CommentDocumentType.fromValue; what an unknown text yields is
     * up to that method.
     */
    public static CommentCommentDocument.CommentDocumentType readEnumValue(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return CommentCommentDocument.CommentDocumentType.fromValue(cursor.getString(columnIndex));
    }

    public static CommentCommentDocument.CommentDocumentType readEnumValue(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readEnumValue(cursor, columnIndex);
    }

    /**
     * Timestamps are stored as milliseconds since the epoch in an integer column. They are read
     * with getLong, so values beyond the int range keep every digit.
     */
    public static Instant readTimestamp(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Instant.ofEpochMillis(cursor.getLong(columnIndex));
    }

    public static Instant readTimestamp(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readTimestamp(cursor, columnIndex);
    }

    /**
     * Falls back to the default both when the column is missing and when it is NULL.
     */
    public static Integer readIntOrDefault(Cursor cursor, String columnName, int defaultValue) {
        // The result is boxed but never null. With default 5, a NULL cell gives 5 while a stored 0
        // gives 0, because only null triggers the fallback.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return defaultValue;
        }
        Integer value = readNullableInt(cursor, columnIndex);
        return value != null ? value : defaultValue;
    }

    /**
     * Boxing keeps three outcomes apart: a NULL cell gives null, and any stored number gives its
     * int value.
     */
    public static Integer readNullableInt(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Integer.valueOf(cursor.getInt(columnIndex));
    }

    public static Integer readNullableInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readNullableInt(cursor, columnIndex);
    }

    /**
     * Parses the cell as a JSON array of strings; readStringList2 does exactly the same with the
     * same type constant.
     */
    public static List<String> readStringList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(STRING_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<String> from Cursor", e);
        }
    }

    /**
     * This by-name entry goes through readStringList, while readStringList(Cursor, String) goes
     * through readStringList2. Both return the same list for the same cell.
     */
    public static List<String> readStringListByName(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readStringList(cursor, columnIndex);
    }

    /**
     * Localized text is kept as a JSON object in one cell and rebuilt by Moshi into a
     * LocalizedString.
     */
    public static LocalizedString readLocalizedString(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return CalviNorConverter.CALVINOR_MOSHI.adapter(LocalizedString.class).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize LocalizedString from Cursor", e);
        }
    }

    public static LocalizedString readLocalizedString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readLocalizedString(cursor, columnIndex);
    }

    /**
     * Unlike readNullableBoolean(Cursor, String), a NULL cell here gives null instead of FALSE.
     * Only a stored integer is converted with EventListenerSet.toBoolean.
     */
    public static Boolean readNullableBoolean(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Boolean.valueOf(EventListenerSet.toBoolean(cursor.getInt(columnIndex)));
    }

    public static Boolean readNullableBooleanByName(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readNullableBoolean(cursor, columnIndex);
    }

    /**
     * Same shape as readEnumValue, but the stored text is mapped through
     * PostDocument.DocumentType.fromValue.
     */
    public static PostDocument.DocumentType readEnumCode(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return PostDocument.DocumentType.fromValue(cursor.getString(columnIndex));
    }

    public static PostDocument.DocumentType readEnumCode(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readEnumCode(cursor, columnIndex);
    }

    /**
     * Only the missing column is checked; for a present cell the caller gets whatever getString
     * returns.
     */
    public static String readString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    /**
     * Whatever getString returns for the cell is passed directly to WidgetType.fromMatcher, so
     * that method decides the result.
     */
    public static ApiComponent.WidgetType readComponentType(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return ApiComponent.WidgetType.fromMatcher(cursor.getString(columnIndex));
    }

    /**
     * Each comment is stored as a whole JSON object in one cell and rebuilt with Moshi's
     * ApiComment adapter.
     */
    public static ApiComment readComment(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return CalviNorConverter.CALVINOR_MOSHI.adapter(ApiComment.class).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiComment from Cursor", e);
        }
    }

    /**
     * Reports presence only: any non-NULL cell counts, including a zero or an empty text.
     */
    public static boolean readHasValue(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex);
    }

    public static ApiComment readComment(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readComment(cursor, columnIndex);
    }

    /**
     * A missing column returns the caller's default. A present column ignores the default and
     * answers with readHasValue.
     */
    public static boolean readHasValueOrDefault(Cursor cursor, String columnName, boolean defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return defaultValue;
        }
        return readHasValue(cursor, columnIndex);
    }

    /**
     * The stored text is resolved with DriveType.fromMatcher once the NULL check has passed.
     */
    public static DriveType readDriveType(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return DriveType.fromMatcher(cursor.getString(columnIndex));
    }

    public static DriveType readDriveType(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readDriveType(cursor, columnIndex);
    }

    /**
     * The links are a JSON array in one cell, parsed element by element into ApiLink through
     * LINK_LIST_TYPE.
     */
    public static List<ApiLink> readLinkList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(LINK_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<ApiLink> from Cursor", e);
        }
    }

    public static List<ApiLink> readLinkList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readLinkList(cursor, columnIndex);
    }

    /**
     * The document properties are a single JSON object decoded into
     * ApiLocalizedDocumentProperties.
     */
    public static ApiLocalizedDocumentProperties readDocumentProperties(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return CalviNorConverter.CALVINOR_MOSHI.adapter(ApiLocalizedDocumentProperties.class).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiLocalizedDocumentProperties from Cursor", e);
        }
    }

    public static ApiLocalizedDocumentProperties readDocumentProperties(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readDocumentProperties(cursor, columnIndex);
    }

    /**
     * The mentions are stored as a JSON array, and each element becomes an ApiMentionDetails.
     */
    public static List<com.calvinor.android.http.model.ApiMentionDetails> readMentionList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(MENTION_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<ApiMentionDetails> from Cursor", e);
        }
    }

    public static List<com.calvinor.android.http.model.ApiMentionDetails> readMentionList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readMentionList(cursor, columnIndex);
    }

    /**
     * Same parsing as readStringList(Cursor, int); it is the target of readStringList(Cursor,
     * String).
     */
    public static List<String> readStringList2(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(STRING_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<String> from Cursor", e);
        }
    }

    public static List<String> readStringList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readStringList2(cursor, columnIndex);
    }

    /**
     * Each element of the stored JSON array is decoded into an ApiPostPinnedInCommunityDetails
     * through PINNED_DETAILS_LIST_TYPE.
     */
    public static List<com.calvinor.android.http.model.ApiPostPinnedInCommunityDetails> readPinnedCommunityList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(PINNED_DETAILS_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiPostPinnedInCommunitiesDetails from Cursor", e);
        }
    }

    public static List<com.calvinor.android.http.model.ApiPostPinnedInCommunityDetails> readPinnedCommunityList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readPinnedCommunityList(cursor, columnIndex);
    }

    /**
     * The score is a JSON object in one cell, decoded by Moshi's ApiPostScore adapter.
     */
    public static ApiPostScore readPostScore(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return CalviNorConverter.CALVINOR_MOSHI.adapter(ApiPostScore.class).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiPostScore from Cursor", e);
        }
    }

    public static ApiPostScore readPostScore(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readPostScore(cursor, columnIndex);
    }

    /**
     * The stored text is mapped with PostType.fromMatcher after the NULL check.
     */
    public static PostType readPostType(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return PostType.fromMatcher(cursor.getString(columnIndex));
    }

    public static PostType readPostType(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readPostType(cursor, columnIndex);
    }

    /**
     * The text is resolved with Direction.find rather than a fromMatcher method.
     */
    public static Direction readDirection(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Direction.find(cursor.getString(columnIndex));
    }

    public static Direction readDirection(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readDirection(cursor, columnIndex);
    }

    /**
     * The stored JSON array is decoded with VISIBLE_DETAILS_LIST_TYPE into
     * ApiPostVisibleInCommunityDetails elements.
     */
    public static List<com.calvinor.android.http.model.ApiPostVisibleInCommunityDetails> readVisibleCommunityList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(VISIBLE_DETAILS_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize ApiVisibleInCommunitiesDetails from Cursor", e);
        }
    }

    public static List<com.calvinor.android.http.model.ApiPostVisibleInCommunityDetails> readVisibleCommunityList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readVisibleCommunityList(cursor, columnIndex);
    }

    /**
     * Access entries are stored as a JSON array and decoded into ApiSocialNetworkAccess objects.
     */
    public static List<ApiSocialNetworkAccess> readSocialNetworkAccessList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(SOCIAL_NETWORK_ACCESS_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<ApiSocialNetworkAccess> from Cursor", e);
        }
    }

    public static List<ApiSocialNetworkAccess> readSocialNetworkAccessList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readSocialNetworkAccessList(cursor, columnIndex);
    }

    /**
     * The roles are a JSON array decoded directly into RoleType constants by Moshi's handling of
     * that enum.
     */
    public static List<RoleType> readSocialRoleList(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        String string = cursor.getString(columnIndex);
        try {
            return (List) CalviNorConverter.CALVINOR_MOSHI.adapter(SOCIAL_ROLE_LIST_TYPE).fromJson(string);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to deserialize List<ApiSocialRole> from Cursor", e);
        }
    }

    public static List<RoleType> readSocialRoleList(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return readSocialRoleList(cursor, columnIndex);
    }
}
