/*
 * Supplies the fully qualified class name string used as the CommunityDetailsViewModel key.
 */
package com.calvinor.android.features.community.ui.details;

public final class CommunityDetailsViewModelNames {
  public static String getCommunityDetailsViewModelName() {
    return "com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel";
  }
}
