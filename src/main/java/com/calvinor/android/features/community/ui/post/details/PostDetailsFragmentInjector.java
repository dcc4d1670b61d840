/*
 * Declares the one callback a component uses to inject a PostDetailsFragment.
 */
package com.calvinor.android.features.community.ui.post.details;

public interface PostDetailsFragmentInjector {
    void injectFragment(PostDetailsFragment _fragment);
}
