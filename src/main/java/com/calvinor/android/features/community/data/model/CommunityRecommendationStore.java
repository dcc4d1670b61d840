package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Writable community positions: the communities in the stored order of their position rows.
 */
public interface CommunityRecommendationStore extends Transacter {
    void refresh();
    void insert(DbCommunityWritablePosition position);
    Query<DbCommunity> selectOrderByPosition();
}
