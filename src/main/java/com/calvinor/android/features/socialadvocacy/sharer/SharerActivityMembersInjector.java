/*
 * Hands a TrackingManager to a SocialSharerActivity through its setter, the only member set here.
 */
package com.calvinor.android.features.socialadvocacy.sharer;

import com.calvinor.android.tracking.TrackingManager;

public final class SharerActivityMembersInjector {
  public static void injectMembers(SocialSharerActivity instance, TrackingManager trackingManager) {
    instance.setTrackingManager(trackingManager);
  }
}
