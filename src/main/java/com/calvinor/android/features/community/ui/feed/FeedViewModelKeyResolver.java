/*
 * Provider that supplies the FeedViewModel key from FeedViewModelKeys; Dagger's
 * checkNotNullFromProvides throws if that key is null.
 */
package com.calvinor.android.features.community.ui.feed;

public final class FeedViewModelKeyResolver implements javax.inject.Provider<String> {
  @Override
  public String get() {
    return resolveViewModelKey();
  }

  public static String resolveViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FeedViewModelKeys.getViewModelKey());
  }
}
