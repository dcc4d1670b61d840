package com.calvinor.android.features.community.ui.feed;

public final class FeedViewModelKeys {
    /**
     * Returns the fully qualified name of FeedViewModel.
     */
    public static String getViewModelKey() {
        // Must match the class name of FeedViewModel exactly, or its lookup by key fails.
        return "com.calvinor.android.features.community.ui.feed.FeedViewModel";
    }
}
