package com.calvinor.android.features.community.ui.feed;

public final class FeedViewModelKeyResolver implements k.a.a {
  public static String resolveViewModelKey() {
    // Passes the view model key through before returning it.
    return h.b.e_2.d(FeedViewModelKeys.getViewModelKey());
  }
}
