/*
 * Static injection point that hands the tracking manager to the activity through its setter rather
 * than by writing a field directly.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import com.calvinor.android.tracking.TrackingManager;

public final class ConversationActivityFieldInjector {
    public static void setTrackingManager(ConversationActivity conversationActivity, TrackingManager trackingManager) {
        conversationActivity.setTrackingManager(trackingManager);
    }
}
