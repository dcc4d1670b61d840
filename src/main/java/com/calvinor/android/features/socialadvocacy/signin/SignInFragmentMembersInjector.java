package com.calvinor.android.features.socialadvocacy.signin;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.tracking.TrackingManager;

public final class SignInFragmentMembersInjector {
  public static void injectGuard(SocialAdvocacySignInFragment instance,
      AuthenticationRepository ownerUseCase) {
    // Despite the method name, this sets ownerUseCase. A null argument is stored as given.
    instance.ownerUseCase = ownerUseCase;
  }

  public static void injectFragmentState(SocialAdvocacySignInFragment instance,
      TrackingManager trackingManager) {
    // Despite the method name, this sets trackingManager.
    instance.trackingManager = trackingManager;
  }
}
