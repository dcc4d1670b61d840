/*
 * Component contract that sets the dependencies of a SharerFragment instance.
 */
package com.calvinor.android.features.socialadvocacy.sharer;

public interface SocialSharerFragmentInjector {
  void injectFragment(SharerFragment sharerFragment);
}
