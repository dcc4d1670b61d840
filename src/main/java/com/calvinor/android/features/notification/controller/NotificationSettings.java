/*
 * Holds the on/off flag that NotificationController reads and writes, and can clear it.
 */
package com.calvinor.android.features.notification.controller;

public interface NotificationSettings {
    void clear();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
