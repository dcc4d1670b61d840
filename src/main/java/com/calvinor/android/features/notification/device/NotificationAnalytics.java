/*
 * Declares the two event-reporting calls that notification code uses for analytics.
 */
package com.calvinor.android.features.notification.device;

public interface NotificationAnalytics {
    void trackEvent(String category, String action, String label);

    void trackAction(String action, String label);

}
