package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Transacter;

/**
 * Settings store; it has no query, so it can only be written to.
 */
public interface CommunitySettingsStore extends Transacter {
    void refresh();
    void saveSettings(PostShare settings);
    void updateNotifications(boolean notificationsEnabled, String instanceId, String community_id);
    void deleteSetting(String setting_id);
}
