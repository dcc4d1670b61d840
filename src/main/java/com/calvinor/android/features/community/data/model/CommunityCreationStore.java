/*
 * A SQLDelight-style store that creates and updates a community row and observes whether one
 * exists for an instance id, with transactions available through Transacter.
 */
package com.calvinor.android.features.community.data.model;

import com.calvinor.android.database.model.DbLocalizedString;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import java.util.List;

public interface CommunityCreationStore extends Transacter {
    void createCommunity(String instanceId, String community_id, List<DbPostStatus> statuses, List<? extends PostType> types, String drive_folder, DbLocalizedString title, DbLocalizedString description, Boolean display_followers);
    /**
     * Takes the same fields as createCommunity but without an instance id in front, and moves
     * community_id to the last position, so the argument order differs between the two.
     */
    void updateCommunity(String instanceId, List<DbPostStatus> statuses, List<? extends PostType> types, String drive_folder, DbLocalizedString title, DbLocalizedString description, Boolean display_followers, String community_id);
    Query<Boolean> observeExists(String instanceId);
}
