/*
 * Lifecycle contract with start and stop. PresenterProvider obtains instances from
 * NotificationModule.
 */
package com.calvinor.android.features.notification.controller;

public interface NotificationRefresher {
    void start();

    void stop();
}
