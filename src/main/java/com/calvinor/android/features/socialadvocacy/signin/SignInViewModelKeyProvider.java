package com.calvinor.android.features.socialadvocacy.signin;

public final class SignInViewModelKeyProvider implements javax.inject.Provider<String> {
  public static String provide() {
    String key = SignInViewModelKey.getViewModelName();
    // The key passes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned. It is the same constant on every
    // call.
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  @Override
  public String get() {
    return provide();
  }
}
