/*
 * Component contract that injects dependencies into a SocialNetworkSignInActivity.
 */
package com.calvinor.android.features.socialadvocacy.signin;

public interface SocialNetworkSignInActivityInjector {
  void injectActivity(SocialNetworkSignInActivity socialNetworkSignInActivity);
}
