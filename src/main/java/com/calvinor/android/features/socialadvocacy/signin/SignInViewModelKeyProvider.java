package com.calvinor.android.features.socialadvocacy.signin;

public final class SignInViewModelKeyProvider implements k.a.a {
  public static String provide() {
    String key = SignInViewModelKey.getViewModelName();
    // The key passes through h.b.e_2.d before it is returned. It is the same constant on every
    // call.
    h.b.e_2.d(key);
    return key;
  }
}
