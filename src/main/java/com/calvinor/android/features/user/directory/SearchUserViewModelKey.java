/*
 * Returns the fully qualified SearchUserViewModel class name as a constant string key.
 */
package com.calvinor.android.features.user.directory;

public final class SearchUserViewModelKey {
  public static String getKey() {
    return "com.calvinor.android.features.user.directory.SearchUserViewModel";
  }
}
