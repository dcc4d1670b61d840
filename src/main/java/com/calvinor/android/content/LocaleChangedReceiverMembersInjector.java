/*
 * Static setters that each assign one dependency straight into a LocaleChangedReceiver field,
 * without going through any constructor.
 */
package com.calvinor.android.content;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.notification.controller.NotificationView;
import com.calvinor.android.util.LanguageProvider;

public final class LocaleChangedReceiverMembersInjector {
  public static void injectHelper(LocaleChangedReceiver instance, LanguageProvider helper) {
    instance.languageProvider = helper;
  }

  /**
   * The NotificationView argument is stored in notificationChannelDataSource.
   */
  public static void injectNotificationSettings(LocaleChangedReceiver instance,
      NotificationView notificationSettings) {
    instance.notificationChannelDataSource = notificationSettings;
  }

  /**
   * The SocialNetworkViewModel argument is stored in ownerLocalDataSource.
   */
  public static void injectAuthManager(LocaleChangedReceiver instance,
      SocialNetworkViewModel authManager) {
    instance.ownerLocalDataSource = authManager;
  }
}
