/*
 * Declares the storage contract for notifications. It covers saving server notification groups
 * singly or as a list, deleting them by id, and reading notification actions as Cursors by one id,
 * by a list of ids, or by a fixed filter. It also covers inserting, updating and deleting system
 * notifications, marking one notification as read, and reading or saving per-channel state.
 */
package com.calvinor.android.features.notification.device;

import android.database.Cursor;

import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.features.notification.channel.ChannelState;
import com.calvinor.android.features.notification.channel.ChannelType;
import com.calvinor.android.http.model.ApiNotificationGroup;

import java.util.List;

public interface NotificationStore {
    void deleteSystemNotifications(List<String> ids);

    void saveNotificationGroup(ApiNotificationGroup group);

    List<ChannelState> getChannelStates();

    ChannelState getChannelState(ChannelType type);

    Cursor queryByIds(String[] projection, List<String> ids);

    Cursor queryAll(String[] projection);

    void saveNotificationGroups(List<ApiNotificationGroup> group);

    void saveChannelState(ChannelState state);

    void deleteNotifications(List<String> ids);

    void updateNotification(SystemNotification notification);

    Cursor queryById(String[] projection, String id);

    boolean markAsRead(String id);

    Cursor queryNew(String[] projection);

    void insertNotification(SystemNotification notification);

    Cursor queryRead(String[] projection);
}
