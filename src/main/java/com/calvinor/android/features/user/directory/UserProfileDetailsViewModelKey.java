/*
 * Returns the fully qualified UserProfileDetailsViewModel class name as a constant string key.
 */
package com.calvinor.android.features.user.directory;

public final class UserProfileDetailsViewModelKey {
  public static String getKey() {
    return "com.calvinor.android.features.user.directory.UserProfileDetailsViewModel";
  }
}
