/*
 * Contract a component implements to fill a CommunityDetailsActivity's injected fields.
 */
package com.calvinor.android.features.community.ui.details;

public interface ActivityInjector {
  void injectActivity(CommunityDetailsActivity communityDetailsActivity);
}
