/*
 * Declares the call that NotificationSettingsBaseActivity.inject makes after casting the generated
 * component to this type.
 */
package com.calvinor.android.features.settings;

public interface NotificationSettingsActivityInjector {

    void injectNotificationSettingsActivity(NotificationSettingsActivity activity);
}
