/*
 * A store whose query yields posts with details for an instance id; deletion goes by community id
 * and saving takes a post position row.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface CommunityFilesStore extends Transacter {
    void refresh();
    void deleteFile(String community_id);
    void saveFiles(DbCommunityPostPosition position);
    Query<CommunityPostWithDetails> observeFiles(String instanceId);
}
