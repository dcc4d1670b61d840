/*
 * A store that refreshes, writes community position rows and observes community details as a
 * SQLDelight query.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface CommunityDetailsStore extends Transacter {
    void refresh();
    void updateDetails(DbCommunityAllPosition position);
    Query<DbCommunity> observeDetails();
}
