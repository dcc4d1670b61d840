package com.calvinor.android.features.community.ui.feed;

/**
 * Entry point through which {@link HiltFeedFragment} injects {@link FeedFragment}.
 */
public interface FeedInjector {
    /**
     * Sets the injected fields of the given fragment.
     */
    void inject(FeedFragment fragment);
}
