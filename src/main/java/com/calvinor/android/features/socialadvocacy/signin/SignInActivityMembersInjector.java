/*
 * Passes a TrackingManager to a SocialNetworkSignInActivity through setTrackingManager, the only
 * member set here.
 */
package com.calvinor.android.features.socialadvocacy.signin;

import com.calvinor.android.tracking.TrackingManager;

public final class SignInActivityMembersInjector {
  public static void injectMembers(SocialNetworkSignInActivity instance,
      TrackingManager trackingManager) {
    instance.setTrackingManager(trackingManager);
  }
}
