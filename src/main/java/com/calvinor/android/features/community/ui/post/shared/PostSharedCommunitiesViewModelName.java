/*
 * Returns the fully qualified PostSharedCommunitiesListViewModel class name as a fixed string.
 */
package com.calvinor.android.features.community.ui.post.shared;

public final class PostSharedCommunitiesViewModelName {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel";
    }
}
