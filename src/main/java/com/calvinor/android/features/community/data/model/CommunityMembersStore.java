/*
 * A store that refreshes, writes followed-community position rows and observes community rows
 * through a SQLDelight query.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface CommunityMembersStore extends Transacter {
    void refresh();
    void updateMembers(DbCommunityFollowedPosition position);
    Query<DbCommunity> observeMembers();
}
