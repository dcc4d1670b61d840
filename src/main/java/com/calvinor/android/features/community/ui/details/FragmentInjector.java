/*
 * Contract a component implements to inject a CommunityAboutFragment's fields.
 */
package com.calvinor.android.features.community.ui.details;

public interface FragmentInjector {
  void injectFragment(CommunityAboutFragment communityAboutFragment);
}
