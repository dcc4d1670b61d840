/*
 * Declares the one callback a component uses to inject a PostDetailsActivity.
 */
package com.calvinor.android.features.community.ui.post.details;

public interface PostDetailsActivityInjector {
    void injectActivity(PostDetailsActivity _activity);
}
