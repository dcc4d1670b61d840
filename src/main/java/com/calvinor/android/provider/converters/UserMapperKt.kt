/*
 * Builds ApiUser objects from cursor rows and writes users back as unprefixed user_ columns. Each
 * from…ToApiUser function only picks a set of role-prefixed column names, such as comment_author_
 * or notification_action_sender_, and hands them to toApiUser, which does the reading. The Google
 * profile is kept as JSON and parsed by toApiGoogleProfile. fromWidgetToApiUserList applies the
 * widget-user mapping to each kept row of a sectioned cursor, and toContentValues uses flags to
 * decide which optional columns appear.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.cursor.readNullableBoolean
import com.calvinor.android.cursor.readSocialNetworkAccessList
import com.calvinor.android.cursor.readSocialRoleList
import com.calvinor.android.cursor.readString
import com.calvinor.android.http.model.ApiSettings
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.LoginProvider
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.toJson

/**
 * Like the other role-specific mappers, this passes no column for account type, mobile
 * notifications, social roles or social network accesses, so those ApiUser fields are always null
 * in its result.
 */
fun Cursor.fromContentAuthorToApiUser() = toApiUser(
    idColumnName = "content_author_id",
    customerIdColumnName = "content_author_customer_id",
    emailColumnName = "content_author_email",
    firstNameColumnName = "content_author_first_name",
    fullNameColumnName = "content_author_full_name",
    googleProfileColumnName = "content_author_google_profile",
    langColumnName = "content_author_lang",
    lastNameColumnName = "content_author_last_name"
)

fun Cursor.fromContentWriterToApiUser() = toApiUser(
    idColumnName = "content_writer_id",
    customerIdColumnName = "content_writer_customer_id",
    emailColumnName = "content_writer_email",
    firstNameColumnName = "content_writer_first_name",
    fullNameColumnName = "content_writer_full_name",
    googleProfileColumnName = "content_writer_google_profile",
    langColumnName = "content_writer_lang",
    lastNameColumnName = "content_writer_last_name"
)

fun Cursor.fromPostAuthorToApiUser() = toApiUser(
    idColumnName = "post_author_id",
    customerIdColumnName = "post_author_customer_id",
    emailColumnName = "post_author_email",
    firstNameColumnName = "post_author_first_name",
    fullNameColumnName = "post_author_full_name",
    googleProfileColumnName = "post_author_google_profile",
    langColumnName = "post_author_lang",
    lastNameColumnName = "post_author_last_name"
)

/**
 * Returns null unless this is a ColumnCursor. It walks the current section's rows, keeping only rows
 * whose widget item id is not null, and maps each to a user.
 */
fun Cursor.fromWidgetToApiUserList() = (this as? ColumnCursor)?.let {
    // The index is looked up on this cursor but applied to the section's rows, so both must share
    // the same column layout.
    val columnIndex = getColumnIndex("content_widget_item_id")
    // The filter on content_widget_item_id matters because fromContentWidgetUserToApiUser uses
    // that same column as its required id. Rows whose id is null are dropped before toApiUser's
    // requireNotNull could reject them.
    CursorRowSet
        .of(it.sectionCursor)
        .apply { filter(columnIndex, CursorFilter.NOT_NULL) }
        .map { cursor -> cursor.fromContentWidgetUserToApiUser() }
}

fun Cursor.fromNotificationActionSenderToApiUser() = toApiUser(
    idColumnName = "notification_action_sender_id",
    customerIdColumnName = "notification_action_sender_customer_id",
    emailColumnName = "notification_action_sender_email",
    firstNameColumnName = "notification_action_sender_first_name",
    fullNameColumnName = "notification_action_sender_full_name",
    googleProfileColumnName = "notification_action_sender_google_profile",
    langColumnName = "notification_action_sender_lang",
    lastNameColumnName = "notification_action_sender_last_name"
)

fun Cursor.fromCommentAuthorToApiUser() = toApiUser(
    idColumnName = "comment_author_id",
    customerIdColumnName = "comment_author_customer_id",
    emailColumnName = "comment_author_email",
    firstNameColumnName = "comment_author_first_name",
    fullNameColumnName = "comment_author_full_name",
    googleProfileColumnName = "comment_author_google_profile",
    langColumnName = "comment_author_lang",
    lastNameColumnName = "comment_author_last_name"
)

fun Cursor.fromContentWidgetUserToApiUser() = toApiUser(
    idColumnName = "content_widget_item_id",
    customerIdColumnName = "content_widget_item_user_customer_id",
    emailColumnName = "content_widget_item_user_email",
    firstNameColumnName = "content_widget_item_user_first_name",
    fullNameColumnName = "content_widget_item_user_full_name",
    googleProfileColumnName = "content_widget_item_user_google_profile",
    langColumnName = "content_widget_item_user_lang",
    lastNameColumnName = "content_widget_item_user_last_name"
)

fun Cursor.fromContentWidgetItemContentWriterToApiUser() = toApiUser(
    idColumnName = "content_widget_item_content_writer_id",
    customerIdColumnName = "content_widget_item_content_writer_customer_id",
    emailColumnName = "content_widget_item_content_writer_email",
    firstNameColumnName = "content_widget_item_content_writer_first_name",
    fullNameColumnName = "content_widget_item_content_writer_full_name",
    googleProfileColumnName = "content_widget_item_content_writer_google_profile",
    langColumnName = "content_widget_item_content_writer_lang",
    lastNameColumnName = "content_widget_item_content_writer_last_name"
)

fun Cursor.fromContentWidgetItemContentAuthorToApiUser() = toApiUser(
    idColumnName = "content_widget_item_content_author_id",
    customerIdColumnName = "content_widget_item_content_author_customer_id",
    emailColumnName = "content_widget_item_content_author_email",
    firstNameColumnName = "content_widget_item_content_author_first_name",
    fullNameColumnName = "content_widget_item_content_author_full_name",
    googleProfileColumnName = "content_widget_item_content_author_google_profile",
    langColumnName = "content_widget_item_content_author_lang",
    lastNameColumnName = "content_widget_item_content_author_last_name"
)

/**
 * getColumnIndex returns -1 for an unknown column, so the index check runs first and isNull is
 * only asked about a real column. A missing column and a SQL NULL both give null, and any present
 * text goes to fromJson.
 */
fun Cursor.toApiGoogleProfile(columnName: String): ApiUser.ApiGoogleProfile? = with(getColumnIndex(columnName)) {
    if (this >= 0 && !isNull(this)) getString(this).fromJson(ApiUser.ApiGoogleProfile::class.java) else null
}

/**
 * Only the id column is mandatory: requireNotNull throws IllegalArgumentException when readString
 * returns null for it. The four optional column names default to null, and a null name skips its
 * read and leaves its field null. For example, omitting socialRolesColumnName yields socialRoles =
 * null. The account type comes from LoginProvider.findByMatcher on the stored string, the
 * counterpart of the accountType?.matcher that toContentValues writes.
 */
fun Cursor.toApiUser(
    idColumnName: String,
    accountTypeColumnName: String? = null,
    customerIdColumnName: String,
    emailColumnName: String,
    firstNameColumnName: String,
    fullNameColumnName: String,
    googleProfileColumnName: String,
    langColumnName: String,
    lastNameColumnName: String,
    isMobileEnabledColumnName: String? = null,
    socialRolesColumnName: String? = null,
    socialNetworkAccessesColumnName: String? = null
) = ApiUser(
    _id = requireNotNull(readString(idColumnName)),
    accountType = accountTypeColumnName?.let { LoginProvider.findByMatcher(readString(it)) },
    customerId = readString(customerIdColumnName),
    email = readString(emailColumnName),
    firstName = readString(firstNameColumnName),
    fullName = readString(fullNameColumnName),
    googleProfile = toApiGoogleProfile(googleProfileColumnName),
    lang = readString(langColumnName),
    lastName = readString(lastNameColumnName),
    // Settings are built whenever the column is given, even if the stored flag is null
    settings = isMobileEnabledColumnName?.let { column ->
        ApiSettings(
            notificationPreferences = ApiSettings.ApiNotificationPreferences(
                isMobileEnabled = readNullableBoolean(column)
            )
        )
    },
    socialRoles = socialRolesColumnName?.let { readSocialRoleList(it) },
    socialNetworkAccesses = socialNetworkAccessesColumnName?.let { readSocialNetworkAccessList(it) }
)

/**
 * With the defaults (includeProfile true, includeEmail false), the result holds the id, names,
 * Google profile, account type, language and customer id, but no email and no notification flag.
 * Keys are added only when their conditions hold, and an absent key is not the same as a key
 * holding null.
 */
fun ApiUser.toContentValues(includeProfile: Boolean = true, includeEmail: Boolean = false) =
    ContentValues().apply {
        put("user_id", resolvedId)
        put("user_first_name", firstName)
        put("user_full_name", fullName)
        // The profile is serialized to JSON so toApiGoogleProfile can parse it back, and a null
        // profile is stored as null.
        put("user_google_profile", googleProfile?.toJson(ApiUser.ApiGoogleProfile::class.java))
        put("user_last_name", lastName)
        if (includeProfile) {
            put("user_account_type", accountType?.matcher)
            put("user_lang", lang)
        }

        if (includeEmail) {
            put("user_email", email)
        }

        // The customer id is written whenever profile or email data is included, and otherwise
        // only when it is non-empty. With both flags false, customerId "C1" is written, while a
        // null or empty id leaves the key out. With either flag true, a null id is written as
        // null.
        if (includeProfile || includeEmail || !TextUtils.isEmpty(customerId)) {
            put("user_customer_id", customerId)
        }

        // The mobile notification flag needs both flags true and non-null notificationPreferences.
        // isMobileEnabled itself may still be null, in which case it is stored as null.
        if (includeProfile && includeEmail && settings?.notificationPreferences != null) {
            put("user_setting_is_mobile_notification_enabled", settings?.notificationPreferences?.isMobileEnabled)
        }
    }
