package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Communities (dbCommunity); the three queries each return a different row type for one community
 * id.
 */
public interface CommunityListStore extends Transacter {
    void refresh();
    void updateFollow(Boolean canFollow, Boolean isFollowing, Boolean areNotificationsEnabled, String communityId);
    void updateRequestAccess(Boolean canRequestAccess, Boolean isRequestAccessPending, String communityId);
    void insert(DbCommunity community);
    Query<FollowState> getFollowState(String communityId);
    Query<GetRequestAccessState> getRequestAccessState(String communityId);
    Query<DbCommunity> selectById(String communityId);
}
