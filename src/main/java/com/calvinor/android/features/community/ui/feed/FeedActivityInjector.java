package com.calvinor.android.features.community.ui.feed;

/**
 * Entry point through which {@link HiltFeedActivity} injects {@link FeedActivity}.
 */
public interface FeedActivityInjector {
    /**
     * Sets the injected fields of the given activity.
     */
    void inject(FeedActivity activity);
}
