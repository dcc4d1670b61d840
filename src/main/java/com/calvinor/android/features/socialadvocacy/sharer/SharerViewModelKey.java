/*
 * Returns the fully qualified SocialSharerViewModel class name as a fixed string key.
 */
package com.calvinor.android.features.socialadvocacy.sharer;

public final class SharerViewModelKey {
  public static String getViewModelName() {
    return "com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel";
  }
}
