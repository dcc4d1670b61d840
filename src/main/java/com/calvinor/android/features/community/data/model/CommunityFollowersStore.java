package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Feed post positions (dbFeedPostPosition): the feed's posts in their stored order, and the last
 * position.
 */
public interface CommunityFollowersStore extends Transacter {
    void refresh();
    void insert(DbFeedPostPosition position);
    Query<Long> queryLastPosition();
    Query<FeedPostRow> selectOrderByPosition();
}
