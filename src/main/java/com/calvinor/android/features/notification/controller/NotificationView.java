/*
 * Show and hide contract. ControllerProvider obtains instances through the module's
 * provideChannelSettings.
 */
package com.calvinor.android.features.notification.controller;

public interface NotificationView {
    void hide();

    void show();
}
