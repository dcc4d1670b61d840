/*
 * Declares the one callback a component uses to inject a PostSharedCommunitiesListActivity.
 */
package com.calvinor.android.features.community.ui.post.shared;

public interface PostSharedCommunitiesActivityInjector {
    void injectActivity(PostSharedCommunitiesListActivity _activity);
}
