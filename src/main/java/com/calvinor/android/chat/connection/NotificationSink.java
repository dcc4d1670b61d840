/*
 * Handles chat notifications on Android. It decides whether push data belongs to chat, handles
 * push data under a numeric id, posts new-message notifications, and creates the
 * NotificationChannel.
 */
package com.calvinor.android.chat.connection;

import android.app.NotificationChannel;

import com.calvinor.android.chat.model.ChatChannel;
import com.calvinor.android.chat.model.ChatUser;

import java.util.Date;
import java.util.Map;

public interface NotificationSink {

    boolean isChatNotification(Map<String, String> data);

    void notifyNewMessage(ChatUser user, String userId, String body, Date date, ChatChannel channel);

    NotificationChannel createNotificationChannel();

    void handlePushData(int id, Map<String, String> data);
}
