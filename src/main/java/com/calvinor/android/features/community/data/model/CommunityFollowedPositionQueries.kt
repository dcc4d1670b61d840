/*
 * SQLDelight queries over followed-community position rows: communities read in position order,
 * single-row inserts and refresh, which Transacter lets callers group in one transaction.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries of CommunityFollowedPosition: the communities in the stored order of their position rows.
 */
public interface CommunityFollowedPositionQueries : Transacter {
  /**
   * Called once for each result row with its columns in this order, and its nullable parameters
   * are the columns that may be null; nothing is read until the Query is executed.
   */
  public fun <T : Any> selectOrderByPosition(mapper: (
    community_id: String,
    can_contribute: Boolean?,
    can_pin: Boolean?,
    can_read_description: Boolean?,
    can_read_posts: Boolean?,
    description: DbLocalizedString?,
    drive_folder: DbDriveFolder?,
    community_instance_id: String,
    post_statuses: List<DbPostStatus>?,
    post_types: List<PostType>?,
    tags_legacy: List<DbTagLegacy>?,
    thumbnail_url: String?,
    community_title: DbLocalizedString,
    subtitle: DbLocalizedString?,
    is_following: Boolean?,
    access_level: CommunityAccessLevel?,
    can_follow: Boolean?,
    can_request_access: Boolean?,
    is_request_access_pending: Boolean?,
    notifications_enabled: Boolean?
  ) -> T): Query<T>

  /**
   * The same rows as above, each mapped to a DbCommunity.
   */
  public fun selectOrderByPosition(): Query<DbCommunity>

  public fun insert(dbCommunityFollowedPosition: DbCommunityFollowedPosition)

  public fun refresh()
}
