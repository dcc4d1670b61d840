/*
 * Contract a component implements to fill a CommunityDetailsFragment's injected fields.
 */
package com.calvinor.android.features.community.ui.details;

public interface DetailsFragmentInjector {
  void injectDetailsFragment(CommunityDetailsFragment communityDetailsFragment);
}
