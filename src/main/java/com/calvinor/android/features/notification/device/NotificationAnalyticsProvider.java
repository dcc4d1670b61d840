package com.calvinor.android.features.notification.device;

import com.calvinor.android.api.RestApiService;

public final class NotificationAnalyticsProvider implements k.a.a {
    /**
     * Static provider that creates analytics through the factory and passes the result to
     * h.b.e_2.d before returning it.
     */
    public static NotificationAnalytics provideAnalytics(NotificationAnalyticsFactory factory, RestApiService api) {
        NotificationAnalytics analytics = factory.createAnalytics(api);
        h.b.e_2.d(analytics);
        return analytics;
    }
}
