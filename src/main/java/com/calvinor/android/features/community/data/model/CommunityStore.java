package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Pinned post positions (dbCommunityPinnedPostPosition), stored, read and deleted by community id.
 */
public interface CommunityStore extends Transacter {
    void refresh();
    void insert(DbCommunityPinnedPostPosition position);
    void deleteByCommunityId(String communityId);
    Query<CommunityPinnedPost> selectByCommunityId(String communityId);
}
