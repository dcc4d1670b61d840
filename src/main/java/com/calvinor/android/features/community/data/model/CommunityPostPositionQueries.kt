package com.calvinor.android.features.community.data.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries of CommunityPostPosition: a community's posts in their stored order, with their shares.
 */
public interface CommunityPostPositionQueries : Transacter {
  public fun insert(dbCommunityPostPosition: DbCommunityPostPosition)

  public fun selectByCommunityId(communityId: String): Query<CommunityPostWithDetails>

  public fun deleteByCommunityId(communityId: String)

  public fun refresh()
}
