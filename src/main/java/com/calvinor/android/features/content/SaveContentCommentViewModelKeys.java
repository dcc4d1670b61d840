/*
 * Returns a fixed string naming SaveContentCommentViewModel's fully qualified class, used as its
 * key.
 */
package com.calvinor.android.features.content;

public final class SaveContentCommentViewModelKeys {
  public static String getViewModelName() {
    
    return "com.calvinor.android.features.content.SaveContentCommentViewModel";
  }
}
