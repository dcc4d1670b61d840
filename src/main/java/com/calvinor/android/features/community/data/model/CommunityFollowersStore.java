package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Followers store with a count query and a row query.
 */
public interface CommunityFollowersStore extends Transacter {
    void refresh();
    void follow(DbFeedPostPosition position);
    Query<Long> observeFollowerCount();
    Query<FeedPostRow> observeFollowers();
}
