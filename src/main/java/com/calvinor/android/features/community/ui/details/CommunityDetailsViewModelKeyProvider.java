package com.calvinor.android.features.community.ui.details;

/** The key of CommunityDetailsViewModel in the component's set of view model keys: its class name. */
public final class CommunityDetailsViewModelKeyProvider {
  public static String getViewModelKey() {
    return "com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel";
  }
}
