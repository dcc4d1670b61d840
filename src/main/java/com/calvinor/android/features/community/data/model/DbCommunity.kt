/*
 * Holds one stored community row as a Kotlin value and describes how its structured columns are
 * converted for storage. DbCommunity carries the fields; only the community id, instance id and
 * title are required, and every other field may be null. The nested Adapters class groups the
 * SQLDelight ColumnAdapter instances that turn each structured field into a String column and
 * back, so whatever builds the database must supply one adapter for each such column. toString
 * prints each field under its community_-prefixed column name rather than the property name.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.sqldelight.ColumnAdapter

data class DbCommunity (
  val communityId: String,
  val canContribute: Boolean?,
  val canPin: Boolean?,
  val canReadDescription: Boolean?,
  val canReadPosts: Boolean?,
  val description: DbLocalizedString?,
  val driveFolder: DbDriveFolder?,
  val instanceId: String,
  val postStatus: List<DbPostStatus>?,
  val postTypes: List<PostType>?,
  val tagsLegacy: List<DbTagLegacy>?,
  val thumbnailUrl: String?,
  val title: DbLocalizedString,
  val url: DbLocalizedString?,
  val canFollow: Boolean?,
  val privacy: CommunityAccessLevel?,
  val isFollowing: Boolean?,
  val areNotificationsEnabled: Boolean?,
  val canRequestAccess: Boolean?,
  val isRequestAccessPending: Boolean?
) {
  /**
   * trimMargin strips everything up to and including the leading | on each line and drops the
   * blank first and last lines, so the output starts at DbCommunity [ with fields indented two
   * spaces.
   */
  override fun toString(): String = """
  |DbCommunity [
  |  community_id: $communityId
  |  community_can_contribute: $canContribute
  |  community_can_pin: $canPin
  |  community_can_read_description: $canReadDescription
  |  community_can_read_posts: $canReadPosts
  |  community_description: $description
  |  community_drive_folder: $driveFolder
  |  community_instance_id: $instanceId
  |  community_post_status: $postStatus
  |  community_post_types: $postTypes
  |  community_tags_legacy: $tagsLegacy
  |  community_thumbnail_url: $thumbnailUrl
  |  community_title: $title
  |  community_url: $url
  |  community_can_follow: $canFollow
  |  community_privacy: $privacy
  |  community_is_following: $isFollowing
  |  community_are_notifications_enabled: $areNotificationsEnabled
  |  community_can_request_access: $canRequestAccess
  |  community_is_request_access_pending: $isRequestAccessPending
  |]
  """.trimMargin()

  /**
   * Each adapter encodes its value type to a String on write and decodes it on read; title,
   * description and url share the DbLocalizedString type but take separate adapters, so each can
   * be encoded on its own.
   */
  class Adapters(
    val community_descriptionAdapter: ColumnAdapter<DbLocalizedString, String>,
    val community_drive_folderAdapter: ColumnAdapter<DbDriveFolder, String>,
    val community_post_statusAdapter: ColumnAdapter<List<DbPostStatus>, String>,
    val community_post_typesAdapter: ColumnAdapter<List<PostType>, String>,
    val community_tags_legacyAdapter: ColumnAdapter<List<DbTagLegacy>, String>,
    val community_titleAdapter: ColumnAdapter<DbLocalizedString, String>,
    val community_urlAdapter: ColumnAdapter<DbLocalizedString, String>,
    val community_privacyAdapter: ColumnAdapter<CommunityAccessLevel, String>
  )
}
