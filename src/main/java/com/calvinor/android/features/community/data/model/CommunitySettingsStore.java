package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Transacter;

/**
 * Post shares (dbPostShare); it has no query, so it can only be written to.
 */
public interface CommunitySettingsStore extends Transacter {
    void refresh();
    void insert(PostShare postShare);
    void updatePinned(boolean pinned, String postId, String communityId);
    void deleteByPostId(String postId);
}
