package com.calvinor.android.features.socialadvocacy.sharer;

public final class SharerViewModelKeyProvider implements k.a.a {
  public static String provide() {
    String key = SharerViewModelKey.getViewModelName();
    // The key passes through h.b.e_2.d before it is returned. It is the same constant on every
    // call.
    h.b.e_2.d(key);
    return key;
  }
}
