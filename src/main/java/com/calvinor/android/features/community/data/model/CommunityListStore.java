package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Community list data; the three observe queries each return a different row type for one instance
 * id.
 */
public interface CommunityListStore extends Transacter {
    void refresh();
    void updateOptions(Boolean hide_values, Boolean show_recommended_content, Boolean can_display_followers, String previous_slug);
    void updatePermissions(Boolean can_add_values, Boolean can_display, String instanceId);
    void saveCommunity(DbCommunity community);
    Query<FollowState> getFollowState(String communityId);
    Query<GetRequestAccessState> getRequestAccessState(String communityId);
    Query<DbCommunity> selectById(String communityId);
}
