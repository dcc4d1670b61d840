package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Community records, stored and deleted by instance id.
 */
public interface CommunityStore extends Transacter {
    void refresh();
    void saveCommunity(DbCommunityPinnedPostPosition position);
    void deleteCommunity(String instanceId);
    Query<CommunityPinnedPost> observeCommunity(String instanceId);
}
