/*
 * Declares the one injection entry point that fills a SavePostFragment's fields;
 * SavePostFragmentBase.inject() calls it.
 */
package com.calvinor.android.features.community.savepost;

public interface SavePostFragmentComponent {

    void inject(SavePostFragment savePostFragment);
}
