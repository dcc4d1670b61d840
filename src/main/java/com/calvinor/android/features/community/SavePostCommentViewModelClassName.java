/*
 * Returns the fully qualified SavePostCommentViewModel class name as a fixed string.
 */
package com.calvinor.android.features.community;

public final class SavePostCommentViewModelClassName {

  public static String savePostCommentViewModelClassName() {
    return "com.calvinor.android.features.community.SavePostCommentViewModel";
  }
}
