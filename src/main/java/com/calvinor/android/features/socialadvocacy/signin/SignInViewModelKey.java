/*
 * Returns the fully qualified SocialNetworkSignInViewModel class name as a constant string key.
 */
package com.calvinor.android.features.socialadvocacy.signin;

public final class SignInViewModelKey {
  public static String getViewModelName() {
    return "com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel";
  }
}
