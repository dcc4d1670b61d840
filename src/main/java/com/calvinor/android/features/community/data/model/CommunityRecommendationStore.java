package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Recommendations store, with transaction support from Transacter.
 */
public interface CommunityRecommendationStore extends Transacter {
    void refresh();
    void saveRecommendations(DbCommunityWritablePosition position);
    Query<DbCommunity> observeRecommendations();
}
