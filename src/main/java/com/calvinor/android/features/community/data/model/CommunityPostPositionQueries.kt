package com.calvinor.android.features.community.data.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries of CommunityPostPosition: a community's posts in their stored order, with their shares.
 */
public interface CommunityPostPositionQueries : Transacter {
  public fun saveFiles(dbCommunityPostPosition: DbCommunityPostPosition)

  public fun observeFiles(communityId: String): Query<CommunityPostWithDetails>

  public fun deleteFile(communityId: String)

  public fun refresh()
}
