/*
 * Supplies NotificationAnalytics for injection. get pulls a RestApiService from its provider and
 * hands it to the static provideAnalytics, which leaves construction to the factory. Because the
 * factory creates a new ApiUserDeviceRegistrar on each call, every get returns a separate
 * instance.
 */
package com.calvinor.android.features.notification.device;

import com.calvinor.android.api.RestApiService;

public final class NotificationAnalyticsProvider implements javax.inject.Provider<NotificationAnalytics> {
    private final NotificationAnalyticsFactory factory;
    private final javax.inject.Provider<RestApiService> apiProvider;

    public NotificationAnalyticsProvider(NotificationAnalyticsFactory factory, javax.inject.Provider<RestApiService> apiProvider) {
        this.factory = factory;
        this.apiProvider = apiProvider;
    }

    @Override
    public NotificationAnalytics get() {
        // The API is resolved at each call rather than in the constructor, so each instance uses
        // whatever the provider returns at that moment.
        return provideAnalytics(factory, apiProvider.get());
    }

    /**
     * Static provider that creates analytics through the factory and passes the result to
     * dagger.internal.Preconditions.checkNotNullFromProvides before returning it.
     */
    public static NotificationAnalytics provideAnalytics(NotificationAnalyticsFactory factory, RestApiService api) {
        NotificationAnalytics analytics = factory.createAnalytics(api);
        dagger.internal.Preconditions.checkNotNullFromProvides(analytics);
        return analytics;
    }
}
