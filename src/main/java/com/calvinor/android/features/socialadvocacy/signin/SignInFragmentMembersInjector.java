/*
 * Writes an AuthenticationRepository and a TrackingManager directly into fields of
 * SocialAdvocacySignInFragment, one static method each, in no fixed order.
 */
package com.calvinor.android.features.socialadvocacy.signin;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.tracking.TrackingManager;

public final class SignInFragmentMembersInjector {
  public static void injectOwnerUseCase(SocialAdvocacySignInFragment instance,
      AuthenticationRepository ownerUseCase) {
    // A null argument is stored as given.
    instance.ownerUseCase = ownerUseCase;
  }

  public static void injectTrackingManager(SocialAdvocacySignInFragment instance,
      TrackingManager trackingManager) {
    // No null check here either; the given value is stored as is.
    instance.trackingManager = trackingManager;
  }
}
