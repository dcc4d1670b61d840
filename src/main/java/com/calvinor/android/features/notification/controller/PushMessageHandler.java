/*
 * Contract for push data: classify a data map, handle a received message under an int id, and
 * accept a new token.
 */
package com.calvinor.android.features.notification.controller;

import java.util.Map;

public interface PushMessageHandler {
    boolean isPushMessage(Map<String, String> data);

    void onMessageReceived(int id, Map<String, String> data);

    void onTokenRefresh(String token);
}
