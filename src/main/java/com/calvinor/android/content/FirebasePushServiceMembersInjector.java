/*
 * Static setters that each assign one dependency straight into a FirebasePushService field: the
 * NotificationRefresher goes to notificationRegistrationDataSource and the PushMessageHandler to
 * productNotificationManager.
 */
package com.calvinor.android.content;

import com.calvinor.android.features.notification.controller.NotificationRefresher;
import com.calvinor.android.features.notification.controller.PushMessageHandler;

public final class FirebasePushServiceMembersInjector {
  public static void injectNotificationHandler(FirebasePushService instance,
      NotificationRefresher notificationHandler) {
    instance.notificationRegistrationDataSource = notificationHandler;
  }

  public static void injectNotificationRouter(FirebasePushService instance,
      PushMessageHandler notificationRouter) {
    instance.productNotificationManager = notificationRouter;
  }
}
