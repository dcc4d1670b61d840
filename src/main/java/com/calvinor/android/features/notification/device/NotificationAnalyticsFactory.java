/*
 * Builds the NotificationAnalytics implementation, an ApiUserDeviceRegistrar backed by the given
 * RestApiService.
 */
package com.calvinor.android.features.notification.device;

import com.calvinor.android.api.RestApiService;

public final class NotificationAnalyticsFactory {
    NotificationAnalytics createAnalytics(RestApiService api) {
        return new ApiUserDeviceRegistrar(api);
    }
}
