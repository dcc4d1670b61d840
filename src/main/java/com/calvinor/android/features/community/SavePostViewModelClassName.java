/*
 * Returns the fully qualified SavePostViewModel class name as a fixed string.
 */
package com.calvinor.android.features.community;

public final class SavePostViewModelClassName {

  public static String savePostViewModelClassName() {
    return "com.calvinor.android.features.community.SavePostViewModel";
  }
}
