/*
 * Tracking contract for public analytics events, private events, trackable data, screen views and
 * an Owner-based session. The default methods send track(AnalyticsEvent) and trackEvent to
 * trackPublicEvent, and track(PrivateEvent) to trackPrivateEvent, so the argument's type decides
 * which one records the event.
 */
package com.calvinor.android.tracking;

import android.app.Activity;

import com.calvinor.android.features.authentication.model.Owner;

public interface TrackingManager {
    void trackPublicEvent(AnalyticsEvent analyticsEvent);

    void track(TrackableData trackableData, String trackingSenderId);

    void setSession(Owner owner);

    void trackPrivateEvent(PrivateEvent privateEvent);

    void trackScreen(Activity activity, Screen screen, String trackingSenderId);

    /**
     * Callers report both kinds of event through track(event), and public ones through trackEvent(event).
     */
    default void track(AnalyticsEvent analyticsEvent) {
        trackPublicEvent(analyticsEvent);
    }

    default void track(PrivateEvent privateEvent) {
        trackPrivateEvent(privateEvent);
    }

    default void trackEvent(AnalyticsEvent analyticsEvent) {
        trackPublicEvent(analyticsEvent);
    }
}
